/*
 * Builds a fresh keystore, repository and TokenManager from the context, then runs
 * tokenFlowCollector on Dispatchers.IO. The caller suspends until collection ends, and the
 * callback and view model pass through unchanged.
 */
package jp.co.valvilio.point.view.sms

import android.content.Context
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun tokenInitLauncher(
    context: Context,
    viewModel: SmsAuthViewModel,
    callback: suspend () -> Unit
) {
    val keystore = KeystoreManager(context)
    val repo = TokenDataRepositoryImpl()
    val manager = TokenManager(context, keystore, repo)
    withContext(Dispatchers.IO) {
        tokenFlowCollector(manager, callback, viewModel)
    }
}

package jp.co.valvilio.point.view.sms

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Runs the action when the token was refreshed; otherwise sets tokenRefreshedLive to false on the
 * main thread.
 */
class ConditionalDispatchCoroutine(
    private val action: suspend () -> Unit,
    private val viewModel: SmsAuthViewModel
) {
    suspend fun run(tokenRefreshed: Boolean) {
        // action runs in the caller's context. Only the reset switches to Dispatchers.Main,
        // because setValue requires that thread.
        if (tokenRefreshed) {
            action()
        } else withContext(Dispatchers.Main) {
            ResetLoadingCoroutine(viewModel).run()
        }
    }
}

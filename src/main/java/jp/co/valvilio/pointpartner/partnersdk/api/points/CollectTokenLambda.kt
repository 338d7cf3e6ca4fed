/*
 * Builds its own TokenManager and collects that manager's token flow into a TokenCollector for the
 * view model, suspending while the flow keeps emitting.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import android.content.Context

import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager

class CollectTokenLambda (private val context: Context, private val keystoreManager: KeystoreManager, private val viewModel: PointsViewModel){
    suspend operator fun invoke(){
        val tokenRepository = TokenManager(context,keystoreManager, TokenDataRepositoryImpl())
        tokenRepository.tokenFlow().collect(
        TokenCollector(viewModel)
        )
    }
}

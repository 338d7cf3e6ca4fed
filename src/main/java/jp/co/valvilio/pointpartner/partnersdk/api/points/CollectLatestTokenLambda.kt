/*
 * Reads the current token, runs TokenCheckFlow as a flow body seeded with it, and hands each
 * emitted Boolean to a new ObserveFlagLambda.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import android.content.Context

import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenCheckFlow
import jp.co.valvilio.point.util.TokenManager

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flow

class CollectLatestTokenLambda (private val tokenRepository: TokenManager, private val viewModel: PointsViewModel,private val context: Context, private val keystoreManager: KeystoreManager){
    suspend operator fun invoke(){
        val initialToken = tokenRepository.getToken()
        // collectLatest can cancel only the handler call; ObserveFlagLambda launches its work in
        // viewModelScope, so that work outlives later emissions.
        flow(TokenCheckFlow(tokenRepository, initialToken)).collectLatest {
            ObserveFlagLambda(context, keystoreManager, viewModel).invoke(it)
        }
    }
}

package jp.co.valvilio.pointpartner.partnersdk.api.points

import android.content.Context

import androidx.lifecycle.viewModelScope

import jp.co.valvilio.point.security.KeystoreManager

import kotlinx.coroutines.launch

class ObserveFlagLambda (private val context: Context,
                         private val keystoreManager: KeystoreManager,
                         private val viewModel: PointsViewModel){
    /**
     * False clears the result to null, on the main thread. True starts a token collection in viewModelScope, which
     * ends when the view model is cleared.
     */
    operator fun invoke(hasToken: Boolean){
        if (!hasToken) {
            viewModel.viewModelScope.launch { viewModel.updateResult(null) }
        } else {
            viewModel.viewModelScope.launch {
                CollectTokenLambda(context, keystoreManager, viewModel).invoke()
            }
        }
    }
}

/*
 * Creates a TokenManager and runs CollectLatestTokenLambda on the IO dispatcher, suspending the
 * caller until that collection ends.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import android.content.Context

import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadTokenLambda (private val context: Context, private val keystoreManager: KeystoreManager, private val viewModel: PointsViewModel){
  suspend operator fun invoke(){
        val tokenRepository = TokenManager(context,keystoreManager, TokenDataRepositoryImpl())
      // Token reads run off the main thread here, and LiveData updates still reach the main thread
      // because ObserveFlagLambda launches them in viewModelScope.
      withContext(Dispatchers.IO) {
          CollectLatestTokenLambda(tokenRepository, viewModel, context, keystoreManager).invoke()
    }
  }
}

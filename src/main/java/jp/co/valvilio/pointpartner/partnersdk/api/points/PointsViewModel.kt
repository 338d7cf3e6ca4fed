/*
 * Exposes the latest point response as read-only LiveData and starts token-driven loading in
 * viewModelScope, so that loading is cancelled when the view model is cleared.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import jp.co.valvilio.point.data.repository.PointRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager

import kotlinx.coroutines.launch

class PointsViewModel(val repository: PointRepositoryImpl) : ViewModel() {

    private val mutableResult = MutableLiveData<PointInfoResponse?>()
    val result: LiveData<PointInfoResponse?> = mutableResult

    fun updateResult(result: PointInfoResponse?) {
        // The value is set synchronously, which LiveData allows only on the main thread;
        // ObserveFlagLambda calls this from viewModelScope.
        mutableResult.value = result
    }

    fun getAllPoints(context: Context, keyStoreManager: KeystoreManager) {
        viewModelScope.launch {
            LoadTokenLambda(context, keyStoreManager, this@PointsViewModel).invoke()
        }
    }

    suspend fun deletePointInfo() {
        DeletePointInfoLambda(this).invoke()
    }


}

// Stand-in, only until the point-card issue brings the real
// src/main/java/.../api/points/PointViewModelFactory.kt into the build (it needs the point card's
// repositories and view models): the same class and constructor, building only SmsAuthViewModel.
// Delete this file when the real factory is built.
package jp.co.valvilio.pointpartner.partnersdk.api.points

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.view.sms.SmsAuthViewModel

class PointViewModelFactory(
    private val viewModelClass: Class<*>,
    pointRepository: Any?,
    barcodeRepository: Any?,
    compatibilityRepository: Any?,
    beginnerLimitRepository: Any?,
    private val smsAuthRepository: SmsAuthRepositoryImpl?,
    keystoreManager: Any?
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (viewModelClass != SmsAuthViewModel::class.java || !modelClass.isAssignableFrom(viewModelClass)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        return SmsAuthViewModel(
            smsAuthRepository ?: throw IllegalArgumentException("SmsAuthViewModel requires SmsAuthRepository")
        ) as T
    }
}

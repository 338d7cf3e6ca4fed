/*
 * Builds one of three view models for the single class fixed at construction, passing in only the
 * repositories that class needs, so the other constructor arguments may be null. A request must
 * first pass an assignability check against the configured class, and then the configured class
 * alone picks the branch, so every accepted request creates the same type.
 */
package jp.co.valvilio.pointpartner.partnersdk.api.points

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import jp.co.valvilio.point.data.repository.BarcodeRepositoryImpl
import jp.co.valvilio.point.data.repository.BeginnerLimitRepositoryImpl
import jp.co.valvilio.point.data.repository.CompatibilityRepositoryImpl
import jp.co.valvilio.point.data.repository.PointRepositoryImpl
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.view.barcode.BarcodeInfoViewModel
import jp.co.valvilio.point.view.sms.SmsAuthViewModel

class PointViewModelFactory(
    private val viewModelClass: Class<*>,
    private val pointRepository: PointRepositoryImpl?,
    private val barcodeRepository: BarcodeRepositoryImpl?,
    private val compatibilityRepository: CompatibilityRepositoryImpl?,
    private val beginnerLimitRepository: BeginnerLimitRepositoryImpl?,
    private val smsAuthRepository: SmsAuthRepositoryImpl?,
    private val keystoreManager: KeystoreManager?
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {

        // The requested class must be a supertype of the configured one: a factory set up for
        // PointsViewModel accepts ViewModel::class.java but rejects
        // BarcodeInfoViewModel::class.java.
        if (!modelClass.isAssignableFrom(viewModelClass)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        // Branches match exact classes, so a configured subclass of any of these view models falls
        // through to else and throws.
        return when (viewModelClass) {

            PointsViewModel::class.java -> {
                PointsViewModel(
                    pointRepository ?: throw IllegalArgumentException("PointsViewModel requires PointRepository")
                ) as T
            }

            BarcodeInfoViewModel::class.java -> {
                // Any one null dependency is rejected up front with a single message naming all
                // four.
                if (barcodeRepository == null || compatibilityRepository == null ||beginnerLimitRepository == null || keystoreManager == null) {
                    throw IllegalArgumentException("BarcodeViewModel requires BarcodeRepository, CompatibilityRepository, BeginnerLimitRepository, and KeystoreManager")
                }
                BarcodeInfoViewModel(
                    barcodeRepository, compatibilityRepository,beginnerLimitRepository,keystoreManager,
                ) as T
            }

            SmsAuthViewModel::class.java -> {
                SmsAuthViewModel(
                    smsAuthRepository ?: throw IllegalArgumentException("SmsAuthViewModel requires SmsAuthRepository")
                ) as T
            }

            else -> throw IllegalArgumentException("Unknown ViewModel class")
        }
    }


}

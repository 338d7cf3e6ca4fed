package jp.co.valvilio.point.data.repository

import android.os.Build
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.WindowManager
import com.google.gson.Gson
import java.net.UnknownHostException
import java.util.Date
import jp.co.valvilio.point.data.repository.database.CompatibilityDao
import jp.co.valvilio.point.data.repository.remote.CompatibilityService
import jp.co.valvilio.point.data.repository.remote.RetrofitRequestFactory
import jp.co.valvilio.point.model.compatibility.AppDetails
import jp.co.valvilio.point.model.compatibility.CompatibilityInfo
import jp.co.valvilio.point.model.compatibility.CompatibilityRequest
import jp.co.valvilio.point.model.compatibility.CompatibilityResponse
import jp.co.valvilio.point.model.compatibility.DeviceCarrierInfo
import jp.co.valvilio.point.model.compatibility.DeviceDisplayInfo
import jp.co.valvilio.point.model.compatibility.DeviceModelInfo
import jp.co.valvilio.point.model.compatibility.DeviceOsInfo
import jp.co.valvilio.point.util.ApiConstants
import jp.co.valvilio.point.view.compatibility.CompatibilityListener
import jp.co.valvilio.pointpartner.barcode.utility.DateTimeFormats
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The device check: sends the app and device details, keeps the answer (one row) and hands it
 * to the listener on the main thread; null when no answer could be had.
 */
class CompatibilityRepositoryImpl(private val dao: CompatibilityDao) : CompatibilityRepository {

    private val apiRequest by lazy {
        RetrofitRequestFactory.retrofitApiInstance.create(CompatibilityService::class.java)
    }

    override fun getCompatibilityInfo(
        telephonyManager: TelephonyManager,
        windowManager: WindowManager,
        appDetails: AppDetails,
        compatibilityListener: CompatibilityListener,
        preference: RPCPreferenceUtilsImpl
    ) {
        val request = createRequest(telephonyManager, windowManager, appDetails)
        CoroutineScope(Dispatchers.IO).launch {
            val response = try {
                apiRequest.getCompatibility(requestBody = request)
            } catch (e: HttpException) {
                // Error answers carry the same body (e.g. INPUT_ERROR).
                runCatching {
                    Gson().fromJson(e.response()?.errorBody()?.string(), CompatibilityResponse::class.java)
                }.getOrNull()
            } catch (_: UnknownHostException) {
                null
            } catch (_: Exception) {
                null
            }
            val info = response?.let {
                CompatibilityInfo(1, it.resultStatus, it.compatibilityStatus, it.compatibilityMessage)
            }
            info?.let { dao.insertCompatibilityInfo(it) }
            withContext(Dispatchers.Main) { compatibilityListener.onCompatibilityLoaded(info) }
        }
    }

    override fun getCompatInfoFromDb(): Flow<CompatibilityInfo> = flow {
        emit(dao.getCompatibilityInfo())
    }

    private fun createRequest(
        telephonyManager: TelephonyManager,
        windowManager: WindowManager,
        appDetails: AppDetails
    ): CompatibilityRequest {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealMetrics(metrics)
        // The offset with a colon, e.g. +09:00.
        val clock = DateTimeFormats.DATE_TIME_FORMAT.format(Date()).let { it.dropLast(2) + ":" + it.takeLast(2) }
        return CompatibilityRequest(
            appId = appDetails.id,
            appVer = appDetails.ver,
            appKey = appDetails.key,
            isTest = ApiConstants.isStaging,
            clientClock = clock,
            clientAppInstallationId = appDetails.installId,
            barcodeSdkVersion = appDetails.sdkVer,
            deviceModelInfo = DeviceModelInfo(
                Build.BRAND, Build.MANUFACTURER, Build.DEVICE, Build.DISPLAY, Build.MODEL, Build.PRODUCT
            ),
            deviceOsInfo = DeviceOsInfo(Build.VERSION.RELEASE, Build.VERSION.SDK_INT.toString()),
            deviceCarrierInfo = DeviceCarrierInfo(
                telephonyManager.networkOperatorName.orEmpty(), telephonyManager.networkOperator.orEmpty()
            ),
            deviceDisplayInfo = DeviceDisplayInfo(
                metrics.widthPixels.toString(), metrics.heightPixels.toString(), metrics.densityDpi.toString(),
                metrics.xdpi.toString(), metrics.ydpi.toString()
            )
        )
    }
}

/*
 * Declares how compatibility data is produced and read back. One call takes device services, app
 * details and preferences and reports through a CompatibilityListener instead of returning a
 * value, and a separate Flow reads CompatibilityInfo from the database.
 */
package jp.co.valvilio.point.data.repository

import android.telephony.TelephonyManager
import android.view.WindowManager

import jp.co.valvilio.point.model.compatibility.AppDetails
import jp.co.valvilio.point.model.compatibility.CompatibilityInfo
import jp.co.valvilio.point.view.compatibility.CompatibilityListener
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl

import kotlinx.coroutines.flow.Flow

interface CompatibilityRepository {

    fun getCompatibilityInfo(
        telephonyManager: TelephonyManager,
        windowManager: WindowManager,
        appDetails: AppDetails,
        compatibilityListener: CompatibilityListener,
        preference: RPCPreferenceUtilsImpl
    )

    fun getCompatInfoFromDb(): Flow<CompatibilityInfo>
}

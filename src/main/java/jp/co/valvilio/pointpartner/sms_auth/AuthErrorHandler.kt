/*
 * Maps a failed SMS-auth response to one of three errors, either by asking SmsAuthActivity to show
 * it (handle) or by building an AlertDialog directly (showError, and showResultError, which
 * forwards to it).
 */
package jp.co.valvilio.pointpartner.sms_auth

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import jp.co.valvilio.pointpartner.partnersdk.R

/**
 * The error dialog for a failed SMS authentication request: no answer, a transport failure
 * (negative code) or 503 says the network is down; MAINTENANCE says maintenance; anything else
 * is the general error.
 */
object AuthErrorHandler {

    fun handle(activity: SmsAuthActivity, dto: SmsAuthDto?) {
        // The network check comes first, so a 503 whose status is MAINTENANCE still shows the
        // network error.
        when {
            isNetworkError(dto) -> activity.showNetworkDownError(1)
            dto?.resultStatus == "MAINTENANCE" -> activity.showMaintenanceError(1)
            else -> activity.showApiErrorDialog(1)
        }
    }

    fun showResultError(activity: Activity, dto: SmsAuthDto) = showError(activity, dto)

    fun showError(activity: Activity, dto: SmsAuthDto?) {
        val builder = AlertDialog.Builder(activity, R.style.RPCSDKSMSAuthTheme_Dialog_Alert)
        when {
            isNetworkError(dto) -> builder.setMessage(R.string.rpcsdk_sms_auth_error_network_down)
            dto?.resultStatus == "MAINTENANCE" -> builder.setTitle(R.string.rpcsdk_sms_auth_error_maintenance_title)
                .setMessage(R.string.rpcsdk_sms_auth_error_maintenance_message)
            else -> builder.setMessage(R.string.rpcsdk_sms_auth_error_api_other_errors)
        }
        // A null listener on OK means the button only closes the dialog.
        builder.setPositiveButton(R.string.rpcsdk_sms_auth_option_ok, null).show()
    }

    /**
     * A null httpErrorCode counts as 0, which is not a network error: -1 and 503 are network
     * errors, 500 is not.
     */
    private fun isNetworkError(dto: SmsAuthDto?): Boolean =
        dto == null || (dto.httpErrorCode ?: 0) < 0 || dto.httpErrorCode == 503
}

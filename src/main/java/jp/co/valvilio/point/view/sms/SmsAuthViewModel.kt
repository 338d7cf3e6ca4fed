/*
 * Keeps the SMS authentication screen's state in pairs of mutable LiveData holders and read-only
 * views, and turns server results into outcome flags for the screen. requestAuth starts
 * CheckSmsAuthCoroutine in viewModelScope and passes it this view model. handleAuthResult
 * publishes a DTO with its page state. It then reads resultStatus, authStatus and the page state
 * to set one outcome holder, or two for VERIFIED or AUTHENTICATED. handleErrorResponse and
 * handleTokenError instead build a synthetic DTO for pages 2 and 3. requestWithSession delegates
 * to the companion function, which builds a TokenManager from the context and collects its token
 * flow through an SmsAuthFlowLambda.
 */
package jp.co.valvilio.point.view.sms

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.model.smsauth.SmsAuthData
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SmsAuthViewModel(internal val repository: SmsAuthRepositoryImpl) :
    ViewModel() {

    // region Fields
    internal val checkSuccessLive: MutableLiveData<SmsAuthDto?> = MutableLiveData()
    /**
     * Each public view is a read-only face over a holder that only this class and its result
     * handlers write to.
     */
    val checkSuccessView: LiveData<SmsAuthDto?> get() = checkSuccessLive

    /**
     * This class never writes the check, requestCode and verifyCode holders; their internal
     * visibility lets other code in the module set them.
     */
    internal val checkErrorLive: MutableLiveData<SmsAuthDto?> = MutableLiveData()
    val checkErrorView: LiveData<SmsAuthDto?> get() = checkErrorLive

    internal val checkRetryStepLive: MutableLiveData<Int> = MutableLiveData()
    val checkRetryStepView: LiveData<Int> get() = checkRetryStepLive

    internal val requestCodeSuccessLive: MutableLiveData<SmsAuthDto?> = MutableLiveData()
    val requestCodeSuccessView: LiveData<SmsAuthDto?> get() = requestCodeSuccessLive

    internal val requestCodeErrorLive: MutableLiveData<SmsAuthDto?> = MutableLiveData()
    val requestCodeErrorView: LiveData<SmsAuthDto?> get() = requestCodeErrorLive

    internal val requestCodeRetryStepLive: MutableLiveData<Int> = MutableLiveData()
    val requestCodeRetryStepView: LiveData<Int> get() = requestCodeRetryStepLive

    internal val verifyCodeSuccessLive: MutableLiveData<SmsAuthDto?> = MutableLiveData()
    val verifyCodeSuccessView: LiveData<SmsAuthDto?> get() = verifyCodeSuccessLive

    internal val verifyCodeErrorLive: MutableLiveData<SmsAuthDto?> = MutableLiveData()
    val verifyCodeErrorView: LiveData<SmsAuthDto?> get() = verifyCodeErrorLive

    internal val verifyCodeRetryStepLive: MutableLiveData<Int> = MutableLiveData()
    val verifyCodeRetryStepView: LiveData<Int> get() = verifyCodeRetryStepLive

    /**
     * Set true alongside the specific outcome whenever authStatus is VERIFIED or AUTHENTICATED.
     * This holds even when an unknown page state with AUTHENTICATED then also raises the default
     * error.
     */
    private val completedLive: MutableLiveData<Boolean> = MutableLiveData()
    val completedView: LiveData<Boolean> get() = completedLive

    private val noAuthRequiredLive: MutableLiveData<Boolean> = MutableLiveData()
    val noAuthRequiredView: LiveData<Boolean> get() = noAuthRequiredLive

    private val authCompleteLive: MutableLiveData<Boolean> = MutableLiveData()
    val authCompleteView: LiveData<Boolean> get() = authCompleteLive

    private val authRequiredLive: MutableLiveData<Boolean> = MutableLiveData()
    val authRequiredView: LiveData<Boolean> get() = authRequiredLive

    private val verificationNeededLive: MutableLiveData<Boolean> = MutableLiveData()
    val verificationNeededView: LiveData<Boolean> get() = verificationNeededLive

    private val auditLockLive: MutableLiveData<Boolean> = MutableLiveData()
    val auditLockView: LiveData<Boolean> get() = auditLockLive

    private val smsLockStateLive: MutableLiveData<Boolean> = MutableLiveData()
    val smsLockStateView: LiveData<Boolean> get() = smsLockStateLive

    /**
     * Holds the last published result: either the server's DTO from handleAuthResult or a
     * synthetic one from the two error handlers.
     */
    private val resultLive: MutableLiveData<SmsAuthDto?> = MutableLiveData()
    val resultView: LiveData<SmsAuthDto?> get() = resultLive

    /**
     * Page state paired with resultView; the two error handlers fix it at 2 and 3.
     */
    private val resultPageStateLive: MutableLiveData<Int> = MutableLiveData()
    val resultPageStateView: LiveData<Int> get() = resultPageStateLive

    private val businessErrorLive: MutableLiveData<Any?> = MutableLiveData()
    val businessErrorView: LiveData<Any?> get() = businessErrorLive

    private val pendingRequestLive: MutableLiveData<Any?> = MutableLiveData()
    val pendingRequestView: LiveData<Any?> get() = pendingRequestLive

    internal val tokenRefreshedLive: MutableLiveData<Boolean> = MutableLiveData()
    val tokenRefreshedView: LiveData<Boolean> get() = tokenRefreshedLive

    private val authenticatedStepLive: MutableLiveData<Boolean> = MutableLiveData()
    val authenticatedStepView: LiveData<Boolean> get() = authenticatedStepLive

    private val needAuthCodeLive: MutableLiveData<Boolean> = MutableLiveData()
    val needAuthCodeView: LiveData<Boolean> get() = needAuthCodeLive

    /**
     * Carries the page state, not a flag, for AUTHENTICATION_OFF on any page other than 1.
     */
    private val authOffIntLive: MutableLiveData<Int> = MutableLiveData()
    val authOffIntView: LiveData<Int> get() = authOffIntLive

    private val invalidPhoneNumberLive: MutableLiveData<Boolean> = MutableLiveData()
    val invalidPhoneNumberView: LiveData<Boolean> get() = invalidPhoneNumberLive

    private val wrongCodeFlagLive: MutableLiveData<Boolean> = MutableLiveData()
    val wrongCodeFlagView: LiveData<Boolean> get() = wrongCodeFlagLive

    private val pendingIntLive: MutableLiveData<Int> = MutableLiveData()
    val pendingIntView: LiveData<Int> get() = pendingIntLive

    /**
     * These Int holders also carry the page state where the outcome arose, so an observer can tell
     * which page hit, say, maintenance: 2 from handleErrorResponse, 3 from handleTokenError, or
     * the caller's pageState from handleAuthResult.
     */
    private val maintenanceLive: MutableLiveData<Int> = MutableLiveData()
    val maintenanceView: LiveData<Int> get() = maintenanceLive

    private val defaultErrorLive: MutableLiveData<Int> = MutableLiveData()
    val defaultErrorView: LiveData<Int> get() = defaultErrorLive

    private val businessErrorIntLive: MutableLiveData<Int> = MutableLiveData()
    val businessErrorIntView: LiveData<Int> get() = businessErrorIntLive

    private val systemErrorLive: MutableLiveData<Int> = MutableLiveData()
    val systemErrorView: LiveData<Int> get() = systemErrorLive

    // endregion

    internal var state: Int = 1

    /** The phone number and the PIN as the activity accepted them; "" when they were not valid. */
    val sanitizedPhoneNumber: MutableLiveData<String> = MutableLiveData()
    /**
     * Only this getter is read-only; the backing sanitizedPhoneNumber holder is public, so any
     * caller can write it, and the same holds for the PIN pair.
     */
    val phoneNumberRequest: LiveData<String> get() = sanitizedPhoneNumber
    val sanitizedPinCode: MutableLiveData<String> = MutableLiveData()
    val pinCodeRequest: LiveData<String> get() = sanitizedPinCode

    // region Public Methods
    fun requestAuth(
        context: Context,
        appId: String,
        authType: Int,
        appKey: String,
        ppDeviceId: String
    ) {
        // Inside launch, this is the coroutine scope, hence the qualified this. The job is
        // cancelled when the view model is cleared.
        viewModelScope.launch {
            CheckSmsAuthCoroutine(
                this@SmsAuthViewModel,
                context,
                appId,
                authType,
                appKey,
                ppDeviceId
            ).run()
        }
    }

    /**
     * Always reports page state 2 with a synthetic DTO whose resultStatus is SUCCESS; the original
     * dto only picks authStatus and which error holder fires. Example: a dto with resultStatus
     * ERROR and httpErrorCode 401 yields authStatus RPSDKAUTHERROR_INVALID_TOKEN and
     * systemErrorView = 2, while a 503 yields SYSTEM_ERROR and any other code leaves authStatus
     * null.
     */
    fun handleErrorResponse(dto: SmsAuthDto?) {
        val resultDto = SmsAuthDto().apply {
            resultStatus = "SUCCESS"
            authStatus = if (dto == null || dto.resultStatus == "MAINTENANCE") {
                "SYSTEM_ERROR"
            } else if (dto.httpErrorCode == 503) {
                "SYSTEM_ERROR"
            } else if (dto.httpErrorCode == 401) {
                "RPSDKAUTHERROR_INVALID_TOKEN"
            } else null
        }
        // The safe call makes a null dto compare unequal, so null goes to the system error holder,
        // not maintenance.
        if (dto?.resultStatus == "MAINTENANCE") {
            maintenanceLive.value = 2
        } else {
            systemErrorLive.value = 2
        }
        // The synthetic result is published directly and never passes through handleAuthResult.
        resultLive.value = resultDto
        resultPageStateLive.value = 2
    }

    /**
     * Example: status SUCCESS, authStatus AUTHENTICATED and pageState 2 publish the dto and page
     * 2, then set completedView and authenticatedStepView true. LiveData value assignments must
     * run on the main thread, so callers need to be on it.
     */
    fun handleAuthResult(dto: SmsAuthDto?, pageState: Int) {
        val status = dto?.resultStatus
        // A null dto or a blank resultStatus raises only the default error and publishes nothing
        // to resultView.
        if ((dto == null) || (status == null || status.isBlank())) {
            defaultErrorLive.value = pageState
            return
        } else {
            resultLive.value = dto
            resultPageStateLive.value = pageState
        }

        when (status) {
            "MAINTENANCE" -> {
                // A null resultDetails counts as empty, so MAINTENANCE without the API_MAINTENANCE
                // marker falls to the default error.
                if (dto.resultDetails.orEmpty().contains("API_MAINTENANCE")) {
                    maintenanceLive.value = pageState
                } else {
                    defaultErrorLive.value = pageState
                }
            }

            "SUCCESS" -> {
                val authStatus = dto.authStatus

                // Here resultView already holds the dto, unlike in the blank resultStatus case
                // above.
                if (authStatus.isNullOrBlank()) {
                    defaultErrorLive.value = pageState
                    return
                }

                when (authStatus) {
                    "VERIFIED", "AUTHENTICATED" -> {
                        completedLive.value = true
                        // VERIFIED completes on every page, while AUTHENTICATED maps pages 1, 2
                        // and 3 to different holders.
                        when (authStatus) {
                            "VERIFIED" ->
                                authCompleteLive.value = true

                            "AUTHENTICATED" -> when (pageState) {
                                1 ->
                                    noAuthRequiredLive.value = true

                                2 ->
                                    authenticatedStepLive.value = true

                                3 ->
                                    authCompleteLive.value = true

                                else ->
                                    defaultErrorLive.value = pageState
                            }
                        }
                    }

                    "NEED_AUTHENTICATION" -> {
                        // Page 3 asks for a code; any other page reports that authentication is
                        // required.
                        if (pageState == 3)
                            needAuthCodeLive.value = true
                        else
                            authRequiredLive.value = true
                    }

                    "NEED_VERIFICATION" ->
                        verificationNeededLive.value = true

                    "AUTHENTICATION_OFF" -> when (pageState) {
                        1 -> noAuthRequiredLive.value = true
                        else -> authOffIntLive.value = pageState
                    }

                    "WRONG_CODE" ->
                        wrongCodeFlagLive.value = true

                    "LOCKED" -> {
                        // AUDIT_LOCK is reported as an audit lock only when
                        // RPCManager.isLinkageOnly() is true. Otherwise it falls through to the
                        // non-SMS branch, so on page 2 it sets noAuthRequiredView.
                        if (dto.lockType == "AUDIT_LOCK" &&
                            RPCManager.isLinkageOnly()
                        ) {
                            auditLockLive.value = true
                            return
                        }

                        if (dto.lockType == "SMS_LOCK") {
                            smsLockStateLive.value = true
                        } else {
                            // Non-SMS locks on page 3 share the completion flag. Other pages
                            // treat them as no auth required.
                            if (pageState == 3) {
                                authCompleteLive.value = true
                            } else {
                                noAuthRequiredLive.value = true
                            }
                        }
                    }

                    "INVALID_PHONE_NUMBER" ->
                        invalidPhoneNumberLive.value = true

                    "PREVIOUS_REQUEST_ONGOING" ->
                        pendingIntLive.value = pageState

                    "NO_NEED_AUTHENTICATION" ->
                        noAuthRequiredLive.value = true

                    else ->
                        defaultErrorLive.value = pageState
                }
            }

            "BUSINESS_ERROR" -> {
                // Only the Int holder gets the page state; businessErrorView is not touched here.
                businessErrorIntLive.value = pageState
            }

            else -> {
                defaultErrorLive.value = pageState
            }
        }
    }

    /**
     * Same shape as handleErrorResponse, but fixed to page 3 and without the 503 case. For
     * example, a dto with httpErrorCode 503 and no MAINTENANCE status leaves authStatus as
     * SmsAuthDto() made it and sets systemErrorView = 3.
     */
    fun handleTokenError(dto: SmsAuthDto?) {
        val resultDto = SmsAuthDto().apply {
            resultStatus = "SUCCESS"
            if (dto == null || dto.resultStatus == "MAINTENANCE") {
                authStatus = "SYSTEM_ERROR"
            } else if (dto.httpErrorCode == 401) {
                authStatus = "RPSDKAUTHERROR_INVALID_TOKEN"
            }
        }
        if (dto?.resultStatus == "MAINTENANCE") {
            maintenanceLive.value = 3
        } else {
            systemErrorLive.value = 3
        }
        resultLive.value = resultDto
        resultPageStateLive.value = 3
    }

    /**
     * Builds the request for the stored access token with [flowFactory] and hands each result
     * to [resultHandler]; without a stored token nothing is sent.
     */
    internal suspend fun requestWithSession(
        context: Context,
        appId: String,
        authType: Int,
        appKey: String,
        deviceId: String,
        flowFactory: (String, String, Int, String, String) -> Flow<SmsAuthData?>,
        resultHandler: (SmsAuthDto?) -> Unit
    ) = fetchTokenAndCollect(this, context, appId, authType, appKey, deviceId, flowFactory, resultHandler)
    // endregion

    companion object {

        // region Public Methods
        suspend fun fetchTokenAndCollect(
            viewModel: SmsAuthViewModel,
            context: Context,
            appId: String,
            authType: Int,
            appKey: String,
            ppDeviceId: String,
            flowProvider: (String, String, Int, String, String) -> Flow<SmsAuthData?>,
            resultHandler: (SmsAuthDto?) -> Unit
        ) {
            // A fresh repository, KeystoreManager and TokenManager are built on every call;
            // nothing is kept between calls.
            val repo = TokenDataRepositoryImpl()
            val keystore = KeystoreManager(context)
            val tokenSource = TokenManager(context, keystore, repo)
            // collectLatest cancels the lambda's running invocation when a newer token arrives,
            // and this function suspends until the token flow completes. One SmsAuthFlowLambda
            // instance serves every emission.
            tokenSource.tokenFlow().collectLatest(
                SmsAuthFlowLambda(
                    viewModel, appId, authType, appKey, ppDeviceId,
                    flowProvider,
                    resultHandler
                )::invoke
            )
        }
        // endregion
    }
}

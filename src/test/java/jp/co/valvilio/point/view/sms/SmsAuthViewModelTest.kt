/*
 * Tests SmsAuthViewModel and SmsAuthRepositoryImpl against the local server, with a fresh sign-in
 * before every test. check starts a status request using the values from SmsAuthConfig, and the
 * tests wait on the LiveData the view model publishes. flagFor hands one result straight to a new
 * view model and names the one LiveData that received a value. This lets
 * eachResultStatusHasItsBranch map every combination of status, authStatus and page to its branch
 * without the server.
 */
package jp.co.valvilio.point.view.sms

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import jp.co.valvilio.point.data.repository.SmsAuthRepositoryImpl
import jp.co.valvilio.point.data.repository.TokenDataRepositoryImpl
import jp.co.valvilio.point.security.KeystoreManager
import jp.co.valvilio.point.util.TokenManager
import jp.co.valvilio.point.view.sms.SmsAuthSession.waitFor
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthConfig
import jp.co.valvilio.pointpartner.sms_auth.SmsAuthDto
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmsAuthViewModelTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val repository = SmsAuthRepositoryImpl()
    /**
     * The view model shares its repository with the tests that call the repository directly.
     */
    private val viewModel = SmsAuthViewModel(repository)
    private val config = SmsAuthConfig.instance

    /**
     * Runs before every test, so each one starts signed in with no SMS progress.
     */
    @Before
    fun signIn() = SmsAuthSession.signIn(app)

    private fun check() =
        viewModel.requestAuth(app, config.getAppId(), config.getAuthType(), config.getAppKey(), config.getPpDeviceId())

    @Test
    fun statusCheckPublishesTheResultForTheTermsScreens() {
        check()
        waitFor { viewModel.checkSuccessView.value != null }
        assertEquals("SUCCESS", viewModel.checkSuccessView.value!!.resultStatus)
        assertEquals("NEED_AUTHENTICATION", viewModel.checkSuccessView.value!!.authStatus)
    }

    @Test
    fun xmlAndJsonChecksAgree() = runBlocking {
        // The token is read the way the app reads it; a missing token fails the test at !!.
        val token = TokenManager(app, KeystoreManager(app), TokenDataRepositoryImpl()).getToken()!!
        val v1 = repository.getCheckSmsAuthForV1(token, "a", 0, "k", "d").first()!!
        val v3 = repository.getCheckSmsAuth(token, "a", 0, "k", "d").first()!!
        assertEquals("NEED_AUTHENTICATION", v1.authStatus)
        // The two check calls must give equal results once resultDetail is cleared in both copies.
        assertEquals(v3.copy(resultDetail = null), v1.copy(resultDetail = null))
        // An unissued token does not throw. The flow emits a result that carries the HTTP status
        // 401.
        assertEquals(401, repository.getCheckSmsAuthForV1("not-issued", "a", 0, "k", "d").first()!!.httpErrorCode)
    }

    @Test
    fun refusedTokenCountsTowardsRetryThenSignIn() {
        // Only the access token is revoked, so the refresh token stays valid.
        SmsAuthSession.revoke(app)
        check()
        // Each refused check moves the retry step up by one: 2 after the first check, 3 after the
        // second. No success result is published.
        waitFor { viewModel.checkRetryStepView.value == 2 }
        check()
        waitFor { viewModel.checkRetryStepView.value == 3 }
        assertNull(viewModel.checkSuccessView.value)
    }

    /** The flag a result raises on a page (1: check, 2: phone number sent, 3: code sent). */
    private fun flagFor(status: String, auth: String?, page: Int, lock: String? = null, details: List<String>? = null): String {
        // A new view model for each call, so the only LiveData set is the one this single result
        // raised.
        val vm = SmsAuthViewModel(repository)
        vm.handleAuthResult(SmsAuthDto(status, details, auth, lockType = lock), page)
        // single() throws if no flag is set or if more than one is, so every case also checks that
        // exactly one branch fired. For example, AUTHENTICATED on page 2 sets only
        // authenticatedStepView, keyed alreadyAuthenticated.
        return mapOf(
            "finish" to vm.noAuthRequiredView, "alreadyAuthenticated" to vm.authenticatedStepView,
            "complete" to vm.authCompleteView, "timeout" to vm.needAuthCodeView, "phoneTab" to vm.authRequiredView,
            "pinTab" to vm.verificationNeededView, "authOff" to vm.authOffIntView, "wrongCode" to vm.wrongCodeFlagView,
            "auditLock" to vm.auditLockView, "smsLock" to vm.smsLockStateView, "invalidPhone" to vm.invalidPhoneNumberView,
            "ongoing" to vm.pendingIntView, "maintenance" to vm.maintenanceView, "business" to vm.businessErrorIntView,
            "error" to vm.defaultErrorView,
        ).filterValues { it.value != null }.keys.single()
    }

    @Test
    fun eachResultStatusHasItsBranch() {
        // The same authStatus can lead to different flags on different pages. AUTHENTICATED gives
        // finish on page 1, alreadyAuthenticated on page 2 and complete on page 3. An unknown or
        // empty authStatus gives error.
        listOf(
            Triple("AUTHENTICATED", 1, "finish"), Triple("AUTHENTICATED", 2, "alreadyAuthenticated"),
            Triple("AUTHENTICATED", 3, "complete"), Triple("VERIFIED", 3, "complete"),
            Triple("NEED_AUTHENTICATION", 1, "phoneTab"), Triple("NEED_AUTHENTICATION", 3, "timeout"),
            Triple("NEED_VERIFICATION", 1, "pinTab"), Triple("AUTHENTICATION_OFF", 1, "finish"),
            Triple("AUTHENTICATION_OFF", 2, "authOff"), Triple("WRONG_CODE", 3, "wrongCode"),
            Triple("INVALID_PHONE_NUMBER", 2, "invalidPhone"), Triple("PREVIOUS_REQUEST_ONGOING", 2, "ongoing"),
            Triple("NO_NEED_AUTHENTICATION", 1, "finish"), Triple("UNKNOWN", 2, "error"), Triple("", 2, "error"),
        ).forEach { (auth, page, flag) -> assertEquals("$auth on $page", flag, flagFor("SUCCESS", auth, page)) }
        // For LOCKED, lockType decides the branch: SMS_LOCK gives smsLock, and AUDIT_LOCK gives
        // auditLock.
        assertEquals("smsLock", flagFor("SUCCESS", "LOCKED", 3, "SMS_LOCK"))
        assertEquals("auditLock", flagFor("SUCCESS", "LOCKED", 2, "AUDIT_LOCK"))
        // MAINTENANCE reaches its own branch only when the details contain API_MAINTENANCE;
        // without them it is treated as an error.
        assertEquals("maintenance", flagFor("MAINTENANCE", null, 2, details = listOf("API_MAINTENANCE")))
        assertEquals("error", flagFor("MAINTENANCE", null, 2))
        assertEquals("business", flagFor("BUSINESS_ERROR", null, 2))
        assertEquals("error", flagFor("", null, 1))
    }
}

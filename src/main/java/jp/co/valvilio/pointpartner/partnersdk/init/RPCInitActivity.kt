/*
 * Hosts the SDK entry screen and, on a fresh start, picks the user's next step from the stored
 * login, terms and user guide flags. Each step runs as a child activity through its own result
 * launcher. Terms, login and user guide results go to InitController with a request code, and the
 * controller either completes setup, subscribes to the mail magazine, or calls back here to show
 * terms or start authorization. Authorization runs through AppAuth in a browser, and a response
 * with a code is passed to AuthorizationResponseHandler. The launchers and the AppAuth service are
 * created in onCreate and released in onDestroy.
 */
package jp.co.valvilio.pointpartner.partnersdk.init

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import jp.co.valvilio.point.util.AuthConfigUtils
import jp.co.valvilio.point.view.auth.AuthorizationResponseHandler
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl
import jp.co.valvilio.pointpartner.partnersdk.userguide.RPCUserGuideActivity
import jp.co.valvilio.pointpartner.partnersdk.web.RPCTermsAndConditionsRPCWebViewActivity
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ResponseTypeValues

/**
 * Entry screen of the point partner SDK flow.
 * Routes to the terms, user guide and authorization screens and handles their results.
 */
open class RPCInitActivity : FragmentActivity() {

    private lateinit var initController: InitController
    private lateinit var progressView: View
    
    // Activity Result Launchers
    private lateinit var loginLauncher: ActivityResultLauncher<Intent>
    private lateinit var termsLauncher: ActivityResultLauncher<Intent>
    private lateinit var userGuideLauncher: ActivityResultLauncher<Intent>
    private lateinit var authResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var authorizationLauncher: ActivityResultLauncher<Intent>

    // AppAuth
    private lateinit var authService: AuthorizationService

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.rpcsdk_activity_init)
        progressView = findViewById(R.id.rpcsdk_init_progress)
        
        val preferenceUtils = RPCPreferenceUtilsImpl(applicationContext)
        authService = AuthorizationService(this)
        
        // This must come before the routing below, because InitController.subscribeMailMagazine
        // reads the companion fields this constructor sets.
        initController = InitController(preferenceUtils, this, this)

        // Initialize Activity Result Launchers
        loginLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onLoginResult(result)
        }

        // All launchers are registered during onCreate, before the activity starts, as the
        // Activity Result API requires. Registering after that throws IllegalStateException.
        termsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onTermsResult(result)
        }

        userGuideLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onUserGuideResult(result)
        }

        authResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAuthResult(result)
        }

        authorizationLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            onAuthorizationResult(result)
        }

        // Routing runs only on a fresh start. After recreation, the re-registered launchers
        // receive any pending result instead of the flow starting again.
        if (savedInstanceState == null) {
            // The four cases run in order. Logged in with terms accepted goes to the mail magazine
            // or straight to completion. Logged in without terms shows the terms. Logged out after
            // seeing the guide goes straight to authorization. Anyone else sees the user guide
            // first.
            if (preferenceUtils.isPartnerLoggedIn && preferenceUtils.isTermsAccepted()) {
                if (preferenceUtils.shouldSubscribeMailMagazine() && !RPCManager.isLinkageOnly()) {
                    InitController.subscribeMailMagazine()
                } else {
                    initController.completeInit()
                }
            } else if (preferenceUtils.isPartnerLoggedIn) {
                showProgress()
                openTermsAndConditions()
            } else if (preferenceUtils.hasSeenUserGuide()) {
                this.showProgress()
                startAuthorization()
            } else {
                userGuideLauncher.launch(Intent(this, RPCUserGuideActivity::class.java))
            }
        }
    }

    /**
     * Unregisters each launcher and releases the AppAuth service created in onCreate.
     */
    final override fun onDestroy() {
        super.onDestroy()
        loginLauncher.unregister()
        termsLauncher.unregister()
        userGuideLauncher.unregister()
        authResultLauncher.unregister()
        authorizationLauncher.unregister()
        authService.dispose()
    }

    private fun onLoginResult(result: ActivityResult) {
        // Each result is forwarded with the request code InitController uses to choose the next
        // step.
        initController.handleActivityResult(1004, result.resultCode, result.data)
    }

    private fun onTermsResult(result: ActivityResult) {
        initController.handleActivityResult(1002, result.resultCode, result.data)
    }

    private fun onUserGuideResult(result: ActivityResult) {
        initController.handleActivityResult(1005, result.resultCode, result.data)
    }

    private fun onAuthResult(result: ActivityResult) {
        // Only a response with an authorization code reaches the handler. A non-OK result or a
        // missing intent finishes the activity.
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val resp = AuthorizationResponse.fromIntent(result.data!!)
            if (resp != null && resp.authorizationCode != null) {
                AuthorizationResponseHandler(this, authService).handle(resp, this)
            }
        } else {
            finish()
        }
    }

    /**
     * A non-OK result, a missing intent or an OK result without an authorization code (AppAuth
     * returns its errors, e.g. access_denied, as OK) finishes the activity.
     */
    private fun onAuthorizationResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val resp = AuthorizationResponse.fromIntent(result.data!!)
            if (resp != null && resp.authorizationCode != null) {
                AuthorizationResponseHandler(this, authService).handle(resp, this)
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    fun showProgress() {
        progressView.visibility = View.VISIBLE
    }

    fun routeAfterInit() {
        // Reads login state from a new preferences instance. Logged in with terms accepted closes
        // the screen, logged in without terms opens the terms, and logged out shows the connection
        // dialog.
        val preferenceUtils = RPCPreferenceUtilsImpl(this)
        if (preferenceUtils.isPartnerLoggedIn) {
            if (initController.preferenceUtils.isTermsAccepted()) {
                finish()
            } else {
                openTermsAndConditions()
            }
        } else {
            showCannotConnectDialog()
        }
    }

    fun openTermsAndConditions() {
        termsLauncher.launch(Intent(this, RPCTermsAndConditionsRPCWebViewActivity::class.java))
    }

    fun showCannotConnectDialog() {
        // The dialog is skipped while the activity is finishing, because a dialog cannot attach to
        // a closing window. Dismissing it, by OK or by back, restarts authorization through
        // onInitDialogDismissed.
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this, R.style.RPCSDKTheme_Dialog_Alert)
            builder.setMessage(R.string.rpcsdk_connot_connext_message)
            builder.setPositiveButton(android.R.string.ok, null)
            builder.setOnDismissListener { dialog -> onInitDialogDismissed(dialog) }
            builder.show()
        }
    }

    private fun onInitDialogDismissed(dialog: DialogInterface?) {
        startAuthorization()
    }

    private fun showNoBrowserDialog() {
        // The dialog is not cancelable, so its close button is the only way out, and that button
        // ends the activity.
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.layout_no_browser_dialog)
        dialog.setCancelable(false)
        dialog.show()
        dialog.findViewById<View>(R.id.btn_close).setOnClickListener { view -> onNoBrowserDialogClose(dialog, view) }
    }

    private fun onNoBrowserDialogClose(dialog: Dialog, view: View) {
        dialog.dismiss()
        finish()
    }

    /**
     * Builds an authorization-code request against the service configuration, adding the content
     * scope only on staging. AppAuth throws ActivityNotFoundException when no browser can take the
     * request, and that shows the no-browser dialog.
     */
    fun startAuthorization() {
        val authorizationServiceConfig = AuthConfigUtils.getServiceConfiguration()
        AuthConfigUtils.getLoginServiceConfiguration()
        
        try {
            val requestBuilder = AuthorizationRequest.Builder(
                authorizationServiceConfig, 
                AuthConfigUtils.clientId,
                ResponseTypeValues.CODE,
                Uri.parse(AuthConfigUtils.getRedirectUri())
            )
            requestBuilder.setScope(
                if (RPCManager.isStaging()) {
                    "point_partner_barcode point_partner_mail_magazine point_partner_content v4-simpleget-rtoken openid profile email"
                } else {
                    "point_partner_barcode point_partner_mail_magazine v4-simpleget-rtoken openid profile email"
                }
            )
            val intent = authService.getAuthorizationRequestIntent(requestBuilder.build())
            authorizationLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            showNoBrowserDialog()
        }
    }

    /**
     * Works like startAuthorization, but uses the login service configuration and adds
     * prompt=login. In OpenID Connect, prompt=login asks the server to show its login screen even
     * when a session exists. The result also arrives in onAuthorizationResult.
     */
    fun launchAuthorizationFlow() {
        AuthConfigUtils.getServiceConfiguration()
        val authorizationServiceConfig = AuthConfigUtils.getLoginServiceConfiguration()

        try {
            val requestBuilder = AuthorizationRequest.Builder(
                authorizationServiceConfig, 
                AuthConfigUtils.clientId,
                ResponseTypeValues.CODE,
                Uri.parse(AuthConfigUtils.getRedirectUri())
            ).setScope(
                if (RPCManager.isStaging()) {
                    "point_partner_barcode point_partner_mail_magazine point_partner_content v4-simpleget-rtoken openid profile email"
                } else {
                    "point_partner_barcode point_partner_mail_magazine v4-simpleget-rtoken openid profile email"
                }
            )
                .setPrompt("login")
            val intent = authService.getAuthorizationRequestIntent(requestBuilder.build())
            authorizationLauncher.launch(intent)
        } catch (e: ActivityNotFoundException) {
            showNoBrowserDialog()
        }
    }

}

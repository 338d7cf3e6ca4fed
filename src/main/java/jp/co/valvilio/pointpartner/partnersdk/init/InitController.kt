/*
 * Finishes the SDK setup flow for RPCInitActivity. It turns the results of the terms, login and
 * user guide screens into the next step, and the successful end is completeInit. The constructor
 * sets up a MailMagazineViewModel and observes its state and response, so a subscription started
 * here or from the activity ends in completeInit once the view model reports back. The view model
 * and app context live in companion fields shared by all instances, so subscribeMailMagazine works
 * only after one controller has been built.
 */
package jp.co.valvilio.pointpartner.partnersdk.init

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import jp.co.valvilio.point.data.repository.MailMagazineRepositoryImpl
import jp.co.valvilio.point.view.mailmagazine.MailMagazineViewModel
import jp.co.valvilio.point.view.mailmagazine.MailMagazineViewModelFactory
import jp.co.valvilio.pointpartner.partnersdk.RPCManager
import jp.co.valvilio.pointpartner.partnersdk.RPCPreferenceUtilsImpl

/**
 * Controller for the RPCInitActivity.
 * Handles logic for orchestrating the Activity Result flow.
 */
class InitController(
    val preferenceUtils: RPCPreferenceUtilsImpl,
    val activity: RPCInitActivity,
    context: RPCInitActivity
) {
    /**
     * Each new controller overwrites both fields. Calling subscribeMailMagazine before any
     * controller exists throws UninitializedPropertyAccessException.
     */
    companion object {
        lateinit var mailMagazineViewModel: MailMagazineViewModel
        lateinit var appContext: Context

        fun subscribeMailMagazine() {
            mailMagazineViewModel.subscribeMailMagazine(appContext)
        }
    }

    init {
        appContext = context.applicationContext
        val factory = MailMagazineViewModelFactory(MailMagazineRepositoryImpl())
        mailMagazineViewModel = ViewModelProvider(context, factory)[MailMagazineViewModel::class.java]
        
        // Any response finishes setup. Only an explicit true stores the subscribed flag, so a null
        // or false value leaves the preference as it was.
        mailMagazineViewModel.subscriptionResponse.observe(context) {
            if (it.subscribed == true) {
                preferenceUtils.setMailMagazineSubscribed(true)
            }
            completeInit()
        }
        // State 0 is ignored. State 2 starts a subscription unless the user skipped it. Any other
        // value, or 2 after a skip, stores not-subscribed and finishes setup.
        mailMagazineViewModel.subscriptionState.observe(context) {
            if (it == 0) {
                return@observe
            }

            if (it == 2 && !preferenceUtils.isMailMagazineSubscriptionSkipped()) {
                subscribeMailMagazine()
            } else {
                preferenceUtils.setMailMagazineSubscribed(false)
                completeInit()
            }
        }
    }

    /**
     * Records init and setup as done, then closes the activity.
     */
    fun completeInit() {
        preferenceUtils.markInitCompleted()
        preferenceUtils.markSetupCompleted()
        activity.finish()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The activity sends 1002 for terms, 1004 for login and 1005 for the user guide.
        // Cancelling the terms screen also logs the partner out.
        when (requestCode) {
            1002 -> {
                if (resultCode == Activity.RESULT_OK) {
                    if (preferenceUtils.shouldSubscribeMailMagazine()) {
                        subscribeMailMagazine()
                    } else {
                        completeInit()
                    }
                } else {
                    RPCManager.logout()
                    activity.finish()
                }
            }
            1004 -> {
                if (resultCode == Activity.RESULT_OK) {
                    // An OK result must carry an intent here, because data!! throws otherwise.
                    if (data!!.getBooleanExtra("register", false)) {
                        activity.startAuthorization()
                    } else {
                        data.getStringExtra("code")
                        activity.routeAfterInit()
                    }
                } else {
                    activity.finish()
                }
            }
            1005 -> {
                if (resultCode == Activity.RESULT_OK) {
                    activity.showProgress()
                    // A button extra of 1 starts the normal authorization. Any other value,
                    // including a missing extra that defaults to 0, starts the flow with a forced
                    // login prompt.
                    if (data!!.getIntExtra("rakuten.pointcard.intent.extra.BUTTON", 0) == 1) {
                        activity.startAuthorization()
                    } else {
                        activity.launchAuthorizationFlow()
                    }
                } else {
                    activity.finish()
                }
            }
            1006 -> {
                if (resultCode == Activity.RESULT_OK) {
                    activity.startAuthorization()
                } else {
                    activity.finish()
                }
            }
            else -> {
                // No-op
            }
        }
    }
}

/*
 * Connects a React Native caller to Braintree Drop-in and Google Pay. Each public method stores
 * the caller's promise in mPromise, checks the client token and current activity through validate,
 * then starts a Braintree flow. Results come back through mActivityListener or through Braintree
 * callbacks, and those settle the stored promise. Successful drop-in and saved-method results go
 * through resolvePayment, which collects device data before resolving with a map of nonce, type,
 * description, isDefault and deviceData. The state in authorization, threeDSEnabled,
 * mGooglePayClient and mPromise is set by the public calls and read later by callbacks, so a new
 * call before the last one settles replaces the pending promise.
 */
package com.melvadex.kfcindiadroid.nativemodules

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.braintreepayments.api.CardNonce
import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.DropInResult
import com.braintreepayments.api.GooglePayRequest
import com.braintreepayments.api.ThreeDSecureInfo
import com.braintreepayments.api.VenmoPaymentMethodUsage
import com.braintreepayments.api.VenmoRequest
import com.braintreepayments.api.BraintreeClient
import com.braintreepayments.api.BraintreeRequestCodes
import com.braintreepayments.api.DataCollector
import com.braintreepayments.api.DropInClient
import com.braintreepayments.api.DropInPaymentMethod
import com.braintreepayments.api.GooglePayClient
import com.facebook.react.bridge.ActivityEventListener
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.BaseActivityEventListener
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.wallet.TransactionInfo

class BraintreeDropInModule(reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext) {

  /**
   * Reset to false in show, then set from ThreeDSecureConfigurer.configure while the request is
   * built. The drop-in result handler reads it to decide whether card nonces must pass the
   * liability checks.
   */
  private var threeDSEnabled = false
  /**
   * Assigned only in payWithGooglePay. The GOOGLE_PAY branch of the listener dereferences it, so
   * that branch depends on payWithGooglePay having run first in this module instance.
   */
  private lateinit var mGooglePayClient: GooglePayClient
  /**
   * Holds the promise of the most recent public call. It is cleared after a drop-in result, so a
   * later drop-in result with no new call falls through both branches and is ignored.
   */
  private var mPromise: Promise? = null
  /**
   * The client token from the last call that got past the token check. resolvePayment builds its
   * BraintreeClient from it with !!, so it must be set before any drop-in or saved-method result
   * is resolved.
   */
  private var authorization: String? = null

  /**
   * Registered in init, so every activity result in the React context passes through here and is
   * filtered by request code.
   */
  private val mActivityListener: ActivityEventListener = object : BaseActivityEventListener() {
    override fun onActivityResult(
      activity: Activity?,
      requestCode: Int,
      resultCode: Int,
      data: Intent?
    ) {
      super.onActivityResult(activity, requestCode, resultCode, data)

      // Results for other request codes than drop-in's and Google Pay's, or with no pending promise, are ignored.
      if (requestCode == DROP_IN_REQUEST_CODE && mPromise != null) {
        when (resultCode) {
          Activity.RESULT_OK -> {
            // Both result and nonce become null when data is null; a null nonce skips the 3D
            // Secure checks and is resolved as is.
            val result = data?.getParcelableExtra<DropInResult>(DropInResult.EXTRA_DROP_IN_RESULT)
            val nonce = result?.paymentMethodNonce

            //
            // 3D Secure Logic
            //
            if (threeDSEnabled && nonce is CardNonce) {
              val info: ThreeDSecureInfo = nonce.threeDSecureInfo

              // The order matters: shift possible is tested first, so when both are false the caller gets the
              // NOT_ABLE_TO_SHIFT code.
              if (!info.isLiabilityShiftPossible) {
                mPromise!!.reject("3DSECURE_NOT_ABLE_TO_SHIFT_LIABILITY", "3D Secure liability cannot be shifted")
              } else if (!info.isLiabilityShifted) {
                mPromise!!.reject("3DSECURE_LIABILITY_NOT_SHIFTED", "3D Secure liability was not shifted")
              } else {
                resolvePayment(result)
              }
            } else {
              resolvePayment(result)
            }

          }
          Activity.RESULT_CANCELED -> {
            mPromise!!.reject("USER_CANCELLED", "The user has cancelled")
          }
          else -> {
            // Covers every result code other than OK and CANCELED. The error message serves as
            // both the rejection code and the message.
            val error: Exception = data?.getSerializableExtra(DropInResult.EXTRA_ERROR) as Exception
            mPromise!!.reject(error.message.toString(), error.message)
          }
        }

        // resolvePayment captured the promise in a local before this line runs, so clearing it
        // here does not stop its asynchronous callback from resolving.
        mPromise = null
      } else if (requestCode == BraintreeRequestCodes.GOOGLE_PAY && mPromise != null) {
        // Captured before the asynchronous callback so the promise is still available when Google
        // Pay answers.
        val promise = mPromise!!
        mGooglePayClient.onActivityResult(resultCode, data) { nonce, e ->
          if (e != null) promise.reject(e.message.toString(), e.message) else promise.resolve(nonce!!.string)
        }
      }
    }
  }

  init {
    reactContext.addActivityEventListener(mActivityListener)
  }

  override fun getName(): String {
    return "KFCBraintreeDropIn"
  }



  // ======================== INTERNAL ======================== //

  /*
    * Creates the initial DropInRequest from the given options
    */

  private fun createDropInRequest(options: ReadableMap, promise: Promise): DropInRequest {
    // Each option below is applied only when its key is present; otherwise the DropInRequest keeps
    // its library default.
    val dropInRequest = DropInRequest()

    if (options.hasKey("vaultManager")) {
      dropInRequest.setVaultManagerEnabled(options.getBoolean("vaultManager"))
    }

    if (options.hasKey("maskCardNumber")) {
      dropInRequest.setMaskCardNumber(options.getBoolean("maskCardNumber"))
    }


    if (options.hasKey("maskSecurityCode")) {
      dropInRequest.setMaskSecurityCode(options.getBoolean("maskSecurityCode"))
    }


    if (options.hasKey("vaultCard")) {
      dropInRequest.setVaultCardDefaultValue(options.getBoolean("vaultCard"))
    }

    if (options.hasKey("vaultCardOverride")) {
      dropInRequest.setAllowVaultCardOverride(options.getBoolean("vaultCardOverride"))
    }


    if (options.hasKey("cardholderNameSetting")) {
      dropInRequest.setCardholderNameStatus(options.getInt("cardholderNameSetting"))
    }

    if (options.hasKey("payPal")) {
      // Inverted: payPal true means PayPal is offered, and false disables it.
      dropInRequest.setPayPalDisabled(!options.getBoolean("payPal"))
    }

    if (options.hasKey("cardDisabled")) {
      dropInRequest.setCardDisabled(options.getBoolean("cardDisabled"))
    }
    if (options.hasKey("venmo")) {
      dropInRequest.setVenmoDisabled(!options.getBoolean("venmo"))
      // A single-use VenmoRequest is attached only when Venmo is not disabled after the call above.
      if (!dropInRequest.isVenmoDisabled){
        dropInRequest.setVenmoRequest(VenmoRequest(VenmoPaymentMethodUsage.SINGLE_USE))
      }
    }else{
      // Unlike the other options, a missing venmo key turns Venmo off rather than leaving the
      // default.
      dropInRequest.setVenmoDisabled(true)
    }

    if (options.hasKey("googlePay")) {
      dropInRequest.setGooglePayDisabled(!options.getBoolean("googlePay"))
      // With googlePay true, a GooglePayRequest is built, which requires orderTotal and
      // currencyCode in the same options.
      if (!dropInRequest.isGooglePayDisabled) {
        dropInRequest.setGooglePayRequest(googlePayRequest(options))
      }
    }

    // Its Boolean return value becomes the flag that later enables the liability checks on card
    // nonces.
    threeDSEnabled = ThreeDSecureConfigurer.configure(dropInRequest, options, promise)

    return dropInRequest
  }


  private fun googlePayRequest(options: ReadableMap): GooglePayRequest {
    val googlePayRequest = GooglePayRequest()

    // orderTotal and currencyCode are read with !!, so a missing value throws here instead of
    // rejecting the promise.
    googlePayRequest.setTransactionInfo(
      TransactionInfo.newBuilder()
        .setTotalPrice(options.getString("orderTotal")!!)
        .setCurrencyCode(options.getString("currencyCode")!!)
        .setTotalPriceStatus(3).build()
    )

    if (options.hasKey("gPayBillingAddressRequired")) {
      googlePayRequest.setBillingAddressRequired(options.getBoolean("gPayBillingAddressRequired"))
    }

    if (options.hasKey("gPayEmailRequired")) {
      googlePayRequest.setEmailRequired(options.getBoolean("gPayEmailRequired"))
    }


    return googlePayRequest
  }

  private fun resolvePayment(result: DropInResult?) {
    // A fresh client is built from the stored token on each call; a null currentActivity at the
    // next line throws.
    val braintreeClient = BraintreeClient(reactApplicationContext, authorization!!)
    val dataCollector = DataCollector(braintreeClient)
    val promise = mPromise
    dataCollector.collectDeviceData(currentActivity!!) { deviceData, e ->

      if (e != null) return@collectDeviceData promise!!.reject(e.message.toString(), e.message)

      val response = Arguments.createMap()

      response.putString("nonce", result?.paymentMethodNonce?.string)
      response.putString("type", result?.paymentMethodType?.name)
      response.putString("description", result?.paymentDescription)
      response.putBoolean("isDefault", result?.paymentMethodNonce?.isDefault ?: false);

      // Device data already carried by the drop-in result takes precedence over the freshly
      // collected value.
      var deviceDataString = deviceData

      if (result != null && result.deviceData != null) {
        deviceDataString = result.deviceData
      }

      response.putString("deviceData", deviceDataString)

      promise?.resolve(response)
    }
  }

  /**
   * validate never throws on bad input. It rejects the promise and leaves the matching field null,
   * and callers must check clientToken first, then activity. For example, with a token but no
   * activity, only activity stays null and the promise is already rejected with NO_ACTIVITY.
   */
  private fun validate(
    options: ReadableMap,
    promise: Promise
  ): ValidationResult {
    val validationResult = ValidationResult(null, null)
    val clientToken = options.getString("clientToken")

    if (clientToken == null) {
      promise.reject("CLIENT_TOKEN_REQUIRED", "Client token must be provided")
    } else {
      print("clientToken found")
      validationResult.clientToken = clientToken
      val currentActivity = currentActivity
      if (currentActivity == null) {
        promise.reject("NO_ACTIVITY", "There is no current activity")
      } else {
        print("Activity found")
        validationResult.activity = currentActivity
      }
    }
    return validationResult
  }
  // ======================== PUBLIC API ======================== //
  /**
   * This method retrieves the user's most recently saved payment method
   * and resolves with it; rejects when no saved payment method is found
   */
  @ReactMethod
  fun fetchMostRecentPaymentMethod(options: ReadableMap, promise: Promise) {
    mPromise = promise
    val validationResult = validate(options, promise)
    val clientToken = validationResult.clientToken
    val activity = validationResult.activity

    if (clientToken == null) return
    // The token is stored even when the activity check then fails, so authorization can change
    // without a flow starting.
    authorization = clientToken
    if (activity == null) return

    // A default request is enough here, because it only queries the saved payment method.
    val request = DropInRequest()

    DropInClient(
      getCurrentActivity(),
      authorization,
      request
    ).fetchMostRecentPaymentMethod(currentActivity as FragmentActivity) { dropInResult, e ->
      if (e != null) mPromise!!.reject(e.message.toString(), e.message)
      else if (dropInResult?.paymentMethodType == null) {
        mPromise!!.reject("NO_SAVED_PAYMENT_METHODS", "No previously saved payment methods found")
      } else {
        // Google Pay results resolve with an empty nonce and the description as both type and description;
        // other types go through resolvePayment.
        if (dropInResult.paymentMethodType == DropInPaymentMethod.GOOGLE_PAY) {
          val response = Arguments.createMap()

          response.putString("nonce", "")
          response.putString("type", dropInResult.paymentDescription)
          response.putString("description", dropInResult.paymentDescription)
          response.putBoolean("isDefault", false)
          response.putString("deviceData", dropInResult.deviceData)
          mPromise?.resolve(response)
        } else {
          resolvePayment(dropInResult)
        }
      }
    }
  }

  /**
   * This method displays the Braintree payment picker overlay to the user
   */
  @ReactMethod
  fun show(options: ReadableMap, promise: Promise) {
    // Cleared first so a flag left over from an earlier show call cannot apply to this drop-in.
    threeDSEnabled = false
    mPromise = promise
    val validationResult = validate(options, promise)
    val clientToken = validationResult.clientToken
    val activity = validationResult.activity

    if (clientToken == null) return
    authorization = clientToken
    if (activity == null) return

    val request : DropInRequest = createDropInRequest(options, promise)

    // The result arrives in mActivityListener under DROP_IN_REQUEST_CODE; nothing resolves the
    // promise here.
    DropInClient(
      getCurrentActivity(),
      authorization,
      request
    ).launchDropInForResult(currentActivity as FragmentActivity, DROP_IN_REQUEST_CODE)
  }

  /**
   * This method requests a Google Pay payment for the given order total
   * and currency code; rejects if the request fails.
   */
  @ReactMethod
  fun payWithGooglePay(options: ReadableMap, promise: Promise) {
    mPromise = promise

    val validationResult = validate(options, promise)
    val clientToken = validationResult.clientToken
    val activity = validationResult.activity

    if (clientToken == null) return
    authorization = clientToken
    if (activity == null) return

    val braintreeClient = BraintreeClient(reactApplicationContext, authorization!!)
    // Replaced on each call, so the listener's GOOGLE_PAY branch always uses the client from the
    // latest request.
    mGooglePayClient = GooglePayClient(braintreeClient)

    val googlePayRequest =
      googlePayRequest(options)

    // Only the launch error is handled here; the payment outcome arrives through onActivityResult
    // under BraintreeRequestCodes.GOOGLE_PAY.
    mGooglePayClient.requestPayment(
      currentActivity as FragmentActivity,
      googlePayRequest
    ) { e ->
      if (e != null) mPromise!!.reject(e.message.toString(), e.message)
    }
  }



  companion object {
    /**
     * Passed to launchDropInForResult and compared in onActivityResult, so both sites must use
     * this same value.
     */
    const val DROP_IN_REQUEST_CODE = 1092
  }




}

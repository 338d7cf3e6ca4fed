package com.melvadex.kfcindiadroid.nativemodules

import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.ThreeDSecureRequest
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap

/**
 * Adds a 3-D Secure request to drop-in when the options ask for it (`threeDSecure: {amount, email}`).
 */
object ThreeDSecureConfigurer {

  /**
   * Returns whether 3-D Secure was requested and set up; rejects the promise when the 3-D Secure
   * options have no amount.
   */
  fun configure(dropInRequest: DropInRequest, options: ReadableMap, promise: Promise): Boolean {
    if (!options.hasKey("threeDSecure")) return false
    val threeDSecureOptions = options.getMap("threeDSecure")
    val amount = threeDSecureOptions?.getString("amount")
    if (amount == null) {
      promise.reject("3DSECURE_AMOUNT_REQUIRED", "3D Secure needs an amount")
      return false
    }
    val threeDSecureRequest = ThreeDSecureRequest()
    threeDSecureRequest.amount = amount
    threeDSecureRequest.versionRequested = ThreeDSecureRequest.VERSION_2
    if (threeDSecureOptions.hasKey("email")) {
      threeDSecureRequest.email = threeDSecureOptions.getString("email")
    }
    dropInRequest.setThreeDSecureRequest(threeDSecureRequest)
    return true
  }
}

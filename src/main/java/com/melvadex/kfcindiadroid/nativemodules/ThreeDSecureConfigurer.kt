package com.melvadex.kfcindiadroid.nativemodules

import com.braintreepayments.api.DropInRequest
import com.braintreepayments.api.ThreeDSecureRequest
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap

/**
 * Adds a 3-D Secure request to drop-in when the options ask for it (`threeDSecure: {amount}`).
 */
object ThreeDSecureConfigurer {

  /** Returns whether 3-D Secure was requested, so that drop-in's result gets the liability checks. */
  fun configure(dropInRequest: DropInRequest, options: ReadableMap, promise: Promise): Boolean {
    if (!options.hasKey("threeDSecure")) return false
    val threeDSecureRequest = ThreeDSecureRequest()
    threeDSecureRequest.amount = options.getMap("threeDSecure").getString("amount")
    dropInRequest.setThreeDSecureRequest(threeDSecureRequest)
    return true
  }
}

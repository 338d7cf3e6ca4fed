package com.melvadex.kfcindiadroid.nativemodules

import android.app.Activity

/**
 * What a call's options and the current state give: the client token and the activity, each null
 * when missing.
 */
data class ValidationResult(var clientToken: String?, var activity: Activity?)

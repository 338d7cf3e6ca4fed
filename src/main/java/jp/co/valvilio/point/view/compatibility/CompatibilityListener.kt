/*
 * The callback for the device check; an implementation must handle a null answer as well as a real
 * one.
 */
package jp.co.valvilio.point.view.compatibility

import jp.co.valvilio.point.model.compatibility.CompatibilityInfo

interface CompatibilityListener {
    /** The device check's answer, or null when it could not be had. */
    fun onCompatibilityLoaded(compatibilityInfo: CompatibilityInfo?)
}

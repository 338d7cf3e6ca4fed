/*
 * Kotlin counterpart of BaseGuideFragment: parentActivity is null until the first onAttach and is
 * not cleared afterwards, so callers must handle null.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment

/** Base of the Kotlin guide pages: the host activity is [parentActivity] once attached. */
open class UserGuideBaseFragment : Fragment() {

    var parentActivity: Activity? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        parentActivity = requireActivity()
    }
}

/*
 * Builds the last user guide page and turns its button taps into guide actions on the hosting
 * RPCUserGuideActivity. In login-only mode it hides the register and login buttons and shows a
 * single login-only button. Otherwise the register and login buttons get the click listener.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import jp.co.valvilio.pointpartner.partnersdk.R
import jp.co.valvilio.pointpartner.partnersdk.RPCManager

class UserGuideChoiceFragment : UserGuideBaseFragment(), View.OnClickListener {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rpcsdk_fragment_user_guide_3, container, false)

        // The mode is read once, when the view is inflated, so a change shows only after the view
        // is recreated.
        if (RPCManager.isLoginOnlyMode()) {
            view.findViewById<View>(R.id.rpcsdk_btn_user_guide_register_id).visibility = View.GONE
            view.findViewById<View>(R.id.rpcsdk_btn_user_guide_login_id).visibility = View.GONE
            view.findViewById<View>(R.id.rpcsdk_btn_user_guide_login_only_id).visibility = View.VISIBLE
            view.findViewById<View>(R.id.rpcsdk_btn_user_guide_login_only_id).setOnClickListener(this)
        } else {
            // Only the visible buttons get this fragment as their listener, so onClick sees just
            // those ids.
            view.findViewById<View>(R.id.rpcsdk_btn_user_guide_register_id).setOnClickListener(this)
            view.findViewById<View>(R.id.rpcsdk_btn_user_guide_login_id).setOnClickListener(this)
        }
        return view
    }

    /**
     * A null view or any other id does nothing.
     */
    override fun onClick(view: View?) {
        val viewId = view?.id

        // Register is action 2, and both login buttons are action 3. The cast requires the host to
        // be RPCUserGuideActivity, and any other host throws ClassCastException.
        if (viewId != null && viewId == R.id.rpcsdk_btn_user_guide_register_id) {
            (parentActivity as RPCUserGuideActivity).handleGuideAction(2)
        } else if (viewId != null && viewId == R.id.rpcsdk_btn_user_guide_login_only_id) {
            (parentActivity as RPCUserGuideActivity).handleGuideAction(3)
        } else if (viewId != null && viewId == R.id.rpcsdk_btn_user_guide_login_id) {
            (parentActivity as RPCUserGuideActivity).handleGuideAction(3)
        }
    }
}

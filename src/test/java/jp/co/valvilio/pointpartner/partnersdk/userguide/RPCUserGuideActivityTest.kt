/*
 * Checks the user guide's pager and its dot indicator. There are two dots and the first is
 * selected at start. Next moves the pager to index 1 and moves the selected drawable to the second
 * dot.
 */
package jp.co.valvilio.pointpartner.partnersdk.userguide

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import jp.co.valvilio.pointpartner.partnersdk.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RPCUserGuideActivityTest {

    @Test
    fun nextTurnsToTheLoginPageAndItsDot() {
        val guide = Robolectric.buildActivity(RPCUserGuideActivity::class.java).setup().get()
        val dots = guide.findViewById<ViewGroup>(R.id.rpcsdk_user_guide_indicator)
        // Returns the resource id each dot's background drawable was created from, so the dots are
        // compared by drawable id.
        val dot = { i: Int -> shadowOf(dots.getChildAt(i).background).createdFromResId }
        assertEquals(2, dots.childCount)
        assertEquals(R.drawable.rpcsdk_user_guide_indicator_selected, dot(0))
        guide.findViewById<View>(R.id.rpcsdk_btn_user_guide_next).performClick()
        assertEquals(1, guide.findViewById<ViewPager>(R.id.rpcsdk_user_guide_pager).currentItem)
        assertEquals(R.drawable.rpcsdk_user_guide_indicator_unselected, dot(0))
        assertEquals(R.drawable.rpcsdk_user_guide_indicator_selected, dot(1))
    }
}

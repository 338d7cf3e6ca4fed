/*
 * Reschedules itself on every run, so a single post keeps it going; removeCallbacks runs first so
 * that only one copy waits in the pager's queue.
 */
package jp.co.valvilio.pointpartner.partnersdk

/** Moves the banner pager on by one page every 3 seconds while there is more than one banner. */
class AutoSlideTask(private val fragment: BannerFragment) : Runnable {
    override fun run() {
        val pager = fragment.bannerPager
        if (fragment.bannerAdapter.banners.size > 1) {
            pager.setCurrentItem(pager.currentItem + 1, true)
        }
        pager.removeCallbacks(this)
        pager.postDelayed(this, 3000)
    }
}

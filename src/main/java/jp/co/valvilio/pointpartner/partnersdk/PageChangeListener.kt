/*
 * Keeps auto-sliding and looping in step with the pager. Every selection reposts the fragment's
 * auto-slide task. When the pager settles within one set of banners of either end of the adapter's
 * count, it jumps to the same banner nearer the middle.
 */
package jp.co.valvilio.pointpartner.partnersdk

import androidx.viewpager.widget.ViewPager

/**
 * A page the user chose gets the full 3 seconds before the next slide; at rest near either end of
 * the looping pager, the same banner in the middle is shown instead.
 */
class PageChangeListener(private val fragment: BannerFragment) : ViewPager.SimpleOnPageChangeListener() {

    override fun onPageSelected(position: Int) {
        fragment.bannerPager.removeCallbacks(fragment.autoSlideTask)
        fragment.bannerPager.postDelayed(fragment.autoSlideTask, 3000)
    }

    override fun onPageScrollStateChanged(state: Int) {
        val size = fragment.bannerAdapter.banners.size
        val position = fragment.bannerPager.currentItem
        if (state == ViewPager.SCROLL_STATE_IDLE && size > 0 &&
            (position < size || position >= fragment.bannerAdapter.count - size)) {
            // Worked example: with 4 banners, position 2 becomes 4 * 10 + 2 = 42, which shows the
            // same banner; false makes the jump without animation.
            fragment.bannerPager.setCurrentItem(size * 10 + position % size, false)
        }
    }
}

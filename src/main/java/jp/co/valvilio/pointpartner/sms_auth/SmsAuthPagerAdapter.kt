/*
 * Fragment pager over two arrays the caller fills in; the count follows fragments, and titles
 * needs at least as many entries or getPageTitle throws ArrayIndexOutOfBoundsException.
 */
package jp.co.valvilio.pointpartner.sms_auth

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The SMS screen's steps: one page per fragment, titled by the same index of [titles].
 */
@Suppress("DEPRECATION")
class SmsAuthPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
    var titles: Array<String> = emptyArray()
    /**
     * If either array is replaced after the pager is attached, notifyDataSetChanged is needed for
     * the pager to see the change.
     */
    var fragments: Array<Fragment> = emptyArray()

    override fun getCount(): Int = fragments.size

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

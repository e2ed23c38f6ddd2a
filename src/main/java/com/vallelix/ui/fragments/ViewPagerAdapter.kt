/*
 * Passes each of the pager's paging calls straight to the delegate: the page count, a fragment for
 * a position and that tab's title. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on
 * screen is resumed; the others stay started.
 */
package com.vallelix.ui.fragments

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * The pages of a ViewPager with tabs, as its [delegate] describes them: how many, each page's
 * fragment and each tab's title (asked again on notifyDataSetChanged).
 */
class ViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val delegate: ViewPagerDelegate,
) : FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    interface ViewPagerDelegate {
        fun getCount(): Int
        fun createFragment(position: Int): Fragment
        fun getName(position: Int): String
    }

    override fun getCount(): Int = delegate.getCount()

    /**
     * The pager calls this only when it holds no fragment for the position, so the delegate should
     * build a new one each time.
     */
    override fun getItem(position: Int): Fragment = delegate.createFragment(position)

    override fun getPageTitle(position: Int): CharSequence = delegate.getName(position)
}

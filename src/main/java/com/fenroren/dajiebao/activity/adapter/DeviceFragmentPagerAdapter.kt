package com.fenroren.dajiebao.activity.adapter

import android.app.FragmentManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page per device fragment; titles[i] is the tab title of page i.
 */
class DeviceFragmentPagerAdapter(fm: FragmentManager, val fragments: MutableList<Fragment>, val titles: MutableList<String>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    /**
     * titles must be at least as long as fragments, or later pages throw IndexOutOfBoundsException
     * here.
     */
    override fun getPageTitle(position: Int): CharSequence = titles[position]
}

/*
 * Serves fragments from a list the caller builds. The page count follows the list size, and page i
 * is the fragment at index i, returned as is.
 */
package com.fenroren.dajiebao.activity.adapter

import android.app.FragmentManager
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter

/**
 * One page per fragment, in list order.
 */
class MyFragmentPagerAdapter(fm: FragmentManager, val fragments: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}

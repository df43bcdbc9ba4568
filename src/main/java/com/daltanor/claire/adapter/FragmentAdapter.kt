/*
 * Pages a fixed list of fragments in a ViewPager, with titles matched by index; a missing title
 * gives a null page title instead of an exception.
 */
package com.daltanor.claire.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class FragmentAdapter(
    private val fragments: ArrayList<Fragment>,
    private val titles: ArrayList<String>,
    fragmentManager: FragmentManager
) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}

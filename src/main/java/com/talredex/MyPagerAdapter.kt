/*
 * Supplies a pager with seven fragments and their tab titles. The titles array sets getCount, so
 * getItem and getPageTitle are asked only about positions 0 to 6. getPageTitle reads each title
 * from string resources through the stored context.
 */
package com.talredex

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The seven ringtone tabs of MainActivity, in file order, each titled from its string resource.
 */
class MyPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val titles = intArrayOf(
        R.string.tab_1, R.string.tab_2, R.string.tab_3, R.string.tab_4,
        R.string.tab_5, R.string.tab_6, R.string.tab_7
    )

    /**
     * Each position gets its own fragment class. Since getCount is 7, the else branch only ever
     * serves position 6.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> MyListFragment()
        1 -> MyListFragment2()
        2 -> MyListFragment3()
        3 -> MyListFragment4()
        4 -> MyListFragment5()
        5 -> MyListFragment6()
        else -> MyListFragment7()
    }

    override fun getCount(): Int = titles.size

    override fun getPageTitle(position: Int): CharSequence = context.getString(titles[position])
}

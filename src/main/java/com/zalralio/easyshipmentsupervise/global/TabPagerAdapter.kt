/*
 * Backs a ViewPager with a fixed fragment list and a parallel title list that share the same
 * positions.
 */
package com.zalralio.easyshipmentsupervise.global

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * 标签页：只有当前页处于 resumed 状态，切换标签时该页重新进入 onResume
 */
class TabPagerAdapter(
    manager: FragmentManager,
    private val fragments: List<Fragment>,
    private val titles: List<String>
) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int) = fragments[position]

    override fun getCount() = fragments.size

    /**
     * titles must be at least as long as fragments, or the title lookup for a later tab throws.
     */
    override fun getPageTitle(position: Int) = titles[position]
}

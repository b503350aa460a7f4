/*
 * Click action that opens TechRankingActivity through the fragment's jump helper, with no extras.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.TechRankingActivity

//跳转技师排行
internal class HomeFragmentClickAction8(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.jump(TechRankingActivity::class.java)
    }
}

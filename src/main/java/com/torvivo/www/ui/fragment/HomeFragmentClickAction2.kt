/*
 * Click action that makes the host HomeActivity show the page at index 1.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.HomeActivity

//切换到索引为1的页面
internal class HomeFragmentClickAction2(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {

        //获取父类Activity
        val activity = fragment.activity as HomeActivity

        activity.changeToIndex(1)
    }
}

/*
 * Click action that opens ServiceDelayActivity with the current clock record's item, room,
 * hand-card and category codes as extras.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.ServiceDelayActivity

//跳转延时服务页面
internal class HomeFragmentClickAction4(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        // Each extra is null when app.clockInfo is null.
        fragment.jump(ServiceDelayActivity::class.java,
            "itemCode" to fragment.app.clockInfo?.itemCode,
            "roomCode" to fragment.app.clockInfo?.roomCode,
            "handCode" to fragment.app.clockInfo?.handCardCode,
            "cate" to fragment.app.clockInfo?.itemCategory)
    }
}

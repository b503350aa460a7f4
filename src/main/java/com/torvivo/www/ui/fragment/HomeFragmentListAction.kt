/*
 * Action that opens MemberCardActivity with a Bundle whose int extra "from" holds
 * MemberCardFrom.TECH.value.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import com.torvivo.www.ui.MemberCardActivity
import com.torvivo.www.ui.MemberCardFrom

//跳转会员卡页面
internal class HomeFragmentListAction(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.jump(MemberCardActivity::class.java,
            Bundle().apply { putInt("from", MemberCardFrom.TECH.value) }
        )
    }
}

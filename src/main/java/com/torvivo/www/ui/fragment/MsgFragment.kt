/*
 * Message screen that builds four message list pages and ties them to a pager and a tab strip
 * whose tabs each carry an icon and title.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.withViewPager

class MsgFragment : BaseFragment(R.layout.fragment_msg) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each page gets its index 1 to 4 under key_obj, in the same order as the four tabs passed
        // below.
        adapterViewPager((1..4).map { i ->
            MsgListFragment::class.java.newInstance().also { it.arguments = Bundle().also { it.putInt("key_obj", i) } }
        }).withViewPager(
            requireView().findViewById<ViewPager2>(R.id.msg_vp),
            requireView().findViewById<TabLayout>(R.id.msg_tl),
            R.mipmap.icon_msg_notice to "上钟消息",
            R.mipmap.icon_msg_urge to "催钟消息",
            R.mipmap.icon_msg_pre_order to "预约消息",
            R.mipmap.icon_msg_sys to "系统消息"
        )
        // Turns off user swiping on the pager, so pages change only through code.
        requireView().findViewById<ViewPager2>(R.id.msg_vp).isUserInputEnabled = false
    }
}

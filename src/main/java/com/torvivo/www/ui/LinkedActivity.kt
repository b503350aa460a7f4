/*
 * Tabbed screen whose pages are fragments in linked_vp, with titles in linked_tab. When
 * isHandPlate() is true there are two tabs, LinkedRoomFragment and LinkedHandCodeFragment;
 * otherwise only LinkedRoomFragment is shown.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.torvivo.www.R
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.onClick
import kotlinx.android.synthetic.main.activity_linked.*

class LinkedActivity:BaseActivity(R.layout.activity_linked) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (layout_action_bar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Adds the status bar height to the top margin so the action bar is not drawn under
            // the status bar.
            topMargin = StatusBarUtil.shared().getStatusBarHeight(me)
            layout_action_bar.layoutParams = this
        }
        linked_back.onClick {
            onBackPressed()
        }
        if (isHandPlate()){
            // mapOf keeps insertion order, so the first pair becomes the first tab.
            mapOf<String,Fragment>(
                "联房" to LinkedRoomFragment(),
                "联牌" to LinkedHandCodeFragment()
            ).withViewPager(linked_vp,linked_tab)
        }else{
            mapOf<String,Fragment>(
                "联房" to LinkedRoomFragment()
            ).withViewPager(linked_vp,linked_tab)
        }
    }
}

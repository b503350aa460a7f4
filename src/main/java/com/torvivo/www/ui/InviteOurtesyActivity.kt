package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.children
import androidx.core.view.updateLayoutParams
import androidx.viewpager2.widget.ViewPager2

import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.setOnPageChange

/**
 * 邀请有礼
 */
class InviteOurtesyActivity : BaseActivity(R.layout.activity_invite_ourtesy) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<RelativeLayout>(R.id.layoutActionBar).apply {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                // Pushes the action bar down by the status bar height so its contents sit below
                // the status bar instead of under it.
                topMargin = StatusBarUtil.shared().getStatusBarHeight(this@InviteOurtesyActivity)
            }
        }

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        val tabGift = InviteOurtesyGiftFragment()
        val tabComm = InviteOurtesyComFragment()
        val tabCash = InviteOurtesyCashFragment()


        findViewById<ViewPager2>(R.id.view_pager).apply {
            // With three pages, a limit of 3 covers every other page, so all three fragments are
            // created and kept once the pager lays out.
            offscreenPageLimit = 3
            adapter = this@InviteOurtesyActivity.adapterViewPager(listOf(tabGift, tabComm, tabCash))
        }


        val tabs = listOf(
            findViewById<LinearLayout>(R.id.tab_gift),
            findViewById<LinearLayout>(R.id.tab_comm),
            findViewById<LinearLayout>(R.id.tab_cash),
        )
        // Marks the first tab's children selected at start, matching the pager's initial page 0;
        // otherwise no tab would look active until the user taps or swipes.
        findViewById<LinearLayout>(R.id.tab_gift).children.forEach { it.isSelected = true }
        tabs.forEach { ll ->
            // The lambda parameter is the clicked tab
            ll?.onClick { v ->
                tabs.filterNotNull().forEach { tabView ->
                    tabView.children.forEach {
                        // Each tab's children are selected only when that tab is the clicked view,
                        // so exactly one tab ends up highlighted.
                        it.isSelected = tabView == v
                    }
                }
                // The clicked tab's position in the tabs list picks the title and the page, e.g.
                // tapping tab_cash gives index 2 and page 2; index 0 falls to the else branch.
                when (tabs.indexOf(v)) {
                    1 -> findViewById<AppCompatTextView>(R.id.view_title).setText("邀请提成")
                    2 -> findViewById<AppCompatTextView>(R.id.view_title).setText("返现提成")
                    else -> findViewById<AppCompatTextView>(R.id.view_title).setText("邀请有礼")
                }
                // Sharing belongs to the gift page, so the button shows only when index 0 is
                // chosen.
                findViewById<FrameLayout>(R.id.btn_share).visibility = if (tabs.indexOf(v) == 0) View.VISIBLE else View.GONE
                findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(tabs.indexOf(v), false)
            }
        }


        // Swiping applies the same highlight, title and share-button rules as tapping, keeping the
        // header consistent whichever way the page changes.
        findViewById<ViewPager2>(R.id.view_pager).setOnPageChange { position ->
            tabs.filterNotNull().forEachIndexed { index, ll ->
                ll.children.forEach {
                    it.isSelected = index == position
                }
            }
            when (position) {
                1 -> findViewById<AppCompatTextView>(R.id.view_title).setText("邀请提成")
                2 -> findViewById<AppCompatTextView>(R.id.view_title).setText("返现提成")
                else -> findViewById<AppCompatTextView>(R.id.view_title).setText("邀请有礼")
            }
            findViewById<FrameLayout>(R.id.btn_share).visibility = if (position == 0) View.VISIBLE else View.GONE
        }


        findViewById<FrameLayout>(R.id.btn_share).onClick {
            // Calls the same gift fragment instance that was passed to the adapter, so the share
            // acts on the page the user sees.
            tabGift.shareMiniProgram()
        }
    }

}

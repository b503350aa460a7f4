/*
 * Hosts five withdrawal-detail lists as tabs of a ViewPager2, one list per status filter. The
 * action bar is pushed below the status bar, and its back view goes through the back dispatcher.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.onClick

class WithdrawalDetailActivity : BaseActivity(R.layout.activity_withdrawal_detail) {
    /**
     * Kept in tab order: index 0 has a null status, and indexes 1 to 4 carry status codes 1 to 4.
     */
    private var fragments: MutableList<BaseFragment> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments take their status in the constructor, which a restore would lose;
        // they are rebuilt below (the pager saves no pages).
        super.onCreate(null)
        // The params are edited and then assigned back, so the view takes a top margin equal to
        // the status-bar height.
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams.apply {
            // This cast throws if the action bar's parent gives it params that are not margin
            // params.
            this as ViewGroup.MarginLayoutParams
            this.topMargin = StatusBarUtil.shared().getStatusBarHeight(this@WithdrawalDetailActivity)
        }
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        // The null status is passed unchanged to the list request; the next four fragments use
        // codes 1 to 4.
        fragments.add(WithdrawalDetailFragment())
        fragments.add(WithdrawalDetailFragment(1))
        fragments.add(WithdrawalDetailFragment(2))
        fragments.add(WithdrawalDetailFragment(3))
        fragments.add(WithdrawalDetailFragment(4))
        // With five pages, a limit of 5 keeps every tab alive, so each list loads once and keeps
        // its scroll state when tabs are switched.
        findViewById<ViewPager2>(R.id.layoutPager).offscreenPageLimit = 5
        // mapOf keeps insertion order, so the keys become the tab labels in this order, matching
        // fragments 0 to 4. The labels for codes 2 to 4 match the status badges the fragment
        // shows.
        mapOf("全部" to fragments[0], "待审核" to fragments[1], "待到账" to fragments[2], "已到账" to fragments[3], "已驳回" to fragments[4]).withViewPager(
            findViewById<ViewPager2>(R.id.layoutPager),
            findViewById<TabLayout>(R.id.layoutTab)
        )
    }
}

/*
 * Shows the card-sales commission screen as three tabs over a ViewPager2, each backed by an
 * AchievementCardFragment. The screen needs a Pair of strings under "key_obj" in its intent, and
 * without it the activity finishes.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.withViewPager

class AchievementCardActivity : BaseActionbarActivity(R.layout.simple_tab_vp) {

    lateinit var timeRange: Pair<String, String>

    @Suppress("UNCHECKED_CAST")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("售卡提成")

        // If the extra is missing, the cast yields null, so the run block finishes and returns
        // before any page is built.
        timeRange = intent.getSerializableExtra("key_obj") as Pair<String, String>? ?: run {
            finish()
            return
        }

        // The indices 0, 1 and 2 go under "key_obj" and pair in order with the tab titles all,
        // open card and recharge.
        adapterViewPager(
            this,
            (0..2).map { AchievementCardFragment().apply { arguments = Bundle().apply { putInt("key_obj", it) } } }
        ).withViewPager(
            findViewById<ViewPager2>(R.id.simple_vp),
            findViewById<TabLayout>(R.id.simple_tab),
            *arrayOf("全部", "开卡", "续充")
        )
    }

}

/*
 * Hosts three sales-commission tabs over one date range taken from the launching intent. The range
 * is stored in the public timeRange before the pages are built, and each AchievementSellFragment
 * receives its tab index under key_obj.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.withViewPager

class AchievementSellActivity : BaseActionbarActivity(R.layout.simple_tab_vp) {
    lateinit var timeRange: Pair<String, String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("销售提成")
        // Throws if the extra is missing or is not a Pair.
        timeRange = intent.getSerializableExtra("key_obj") as Pair<String, String>
        // Indices 0, 1 and 2 match the titles 全部, 项目 and 商品 in order, so the page count and title
        // count must stay equal.
        val fragments = (0..2).map { t ->
            AchievementSellFragment::class.java.newInstance().apply {
                arguments = Bundle().apply {
                    putInt("key_obj", t)
                }
            }
        }
        this.adapterViewPager(fragments).withViewPager(this.findViewById<ViewPager2>(R.id.simple_vp), this.findViewById<TabLayout>(R.id.simple_tab), *arrayOf("全部", "项目", "商品"))
    }
}

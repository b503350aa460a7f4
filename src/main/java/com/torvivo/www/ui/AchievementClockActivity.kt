/*
 * Hosts six tabbed commission pages for one date range: onCreate stores the range from the intent,
 * then builds one AchievementClockFragment per type code and binds them to the pager and tabs.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.withViewPager

class AchievementClockActivity: BaseActionbarActivity() {

    lateinit var timeRange: Pair<String, String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.simple_tab_vp)

        setTitleActivity("上钟提成")

        // The intent must carry a Pair under key_obj, or this cast throws.
        timeRange = intent.getSerializableExtra("key_obj") as Pair<String, String>

        // Codes match tabs by position, so this list and the titles below must keep the same order
        // and count.
        val fragments = listOf(0, 1, 2, 3, 4, 6).map {
            AchievementClockFragment().apply {
                arguments = Bundle().apply {
                    putInt("key_obj", it)
                }
            }
        }

        adapterViewPager(this, fragments)
            .withViewPager(
                findViewById(R.id.simple_vp),
                findViewById(R.id.simple_tab),
                *arrayOf("全部", "轮钟", "点钟", "Call钟", "加钟", "M钟"))
    }
}

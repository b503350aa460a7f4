/*
 * Shows clock-session details for a time range taken from the intent. It builds one tab page per
 * clock category, and each page is a CommissionClockDetailFragment with the same start and end
 * times and its own category index. The page map is then bound to the ViewPager2 and TabLayout in
 * the layout.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.fragment.CommissionClockDetailFragment
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.parseDate

class CommissionClockDetailActivity : BaseActionbarActivity(R.layout.activity_commission_clock_detail) {

    /**
     * These stay nullable and are passed unchanged to parseDate and to every fragment.
     */
    private var sTime: String? = null
    private var eTime: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("上钟明细")
        sTime = intent.getStringExtra("sTime")
        eTime = intent.getStringExtra("eTime")

        val tmpSTime = formatDate("yyyy-MM-dd HH:mm",parseDate("yyyy-MM-dd HH:mm:ss",sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm",parseDate("yyyy-MM-dd HH:mm:ss",eTime))
        findViewById<AppCompatTextView>(R.id.view_time_range).text = "$tmpSTime 至 $tmpETime"

        // mapOf keeps insertion order, so the pages are handed over in the order listed, with
        // category indexes 0 (全部) through 6 (M钟).
        val fragments = mapOf(
            "全部" to CommissionClockDetailFragment.newInstance(sTime,eTime,0),
            "轮钟" to CommissionClockDetailFragment.newInstance(sTime,eTime,1),
            "点钟" to CommissionClockDetailFragment.newInstance(sTime,eTime,2),
            "C钟" to CommissionClockDetailFragment.newInstance(sTime,eTime,3),
            "加钟" to CommissionClockDetailFragment.newInstance(sTime,eTime,4),
            "选钟" to CommissionClockDetailFragment.newInstance(sTime,eTime,5),
            "M钟" to CommissionClockDetailFragment.newInstance(sTime,eTime,6)
        )

        fragments.withViewPager(findViewById<ViewPager2>(R.id.layoutPager), findViewById<TabLayout>(R.id.layoutTab))

    }


}

/*
 * Shows day, week and month statistics pages in a ViewPager2 that stays in sync both ways with a
 * DayWeekMonthView selector. It also fills a header with the stored user's code and name, today's
 * date and an avatar.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.viewpager2.widget.ViewPager2
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.DayWeekMonthView
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getNow
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.setOnPageChange
import com.torvivo.www.utils.withViewPager

/**
 * 考勤统计
 */
class PunchStatisticsActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch_statistics)
        setTitleActivity("统计")

        val adapter = adapterViewPager(this, DayFragment(), WeekFragment(), MonthFragment())
        adapter.withViewPager(findViewById<ViewPager2>(R.id.punch_statistics_vp))
        // The selector index is used directly as the page index, so the selector's order must
        // match day, week, month.
        findViewById<DayWeekMonthView>(R.id.day_week_month).on {
            findViewById<ViewPager2>(R.id.punch_statistics_vp).setCurrentItem(it)
        }
        // This is the reverse sync, where swiping updates the selector; together the two listeners
        // keep both on the same index.
        findViewById<ViewPager2>(R.id.punch_statistics_vp).setOnPageChange {
            findViewById<DayWeekMonthView>(R.id.day_week_month).setCurrent(it)
        }

        // The label joins the user's code and name around the fixed text 号技师.
        findViewById<TextView>(R.id.punch_statistics_name).text = "${getUser(this).code}号技师 ${getUser(this).name}"
        // In this pattern, EE adds the abbreviated weekday name after the date.
        findViewById<TextView>(R.id.punch_statistics_date).text = formatDate("yyyy-MM-dd EE", getNow())
        // The fallback image depends on sex: 0 picks the female default and any other value picks
        // the male one.
        findViewById<ImageFilterView>(R.id.punch_statistics_avatar).loadUrl("",
            if (getUser(this).sex == 0) R.mipmap.ic_default_female else R.mipmap.ic_default_male
        )
    }
}

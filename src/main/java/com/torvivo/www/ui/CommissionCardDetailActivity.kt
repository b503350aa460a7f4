/*
 * Shows card sales for a time range in three tabbed pages. onCreate reads the range and a stored
 * channel number, then displays the range without seconds. It then builds one fragment per card
 * type and binds all three to the pager and the tab bar.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withViewPager

class CommissionCardDetailActivity :
    BaseActionbarActivity(R.layout.activity_commission_card_detail) {
    private lateinit var sTime: String
    private lateinit var eTime: String
    private var timeChannel = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments take their arguments in the constructor and cannot be restored;
        // they are rebuilt below (the pager saves no pages).
        super.onCreate(null)
        setTitleActivity("售卡明细")

        // Both extras are required and must use the yyyy-MM-dd HH:mm:ss pattern. A missing one
        // throws here, and the unchanged strings are passed to each fragment.
        sTime = intent.getStringExtra("sTime")!!
        eTime = intent.getStringExtra("eTime")!!

        timeChannel = me.getShp()
            .getInt("key_channel_tech", 1)
        val tmpSTime = sTime.let {
            formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", it))
        }
        val tmpETime = eTime.let {
            formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", it))
        }
        findViewById<AppCompatTextView>(R.id.view_time_range).text = "$tmpSTime 至 $tmpETime"
        // The fragments take types 1, 2 and 3 and are paired by position with the three tab
        // titles, so both arrays must keep the same order and length.
        adapterViewPager(
            *arrayOf<Fragment>(
                CommissionCardDetailFragment(1, sTime, eTime, timeChannel),
                CommissionCardDetailFragment(2, sTime, eTime, timeChannel),
                CommissionCardDetailFragment(3, sTime, eTime, timeChannel)
            )
        ).withViewPager(
            findViewById<ViewPager2>(R.id.vp_pager),
            findViewById<TabLayout>(R.id.layout_tab),
            *arrayOf("储值售卡", "权益售卡", "次卡售卡")
        )
    }
}

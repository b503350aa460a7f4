/*
 * Shows a sales detail screen split into three tabs. Each tab is a CommissionSalesDetailFragment
 * for the same time range from the launching intent, with type code 0, 1 or 2. The range is also
 * shown above the pager at minute precision.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.fragment.CommissionSalesDetailFragment
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.parseDate

class CommissionSalesDetailActivity :BaseActionbarActivity(R.layout.activity_commission_sales_detail){
    private var sTime :String? = null
    private var eTime:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("推销明细")
        // The extras stay nullable here and are passed unchanged to parseDate and to each
        // fragment.
        sTime = intent.getStringExtra("sTime")
        eTime = intent.getStringExtra("eTime")

        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        findViewById<AppCompatTextView>(R.id.view_time_range).text = "$tmpSTime 至 $tmpETime"

        // mapOf keeps insertion order, so the tabs appear as 全部, 项目, 商品 and each title stays
        // paired with its fragment.
        mapOf(
            "全部" to CommissionSalesDetailFragment.newInstance(sTime,eTime,0),
            "项目" to CommissionSalesDetailFragment.newInstance(sTime,eTime,1),
            "商品" to CommissionSalesDetailFragment.newInstance(sTime,eTime,2)
        ).run {
            withViewPager(findViewById(R.id.layoutPager), findViewById(R.id.layoutTab))
        }
    }
}

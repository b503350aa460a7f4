/*
 * Shows one person's attendance records for a date. onCreate reads the person id from the intent
 * and then calls show(). show() asks the network client for that person's data at the month value
 * and lists each day whose state is 0 in a RecyclerView. Both month and personId must be set
 * before show() runs.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.withRecyclerView
import java.util.Date
import kotlinx.coroutines.flow.mapNotNull

class AttendanceDetailActivity  : BaseActionbarActivity(R.layout.activity_attendance_detail) {
    /**
     * Formatted from the current date when the activity is created, so by default it requests data
     * for today.
     */
    var month =formatDate("yyyy-MM-dd", Date()) // 数据的时间日期参数

    lateinit var personId: String // 被考勤的人

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("考勤详情")// 设置标题

        // With no id extra the activity finishes, and onCreate returns before show(), so the
        // lateinit personId is never read unset.
        personId = intent.getStringExtra("id")?:let { finish();return }// 获取参数

        show()
    }

    private fun show() {
        sub(getNetClient().getperMonAttResponse(month,personId)
            .mapNotNull { it.retData }){
            // Only days with eEnumAttState equal to 0 are listed. Null entries drop out because
            // null == 0 is false.
            val adapter = adapterCreate(R.layout.item_att_detail, dayAttInfos?.filter { it?.eEnumAttState == 0 }){
                onHasItem {
                    setText(R.id.item_att_detail_day,"%d".format(day))// dayOfMonth
                    setText(R.id.item_att_detail_week,"周三")
                    setText(R.id.item_att_detail_time,"08:30:00-20:30:00")
                }
            }
            adapter.withRecyclerView( findViewById(R.id.att_detail_rv_0))
        }
    }

}

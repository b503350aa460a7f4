/*
 * Shows commission share records for a time range passed in by intent. onCreate reads the range
 * and a stored channel number, shows the range, and loads the records. Each load, whether at start
 * or on pull to refresh, replaces the contents of the shared list and then rebuilds the list
 * adapter over it. The range and channel are set once in onCreate and reused by every request.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionShareDetailModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CommissionApportionDetailActivity :
    BaseActionbarActivity(R.layout.activity_commission_apportion_detail) {
    private lateinit var sTime: String
    private lateinit var eTime: String
    private var timeChannel = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("分摊明细")

        // Both extras are required, and a missing one throws here. They must use the yyyy-MM-dd
        // HH:mm:ss pattern, since they are parsed below and also passed unchanged to the request.
        sTime = intent.getStringExtra("sTime")!!
        eTime = intent.getStringExtra("eTime")!!

        timeChannel = me.getShp()
            .getInt("key_channel_tech", 1)

        // This only drops the seconds for display, so 08:30:15 becomes 08:30.
        val tmpSTime = sTime.let {
            formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", it))
        }
        val tmpETime = eTime.let {
            formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", it))
        }
        findViewById<AppCompatTextView>(R.id.view_time_range).text = "$tmpSTime 至 $tmpETime"

        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
        loadData()
    }

    private val data = arrayListOf<CommissionShareDetailModel>()
    private fun loadData() {
        // A null result leaves the list empty, so the empty layout shows. finishRefresh stops the
        // pull spinner after each load that reaches this block.
        val completeLoad: (List<CommissionShareDetailModel>?) -> Unit = { result ->
            data.apply {
                clear()
                addAll(result ?: listOf())
                showData()
                findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
            }
        }
        sub(netClient.getCommissionShareDetail(sTime, eTime, timeChannel)) {
            completeLoad(retData)
        }
    }

    private fun showData() {
        // This runs after every load, so the adapter is created anew over the same list each time.
        adapterCreate(R.layout.item_commission_share_detail, data) {
            val holder = this
            holder.onHasItem {
                // The count is shown to one decimal place, so an item with count 2 reads as
                // name*2.0.
                holder.setText(R.id.item_name, String.format("%s*%.1f", this.itemName, this.count))
                holder.setText(R.id.item_commission, "¥${this.comm.getMoney()}")
                // The hand code row is hidden when isHandPlate is false, though its text is still
                // set below.
                holder.setGone(
                    com.mxkl.sass.R.id.item_hand_code,
                    !isHandPlate(this@CommissionApportionDetailActivity)
                )
                holder.setText(com.mxkl.sass.R.id.item_room_code, "房间：${this.roomCode.getOe()}")
                holder.setText(
                    com.mxkl.sass.R.id.item_hand_code,
                    "手牌：${this.handCardCode.getOe()}"
                )
                holder.setText(com.mxkl.sass.R.id.item_time, this.cTime.getOe())
                holder.setText(com.mxkl.sass.R.id.item_settle_no, this.settleNo.getOe())
            }
        }.run {
            withRecyclerView(findViewById<RecyclerView>(R.id.rv_content))
                .withEmptyLayout(R.layout.empty_data_img2)
        }
    }
}

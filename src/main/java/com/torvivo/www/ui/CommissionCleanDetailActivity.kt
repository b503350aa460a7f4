/*
 * Shows the room-cleaning commission records between two timestamps passed in the intent, using
 * the technician channel stored in shared preferences. onCreate reads the inputs and shows the
 * time range with seconds dropped. It then starts the first load and lets pull-to-refresh repeat
 * it. Each network response replaces the shared list and rebuilds the recycler adapter, with an
 * empty-data layout when the list is empty.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionCleanDetailModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.shp
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_commission_clean_detail.*

class CommissionCleanDetailActivity : BaseActionbarActivity(R.layout.activity_commission_clean_detail) {

    // These are assigned in onCreate before loadData first reads them. The !! there throws if
    // either extra is missing.
    private lateinit var sTime: String
    private lateinit var eTime: String
    private var timeChannel = 1

    private val data : MutableList<CommissionCleanDetailModel> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("清房提成")

        sTime = intent.getStringExtra("sTime")!!
        eTime = intent.getStringExtra("eTime")!!
        // If key_channel_tech has never been stored, the channel is 1.
        timeChannel = getMe().shp.getInt("key_channel_tech",1)

        // This reformats the timestamp from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd HH:mm. For example,
        // a 09:30:45 time shows as 09:30.
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm",parseDate("yyyy-MM-dd HH:mm:ss",sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm",parseDate("yyyy-MM-dd HH:mm:ss",eTime))
        findViewById<AppCompatTextView>(R.id.view_time_range).text = "$tmpSTime 至 $tmpETime"

        view_refresh.setOnRefreshListener {
            loadData()
        }

        loadData()
    }

    private fun loadData(){
        sub(getNetClient().getCommissionCleanDetail(sTime,eTime,timeChannel)){
            data.clear()
            data.addAll(retData ?: listOf())
            // The adapter is rebuilt over the refilled list rather than notified of the change.
            showData()

            view_refresh.finishRefresh()
        }
    }


    private fun showData(){
        val adapter = adapterCreate<CommissionCleanDetailModel>(
            R.layout.item_commission_clean_detail,
            data
        ) {
            onHasItem {
                setText(com.mxkl.sass.R.id.item_room_code,"房间：${roomCode.oe}")
                setText(R.id.item_commission,"¥${comm.money}")
                setText(R.id.item_room_type,roomTypeName.oe)
                // "%.0f" prints the bed count without decimals and rounds half up. For example,
                // 2.0 shows as 床位2 and 2.5 as 床位3.
                setText(R.id.item_bed_count,"床位%.0f".format(bedCount))
                setText(com.mxkl.sass.R.id.item_time,eTime.oe)
            }
        }

        adapter.withRecyclerView(rv_content).withEmptyLayout(R.layout.empty_data_img2)
    }
}

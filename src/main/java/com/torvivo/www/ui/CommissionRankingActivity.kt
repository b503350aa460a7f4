/*
 * Shows a ranked list of commission details for a time range supplied by the launching intent.
 * onCreate reads that range and a channel value kept in shared preferences, and shows the range at
 * minute precision. It then calls loadData once at start and again on every pull-to-refresh.
 * loadData requests the list from netClient, replaces the shared data list with the result and
 * calls showData. showData builds a new adapter over that list and binds each row's rank, name and
 * value.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionRankDetailModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class CommissionRankingActivity :BaseActionbarActivity(R.layout.activity_commission_ranking){
    private lateinit var sTime:String
    private lateinit var eTime:String
    private var timeChannel = 1
    private val data = ArrayList<CommissionRankDetailModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("我的排名")
        // Both extras are required: the !! throws if the launching intent omits either, and each
        // must match the seconds-precision pattern parsed below.
        sTime = intent.getStringExtra("sTime")!!
        eTime = intent.getStringExtra("eTime")!!
        // Falls back to channel 1 when the preference has never been stored; the value is sent
        // with every request in loadData.
        timeChannel = getShp(getMe()).getInt("key_channel_tech",1)

        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        findViewById<AppCompatTextView>(R.id.view_time_range).text = "$tmpSTime 至 $tmpETime"

        findViewById<SmartRefreshLayout>(R.id.view_refresh).run {
            setOnRefreshListener {
                loadData()
            }
        }
        loadData()
    }
    private fun loadData(){
        // Clearing before adding makes each refresh replace the rows rather than append to them; a
        // null result leaves the list empty, so the empty layout appears.
        val complete:(List<CommissionRankDetailModel>?)->Unit ={data ->
            this.data.clear()
            this.data.addAll(data ?: emptyList())
            showData()
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
        sub(netClient.getCommissionRankDetail(sTime,eTime,timeChannel)){ complete.invoke(retData)}

    }
    private fun showData(){
        val adapter = adapterCreate(R.layout.item_commission_rank_detail,data){
            onHasItem {
                // Ranks are written as Chinese numerals; for example, rank 12 becomes 第一十二名.
                setText(R.id.item_rank_index,"第${numberToChinese(rank.oe)}名")
                setText(R.id.item_name,index.oe)
                // Rows whose name contains 业绩 show a currency amount; all other rows show the
                // value to one decimal place with the 个 suffix.
                setText(R.id.item_value,if(index.oe.contains("业绩")) "¥${value.oe.getMoney()}" else "${String.format("%.1f",value.oe)}个")
                // Ranks 1 to 3 show an icon and hide the text, and any other rank shows the plain
                // number instead.
                setGone(com.mxkl.sass.R.id.item_rank_img,rank !in listOf(1,2,3))
                setGone(com.mxkl.sass.R.id.item_rank_txt,rank in listOf(1,2,3))
                setText(com.mxkl.sass.R.id.item_rank_txt,rank.toString())
                val drawable = when(rank.oe){
                    1 -> R.mipmap.ic_rank1
                    2 -> R.mipmap.ic_rank2
                    3 -> R.mipmap.ic_rank3
                    else -> R.drawable.bg_rank_vip_index_more
                }
                setBackgroundResource(com.mxkl.sass.R.id.item_rank_img,drawable)
            }
        }
        adapter.withRecyclerView(findViewById<RecyclerView>(R.id.rv_content)).withEmptyLayout(R.layout.empty_data_img2)
    }
}

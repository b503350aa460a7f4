/*
 * Shows project sales statistics in three foldable sections, each filled from one item category of
 * the analyseSell response. The range picker's start and end times and the channel chosen by two
 * toggles are kept in fields. Changing any of them, or confirming the organisation header, starts
 * the refresh layout, whose listener calls loadData. loadData requests the statistics and passes
 * the result to showData, which writes the date caption, runs the same query again and fills the
 * totals and lists from that result. sTime and eTime must be set before the first request, so
 * onCreate reads the picker before calling loadData.
 */
package com.torvivo.www.ui

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.AutoScrollTextView
import com.torvivo.www.ui.view.DateTimeRangeDarkView
import com.torvivo.www.ui.view.StatisticsSellItemVew
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOrEmpty
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.viewSelectSingle
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.net.model.ResStatisticsSellModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import kotlinx.coroutines.flow.mapNotNull

@SuppressLint("SetTextI18n")
class AnalyseStatisticsProjActivity :BaseActivity(R.layout.activity_analyse_statistics_proj){

    /**
     * Sent as the third analyseSell argument; onCreate overwrites this initial 1 with the stored
     * preference before any request is made.
     */
    private var timeChannel = 1
    private lateinit var sTime:String
    private lateinit var eTime:String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Adds the status bar height as a top margin so the custom action bar starts below the
        // status bar.
        val paramActionBar = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        paramActionBar.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = paramActionBar

        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressed()
        }
        findViewById<AppCompatTextView>(R.id.baseTitleView).text = "项目统计"


        val textOrgName = findViewById<AppCompatTextView>(R.id.view_org_name)
        // Uses the selected organisation's name, then the user's organisation name, and shows an
        // empty string when both are null.
        textOrgName.text = getOrg(this)?.orgName
            ?:run {
                getUser(this).orgName
            }
            ?: ""
        findViewById<ShadowLayout>(R.id.layout_org_name).onClick {
            // Inside the callback passed to authReportCheck with this key, the header text is read
            // again the same way, and a refresh reloads the figures for the organisation now
            // stored.
            authReportCheck("APP_YYFX_XL", true) {
                textOrgName.text = getOrg(this@AnalyseStatisticsProjActivity)?.orgName
                    ?:run {
                        getUser(this@AnalyseStatisticsProjActivity).orgName
                    }
                    ?: ""
                findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }
        // Uses 2 when the key is absent. A stored 1 selects the first toggle and 2 the second; any
        // other value leaves both unselected.
        timeChannel = getShp(me).getInt("key_channel", 2)
        findViewById<AppCompatTextView>(R.id.statistics_sell_time_sell).isSelected = timeChannel == 1
        findViewById<AppCompatTextView>(R.id.statistics_sell_time_create).isSelected = timeChannel == 2
        viewSelectSingle(
            findViewById<AppCompatTextView>(R.id.statistics_sell_time_sell),
            findViewById<AppCompatTextView>(R.id.statistics_sell_time_create)
        ) {
            // The callback index is zero-based, so tapping the first view gives channel 1 and the
            // second gives 2.
            timeChannel = it+1
            findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        // Seeds the lateinit fields from the picker's current range; reading them before this
        // point would throw UninitializedPropertyAccessException.
        sTime = findViewById<DateTimeRangeDarkView>(R.id.item_time_range).getFromDateTime()
        eTime = findViewById<DateTimeRangeDarkView>(R.id.item_time_range).getToDateTime()
        findViewById<DateTimeRangeDarkView>(R.id.item_time_range).setOnDateTimeRange { s, e ->
            sTime = s
            eTime = e
            findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
        }

        val rv1 = findViewById<RecyclerView>(R.id.statistics_sell_rv_1)
        val rv2 = findViewById<RecyclerView>(R.id.statistics_sell_rv_2)
        val rv3 = findViewById<RecyclerView>(R.id.statistics_sell_rv_3)

        // Each header toggles its list's visibility and swaps its arrow, showing up while the list
        // is visible and down while it is hidden.
        findViewById<RelativeLayout>(R.id.statistics_sell_fold_1).onClick {
            rv1.isVisible = !rv1.isVisible
            findViewById<AppCompatImageView>(R.id.statistics_sell_main_image).setBackgroundResource(if(rv1.isVisible) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down)
        }
        findViewById<RelativeLayout>(R.id.statistics_sell_fold_2).onClick {
            rv2.isVisible = !rv2.isVisible
            findViewById<AppCompatImageView>(R.id.statistics_sell_ext_image).setBackgroundResource(if(rv2.isVisible) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down)
        }
        findViewById<RelativeLayout>(R.id.statistics_sell_fold_3).onClick {
            rv3.isVisible = !rv3.isVisible
            findViewById<AppCompatImageView>(R.id.statistics_sell_goods_image).setBackgroundResource(if(rv3.isVisible) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down)
        }

        // The autoRefresh calls from the toggles, the picker and the header all end in this
        // listener, so they share one reload path.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).let {
            it.setOnRefreshListener {
                loadData()
            }
        }

        loadData()
    }




    private fun loadData() {
        // finishRefresh runs only inside the response block after showData returns, so the refresh
        // indicator stays until a reply arrives.
        sub(getNetClient().analyseSell(sTime, eTime, timeChannel)){
            showData(retData)
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }

    private fun showData(data: ResStatisticsSellModel.RetData? = null) {
        // Builds the caption from the current field values, with 至 between the start and end
        // times.
        findViewById<AppCompatTextView>(R.id.statistics_sell_day_range).text = String.format("%s 至 %s",sTime,eTime)
       // mapNotNull drops responses whose retData is null, so this block runs only when data
       // exists; otherwise the previous figures stay on screen.
       sub(getNetClient().analyseSell(sTime, eTime, timeChannel).mapNotNull { it.retData }) {
            // find keeps the first entry whose itemCategory is 1, 2 or 3, and a category missing
            // from the response leaves its variable null.
            val dataMain = itemCategoryItemTypeSalesAnalysisList?.find { it?.itemCategory == 1 }
            val dataExt = itemCategoryItemTypeSalesAnalysisList?.find { it?.itemCategory == 2 }
            val dataGoods = itemCategoryItemTypeSalesAnalysisList?.find { it?.itemCategory == 3 }

            // Null entries and null counts add 0.0. For counts 2.0, null and 3.0 the label reads
            // "5.0", and a missing category or list shows "0.0".
            findViewById<AutoScrollTextView>(R.id.statistics_sell_main_count).text = (dataMain?.itemTypeSalesAnalysisList?.sumOf { it?.count ?: 0.0}
                ?: 0.0).toString()
            findViewById<AutoScrollTextView>(R.id.statistics_sell_main_price).text = getMoney(dataMain?.itemTypeSalesAnalysisList?.sumOf { it?.price.getOrEmpty() })
            findViewById<AutoScrollTextView>(R.id.statistics_sell_main_price_dis).text = getMoney(dataMain?.itemTypeSalesAnalysisList?.sumOf { it?.discPrice.getOrEmpty() })

            findViewById<AutoScrollTextView>(R.id.statistics_sell_ext_count).text = (dataExt?.itemTypeSalesAnalysisList?.sumOf { it?.count ?: 0.0}
                ?: 0.0).toString()
            findViewById<AutoScrollTextView>(R.id.statistics_sell_ext_price).text = getMoney(dataExt?.itemTypeSalesAnalysisList?.sumOf { it?.price.getOrEmpty() })
            findViewById<AutoScrollTextView>(R.id.statistics_sell_ext_price_dis).text = getMoney(dataExt?.itemTypeSalesAnalysisList?.sumOf { it?.discPrice.getOrEmpty() })

            findViewById<AutoScrollTextView >(R.id.statistics_sell_goods_count).text = (dataGoods?.itemTypeSalesAnalysisList?.sumOf { it?.count ?: 0.0}
                ?: 0.0).toString()
            findViewById<AutoScrollTextView>(R.id.statistics_sell_goods_price).text = getMoney(dataGoods?.itemTypeSalesAnalysisList?.sumOf { it?.price.getOrEmpty() })
            findViewById<AutoScrollTextView>(R.id.statistics_sell_goods_price_dis).text = getMoney(dataGoods?.itemTypeSalesAnalysisList?.sumOf { it?.discPrice.getOrEmpty() })

            // Each list gets a new adapter built from its category's entries, and every row passes
            // its type name and nested analysis list to StatisticsSellItemVew.setData.
            withRecyclerView(
                adapterCreate<ResStatisticsSellModel.ItemTypeSalesAnalysis>(R.layout.item_statistics_sell_view,dataMain?.itemTypeSalesAnalysisList){
                    onHasItem {
                        getView<StatisticsSellItemVew>(R.id.item_statistics_sell_item_view).setData(itemTypeName, itemSalesAnalysisList)
                    }
                },
                findViewById(R.id.statistics_sell_rv_1)
            )

            withRecyclerView(
                adapterCreate<ResStatisticsSellModel.ItemTypeSalesAnalysis>(R.layout.item_statistics_sell_view,dataExt?.itemTypeSalesAnalysisList){
                    onHasItem {
                        getView<StatisticsSellItemVew>(R.id.item_statistics_sell_item_view).setData(itemTypeName, itemSalesAnalysisList)
                    }
                },
                findViewById(R.id.statistics_sell_rv_2)
            )

            withRecyclerView(
                adapterCreate<ResStatisticsSellModel.ItemTypeSalesAnalysis>(R.layout.item_statistics_sell_view,dataGoods?.itemTypeSalesAnalysisList){
                    onHasItem {
                        getView<StatisticsSellItemVew>(R.id.item_statistics_sell_item_view).setData(itemTypeName, itemSalesAnalysisList)
                    }
                },
                findViewById(R.id.statistics_sell_rv_3)
            )
        }
    }
}

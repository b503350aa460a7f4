/*
 * Shows one member card's trade records within a chosen time range, for cards passed in through
 * the intent. The cards fill a gallery banner, and the page being shown sets sCard. The date
 * picker sets sTime and eTime. Either change starts a refresh, whose listener calls loadData;
 * loadData queries netClient.cardTradeRecord and hands the rows to the adapter. The adapter
 * chooses each row's sign, color and visible fields from sCardType and the record's cardOptType.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.CardTradeRecordModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.DateTimeRangeDarkGridView
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlin.math.abs

/**
 * Screen state lives in these fields. onCreate fills them from the intent before initBanner and
 * the adapter read them.
 */
class MemberCardTradeRecordActivity : BaseActivity(R.layout.activity_member_card_trade_record) {
    private var cardBanner: Banner<MemberCardModel, CardBannerTradeAdapter>? = null
    private var cardBannerAdapter: CardBannerTradeAdapter? = null
    /**
     * Card whose records are queried. It is set in initBanner and on every page change, and is
     * null when cardList is empty.
     */
    private var sCard: MemberCardModel? = null
    /**
     * Range bounds that loadData parses as yyyy-MM-dd HH:mm:ss. They are sent to the server as
     * they are, not reformatted.
     */
    private var sTime:String?= null
    private var eTime:String?= null
    /**
     * Only ticket cards use this; their query takes the user's userId instead of the card id.
     */
    private var sUser: MemberModel?=null
    /**
     * Picks both the id sent in the query and the row layout. It stays stored when the intent has
     * no sCardType.
     */
    var sCardType: MemberCardType= MemberCardType.stored
    /**
     * Starting banner page. A value past the end of cardList falls back to the first card.
     */
    private var selectIndex = 0
    private val cardList:MutableList<MemberCardModel> = mutableListOf()
    private var adapter: BaseQuickAdapter<CardTradeRecordModel, EasyHolder<CardTradeRecordModel>>?=null
    /**
     * Rows from the last successful call. A failed call leaves them as they were.
     */
    private val dataList:MutableList<CardTradeRecordModel> = mutableListOf()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Moves the action bar down by the status bar height. The params are assigned back so the
        // new margin takes effect.
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams.let {
            (it as ViewGroup.MarginLayoutParams).topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = it
        }
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        // These extras must be read before initBanner, which uses cardList and selectIndex. A
        // missing cardList leaves the banner empty.
        sUser = intent.getParcelableExtra("sUser")
        sCardType = MemberCardType.fromInt(intent.getIntExtra("sCardType", MemberCardType.stored.value))
        selectIndex = intent.getIntExtra("selectIndex",0)
        cardList.addAll(intent.getParcelableArrayListExtra("cardList") ?: listOf())
        initBanner()
        // The picker's own default range is read here, so the first load has a range before the
        // user picks one.
        sTime = findViewById<DateTimeRangeDarkGridView>(R.id.view_time_range).fromDateTime
        eTime = findViewById<DateTimeRangeDarkGridView>(R.id.view_time_range).toDateTime
        // The lambda parameters shadow the fields, hence the this. An idle refresh layout runs
        // loadData through autoRefresh and its listener. During a refresh in progress, loadData is
        // called directly so the new range is still queried.
        findViewById<DateTimeRangeDarkGridView>(R.id.view_time_range).setOnDateTimeRange { sTime, eTime ->
            this.sTime = sTime
            this.eTime = eTime
            if(findViewById<SmartRefreshLayout>(R.id.view_refresh).state== RefreshState.None){
                findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }else{
                loadData()
            }
        }
        // Rows bind to dataList. The card type is read at bind time, not when the adapter is
        // created.
        adapter = adapterCreate(R.layout.item_layout_member_card_trade_record, dataList){
            onHasItem {
                val item = this
                setText(R.id.text_name,item.optTypeName)
                setText(R.id.text_org_name,item.orgName.getOe())
                setText(R.id.text_time,item.optTime.getOe())
                // Sign, color and visible fields depend on the card type and the operation type
                when(sCardType){
                    // Ticket cards: type 6 shows a red negative amount and every other type a
                    // green positive one. Both show the integral change with a count suffix.
                    MemberCardType.ticket -> {
                        when(item.cardOptType){

                            6 -> {
                                // abs drops any sign the server sent, so the prefix alone decides
                                // it. A changeBalance of -30 or 30 both show as a minus sign
                                // followed by getMoney of 30.
                                setText(R.id.text_amount,"-${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#D0021B"))
                                setVisible(R.id.text_amount,true)
                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                                setText(R.id.text_integral,"${item.changeIntegral?.getZeroPoint()}次")

                            }
                            else -> {
                                setText(R.id.text_amount,"+${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#417505"))
                                setVisible(R.id.text_amount,true)
                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                                setText(R.id.text_integral,"${item.changeIntegral?.getZeroPoint()}次")
                            }

                        }
                    }
                    // Equity cards: types 1 and 2 add in green, 6 deducts in red, and 9 hides the
                    // amount. The label before the integral value differs between 1/2 and 6/9.
                    // Other types set no field here.
                    MemberCardType.equity -> {
                        when(item.cardOptType){
                            1, 2 -> {
                                setText(R.id.text_amount,"+${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#417505"))
                                setVisible(R.id.text_amount,true)

                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                                setText(R.id.text_integral,"权益延期：${item.changeIntegral?.getZeroPoint()}")
                            }
                            6 -> {
                                setText(R.id.text_amount,"-${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#D0021B"))
                                setVisible(R.id.text_amount,true)

                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                                setText(R.id.text_integral,"积分：${item.changeIntegral?.getZeroPoint()}")
                            }
                            9 -> {
                                setVisible(R.id.text_amount,false)

                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                                setText(R.id.text_integral,"积分：${item.changeIntegral?.getZeroPoint()}")
                            }
                        }
                    }
                    else -> {
                        setText(R.id.text_captical,"本金：${item.changeReality.getMoney()}")
                        setText(R.id.text_donate,"赠金：${item.changeDonate.getMoney()}")
                        setText(R.id.text_integral,"积分：${item.changeIntegral.getZeroPoint()}")
                        when(item.cardOptType){

                            // Types 4 and 8 deduct and show all three parts. 1 and 2 add and show
                            // all three. 5 and 7 add but show only the integral. 6 deducts with
                            // only the integral. 9 hides the amount.
                            4, 8 -> {
                                setText(R.id.text_amount,"-${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#D0021B"))
                                setVisible(R.id.text_amount,true)

                                setVisible(R.id.text_captical,true)
                                setVisible(R.id.text_donate,true)
                                setVisible(R.id.text_integral,true)
                            }
                            1, 2 -> {
                                setText(R.id.text_amount,"+${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#417505"))
                                setVisible(R.id.text_amount,true)

                                setVisible(R.id.text_captical,true)
                                setVisible(R.id.text_donate,true)
                                setVisible(R.id.text_integral,true)
                            }
                            5, 7 -> {
                                setText(R.id.text_amount,"+${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#417505"))
                                setVisible(R.id.text_amount,true)

                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                            }
                            6 -> {
                                setText(R.id.text_amount,"-${abs(item.changeBalance.getOe()).getMoney()}")
                                setTextColor(R.id.text_amount,Color.parseColor("#D0021B"))
                                setVisible(R.id.text_amount,true)

                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                            }
                            9 -> {
                                setVisible(R.id.text_amount,false)

                                setVisible(R.id.text_captical,false)
                                setVisible(R.id.text_donate,false)
                                setVisible(R.id.text_integral,true)
                            }
                        }
                    }
                }
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_content)).withEmptyLayout(R.layout.empty_data_img2)
        // This listener is the only path by which autoRefresh reaches loadData.
        findViewById<SmartRefreshLayout>(R.id.view_refresh)
            .setOnRefreshListener {
                loadData()
            }
        // First load, using the starting card and the picker's default range.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
    }

    private fun initBanner(){
        // Fixes the banner at 95 dp tall with no top or bottom margin.
        findViewById<Banner<MemberCardModel, CardBannerTradeAdapter>>(R.id.layout_banner).layoutParams.let {
            (it as ViewGroup.MarginLayoutParams).topMargin = 0
            it.bottomMargin=0
            it.height = 95.getDp()
            findViewById<Banner<MemberCardModel, CardBannerTradeAdapter>>(R.id.layout_banner).layoutParams = it
        }
        cardBanner = findViewById(R.id.layout_banner)
        cardBanner?.addBannerLifecycleObserver(this)
        cardBanner?.setBannerGalleryEffect(10, 10, 1f)
        cardBannerAdapter = CardBannerTradeAdapter(cardList)
        cardBanner?.setAdapter(cardBannerAdapter)
        // A tap makes the tapped page current. Any resulting page change reaches onPageSelected,
        // which reloads.
        cardBanner?.setOnBannerListener { _, position ->
            cardBanner?.setCurrentItem(position)
        }
        cardBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A position outside cardList falls back to the first card. The reload then follows
            // the same idle-or-direct rule as the date picker.
            override fun onPageSelected(position: Int) {
                sCard = if(position<cardList.size){
                    cardList[position]
                }else{
                    cardList.firstOrNull()
                }
                if(findViewById<SmartRefreshLayout>(R.id.view_refresh).state== RefreshState.None){
                    findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
                }else{
                    loadData()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        // Sets the starting card without waiting for onPageSelected. For example, selectIndex 5
        // with three cards selects cardList[0].
        sCard = if(selectIndex<cardList.size){
            cardList[selectIndex]
        }else{
            cardList.firstOrNull()
        }
        // Jumps to selectIndex without animation, and only when that index is in range.
        if(!cardList.isNullOrEmpty()){
            if(selectIndex<cardList.size){
                cardBanner?.setCurrentItem(selectIndex,false)
            }
        }
    }

    private fun loadData(){
        // Reformats the range to minutes for the header label only. The query still sends sTime
        // and eTime as stored.
        val tmpSTime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", sTime))
        val tmpETime = formatDate("yyyy-MM-dd HH:mm", parseDate("yyyy-MM-dd HH:mm:ss", eTime))
        findViewById<AppCompatTextView>(R.id.view_time).text = String.format("%s 至 %s",tmpSTime,tmpETime)
        // Ticket cards query by the user's id and other types by the card's id. tradeId and
        // ticketId come from sCard and are null when no card is selected.
        sub(
            netClient.cardTradeRecord(sCardType,
                if(sCardType == MemberCardType.ticket) sUser?.userId else sCard?.id,sTime,eTime,sCard?.tradeId,sCard?.ticketId
            )
        ) {
            // Only success replaces dataList; a success with null retData empties it.
            if(isSuccess()){
                dataList.clear()
                dataList.addAll(retData ?: listOf())
            }
            // The adapter gets a copy, so its list and dataList are separate objects.
            // finishRefresh runs on success and failure alike, ending the spinner that autoRefresh
            // started.
            adapter?.setNewInstance(mutableListOf<CardTradeRecordModel>().apply { addAll(dataList) })
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }

}

/*
 * Runs a checkout screen that settles either a member-card order (opening, recharge or debt
 * payment, carried in pCard) or a consumption bill (walk-in or member, read from
 * consumeList.json). onCreate picks the flow from the "from" extra and sets up the payment-method
 * adapter. A card order is rendered at once; a bill goes through getConsumeList, which merges
 * server rows with local state, auto-matches coupons (splitting multi-count rows first), then
 * calls initData and loadDataPayment. Every shown or submitted figure is recomputed on demand by
 * the getters at the end, from shared fields such as consumeList, dataList inputs, inputMbrAmount
 * and the chosen discount, favorable amount, points and whole-order coupon.
 */
package com.torvivo.www.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.chad.library.adapter.base.BaseQuickAdapter
import java.io.File
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvivo.www.net.model.AggPaymentType
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ReqSplitConsumeModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiply
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.picker.pickerFavorable
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.utils.dialog.dialogMemberIntegralDeduction
import com.torvivo.www.utils.dialog.dialogMemberPayVerify
import com.torvivo.www.utils.picker.pickerDiscScheme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.torvivo.www.net.model.DiscType
import com.torvivo.www.net.model.ReqConsumeCouponModel
import com.torvivo.www.net.model.ReqConsumeFullcutModel
import com.torvivo.www.net.model.ReqConsumeModel
import com.torvivo.www.net.model.ReqConsumePaymentModel
import com.torvivo.www.net.model.ReqConsumeTicketModel
import com.torvivo.www.net.model.ReqConsumeVirModel
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.add
import com.torvivo.www.utils.subtract

/**
 * Checkout state lives in mutable fields on this activity. The adapter's item handlers are given
 * this activity in onCreate, which is why several fields and the property forms of the amount
 * getters are public rather than private.
 */
class PaymentDetailActivity : BaseActivity(R.layout.activity_payment_detail) {

    //基础信息=================================================================================
    //传入来源
    var from: PaymentFrom = PaymentFrom.memberOpen
    //会员付款单
    var pCard: ReqPaymentCard? = null
    //当Card卡存在的情况下 pUser 不做报错处理
    var pUser: MemberModel? = null

    //特别的 针对会员卡自带用户信息 需要特殊处理
    var pUserCard: MemberCardModel? = null

    //是否是初始化加载
    private var isInit = true

    //会员储值金额
    private var userCardUseableMoney: Double? = null

    //会员付款金额
    var inputMbrAmount = 0.0

    //消费清单数据源
    var consumeList: MutableList<ResConsumeListModel.RetData.Consume>? = null

    //加载中状态
    private var loading: DialogLifeCycle? = null

    //支付方式列表
    private lateinit var adapter: BaseQuickAdapter<ResPaymentTypeListModel.RetData, EasyHolder<ResPaymentTypeListModel.RetData>>

    //展开项
    private var exPaymentMethod: ResPaymentTypeListModel.RetData =
        ResPaymentTypeListModel.RetData().apply { itemType = 1 }

    /**
     * Every non-null payment row from the last successful fetch, before any filtering. Settlement
     * looks up fixed lines here by paymentType (3 for the member line, 18, 13, 14, 19, 15 and 30
     * for the deduction lines), so a type excluded from the visible list can still be found here.
     */
    private var originPaymentList: MutableList<ResPaymentTypeListModel.RetData> = mutableListOf()

    /**
     * Rows that passed the filter for the current flow, ordered by sort. Only the first four reach
     * dataList directly; the rest sit behind exPaymentMethod.
     */
    var paymentList: MutableList<ResPaymentTypeListModel.RetData> = mutableListOf()

    /**
     * This list object is handed to the adapter, so it must be changed in place and followed by
     * notifyDataSetChanged. Each row's inputAmount is the amount typed for that method and feeds
     * generatePaymentParams, getCashActualAmount and getCashUnlimitedActualAmount.
     */
    var dataList: MutableList<ResPaymentTypeListModel.RetData> = mutableListOf()

    //房号
    private var roomCodeList: MutableList<String> = mutableListOf()

    //手牌号
    private var handCodeList: MutableList<String> = mutableListOf()

    /**
     * Per-item coupons (cash, coupon, free and discount types) plus tickets from the last load, in
     * ascending preferentialAmount order. matchAvailableCoupon walks it in that order. It is
     * reassigned after sorting, so a reference kept from before a load points at a stale list.
     */
    private var availableFav: MutableList<ConsumeFavModel> = mutableListOf()

    /**
     * Whole-order candidates (cash, deducation and fullDiscount types) from the last load, in
     * ascending preferentialAmount order. A cash-type coupon is placed both here and in
     * availableFav.
     */
    private var availableFavWholeCoupons: MutableList<ConsumeFavModel> = mutableListOf()

    /**
     * Kept so initData can detach the watcher it attached last time; initData runs after every
     * reload and every picker change, and without the removal each run would add one more listener
     * to the same field.
     */
    private var mbrAmountWatcher: TextWatcher? = null

    //数据初始化数据=================================================================================

    //当前兑换的获取的积分
    private var sIntegral: Double? = null

    /**
     * Money value of the points chosen in actionIntegral. It is subtracted in getPayableAmount,
     * getRemainingUnlimitedAmount and getRemainingCardAmount through getIntegralAmount; when both
     * it and sIntegral are null the points row shows the not-used text.
     */
    private var sIntegralAmount: Double? = null

    /**
     * Chosen discount scheme. Its discId is sent with every consume-list request and with the
     * settle request; because the server returns rows already priced for it, changing it goes
     * through getConsumeList rather than just initData.
     */
    private var sDisc: ResDiscListModel.RetData? = null

    /**
     * Favorable amount picked in actionFavorable, read only through getFavorableAmount, which
     * subtracts it from payable and remaining totals and adds a type-14 payment line at
     * settlement.
     */
    private var sFavorable: Double? = null

    /**
     * Whole-order coupon chosen by matchAvailableWholeCoupon or handed back through the bus. Its
     * wholeRealDeductionAmount, capped at the payable unlimited amount, is the value
     * getWholeCouponAmount reports.
     */
    var sWholeCoupon: ConsumeFavModel? = null

    //未修改合计数据
    private var originConsumeList: MutableList<ResConsumeListModel.RetData.Consume> = mutableListOf()

    /**
     * Rows that matchAvailableCoupon found for a coupon but whose count is above one.
     * getConsumeList sends them to splitConsume and reloads; it is reset before the reload so the
     * same rows are not sent again.
     */
    var needSplitConsume: MutableList<ResConsumeListModel.RetData.Consume> = mutableListOf()

    /**
     * Views are configured and the adapter is built before any loading starts, because the
     * asynchronous responses from getConsumeList and loadDataPayment write straight into those
     * views and into dataList.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //沉浸式
        val layoutParamsActionBar =
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the custom action bar below the status bar by the status bar's height, since the
        // layout draws under it.
        layoutParamsActionBar.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = layoutParamsActionBar

        findViewById<AppCompatTextView>(R.id.view_back).onClick { onBackPressedDispatcher.onBackPressed() }

        //键盘监听
        KeyboardPatch.patch(this).setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
            // The panel below the list grows while the keyboard is up so the focused field is not
            // covered. A reported height of 0 is treated as 500; for example a reported 900 gives
            // a target of 900 minus 80.dp, and hiding the keyboard animates back to 0.
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup) {
                    val height = (if (keyboardHeight == 0) {
                        500
                    } else {
                        keyboardHeight
                    }) - 80.dp

                    updatePanelHeight(height)


                } else {
                    updatePanelHeight(0)
                }
            }
        }).enable()

        // Without a "from" extra the screen behaves as a member-card opening.
        from = PaymentFrom.fromInt(
            intent.getIntExtra(
                "from", PaymentFrom.memberOpen.value
            )
        )

        //生成支付需要的实体信息
        pCard = intent.getParcelableExtra("pCard")
        // pUser and pUserCard are both null for a walk-in bill; member-only branches check
        // pUserCard's type or fall back to placeholders through getOe.
        pUser = intent.getParcelableExtra("pUser")
        pUserCard = intent.getParcelableExtra("pUserCard")

        // The bill is passed through a file rather than the intent. If the file is missing or does
        // not parse, the exception is swallowed and consumeList stays null, so the code lists stay
        // empty and the first request carries no room or hand-card codes.
        val cListFile = File(applicationContext.filesDir, "consumeList.json")
        try {
            val cListStr = cListFile.readText()
            // The TypeToken keeps the generic element type so Gson builds Consume objects rather
            // than maps.
            consumeList = GSON.fromJson(
                cListStr,
                object : TypeToken<MutableList<ResConsumeListModel.RetData.Consume>>() {}.type
            )
        } catch (e: Exception) {
        }


        // Card flows show the card summary block and hide the bill; bill flows do the opposite,
        // and only the member bill shows the member header.
        when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "收银台"
                findViewById<LinearLayoutCompat>(R.id.layout_card).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.layout_consume).visibility = View.GONE
                // For card flows the card type picks which of the three summary blocks is visible;
                // any type other than ticket or equity, including a null card, shows the
                // stored-value block.
                when (MemberCardType.fromInt(pCard?.card?.cardType)) {
                    MemberCardType.ticket -> {
                        findViewById<LinearLayoutCompat>(R.id.layout_ticket).visibility =
                            View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_equity).visibility = View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_stored).visibility = View.GONE
                    }
                    MemberCardType.equity -> {
                        findViewById<LinearLayoutCompat>(R.id.layout_equity).visibility =
                            View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_ticket).visibility = View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_stored).visibility = View.GONE
                    }
                    else -> {
                        findViewById<LinearLayoutCompat>(R.id.layout_stored).visibility =
                            View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_equity).visibility = View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_ticket).visibility = View.GONE
                    }
                }
            }
            PaymentFrom.consumeFIT -> {
                //清单
                findViewById<LinearLayoutCompat>(R.id.layout_card).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.layout_consume).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.view_title).text = "散客结账"
                findViewById<LinearLayoutCompat>(R.id.layout_member).visibility = View.GONE
            }
            PaymentFrom.consumeMember -> {
                findViewById<LinearLayoutCompat>(R.id.layout_card).visibility = View.GONE
                findViewById<LinearLayoutCompat>(R.id.layout_consume).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.view_title).text = "会员结账"
                findViewById<LinearLayoutCompat>(R.id.layout_member).visibility = View.VISIBLE
            }
            else -> {}
        }

        // View type 1 is bound to the expanded layout and 0 to the normal method row;
        // exPaymentMethod is the only row created here with itemType 1.
        adapter = multiItemAdapterCreate(
            arrayOf(
                1 to R.layout.item_layout_payment_expanded,
                0 to R.layout.item_layout_payment_method
            ), dataList
        ) {
            onHasItem(PaymentDetailOnHasItemHandler(this, this@PaymentDetailActivity))
            onItemClick(PaymentDetailOnItemClickHandler(this@PaymentDetailActivity))
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_content))


        // Card flows have everything in pCard, so they render and fetch payment methods at once.
        // Bill flows first need the server's consume list, and initData plus loadDataPayment are
        // then called from getConsumeList.
        when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                initData()
                loadDataPayment()
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // The dialog is only created here; getConsumeList shows it and dismisses it on
                // each finishing path.
                loading = dialogProgress()

                //手牌模式按手牌号，否则按房号
                if (isHandPlate()){
                    // Only one of the two code lists is filled, by the hand-card mode check;
                    // getConsumeList sends both and generateConsumeSettleParams sends the one
                    // matching the mode.
                    handCodeList.addAll(consumeList?.map { it.handCardCode.oe } ?: listOf())
                }else{
                    roomCodeList.addAll(consumeList?.map { it.roomCode.oe } ?: listOf())
                }

                getConsumeList()
            }
            else -> {}
        }

        // The ticket and coupon rows both open the same matching screen with the same bundle; its
        // answer comes back through the bus receiver below.
        findViewById<LinearLayoutCompat>(R.id.layout_pos_ticket).onClick {
            //使用计次卡
            actionTicket()
        }
        findViewById<LinearLayoutCompat>(R.id.layout_pos_coupon).onClick {
            //使用优惠券
            actionCoupon()
        }
        findViewById<LinearLayoutCompat>(R.id.layout_favorable).onClick {
            //使用优惠
            actionFavorable()
        }
        findViewById<LinearLayoutCompat>(R.id.layout_disc_scheme).onClick {
            //使用折扣方案
            actionDiscScheme()
        }
        findViewById<LinearLayoutCompat>(R.id.layout_member_integral).onClick {
            //积分抵扣
            actionIntegral()
        }
        findViewById<AppCompatTextView>(R.id.text_recharge).onClick {
            //会员充值
            actionRecharge()
        }
        // actionPay decides between the scan flow and a direct settle request.
        findViewById<AppCompatButton>(R.id.btn_pay).onClick {
            actionPay()
        }

        // Every bus event is handed to handleSettleMemberCoupon together with 1029, for as long as
        // the lifecycle scope lives.
        bus.busReceiver.onEach { handleSettleMemberCoupon(it, 1029) }
            .launchIn(lifecycleScope)

        // Any of these four codes closes this screen.
        busListen(1022, 1026, 1024, 1025) {
            onBackPressedDispatcher.onBackPressed()
        }

        busListen(1023)
        {
            // Code 1023 refreshes member data, which needs a member or card to search with; with
            // neither the screen closes instead.
            if (pUser == null && pUserCard == null) {
                onBackPressedDispatcher.onBackPressed()
                return@busListen
            }
            loadMemberData()
        }
    }
    
    /**
     * Animates the panel height from its current value to the target over 100 ms. Each frame
     * writes the new height into the layout params and requests layout, since changing the params
     * alone does not re-measure the view.
     */
    private fun updatePanelHeight(heightTarget: Int) {
        val va = ValueAnimator.ofInt(findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height, heightTarget)
        va.duration = 100
        // The params are read again on every frame rather than captured once, so the listener
        // always writes into the view's current params object.
        va.addUpdateListener {
            val fLayoutParams = findViewById<FrameLayout>(R.id.layout_panel).layoutParams
            fLayoutParams.height = (it.animatedValue as Int)
            findViewById<FrameLayout>(R.id.layout_panel).requestLayout()
        }
        va.start()
    }

    /**
     * Redraws every figure from the current fields; it fetches nothing, so callers must change
     * state first. For the stored member card it also recomputes inputMbrAmount and re-attaches
     * the amount watcher.
     */
    internal fun initData() {
        when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge,PaymentFrom.debtPayment -> {
                // Card flows show only the recharge amount; all other totals for them come from
                // the card-branch getters, where the payable total is that same recharge.
                findViewById<AppCompatTextView>(R.id.text_amount).text = getMoney(pCard?.recharge)
                val tSysOrg = getSysOrgSet()
                //支付方式
                val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                val paymentName = getOe(paymentType.payTypeName())
                // The label shows the configured payment name only while something remains,
                // followed by the remaining amount. For example a remaining 120.5 gives the name
                // plus "(120.5)", while a remaining 0.0 gives the fixed confirm text with no
                // suffix.
                findViewById<AppCompatButton>(R.id.btn_pay).text =
                    (if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") + if (getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
                when (MemberCardType.fromInt(pCard?.card?.cardType)) {
                    MemberCardType.equity -> {
                        findViewById<AppCompatTextView>(R.id.text_equity_delay).text = "${pCard?.scheme?.months ?: 0}个月"//延期月数
                        // The coupon count is the sum of num over every coupon in the order, not
                        // the number of coupon entries.
                        findViewById<AppCompatTextView>(R.id.text_equity_coupon).text = "${pCard?.coupons?.let {
                            var num = 0
                            for (coupon in it) {
                                num += getOe(coupon.num)
                            }
                            num
                        }}张"//优惠券数量
                    }
                    MemberCardType.ticket -> {
                        findViewById<AppCompatTextView>(R.id.text_ticket_count).text =
                            "${getOe(pCard?.tickets?.firstOrNull()?.num)}次"//次卡次数
                    }
                    else -> {
                        findViewById<AppCompatTextView>(R.id.text_stored_amount).text =
                            "${getMoney(getOe(pCard?.recharge) + getOe(pCard?.donate))}元"//储值总额
                        findViewById<AppCompatTextView>(R.id.text_stored_capital).text =
                            "${getMoney(getOe(pCard?.recharge))}元"//储值本金
                        findViewById<AppCompatTextView>(R.id.text_stored_donate).text =
                            "${getMoney(getOe(pCard?.donate))}元"//储值赠送
                        findViewById<AppCompatTextView>(R.id.text_stored_coupon).text = "${pCard?.coupons?.let {
                            var num = 0
                            for (coupon in it) {
                                num += getOe(coupon.num)
                            }
                            num
                        }}张"//优惠券数量
                    }
                }
            }
            PaymentFrom.consumeFIT,PaymentFrom.consumeMember -> {
                // Each summary line calls its own getter, so the figures are computed at draw time
                // from consumeList and the current selections.
                findViewById<AppCompatTextView>(R.id.text_pos_total_amount).text = getMoney(getTotalAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_receivable).text = "应收：" + getMoney(getPayableAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text = "实收：" + getMoney(getActualAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_disc).text = "折扣：" + getMoney(getDiscAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_donate).text = "赠单：" + getMoney(getDonateAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_fullcut).text = "减免：" + getMoney(getFullcutAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_group_by).text = "团购：" + getMoney(getGroupByAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_ticket).text = "次卡：" + getMoney(getTicketDeducAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_coupon).text = "优惠券：" + getMoney(getCouponAmount()+getWholeCouponAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_intergral).text = "积分：" + getIntegralAmount()
                findViewById<AppCompatTextView>(R.id.text_pos_favorable).text = "优惠：" + getMoney(getFavorableAmount())
                // A favorable amount of zero or null reads as not used.
                findViewById<AppCompatTextView>(R.id.text_pos_sel_favorable).text = if (getOe(sFavorable)==0.0) "不使用" else "${getMoney(sFavorable)}"
                findViewById<AppCompatTextView>(R.id.text_pos_disc_scheme).text = if (sDisc==null||isEmpty(sDisc?.discId)) "不使用" else "${getOe(sDisc?.name)}"//折扣方案
                if(from== PaymentFrom.consumeMember){
                    // A stored-value card shows the card-payment input, the points row and the
                    // recharge link; the equity branch below hides the input and recharge link,
                    // and any other type hides the whole member block.
                    if(MemberCardType.fromInt(pUserCard?.type)==MemberCardType.stored){
                        findViewById<ConstraintLayout>(R.id.layout_member_card).visibility = View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_payment).visibility=View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_integral).visibility=View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.layout_go_recharge).visibility=View.VISIBLE
                        //切换储值卡背景
                        findViewById<AppCompatImageView>(R.id.image_bg).setBackgroundResource(R.mipmap.ic_card_stored_bg)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).text = "储值卡"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).setTextColor(Color.parseColor("#A87548"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).text = getOe(pUserCard?.cardTypeName)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).setTextColor(Color.parseColor("#8B572A"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).text = pUserCard?.balance?.let { getMoney(it) }
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).setTextColor(Color.parseColor("#D0021B"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).text = "NO：${getOe(pUserCard?.cardNo)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).setTextColor(Color.parseColor("#CE9D66"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).text = "${getOe(pUserCard?.orgName)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).setTextColor(Color.parseColor("#CE9D66"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).text = "积分：${getOe(pUserCard?.integral)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).setTextColor(Color.parseColor("#CE9D66"))
                        //本次储值卡支付金额:取需付金额与可用余额中较小者
                        inputMbrAmount =
                            if(getRemainingAmount()>0) if(getRemainingAmount()>getRemainingCardAmount()) if (getRemainingCardAmount()>getOe(pUserCard?.availableBalance)) getOe(pUserCard?.availableBalance) else getRemainingCardAmount()//卡需付大于可用 取可用 否则 取卡需付
                            else if(getRemainingAmount()>getOe(pUserCard?.availableBalance)) getOe(pUserCard?.availableBalance) else getRemainingAmount() //需付大于 可用 取可用 小于 取需付
                            else 0.0//无需支付则为0
                        // The amount just assigned is the smallest of the remaining amount, the
                        // remaining card amount and the available balance, or 0.0 when nothing
                        // remains. For example remaining 100, card remaining 60 and balance 80
                        // give 60; remaining 40, card remaining 60 and balance 30 give 30. Both
                        // remaining figures already subtract the previous inputMbrAmount, so the
                        // action handlers reset it to 0.0 before calling initData.
                        Log.e("PaymentDetail", "inputMbrAmount=${inputMbrAmount}")
                        // Zero shows as an empty field rather than a zero amount. This setText
                        // runs while the previous watcher is still attached; it is only detached
                        // further down.
                        findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(if (getOe(inputMbrAmount)>0) getMoney(inputMbrAmount) else "")
                        findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text = "实收：" + getMoney(getActualAmount())
                        //卡余额
                        val balance = getOe(pUserCard?.balance)
                        // The leftover balance never goes below zero: balance 80 with 50 entered
                        // shows 30, while 100 entered shows 0.
                        findViewById<AppCompatTextView>(R.id.text_pos_remain_amount).text = "(余：${getMoney(if ((balance-inputMbrAmount)<0) 0.0 else (balance-inputMbrAmount))})"
                        //积分余额
                        findViewById<AppCompatTextView>(R.id.text_pos_remain_intergral).text = if (sIntegral==null&&sIntegralAmount==null) "不使用" else "${getZeroPoint(sIntegral)}(¥${getMoney(sIntegralAmount)})"
                    }else if(MemberCardType.fromInt(pUserCard?.type)==MemberCardType.equity){
                        //切换权益卡背景
                        findViewById<ConstraintLayout>(R.id.layout_member_card).visibility = View.VISIBLE
                        // Equity cards cannot pay by balance here, so the amount input and
                        // recharge link are hidden and only points stay available.
                        findViewById<LinearLayoutCompat>(R.id.layout_member_payment).visibility=View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_integral).visibility=View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.layout_go_recharge).visibility=View.GONE
                        findViewById<AppCompatImageView>(R.id.image_bg).setBackgroundResource(R.mipmap.ic_card_equity_bg)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).text = "权益卡"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).text = getOe(pUserCard?.cardTypeName)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).text = "积分：${getOe(pUserCard?.integral)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).text = "NO：${getOe(pUserCard?.cardNo)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).text = "${getOe(pUserCard?.orgName)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).text = "有效期：${pUserCard?.expireTime}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).setTextColor(Color.parseColor("#FFFFFF"))
                    }else{
                        // Without a stored or equity card the whole member payment block is
                        // hidden, including the points row.
                        findViewById<ConstraintLayout>(R.id.layout_member_card).visibility=View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_payment).visibility=View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_integral).visibility=View.GONE
                        findViewById<ConstraintLayout>(R.id.layout_go_recharge).visibility=View.GONE
                    }
                    // Any user whose sex is not 1, and a missing user, gets the second default
                    // avatar.
                    findViewById<ImageFilterView>(R.id.image_avatar).setBackgroundResource(if (pUser!=null&&pUser?.sex==1) R.mipmap.ic_default_male else R.mipmap.ic_default_female)
                    findViewById<AppCompatTextView>(R.id.text_pos_member_name).text =getOe(pUser?.userName)
                    findViewById<AppCompatTextView>(R.id.text_pos_member_phone).text ="Tel:${getOe(pUser?.userPhone)}"
                    findViewById<AppCompatTextView>(R.id.text_pos_member_ticket).text ="次卡：${getZeroPoint(pUser?.ticketNum)}次"
                    findViewById<AppCompatTextView>(R.id.text_pos_member_coupon).text ="优惠券：${getZeroPoint(pUser?.couponNum)}张"
                    // Whether the card amount can be edited comes from the organisation settings;
                    // when disabled the field keeps the value set above.
                    findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).isEnabled = getOe(getSysOrgSet()?.allowEditCardSettle)//是否允许编辑储值金额
                    val editMbrAmount = findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount)
                    // The old watcher must go before the new one is added; otherwise each refresh
                    // would run the validation one extra time per keystroke.
                    mbrAmountWatcher?.let { editMbrAmount.removeTextChangedListener(it) }
                    val watcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // 在文本改变时进行相关操作
                            if(count==1) {
                                // A count of 1 means exactly one character was inserted, at
                                // position start. Only this path is validated; deletions and
                                // multi-character changes go to the else branch.
                                val ts = getOe(s.toString())
                                // The character at start is the one just typed. For "12." typed
                                // at the end, c_s is "12" and ps is ".".
                                val c_s = ts.removeRange(start, start + 1)
                                val ps = ts.substring(start, start + 1)
                                // o_ts is the amount before the keystroke and n_ts the amount
                                // after it; text that does not parse as a number passes through
                                // getOe.
                                val o_ts=getOe(c_s.toDoubleOrNull())
                                val n_ts=getOe(getOe(ts).toDoubleOrNull())
                                // Keeps a leading zero from being followed by another digit:
                                // typing 5 after "0" puts the text back to "0", while typing "."
                                // gives "0.".
                                if (c_s == "0" && start == 1 && ps != ".") {///0开头,不是小数点
                                    findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                    findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setSelection(c_s.length)
                                } else {
                                    if (ts.contains(".")) {//包含小数点
                                        // Everything after the first dot counts as the decimal
                                        // part, so "12.345" gives "345" and is rejected as more
                                        // than two places.
                                        val p_index = ts.indexOf(".") + 1
                                        val p_s = ts.substring(p_index, ts.length)
                                        if (p_s.length > 2) {//小数段大于2
                                            // setText replaces the whole text and calls this
                                            // watcher again with count equal to the new length, so
                                            // a restored value longer than one character is taken
                                            // by the else branch and stored there.
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).text?.let {
                                                findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setSelection(it.length)
                                            }
                                            return
                                        }
                                        //无需付款或超出可付金额时撤回输入
                                        if (getRemainingAmount() <= 0 || n_ts > (getRemainingAmount()+o_ts) || n_ts > getPayableCardAmount()) {
                                            // Rejects the keystroke when nothing remains, when the
                                            // new value exceeds what remains plus the old entry,
                                            // or when it exceeds the card-payable amount. For
                                            // example with 30 remaining and 20 already entered,
                                            // turning 20 into 200 gives 200 above 50, so the text
                                            // goes back to 20.
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).text?.let {
                                                findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setSelection(it.length)
                                            }
                                            return
                                        }
                                    }else{
                                        //无需付款或超出可付金额时撤回输入
                                        if (getRemainingAmount() <= 0 || n_ts > (getRemainingAmount()+o_ts) || n_ts > getPayableCardAmount()) {
                                            // The same three limits apply to whole numbers without
                                            // a dot.
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).text?.let {
                                                findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setSelection(it.length)
                                            }
                                            return
                                        }
                                    }
                                    // The keystroke is accepted: inputMbrAmount changes, and with
                                    // it every actual and remaining total, so the balance, paid
                                    // line and button label are redrawn from the getters.
                                    inputMbrAmount = n_ts
                                    // The leftover balance is floored at zero here too.
                                    val cand_balance=getOe(pUserCard?.balance)
                                    //储值卡余额更新
                                    findViewById<AppCompatTextView>(R.id.text_pos_remain_amount).text ="(余：${getMoney(if (cand_balance-n_ts<0) 0.0 else (cand_balance-n_ts))})"
                                    findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text ="实收：" + getMoney(getActualAmount())
                                    // The button label is rebuilt because the remaining amount
                                    // just changed.
                                    val tSysOrg = getSysOrgSet()
                                    //支付方式
                                    val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                                    val paymentName = getOe(paymentType.payTypeName())
                                    findViewById<AppCompatButton>(R.id.btn_pay).text =(if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") +if(getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
                                }
                            }else{
                                // Deletions (count 0) and pastes reach this branch; the parsed
                                // value is stored and the same three views are redrawn, without
                                // the limit checks made above.
                                val n_ts=getOe(getOe(s.toString()).toDoubleOrNull())
                                inputMbrAmount = n_ts
                                val cand_balance=getOe(pUserCard?.balance)
                                //储值卡余额更新
                                findViewById<AppCompatTextView>(R.id.text_pos_remain_amount).text ="(余：${getMoney(if (cand_balance-n_ts<0) 0.0 else (cand_balance-n_ts))})"
                                findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text ="实收：" + getMoney(getActualAmount())
                                val tSysOrg = getSysOrgSet()
                                //支付方式
                                val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                                val paymentName = getOe(paymentType.payTypeName())
                                findViewById<AppCompatButton>(R.id.btn_pay).text =(if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") +if(getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {

                        }
                    }
                    // The watcher is stored before being attached so the next initData can remove
                    // it.
                    mbrAmountWatcher = watcher
                    editMbrAmount.addTextChangedListener(watcher)

                    // The coupon count adds one for a whole-order coupon. For example two matched
                    // item coupons plus a whole-order coupon with couponNum 5 show "3余2张"; with
                    // none chosen the text depends on whether the member owns any coupons at all.
                    val list_coupon = getMatchedCouponConsumeList().filter { it.sFav?.isCoupon ?: false }
                    val coupon_count = list_coupon.size+ if(sWholeCoupon!=null) 1 else 0
                    findViewById<AppCompatTextView>(R.id.text_pos_remain_coupon).text = if(coupon_count==0) if(getOe(pUser?.couponNum).toInt()==0) "暂无可用券" else "不使用" else "${coupon_count}余${getOe(pUser?.couponNum?.toInt())-coupon_count}张"
                    // A row counts as a ticket when sFav is set and isCoupon is false; a null sFav
                    // turns into true and then is negated, so unmatched rows are left out.
                    val list_ticket = getMatchedCouponConsumeList().filter { !(it.sFav?.isCoupon ?: true) }
                    findViewById<AppCompatTextView>(R.id.text_pos_remain_ticket).text = if(list_ticket.isEmpty()) if(getOe(pUser?.ticketNum).toInt()==0) "暂无可用次卡" else "不使用" else "${list_ticket.size}余${getOe(pUser?.ticketNum?.toInt())-list_ticket.size }张"
                }

                // The label is rebuilt for every bill flow, using the remaining amount computed
                // after the member amount above.
                val tSysOrg = getSysOrgSet()
                //支付方式
                val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                val paymentName = getOe(paymentType.payTypeName())
                findViewById<AppCompatButton>(R.id.btn_pay).text =
                    (if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") + if (getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
            }
            else -> {

            }
        }
    }

    // 结账 刷新支付方式
    private fun loadDataPayment() {
        // The three lists are cleared before success is checked, so a failed call leaves the
        // method list empty and the adapter is still refreshed.
        sub(netClient.getPaymentTypeList(), {
            originPaymentList.clear()
            paymentList.clear()
            dataList.clear()

            if (isSuccess()) {
                retData?.let { pList ->
                    pList.filterNotNull().also { originPayment ->
                        when (from) {
                            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> { // 开卡, 充值
                                // Card flows keep visible, enabled, named rows whose area is 0 or
                                // 1 and whose type is not in the exclusion list.
                                paymentList.addAll(originPayment.filter() { item ->
                                    item.isSysHide == false && isNotEmpty(getOe(item.name)) && item.isEnabled == true
                                            && (item.area == 0 || item.area == 1)
                                            && !listOf(40, 41, 42, 6, 7, 24, 23).contains(item.paymentType)
                                }.sortedBy { p -> p.sort })
                            }
                            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> { // 消费
                                // Bill flows use area 0 or 2 and a longer exclusion list; types
                                // excluded here are still present in originPaymentList for
                                // settlement lookups.
                                paymentList.addAll(originPayment.filter() { item ->
                                    item.isSysHide == false && isNotEmpty(getOe(item.name)) && item.isEnabled == true
                                            && (item.area == 0 || item.area == 2)
                                            && !listOf(3, 12, 13, 14, 15, 16, 18, 19, 21, 27, 7, 24, 26, 40, 41, 42, 30, 50).contains(item.paymentType)
                                }.sortedBy { p -> p.sort })
                            }
                            else -> {}
                        }

                        // The unfiltered rows are kept after the filtered ones are built.
                        originPaymentList.addAll(originPayment)
                    }
                }
            }

            when { // 头部固定显示四个 以及其他支付方式
                // Up to four methods are shown directly. With six methods, for example, rows one
                // to four are followed by exPaymentMethod, and the other two stay in paymentList.
                paymentList.size <= 4 -> dataList.addAll(paymentList)
                else -> {
                    dataList.addAll(paymentList.subList(0, 4))
                    dataList.add(exPaymentMethod)
                }
            }
            // dataList is the adapter's own list, so refreshing the adapter is enough to show the
            // changes.
            adapter?.notifyDataSetChanged()
        })
    }


    /**
     * Loads the bill and rebuilds all coupon state. When splits are needed it calls splitConsume
     * and then itself again, and only the pass that needs no split runs the final matching and
     * redraw.
     */
    fun getConsumeList() {
        // The dialog is only shown when hidden, because a reload after a split calls this method
        // while it is still up.
        loading?.apply { if (!isShowing) show() }
        // Both code lists, the card, the member and the chosen discount scheme are sent, so the
        // server can price rows with the card and scheme applied.
        sub(netClient.getConsumeSettleList(ReqConsumeListModel(me).apply {
            roomCodeList = this@PaymentDetailActivity.roomCodeList
            handCardCodeList = this@PaymentDetailActivity.handCodeList
            cardId = pUserCard?.id
            cardNo = pUserCard?.cardNo
            cardTypeId = pUserCard?.cardTypeId
            discId = sDisc?.discId
            userId = pUser?.userId
        }), {
            // Coupon candidates are cleared before success is checked, so a failed load leaves
            // none to choose from.
            availableFav.clear()
            availableFavWholeCoupons.clear()
            if (isSuccess()) {
                retData?.also { r ->
                    userCardUseableMoney = r.cardUseableMoney

                    // userCardUseableMoney above is stored before this check, so it is updated
                    // even when consumeList is missing from the response.
                    r.consumeList?.also { orderlist ->
                        orderlist.filterNotNull().also { cList ->
                            if (isInit) {
                                // The first successful response is kept as the original bill;
                                // later loads use it to recognise rows that were removed locally.
                                isInit = false
                                originConsumeList.addAll(cList)
                            }

                            // Ids of the rows currently on screen and of the rows first loaded,
                            // used by the merge below.
                            val consumeIds = consumeList?.map { co -> getOe(co.consumeId) } ?: emptyList()
                            val originConsumeIds = originConsumeList.map { co -> getOe(co.consumeId) }
                            // 分离优惠券  现金券 抵用券 代金券 折扣券
                            availableFav.addAll(r.availableCoupons?.filter {
                                // Per-item candidates are the cash, coupon, free and discount
                                // types; tickets are appended without type filtering.
                                TicketType.fromInt(it.couponType) == TicketType.cash ||
                                        TicketType.fromInt(it.couponType) == TicketType.coupon ||
                                        TicketType.fromInt(it.couponType) == TicketType.free ||
                                        TicketType.fromInt(it.couponType) == TicketType.discount
                            } ?: emptyList())
                            availableFav.addAll(r.availableTickets ?: emptyList())
                            // 全单优惠券
                            availableFavWholeCoupons.addAll(r.availableCoupons?.filter {
                                // Whole-order candidates are the cash, deducation and fullDiscount
                                // types, so a cash coupon can be picked either for one item or for
                                // the whole order.
                                TicketType.fromInt(it.couponType) == TicketType.cash ||
                                        TicketType.fromInt(it.couponType) == TicketType.deducation ||
                                        TicketType.fromInt(it.couponType) == TicketType.fullDiscount
                            } ?: emptyList())

                            // Both lists are sorted ascending by preferentialAmount, so the
                            // smaller ones are offered first during matching.
                            availableFav = availableFav.sortedBy { p -> getOe(p.preferentialAmount) }.toMutableList()
                            availableFavWholeCoupons = availableFavWholeCoupons.sortedBy { p -> getOe(p.preferentialAmount) }.toMutableList()

                            // 当前消费保留原有手动折扣, 新增消费追加, 已移除的初始消费丢弃
                            val tmp = mutableListOf<ResConsumeListModel.RetData.Consume>()
                            // Server rows already on screen are kept, rows from the first load
                            // that are no longer on screen are dropped, and unseen rows are added.
                            // For example a first load of A and B, a screen holding A, and a
                            // response with A, B and C give A and C.
                            val iterator = cList.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                when {
                                    consumeIds.contains(item.consumeId) -> {
                                        // Only a walk-in bill without a discount scheme keeps the
                                        // manual discount rate from the on-screen row; otherwise
                                        // the server row is taken as returned.
                                        when (from == PaymentFrom.consumeFIT && sDisc == null) {
                                            true -> {
                                                val consume = consumeList?.find { c -> c.consumeId == item.consumeId }
                                                if (consume != null) {
                                                    item.isManualDisc = getOe(consume.isManualDisc)
                                                    item.manualDiscRate = consume.manualDiscRate
                                                }
                                                tmp.add(item)
                                            }
                                            else -> tmp.add(item)
                                        }
                                    }
                                    // This row was in the first load but has been removed from the
                                    // screen, so it is left out.
                                    originConsumeIds.contains(item.consumeId) -> {}
                                    else -> {
                                        tmp.add(item)
                                    }
                                }
                            }
                            // consumeList is replaced by the merged rows before matching, because
                            // every matching and amount method reads it.
                            consumeList = tmp
                            // Per-item matching can fill needSplitConsume, which decides the
                            // branch below.
                            matchAvailableCoupon()

                            // Rows found for a coupon with a count above one are split on the
                            // server first; this pass then stops, and the reload does the matching
                            // again on the split rows.
                            if (needSplitConsume.isNotEmpty()) {
                                sub(netClient.splitConsume(ReqSplitConsumeModel(me).apply {
                                    consumeList = needSplitConsume
                                }), {
                                    retData?.apply {
                                        // The split answers ids only; the reload below brings the split rows.
                                        // Reset before reloading so the next pass does not split
                                        // the same items again.
                                        needSplitConsume = mutableListOf()
                                        getConsumeList()
                                    } ?: run {
                                        // A split without retData stops the cycle with a toast
                                        // showing the server message or a fixed fallback text.
                                        loading?.dismiss()
                                        showToast(msg ?: "\u7f51\u7edc\u6ce2\u52a8\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
                                    }
                                })
                            } else {
                                // The whole-order coupon is matched after per-item coupons because
                                // its cap reads the payable unlimited amount; initData then
                                // redraws and the method list is reloaded.
                                matchAvailableWholeCoupon()
                                initData()
                                loadDataPayment()
                                loading?.dismiss()
                            }
                        }
                    }
                }
            }
            // Runs after the success branch as well; it only shows the toast when the call failed
            // or the response had no consume list.
            if (!isSuccess() || retData?.consumeList == null) {
                loading?.dismiss()
                showToast(msg ?: "\u7f51\u7edc\u6ce2\u52a8\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        })
    }

    /**
     * Searches by the member's phone, takes the first match, replaces pUser, resets the card
     * amount and reloads the bill. A failed search leaves the screen as it is.
     */
    private fun loadMemberData() {
        sub(
            netClient.searchMemberAndCard(
                1,
                pUser?.userPhone.getOe()
            )
        ) {
            if (isSuccess()) {
                retData?.let { retList ->
                    retList.firstOrNull()?.let { item ->
                        pUser = item.user //更新member的选择
                        // 交易方式的存储卡金额
                        inputMbrAmount = 0.0
                        // Stored and equity cards are searched together for the one currently
                        // chosen.
                        val cards = ArrayList<MemberCardModel>().apply {
                            addAll(item.storeds ?: emptyList())
                            addAll(item.equitys ?: emptyList())
                        }
                        // The card must match on both id and orgId; when nothing matches, the
                        // previous pUserCard object is kept.
                        cards.firstOrNull { it.id == pUserCard?.id && it.orgId == pUserCard?.orgId }
                            ?.let {
                                pUserCard = it //更新membercard的选择
                            }

                        // 更新数据列表
                        getConsumeList()
                    }
                }
            }
        }
    }

    /**
     * 匹配可用优惠劵, 给未匹配的消费项目分配优惠劵
     * 注意, 如果同一项包含多个数量, 则需要拆分数量
     */
    private fun matchAvailableCoupon() {
        // 先清空需要拆分的项目
        needSplitConsume.clear()


        // 如果已经有匹配的优惠券, 就不用再给这个消费项目添加优惠券了
        val matchedCouponIds = getMatchedCouponConsumeList().mapNotNull { it.sFav?.id }
            .filter { it.getOe().isNotEmpty() }
        // 从可用优惠劵中, 排除已经匹配的优惠劵
        val tmpAvailableCoupons = availableFav.filter { !matchedCouponIds.contains(it.id) }

        // Each candidate not already on a row goes to the first eligible unmatched row, where a
        // coupon with no item list accepts any row. A row with a count of 2 or more is queued for
        // splitting instead and keeps no coupon in this pass.
        for (coupon in tmpAvailableCoupons) {
            // joinItemsId holds the item ids the coupon is limited to; null or empty means no
            // limit.
            val joinItemsId = coupon.items?.map { it.id }
            // 查找第一个满足条件的项目
            val matchItem =
                getUnmatchConsumeList().firstOrNull { joinItemsId.isNullOrEmpty() || joinItemsId.contains(it.itemId) }
            // 数量大于1的项目需要拆分, 否则直接匹配优惠券
            if (matchItem != null && matchItem.count.getOe() > 1) {
                // The same row can be queued once for each coupon that finds it, since the row
                // stays unmatched during this loop.
                needSplitConsume.add(matchItem)
            } else if (matchItem != null && matchItem.sFav == null) {
                matchItem.sFav = coupon
            }
        }
    }

    /**
     * 匹配可用全单优惠劵
     * 全单优惠劵, 仅选中一张
     */
    private fun matchAvailableWholeCoupon() {
        // Skips the search when there are no candidates or nothing unlimited remains. The
        // remaining figure already subtracts the current whole-order coupon's deduction.
        if (availableFavWholeCoupons.isEmpty() || getRemainingUnlimitedAmount() <= 0.0) return
        // 已选中的全单优惠劵排在最前, 仍可用时保留该券
        val tmpAvailableWholeCoupons =
            availableFavWholeCoupons.sortedBy { sWholeCoupon?.id != it.id }
        // Sorting on a Boolean puts false first, so the previously chosen coupon is tried before
        // the others and is kept while it still qualifies.
        for (coupon in tmpAvailableWholeCoupons) {
            val joinItemsId = coupon.items?.map { it.id }
            val ticketType = TicketType.fromInt(coupon.couponType)
            // A full-discount coupon needs its matching rows to add up to at least amountLimit.
            // For example rows of 30 times 2 and 50 times 1 sum to 110, which passes a limit of
            // 100 and fails a limit of 120.
            if (ticketType == TicketType.fullDiscount) {
                val mchItems =
                    consumeList?.filter { joinItemsId.isNullOrEmpty() || joinItemsId.contains(it.itemId) }
                val mchItemsAmount = (mchItems?.sumOf { it.price * it.count }).getOe()
                if (mchItems.isNullOrEmpty() || !(mchItemsAmount >= coupon.amountLimit.getOe())) continue
                else { // 找齐了
                    sWholeCoupon = coupon
                    break
                }
            } else if (ticketType == TicketType.deducation) { // 找到了
                // A deducation coupon has no threshold and is taken as found; other types, such as
                // cash, match neither branch and are skipped. If nothing qualifies, sWholeCoupon
                // keeps its previous value.
                sWholeCoupon = coupon
                break
            }
        }
        // Both branches take the coupon's own deductionAmount, or 0.0 when no coupon is chosen.
        var deductionAmount =
            if (TicketType.fromInt(sWholeCoupon?.couponType) == TicketType.fullDiscount) {
                sWholeCoupon?.deductionAmount ?: 0.0
            } else {
                sWholeCoupon?.deductionAmount ?: 0.0
            }
        // The deduction is capped at the payable unlimited amount: a 50 coupon against 30 of
        // unlimited items records 30.
        if (deductionAmount > getPayableUnlimitedPaymentAmount()) {
            deductionAmount = getPayableUnlimitedPaymentAmount()
        }
        // Record true deduction amount
        sWholeCoupon?.wholeRealDeductionAmount = deductionAmount
    }

    /** 获取未匹配的消费订单, 及可以匹配的状态 */
    private fun getUnmatchConsumeList(): List<ResConsumeListModel.RetData.Consume> {
        // Rows that may still receive a per-item coupon: every exclusion below must pass, and a
        // row that already has sFav is left out too.
        return consumeList?.filter {
            when {
                // 1. 不包含已完成的消费
                it.state == 3 -> false
                // 2. 过滤数量为0的项目
                !(it.count >= 1) -> false
                // 3. 过滤金额为0的项目
                (it.price.multiply(it.count)) == 0.0 -> false
                // 4. 过滤不能储值卡支付的
                it.cardIsAllowPay.getOe().not() -> false
                // 5. 过滤只能收现金的
                it.isOnlyCash.getOe() -> false
                // 6. 过滤不支持全单折扣或免单的项目
                it.isFullcut.getOe() -> false
                // 7. 过滤捐赠商品
                it.isDonate -> false
                // 8. 过滤已匹配打包结构/套餐折扣的项目
                !it.couponGroupId.isEmpty() -> false
                // Rows in a meal group are excluded as a whole, the package row included.
                !it.mealGroupId.isEmpty() -> false
                it.sFav != null -> false
                else -> true
            }
        } ?: emptyList()
    }

    /** 获取已匹配优惠券的消费订单 */
    private fun getMatchedCouponConsumeList(): List<ResConsumeListModel.RetData.Consume> {
        // Rows that have a coupon or ticket and still meet the same eligibility rules as
        // getUnmatchConsumeList; a row that has sFav but has since become ineligible is not
        // counted here.
        return consumeList?.filter {
            when {
                // 1. 不包含已完成的消费
                it.state == 3 -> false
                // 2. 过滤数量为0的项目
                !(it.count >= 1) -> false
                // 3. 过滤金额为0的项目
                (it.price.multiply(it.count)) == 0.0 -> false
                // 4. 过滤不能储值卡支付的
                it.cardIsAllowPay.getOe().not() -> false
                // 5. 过滤只能收现金的
                it.isOnlyCash.getOe() -> false
                // 6. 过滤不支持全单折扣或免单的项目
                it.isFullcut.getOe() -> false
                // 7. 过滤捐赠商品
                it.isDonate.getOe() -> false
                // 8. 过滤已匹配打包结构/套餐折扣的项目
                !it.couponGroupId.isEmpty() -> false
                !it.mealGroupId.isEmpty() -> false
                // 9. 过滤没有匹配优惠券的
                it.sFav == null -> false
                else -> true
            }
        } ?: emptyList()
    }




    /**
     * Hands the full coupon state to the matching screen; its answer comes back through the bus
     * receiver, not an activity result.
     */
    private fun actionTicket() {
        val bundle = Bundle().apply {
            putParcelableArrayList("originPaymentList", originPaymentList.toArrayList())
            putParcelableArrayList("paymentList", dataList.toArrayList())
            putDouble("inputMbrAmount", inputMbrAmount) // 输入的会员余额
            putParcelableArrayList("consumeList", consumeList?.toArrayList())
            putParcelable("sWholeCoupon", sWholeCoupon)
            putParcelableArrayList("availableFav", availableFav.toArrayList())
            putParcelableArrayList(
                "availableFavWholeCoupons",
                availableFavWholeCoupons.toArrayList()
            )
        }
        // The ticket and coupon rows open the same screen with identical bundles.
        jump(ConsumeSettleVoMatchActivity::class.java, bundle)
    }

    /**
     * Same bundle and target as actionTicket.
     */
    private fun actionCoupon() {
        val bundle = Bundle().apply {
            putParcelableArrayList("originPaymentList", originPaymentList.toArrayList())
            putParcelableArrayList("paymentList", dataList.toArrayList())
            putDouble("inputMbrAmount", inputMbrAmount) // 输入的会员余额
            putParcelableArrayList("consumeList", consumeList?.toArrayList())
            putParcelable("sWholeCoupon", sWholeCoupon)
            putParcelableArrayList("availableFav", availableFav.toArrayList())
            putParcelableArrayList(
                "availableFavWholeCoupons",
                availableFavWholeCoupons.toArrayList()
            )
        }
        jump(ConsumeSettleVoMatchActivity::class.java, bundle)
    }


    /**
     * The picker is bounded by the current payable amount. Afterwards all typed amounts are
     * cleared, because they were entered against the old total, and the screen is redrawn without
     * a reload.
     */
    private fun actionFavorable() {
        pickerFavorable(getPayableAmount(), sFavorable) { favorable ->
            this.sFavorable = favorable
            // 更新代金券就必须清空输入的金额
            inputMbrAmount = 0.0
            // Clearing inputAmount removes these rows from generatePaymentParams until something
            // is typed again.
            dataList.forEach { it.inputAmount = null }
            initData()
        }
    }

    /**
     * 折扣功能
     */
    private fun actionDiscScheme(){
        // Picking a scheme clears typed amounts and reloads the bill, because the server prices
        // the rows for the chosen discId.
        pickerDiscScheme(
            sDisc,
        ) {
            sDisc = it
            inputMbrAmount = 0.0
            dataList.forEach { model -> model.inputAmount = null }
            // The reload runs matching again and calls initData, so the new scheme shows on
            // screen.
            getConsumeList()
        }
    }
    
    /**
     * 积分抵扣
     */
    private fun actionIntegral(){
        // Points can only pay when the card allows it; a toast is shown otherwise and nothing
        // changes.
        if(!pUserCard?.isIntegralCheckout.getOe()){
            showToast("\u5f53\u524d\u5361\u4e0d\u652f\u6301\u79ef\u5206\u7ed3\u8d26")
            return
        }
        
        // The dialog receives the current amount, the card's points and its conversion units, and
        // returns the points used and their money value.
        dialogMemberIntegralDeduction(
            sIntegralAmount,
            pUserCard?.integral,
            pUserCard?.checkoutAmountUnit,
            pUserCard?.checkoutIntegralUnit
        ) { integral, amount ->
            sIntegral = integral
            sIntegralAmount = amount
            inputMbrAmount = 0.0
            dataList.forEach { model -> model.inputAmount = null }
            initData()
        }
    }
    
    /**
     * Opens recharge for the current card and member; after a recharge the bus event 1023 makes
     * this screen refresh the member.
     */
    private fun actionRecharge(){
        jump(MemberCardRechargeActivity::class.java, Bundle().apply {
            // A missing card type falls back to the ticket value.
            putInt("sCardType", pUserCard?.type?.getOe() ?: MemberCardType.ticket.value)
            putParcelable("sCard", pUserCard)
            putParcelable("sMember", pUser)
        })
    }
    
    
    /**
     * 功能操作
     */
    private fun actionPay(){
        /**
         * 判断是否需要扫码支付
         */
        if(getRemainingAmount() != 0.0 && AggPaymentType.fromInt(sysOrgSet?.payType).isAggPayment()){
            // While something remains and the configured payment is an aggregated one, payment
            // goes through the scan screen; a member bill verifies the member first and passes the
            // password and SMS code along.
            if(from == PaymentFrom.consumeMember){
                dialogMemberPayVerify(pUser?.userId, pUser?.userPhone) { pwd, smsCode ->
                    jumpToQRCodeScan(pwd, smsCode)
                }
            }else{
                jumpToQRCodeScan()
            }
            return
        }
        
        // With nothing left to collect, or a non-aggregated payment, the request is submitted
        // directly.
        when(from){
            PaymentFrom.memberOpen,
            PaymentFrom.memberRecharge,
            PaymentFrom.debtPayment -> {
                // Card orders need no member verification.
                cardSettle()
            }
            PaymentFrom.consumeFIT,
            PaymentFrom.consumeMember -> {
                // Member bills need a password or SMS code from the verify dialog; walk-in bills
                // settle at once.
                if(from == PaymentFrom.consumeMember){
                    dialogMemberPayVerify(pUser?.userId, pUser?.userPhone) { pwd, smsCode ->
                        consumeSettle(pwd, smsCode)
                    }
                }else{
                    consumeSettle()
                }
            }
            else -> {}
        }
    }
    
    /**
     * 会员开卡、充值及还款支付
     */
    private fun cardSettle(){
        // Only methods with a typed amount are sent; with none, payments becomes null.
        pCard?.payments = generatePaymentParams()
        // The flag is true only for a recharge, so opening and debt payment call the other form of
        // paymentCard.
        sub(netClient.paymentCard(from == PaymentFrom.memberRecharge, pCard).dialogProgress(me)){
            if(isSuccess()){
                jumToResult()
            }else{
                showToast(msg ?: "\u7f51\u7edc\u6ce2\u52a8\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }
    
    /**
     * 消费结账
     */
    private fun consumeSettle(password: String? = null, smsCode: String? = null){
        // The request is built once and passed to the result step, so the result screen gets
        // exactly what was submitted.
        var pConsumeSettle = generateConsumeSettleParams(password, smsCode)
        sub(netClient.consumeSettle(pConsumeSettle).dialogProgress(me)){
            if(isSuccess()){
                // retData from the settle call is handed to the result step.
                jumToResult(retData, pConsumeSettle)
            }else{
                showToast(msg ?: "\u7f51\u7edc\u6ce2\u52a8\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }
    
    /**
     * Card settlements pass no result or request; the result step then gets an empty
     * RetResultModel and a null request.
     */
    private fun jumToResult(
        result: RetResultModel? = null,
        pConsumeSettle: ReqConsumeSettle? = null,
    ){
        // A fresh progress dialog is created and handed to jumToResultSettle, which is left to
        // dismiss it.
        var loading = dialogProgress()
        loading.show()
        // The settle file is written on the IO dispatcher behind a progress dialog; the jump
        // happens back on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // This runs on the IO dispatcher, so jumToResultSettle must switch back to Main before
            // touching views.
            jumToResultSettle(pConsumeSettle, loading, result ?: RetResultModel())
        }
    }
    
    /**
     * 跳转到扫码支付页面
     */
    private fun jumpToQRCodeScan(password: String? = null, smsCode: String? = null){
        // Card opening and recharge pass pCard in the bundle; bills pass the settle request
        // through a file. debtPayment falls to the else branch and nothing opens.
        when(from){
            PaymentFrom.memberOpen,
            PaymentFrom.memberRecharge -> {
                // Payments are attached to pCard before it is parcelled, so the scan screen
                // receives them.
                pCard?.payments = generatePaymentParams()
                jump(PaymentScanActivity::class.java, Bundle().apply {
                    putInt("from", from.value)
                    putParcelable("pCard", pCard)
                })
            }
            
            PaymentFrom.consumeFIT,
            PaymentFrom.consumeMember -> {
                //先保存文件
                var pFile = File(this.applicationContext.filesDir, "pConsume.json")
                // Any earlier request file is deleted first, so the file holds only this bill's
                // request.
                if(pFile.exists()){
                    pFile.delete()
                }
                
                var pConsumeSettle = generateConsumeSettleParams(password, smsCode)
                // The full request, including the password and SMS code when given, is written as
                // JSON; the bundle carries only the member and card.
                pFile.writeText(GSON.toJson(pConsumeSettle))
                
                jump(PaymentScanActivity::class.java, Bundle().apply {
                    putInt("from", from.value)
                    putParcelable("pUser", pUser)
                    putParcelable("pUserCard", pUserCard)
                })
            }
            else -> {}
        }
    }
    
    /*************** 生成支付参数 *************/
    
    private fun generatePaymentParams() = dataList
        .filter { it.inputAmount != null && it.inputAmount.getOe() >= 0.0 }
        .let { payments ->
            if(payments.isEmpty()) return@let null
            // Rows with a typed amount of zero or more become payment entries; rows never typed
            // are left out, and with none at all the function returns null.
            payments.mapTo(mutableListOf<ReqPaymentModel>()) {
                ReqPaymentModel().apply {
                    paymentId = it.id
                    paymentName = it.name
                    pay = it.inputAmount
                    paymentType = it.paymentType
                }
            }
        }

    /**
     * 生成提交结算的参数
     */
    private fun generateConsumeSettleParams(password: String?, smsCode: String?): ReqConsumeSettle {
        // Builds the settle request entirely from current state: bill rows, codes, discount
        // choice, totals, the whole-order breakdown, one entry per row and the payment lines.
        val settleParams = ReqConsumeSettle()

        val items = ArrayList<ResConsumeListModel.RetData.Consume>()
        items.addAll(consumeList ?: emptyList())

        // Only the code list matching the hand-card mode is sent.
        if (isHandPlate(this)) {
            settleParams.handCards = handCodeList  // 手牌号列表
        } else {
            settleParams.roomCodes = roomCodeList  // 房间编号列表
        }

        // A discount scheme and the card's own discount are exclusive: with a scheme the card type
        // id is cleared, and without one the card type id is sent.
        if (sDisc != null) { // 选了全单折扣
            settleParams.discId = sDisc?.discId
            settleParams.discCardTypeId = null
        } else {
            settleParams.discId = null
            settleParams.discCardTypeId = pUserCard?.cardTypeId
        }
        // These three totals come from the same getters that drew the screen.
        settleParams.totalAmount = getTotalAmount()   // 订单实收金额
        settleParams.payAmount = getPayableAmount()    // 应收金额
        settleParams.remainAmount = getRemainingAmount() // 剩余金额
        settleParams.userId = pUser?.userId // 会员id
        settleParams.wholeCouponId = sWholeCoupon?.id // 整单优惠券id

        // 整单虚拟优惠
        settleParams.vir = ReqConsumeVirModel().apply {
            // Whole-order breakdown; each field is computed by the getter of the same meaning, so
            // the breakdown always matches the figures drawn by initData.
            discountAmount = getDiscAmount()
            favAmount = getFavorableAmount()
            integralAmount = getIntegralAmount()
            integralNum = sIntegral

            // Group buying sends the real deduction (deduction minus group price), while the
            // group-by summary line shows the raw deduction.
            groupbyAmount = getGroupByRealityAmount() // 分组实际总抵扣
            donateAmount = getDonateAmount() // 赠送金额 总金额
            fullcutAmount = getFullcutAmount() // 免单总金额
            ticketAmount = getTicketDeducAmount() // 券抵扣总金额
            couponAmount = getCouponAmount() // 券抵扣总金额
            wholeCouponAmount = getWholeCouponAmount() // 线上优惠整单
        }

        // 商品列表
        val consumeModels: List<ReqConsumeModel> = items.map { consume: ResConsumeListModel.RetData.Consume ->
            val sFav = consume.sFav
            // Each bill row becomes one request entry, copied field by field, with its discount,
            // fullcut, ticket, group and coupon parts added below.
            ReqConsumeModel().apply {
                settleId = consume.settleId
                consumeId = consume.consumeId // 消费id
                itemId = consume.itemId // 商品id
                itemCode = consume.itemCode // 商品code
                itemName = consume.itemName // 商品名称
                price = consume.price        // 商品价格
                count = consume.count        // 商品个数
                // realAmount() gives the amount the row still costs after its own deductions.
                payAmount = consume.realAmount()     // 实际支付金额
                isDonate = consume.isDonate    // 是否赠送
                isFullcut = getOe(consume.isFullcut)   // 是否免单

                // 折扣
                if (consume.isManualDisc && consume.manualDiscRate != null) {
                    this.isDiscount = true
                    this.discountRate = consume.manualDiscRate
                    // A manual discount is sent as price times count times one minus the rate,
                    // rounded by the organisation's discount type. For example price 100, count 2
                    // and rate 0.8 give 40 before rounding.
                    this.discountAmount = DiscType.fromInt(sysOrgSet?.discType).handleAmountPoint(consume.price * consume.count * (1 - getOe(consume.manualDiscRate)))
                } else {
                    // A coupon that cannot be shared cancels the row's own discount: the amount
                    // becomes 0.0 and isDiscount false. A shareable coupon, or no coupon, keeps
                    // the server's values.
                    this.discountAmount = if (sFav != null && !getOe(sFav.isShare)) 0.0 else consume.discount
                    this.isDiscount = if ((sFav != null && !getOe(sFav.isShare))) false else getOe(consume.isDisc)
                }

                // 免单优惠
                if (getOe(consume.isFullcut)) {
                    // The fullcut part carries the row's fullcut id and money as given by the
                    // server.
                    this.fullcut = ReqConsumeFullcutModel()
                    this.fullcut?.id = consume.fullcutId
                    this.fullcut?.amount = consume.fullcutMoney
                }

                // 店券优惠
                this.isTicket = sFav != null && !sFav.isCoupon
                // A ticket is any sFav with isCoupon false; its ticket type is sent as text only
                // when set.
                if (this.isTicket) {
                    this.ticket = ReqConsumeTicketModel()
                    this.ticket?.id = sFav?.id
                    this.ticket?.userId = pUser?.userId
                    this.ticket?.ticketId = sFav?.ticketId
                    if (sFav?.ticketType != null) {
                        this.ticket?.ticketType = sFav.ticketType.toString()
                    }
                    this.ticket?.ticketName = sFav?.ticketName
                }
                // Group-buy rows are recognised by a non-empty couponGroupId.
                this.isGruopby = consume.couponGroupId.isNotEmpty()
                this.groupDeductionAmount = consume.couponGroupDeductionAmount

                // 消费券优惠
                this.isCoupon = sFav != null && sFav.isCoupon == true
                // A coupon sends its id, deduction and type name; the same sFav cannot be both a
                // ticket and a coupon.
                if (this.isCoupon) {
                    this.coupon = ReqConsumeCouponModel()
                    this.coupon?.id = sFav?.id
                    this.coupon?.deductAmount = sFav?.deductionAmount
                    this.coupon?.name = sFav?.couponTypeName
                }
                // The whole-order favorable amount is repeated on every row.
                favAmount = sFavorable
                handCardCode = consume.handCardCode
            }
        }
        settleParams.consumes = consumeModels

        // 支付方式
        val paymentModels: MutableList<ReqPaymentModel> = ArrayList()
        // Builds the member-card line (payment type 3) with the typed card amount, the card, the
        // verification values and the points used. A missing card is sent as category 3.
        val generateMemberParams = {
            val payment = originPaymentList.find { it.paymentType == 3 }
            ReqConsumePaymentModel().apply {
                pay = inputMbrAmount
                paymentType = payment?.paymentType
                paymentId = payment?.id
                cardId = pUserCard?.id
                cardNo = pUserCard?.cardNo
                cardTypeId = pUserCard?.cardTypeId
                cardTypeName = pUserCard?.cardTypeName
                cardCategory = if (pUserCard == null) 3 else pUserCard?.type
                this.password = password
                this.smsVerifCode = smsCode
                this.userId = pUser?.userId
                this.intergalAmount = getIntegralAmount()
                this.intergalNum = sIntegral?.getIntValue()
                paymentModels.add(this)
            }
        }
        // 有会员卡，或选择了店券、优惠券时，生成会员卡余额支付方式
        if (pUserCard != null) {
            // The member line is added for any member with a card, and also without a card when a
            // coupon, ticket or whole-order coupon is used, presumably so those deductions travel
            // with the member line.
            generateMemberParams()
        } else if (consumeList?.any { it.sFav != null } == true || sWholeCoupon != null) {
            generateMemberParams()
        }
        // 生成免单支付方式
        if (getFullcutAmount() > 0) {
            // One line per automatic deduction follows, each added only when its amount applies
            // and each looked up by type in originPaymentList. If a type is missing there, the
            // line is still added, without an id or name.
            val payment = originPaymentList.find { it.paymentType == 18 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getFullcutAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成赠送支付方式
        if (getDonateAmount() > 0) {
            // Donated rows are paid by the type-13 line at full price times count.
            val payment = originPaymentList.find { it.paymentType == 13 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getDonateAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成优惠抵扣支付方式
        if (getFavorableAmount() > 0) {
            // The favorable amount becomes a type-14 line.
            val payment = originPaymentList.find { it.paymentType == 14 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getFavorableAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成优惠券抵扣方式
        if (getMatchedCouponConsumeList().filter { item ->
                item.sFav?.isCoupon == true
            }.isNotEmpty() || sWholeCoupon != null) {
            // Item coupons and the whole-order coupon share one type-19 line whose amount is their
            // sum; it is added even when that sum is zero.
            val payment = originPaymentList.find { it.paymentType == 19 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getCouponAmount() + getWholeCouponAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成店券抵扣方式
        if (getMatchedCouponConsumeList().filter { item ->
                item.sFav?.isCoupon == false
            }.isNotEmpty()) {
            // Tickets become a type-15 line paying their summed favDeductionAmount.
            val payment = originPaymentList.find { it.paymentType == 15 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getTicketDeducAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }
        // 生成线上团抵扣方式
        if (getGroupByAmount() > 0) {
            // The line is added when the raw group deduction is positive, but it pays the real
            // deduction.
            val payment = originPaymentList.find { it.paymentType == 30 }
            paymentModels.add(ReqConsumePaymentModel().apply {
                pay = getGroupByRealityAmount()
                paymentType = payment?.paymentType
                paymentId = payment?.id
                paymentName = payment?.name
            })
        }

        // 添加所有支付列表中的项
        paymentModels += generatePaymentParams() ?: emptyList()

        // Typed methods come after the automatic lines.
        settleParams.payments = paymentModels

        return settleParams
    }

    // Property forms of the getters below, read as activity.remainingAmount etc.
    @get:JvmName("remainingAmountForm") val remainingAmount get() = getRemainingAmount()
    // 待支付费用 = 有限的待支付费用 + 无限的待支付费用
    fun getRemainingAmount(): Double {
        // Splits remaining into the cash-only part and the unrestricted part. For a card order the
        // cash part is always 0.0, so recharge 500 with 200 typed leaves 300. Either part can go
        // below zero when more is entered than needed.
        return add(getRemainingCashAmount(), getRemainingUnlimitedAmount())
    }

    /**
     * The explicit JVM name is needed because a property called remainingCashAmount would
     * otherwise get a getter named getRemainingCashAmount, clashing with the function below.
     */
    @get:JvmName("remainingCashAmountForm") val remainingCashAmount get() = getRemainingCashAmount()
    /**
     * Both flows subtract entered cash-type amounts from the cash-only payable; for card orders
     * both sides are 0.0, so the result is 0.0.
     */
    fun getRemainingCashAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 待支付金额 = 待支付有限的金额 - 已输入的有限支付金额
                subtract(getPayableCashPaymentAmount(), getCashActualAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // 待支付金额 = 待支付有限的费用 - 已输入的有限支付金额
                subtract(getPayableCashPaymentAmount(), getCashActualAmount())
            }
            else -> {
                0.0
            }
        }
    }

    @get:JvmName("remainingUnlimitedAmountForm") val remainingUnlimitedAmount get() = getRemainingUnlimitedAmount()
    /**
     * For bills the whole-order deductions come out of the unrestricted part. For example
     * unrestricted rows of 150, 100 typed on non-cash methods, a favorable amount of 20 and points
     * worth 10 leave 20.
     */
    fun getRemainingUnlimitedAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 无限的待支付费用 - 已输入的无限的支付费用
                subtract(getPayableUnlimitedPaymentAmount(), getCashUnlimitedActualAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // The subtraction order does not change the result; each step goes through
                // subtract.
                var v = getPayableUnlimitedPaymentAmount()
                // 无限的待支付费用 - 已输入的无限的支付费用
                v = subtract(v, getCashUnlimitedActualAmount())
                // 无限的待支付费用 - 整单优惠券金额
                v = subtract(v, getWholeCouponAmount())
                // 无限的待支付费用 - 满减
                v = subtract(v, getFavorableAmount())
                // 无线的待支付费用 - 积分
                v = subtract(v, getIntegralAmount())
                v
            }
            else -> {
                0.0
            }
        }
    }

    /**
     * For bills this is the sum of each row's totalAmount, before any deduction.
     */
    private fun getTotalAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 待支付业绩等于充值的总金额
                getOe(pCard?.recharge)
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // With a null consumeList, getOe handles the null fold result.
                getOe(consumeList?.fold(0.0) { acc, consume -> add(acc, consume.totalAmount) })
            }
            else -> {
                0.0
            }
        }
    }

    /**
     * For bills the favorable amount, points and whole-order coupon come off the sum of the
     * cash-only and unrestricted parts; typed amounts are not subtracted here.
     */
    private fun getPayableAmount(): Double {
        // （有限支付 + 无限支付）
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 待支付 amount 等于有限费用和无限费用的总和。
                add(getPayableCashPaymentAmount(), getPayableUnlimitedPaymentAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // For example 50 of cash-only rows plus 150 of other rows, with 20 favorable, 10
                // in points and a 30 whole-order coupon, give 140.
                var v = add(getPayableCashPaymentAmount(), getPayableUnlimitedPaymentAmount())
                // （有限支付 + 无限支付） - 满减
                v = subtract(v, getFavorableAmount())
                // （有限支付 + 无限支付） - 积分
                v = subtract(v, getIntegralAmount())
                // （有限支付 + 无限支付） - 整单优惠券
                v = subtract(v, getWholeCouponAmount())
                v
            }
            else -> {
                0.0
            }
        }
    }

    // 有限支付费用 = 仅限现金支付的项目实付费用总和
    @get:JvmName("payableCashPaymentAmountForm") val payableCashPaymentAmount get() = getPayableCashPaymentAmount()
    /**
     * Card orders have no cash-only part; for bills it is the realAmount of rows with isOnlyCash,
     * and a null flag counts as not cash-only.
     */
    fun getPayableCashPaymentAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                0.0
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // The two payable parts together always cover every row, because they use the same
                // isOnlyCash test with opposite results.
                getOe(consumeList?.filter { it.isOnlyCash ?: false }?.fold(0.0) { acc, cv -> add(acc, cv.realAmount()) })
            }
            else -> {
                0.0
            }
        }
    }

    // 无限制支付费用
    private fun getPayableUnlimitedPaymentAmount(): Double {
        // Card orders owe the whole recharge in the unrestricted part; bills owe the realAmount of
        // every row that is not cash-only.
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                getOe(pCard?.recharge)
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                getOe(consumeList
                    ?.filter { !(it.isOnlyCash ?: false) }
                    ?.fold(0.0) { acc, cv ->
                        add(acc, cv.realAmount())
                    })
            }
            else -> {
                0.0
            }
        }
    }

    // 剩余卡付费用 = 可用卡付费用 - 大单会员卡充值金额 - 整单优惠券 - 满减 - 积分，不足时为 0.0
    private fun getRemainingCardAmount(): Double {
        // Each whole-order deduction comes out in turn, and when the running value is not above
        // the deduction the result drops to 0.0 and stays there. For example card-payable 100,
        // nothing typed, a 30 whole-order coupon and 80 favorable give 70 and then 0.0.
        var result = subtract(getPayableCardAmount(), inputMbrAmount)
        if (result > getWholeCouponAmount()) {
            result = subtract(result, getWholeCouponAmount())
        } else {
            result = 0.0
        }
        if (result > getFavorableAmount()) {
            result = subtract(result, getFavorableAmount())
        } else {
            result = 0.0
        }
        if (result > getIntegralAmount()) {
            result = subtract(result, getIntegralAmount())
        } else {
            result = 0.0
        }
        return result
    }

    // 可用卡付费用 = 可卡付的套餐内项目及单品费用 - 有限支付费用，且不超过用户可用卡余额
    private fun getPayableCardAmount(): Double {
        // Card orders cannot be paid by card balance here, so the result is 0.0.
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                0.0
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // 可使用卡付的套餐，如疗程卡、或次卡的消费列表项目，如：疗程下的项目、次卡消费的项目。这些项目的 group id 与当前疗程卡、次卡的 group id 保持一致。
                val cAllowPayPackages = consumeList?.filter {
                    // Package rows (category 4) that allow card payment mark their mealGroupId;
                    // all rows in those groups count, the package row included.
                    it.itemCategory == 4 && getOe(it.cardIsAllowPay) // 疗程卡类型
                } ?: emptyList()

                // 可使用卡付的套餐，如疗程卡、或次卡的消费列表项目，如：疗程下的项目、次卡消费的项目。这些项目的 group id 与当前疗程卡、次卡的 group id 保持一致。
                val cAllowPayPackageGroupId = cAllowPayPackages.map { getOe(it.mealGroupId) }
                // 可使用卡付的套辗内的项目
                val cAllowPayPackageItems = consumeList?.filter { it.mealGroupId in cAllowPayPackageGroupId }

                // 可使用卡付的项目（单品）：
                val cAllowPayItems = consumeList?.filter { (it.itemCategory != 4) && isEmpty(it.mealGroupId) && getOe(it.cardIsAllowPay) } // 不是疗程卡类型，也没有 group id
                // realAmount(true) is used for card-payable sums, unlike the realAmount() used
                // elsewhere.
                val p1 = cAllowPayPackageItems?.fold(0.0) { acc, v -> add(acc, v.realAmount(true)) }  // 套餐内，可使用卡付项目费用
                // 可用卡付的费用 = （套餐内的费用 + 单品项目费用） - 有限支付费用
                val p3 = subtract(add(getOe(p1), getOe(cAllowPayItems?.fold(0.0) { acc, v ->  add(acc, v.realAmount(true))})), getPayableCashPaymentAmount())

                // 可用卡付费用大于可用卡金额时，以可用卡金额为准。
                val p = if (userCardUseableMoney != null && (getOe(userCardUseableMoney) < p3)) {
                     // Capped by the card money the server reports. For example package items 80
                     // plus single items 40 minus 20 cash-only gives 100, and a usable 60 brings
                     // it to 60; with no reported value there is no cap.
                     getOe(userCardUseableMoney)
                } else {
                     p3
                }
                p
            }
            else -> {
                0.0
            }
        }
    }

    // 实际支付金额 = 有限 + 无限
    @get:JvmName("actualAmountForm") val actualAmount get() = getActualAmount()
    /**
     * Both flows add the cash-type and non-cash inputs, so this is every typed amount plus the
     * card amount in bill flows.
     */
    fun getActualAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 有限输入支付金额 + 无限输入支付金额
                add(getCashActualAmount(), getCashUnlimitedActualAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // 有限输入支付金额 + 无限输入支付金额
                add(getCashActualAmount(), getCashUnlimitedActualAmount())
            }
            else -> {
                0.0
            }
        }
    }

    // 输入的有限支付金额（大单卡、小单卡）
    private fun getCashActualAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                0.0
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // Sums typed amounts on cash-type rows; a null isCash counts as not cash.
                val v = getOe(dataList.filter { it.isCash ?: false }.fold(0.0) { acc, cv -> add(acc, getOe(cv.inputAmount)) })
                var actual: Double
                // The card amount counts as cash here when the type-3 row in originPaymentList is
                // cash-type, and in the non-cash sum otherwise, so it is counted exactly once
                // between the two.
                actual = if (getOe(originPaymentList.firstOrNull { it.paymentType == 3 }?.isCash)) {
                    // 支付方式 3 属于有限支付时，计入大单会员卡充值金额
                    add(v, getOe(inputMbrAmount))
                } else {
                    v
                }
                Log.e("PaymentDetail", "getCashActualAmount=$actual")
                actual
            }
            else -> {
                0.0
            }
        }
    }

    // 输入的无限支付金额（大单卡、小单卡）
    private fun getCashUnlimitedActualAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                getOe(dataList.fold(0.0) { acc, cv -> add(acc, getOe(cv.inputAmount)) })
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // Complements getCashActualAmount: typed amounts on non-cash rows, plus the card
                // amount when the type-3 row is not cash-type.
                var actual = getOe(dataList.filter { !(it.isCash ?: false) } .fold(0.0) { acc, cv -> add(acc, getOe(cv.inputAmount)) })
                // This test is the negation of the one in getCashActualAmount, so the two cannot
                // both add inputMbrAmount.
                actual = if (!getOe(originPaymentList.firstOrNull { it.paymentType == 3 }?.isCash)) {
                    add(actual, getOe(inputMbrAmount))
                } else {
                    actual
                }
                Log.e("PaymentDetail", "getCashUnlimitedActualAmount=$actual")
                actual
            }
            else -> {
                0.0
            }
        }
    }

    /**
     * Adds server discounts on non-fullcut rows with isDisc, counting zero where a non-shareable
     * coupon sits on the row, then adds manualDiscAmount of non-fullcut rows with a manual
     * discount. For example discounts of 10 and 5, where the 5 row holds a non-shareable coupon,
     * plus 8 manual give 18.
     */
    private fun getDiscAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // A row without sFav contributes its discount through the elvis fallback.
            consumeList?.filterNot { it.isFullcut.getOe() }?.filter { it.isDisc.getOe() }?.fold(0.0) { acc, consumeModel ->
                acc.add(consumeModel.sFav?.run { when {
                    isShare.getOe() -> consumeModel.discount
                    else -> 0.0
                }
                } ?:consumeModel.discount)
            }.let {
                val disc = it
                // The manual sum is null when consumeList is null and is handled by getOe before
                // the final addition.
                consumeList?.filterNot { it.isFullcut.getOe() }?.filter { it.isManualDisc.getOe() }?.fold(0.0) { acc, consumeModel ->
                    acc.add(consumeModel.manualDiscAmount)
                }.let {
                    val manualDisc = it//手动打折
                    disc.add(manualDisc.getOe())
                }
            }
        }
        else -> 0.0
    }

    //满减金额自动计算
    private fun getFullcutAmount() = when (from) {
        // Each fullcut row contributes price times count minus realAmount(); price 60, count 2 and
        // realAmount 0 give 120.
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            consumeList?.filter { it.isFullcut.getOe() }?.fold(0.0) { acc, s ->
                acc.add(s.price.multiply(s.count).subtract(s.realAmount()))
            }.getOe()
        }
        else ->{0.0}
    }

    //赠送金额
    private fun getDonateAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Donated rows count at full price times count.
            consumeList?.filter { it.isDonate.getOe() }?.fold(0.0) { acc, s -> acc.add(s.price.multiply(s.count)) }.getOe()
        }
        else ->{0.0}
    }

    private fun getGroupByAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Raw group-buy deduction, summed over rows with a couponGroupId; it drives the
            // summary line and whether a group line is added.
            consumeList?.filter { it.couponGroupId.isNotEmpty() }?.fold(0.0) { acc, s ->
                acc.add(s.couponGroupDeductionAmount.getOe())
            }.getOe()
        }
        else ->{0.0}
    }

    private fun getGroupByRealityAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Real deduction per group row is the deduction minus the group price; a deduction of
            // 100 and a price of 60 give 40.
            consumeList?.filter { it.couponGroupId.isNotEmpty() }?.fold(0.0) { acc, s ->
                acc.add(s.couponGroupDeductionAmount.subtract(s.couponGroupPrice))
            }.getOe()
        }
        else ->{0.0}
    }

    //抵扣券
    private fun getTicketDeducAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Tickets are rows whose sFav has isCoupon false; rows without sFav compare null to
            // false and are left out.
            consumeList?.filter { it.sFav?.isCoupon == false }?.fold(0.0) { acc, s ->
                acc.add(s.favDeductionAmount.getOe())
            }.getOe()
        }
        else ->{0.0}
    }

    //优惠劵
    private fun getCouponAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Item coupons are rows whose sFav has isCoupon true; the whole-order coupon is
            // counted separately.
            consumeList?.filter { it.sFav?.isCoupon == true }?.fold(0.0) { acc, s ->
                acc.add(s.favDeductionAmount.getOe())
            }.getOe()
        }
        else ->{0.0}
    }

    //全单优惠劵
    private fun getWholeCouponAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Uses the capped value stored by matchAvailableWholeCoupon, not the coupon's own
            // deductionAmount.
            sWholeCoupon?.wholeRealDeductionAmount.getOe()
        }
        else -> 0.0
    }

    //积分兑换（积分换金额） 价格
    private fun getIntegralAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Points apply only to bill flows; card orders always report 0.0.
            sIntegralAmount.getOe()
        }
        else ->{0.0}
    }

    //积分兑换 积分数
    private fun getIntegralCount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // Point count of the current selection, with the same flow rule as the money value.
            sIntegral.getOe()
        }
        else ->{0.0}
    }

    //优惠价
    private fun getFavorableAmount() = when (from) {
        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // The favorable amount applies only to bill flows; card orders always report 0.0.
            sFavorable.getOe()
        }
        else ->{0.0}
    }
}

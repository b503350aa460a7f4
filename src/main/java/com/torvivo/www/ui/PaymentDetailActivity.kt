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

/**
 * Checkout screen. It handles member card opening, recharge and debt payment, plus walk-in and
 * member consumption settlement, all selected by the "from" extra.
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

    private var originPaymentList: MutableList<ResPaymentTypeListModel.RetData> = mutableListOf()

    var paymentList: MutableList<ResPaymentTypeListModel.RetData> = mutableListOf()

    var dataList: MutableList<ResPaymentTypeListModel.RetData> = mutableListOf()

    //房号
    private var roomCodeList: MutableList<String> = mutableListOf()

    //手牌号
    private var handCodeList: MutableList<String> = mutableListOf()

    private var availableFav: MutableList<ConsumeFavModel> = mutableListOf()

    private var availableFavWholeCoupons: MutableList<ConsumeFavModel> = mutableListOf()

    //数据初始化数据=================================================================================

    //当前兑换的获取的积分
    private var sIntegral: Double? = null

    private var sIntegralAmount: Double? = null

    private var sDisc: ResDiscListModel.RetData? = null

    private var sFavorable: Double? = null

    var sWholeCoupon: ConsumeFavModel? = null

    //未修改合计数据
    private var originConsumeList: MutableList<ResConsumeListModel.RetData.Consume> = mutableListOf()

    var needSplitConsume: MutableList<ResConsumeListModel.RetData.Consume> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //沉浸式
        val layoutParamsActionBar =
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        // The action bar is pushed down by the status bar height so it is not drawn under it in
        // immersive mode.
        layoutParamsActionBar.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = layoutParamsActionBar

        findViewById<AppCompatTextView>(R.id.view_back).onClick { onBackPressedDispatcher.onBackPressed() }

        //键盘监听
        KeyboardPatch.patch(this).setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup) {
                    // A reported keyboard height of 0 falls back to 500 px. Either way 80 dp is
                    // subtracted, so a 900 px keyboard at density 3 gives a panel of 900 - 240 =
                    // 660 px.
                    val height = (if (keyboardHeight == 0) {
                        500
                    } else {
                        keyboardHeight
                    }) - 80.dp

                    updatePanelHeight(height)


                } else {
                    // When the keyboard hides, the panel animates back to zero height.
                    updatePanelHeight(0)
                }
            }
        }).enable()

        // When no "from" extra is passed, the screen behaves as member opening.
        from = PaymentFrom.fromInt(
            intent.getIntExtra(
                "from", PaymentFrom.memberOpen.value
            )
        )

        //生成支付需要的实体信息
        pCard = intent.getParcelableExtra("pCard")
        // pUser may be null when pUserCard is passed. Handler 1023 below closes the screen only
        // when both are null.
        pUser = intent.getParcelableExtra("pUser")
        pUserCard = intent.getParcelableExtra("pUserCard")

        val cListFile = File(applicationContext.filesDir, "consumeList.json")
        // If the file is missing or unparsable, the error is swallowed and consumeList stays null.
        // The consume branch below then adds no codes.
        try {
            val cListStr = cListFile.readText()
            consumeList = GSON.fromJson(
                cListStr,
                object : TypeToken<MutableList<ResConsumeListModel.RetData.Consume>>() {}.type
            )
        } catch (e: Exception) {
        }


        // Member opening, recharge and debt payment share the card layout with the consumption
        // list hidden. The two consumption flows differ only in title and member section
        // visibility.
        when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "收银台"
                findViewById<LinearLayoutCompat>(R.id.layout_card).visibility = View.VISIBLE
                findViewById<LinearLayoutCompat>(R.id.layout_consume).visibility = View.GONE
                // Ticket and equity cards each show their own section. Any other card type,
                // including a missing card, shows the stored-value section.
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

        // Item type 1 uses the expanded layout and 0 the plain method row. exPaymentMethod is
        // created with itemType 1, so it always renders as the expanded row. The adapter is bound
        // to dataList, so rows come only from that list.
        adapter = multiItemAdapterCreate(
            arrayOf(
                1 to R.layout.item_layout_payment_expanded,
                0 to R.layout.item_layout_payment_method
            ), dataList
        ) {
            onHasItem(this@PaymentDetailActivity.hasItemHandler(this))
            onItemClick(this@PaymentDetailActivity.itemClickHandler())
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_content))


        // The adapter is created before any loading starts for either branch.
        when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                initData()
                loadDataPayment()
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // The progress dialog is only created for the two consumption flows.
                loading = dialogProgress()

                //手牌模式按手牌号，否则按房号
                if (isHandPlate()){
                    handCodeList.addAll(consumeList?.map { it.handCardCode.oe } ?: listOf())
                }else{
                    roomCodeList.addAll(consumeList?.map { it.roomCode.oe } ?: listOf())
                }

                getConsumeList()
            }
            else -> {}
        }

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
        findViewById<AppCompatButton>(R.id.btn_pay).onClick {
            actionPay()
        }

        // Event 1029 is handled separately and collected only while the activity's lifecycle scope
        // is active.
        getBus().busReceiver.onEach(busListenHandler(1029, this))
            .launchIn(lifecycleScope)

        // Any of these four events closes the screen through the normal back path.
        busListen(intArrayOf(1022, 1026, 1024, 1025)) {
            onBackPressedDispatcher.onBackPressed()
        }

        // On event 1023 with no member of either kind there is nothing to reload, so the screen
        // closes. Otherwise member data is fetched again.
        busListen(1023)
        {
            if (pUser == null && pUserCard == null) {
                onBackPressedDispatcher.onBackPressed()
                return@busListen
            }
            loadMemberData()
        }
    }
    
    /**
     * Animates the panel from its current height to the target over 100 ms. Each frame writes the
     * height and calls requestLayout so the views below it move with it.
     */
    private fun updatePanelHeight(heightTarget: Int) {
        val va = ValueAnimator.ofInt(findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height, heightTarget)
        va.duration = 100
        va.addUpdateListener {
            val fLayoutParams = findViewById<FrameLayout>(R.id.layout_panel).layoutParams
            fLayoutParams.height = (it.animatedValue as Int)
            findViewById<FrameLayout>(R.id.layout_panel).requestLayout()
        }
        va.start()
    }

}

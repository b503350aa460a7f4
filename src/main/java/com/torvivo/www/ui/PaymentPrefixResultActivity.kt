/*
 * Shows the result of a scan-to-pay attempt for card opening or recharge, debt repayment and
 * checkout, and polls the payment provider while that result is still pending. onCreate reads the
 * source flow and request objects from the intent and the checkout request from pConsume.json.
 * initView then copies the provider response out of the request that matches the flow and chooses
 * the waiting or failure layout. Waiting starts a spinner and a countdown whose ticks call
 * queryPayStatus. A confirmed payment, or the cashier pressing finish, runs one of the three post
 * methods, which attach provider parameters, replace aggregate payment rows with one row for
 * remainAmount, submit, and open PaymentResultActivity. Throughout, a non-empty fyOrgId overrides
 * payType when choosing the provider.
 */
package com.torvivo.www.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.model.AggPaymentType
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqAggPaymentFyModel
import com.torvivo.www.net.model.ReqAggPaymentModel
import com.torvivo.www.net.model.ReqAggPaymentSxfModel
import com.torvivo.www.net.model.ReqAggPaymentYsModel
import com.torvivo.www.net.model.ReqConsumePaymentModel
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.ReqDebtRepayment
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.RetFYPaymentBarCardModel
import com.torvivo.www.net.model.RetNewFYPaymentBarCardModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.RetSxfPaymentBarCardModel
import com.torvivo.www.net.model.RetYSPaymentBarCardModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.add
import com.torvivo.www.utils.countDown
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.subtract
import kotlinx.coroutines.Job
import java.io.File
import java.util.Date

/**
 * 付款前缀结果页
 * 包含扫码加载效果
 */
class PaymentPrefixResultActivity :
    BaseActivity(R.layout.activity_payment_prefix_result) {

    /**
     * Which flow opened this screen. Every when on it ignores unlisted values, so an unknown flow
     * gets no title, submits nothing, sends no bus event and has a remainAmount of 0.0.
     */
    private var from: PaymentFrom = PaymentFrom.memberOpen

    /**
     * Only the request that matches from is read; the others can stay null when the intent does
     * not carry them.
     */
    private var pCard: ReqPaymentCard? = null //会员开卡/充值的入参
    private var pDebt: ReqDebtRepayment? = null //挂账还款的入参
    private var pUser: MemberModel? = null //开卡的入参
    private var pUserCard: MemberCardModel? = null //充值的入参
    /**
     * Loaded from pConsume.json in onCreate rather than from the intent, and written back to that
     * file in jumpToPayResult before the next screen opens.
     */
    private var pConsumeSettle: ReqConsumeSettle? = null //结算的入参

    /**
     * Copied in initView from the request that matches from. The pending checks there, the polling
     * queries and generateParamsAggPayment all read these copies.
     */
    private var ysepayResult: RetYSPaymentBarCardModel? = null //银商
    private var fypayResult: RetFYPaymentBarCardModel? = null //富友
    private var fypayNewResult: RetNewFYPaymentBarCardModel? = null //富友新版
    private var sxfpayResult: RetSxfPaymentBarCardModel? = null //随行付

    /**
     * Payment types from the server, searched by matchesFallbackPayment for the row that takes the
     * remaining amount. Until the response block of loadDataPayment fills it, the list is empty
     * and the added row gets null type, id and name.
     */
    private var paymentList: MutableList<ResPaymentTypeListModel.RetData> = mutableListOf()

    private var anim: RotateAnimation? = null
    /**
     * Kept so that showWaitUi and stopAnim can cancel it, which means at most one countdown is
     * polling at a time.
     */
    private var taskCountDownTimer: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Moves the action bar below the status bar by setting its top margin to the status bar
        // height.
        val layoutMarginTop =
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        layoutMarginTop.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = layoutMarginTop

        //=== 点击事件 ↓ ===

        //返回按钮
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // ===== 1. 取来源和业务对象 =====
        from = PaymentFrom.fromInt(intent.getIntExtra("from", PaymentFrom.memberOpen.value))
        pCard = intent.getParcelableExtra("pCard")
        pDebt = intent.getParcelableExtra("pDebt")
        pUser = intent.getParcelableExtra("pUser")
        pUserCard = intent.getParcelableExtra("pUserCard")

        //==== 结算界面的 数据要从本地取
        val ptConsume = File(applicationContext.filesDir, "pConsume.json")
        // Any read or parse failure, such as the file not existing, is swallowed and leaves
        // pConsumeSettle null, so the checkout flows then see no provider results.
        try {
            val jsonStr = ptConsume.readText()
            pConsumeSettle = GSON.fromJson<ReqConsumeSettle?>(jsonStr, object : TypeToken<ReqConsumeSettle>() {}.type)
        } catch (e: Exception){
        }

        //重新扫码
        findViewById<AppCompatButton>(R.id.btn_rescan).onClick { actionRescan() }
        //完成收款
        findViewById<AppCompatButton>(R.id.btn_finish_pay).onClick { actionPaymentComplete() }
        //返回首页
        findViewById<AppCompatButton>(R.id.btn_back_home).onClick { backToHome() }

        // initView has to run after the extras and the file are read, because it takes the
        // provider results from them. loadDataPayment only fills paymentList, which initView does
        // not use.
        loadDataPayment()
        initView()
    }

    /**
     * Runs once from onCreate. Because of the early returns, showFailureUi is reached only when no
     * provider reports pending.
     */
    private fun initView(){

        // The amount is computed from the incoming payments, before the post methods remove any
        // aggregate rows.
        findViewById<AppCompatTextView>(R.id.text_amount).text = "¥${getMoney(remainAmount())}"

        when (from){
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "收银台"

                ysepayResult = pCard?.ysepayResult
                fypayResult = pCard?.fypayResult
                fypayNewResult = pCard?.fypayNewResult
                sxfpayResult = pCard?.sxfpayResult
            }
            PaymentFrom.debtPayment -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "挂帐还款"

                ysepayResult = pDebt?.ysepayResult
                fypayResult = pDebt?.fypayResult
                fypayNewResult = pDebt?.fypayNewResult
                sxfpayResult = pDebt?.sxfpayResult
            }
            PaymentFrom.consumeFIT -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "散客结账"

                ysepayResult = pConsumeSettle?.ysepayResult
                fypayResult = pConsumeSettle?.fypayResult
                fypayNewResult = pConsumeSettle?.fypayNewResult
                sxfpayResult = pConsumeSettle?.sxfpayResult
            }
            // Both checkout flows read the same settle request; only the title differs.
            PaymentFrom.consumeMember -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "会员结账"

                ysepayResult = pConsumeSettle?.ysepayResult
                fypayResult = pConsumeSettle?.fypayResult
                fypayNewResult = pConsumeSettle?.fypayNewResult
                sxfpayResult = pConsumeSettle?.sxfpayResult
            }
            else -> {
            }
        }

        //银商
        if (ysepayResult?.ysepayResp?.tradeStatus == "TRADE_PROCESS"){
            showWaitUi()
            return
        }
        //富友
        if (fypayResult?.resultMsg?.contains("支付中").oe){
            showWaitUi()
            return
        }
        //富友新版
        if (fypayNewResult?.resultMsg?.contains("支付中").oe){
            showWaitUi()
            return
        }
        //随行付
        if (sxfpayResult?.tranSts?.contains("支付中").oe){
            showWaitUi()
            return
        }

        // With nothing pending, the failure text is the first non-null of ysepay subMsg, ysepay
        // msg, fypay resultMsg, new fypay resultMsg and sxfpay bizMsg, else a generic retry
        // message. For example, with ysepayResult null and fypayResult carrying a resultMsg, that
        // message is shown even if sxfpayResult also has a bizMsg.
        val failure =
            ysepayResult?.ysepayResp?.subMsg ?: (ysepayResult?.ysepayResp?.msg ?: (fypayResult?.resultMsg
            ?: (fypayNewResult?.resultMsg ?: sxfpayResult?.bizMsg ?: "网络波动，请稍后重试"))
            )
        showFailureUi(failure)
    }

    /**
     * Fetches payment types and filters them by flow. matchesFallbackPayment later takes the first
     * match in this list, so sort order decides which entry wins.
     */
    private fun loadDataPayment() {
        // The list is cleared before the success check, so a failed response leaves it empty.
        sub(getNetClient().getPaymentTypeList()) {
            paymentList.clear()
            if (isSuccess()) {

                retData?.let {
                    val tmpRetList = it.filterNotNull()
                    when(from){
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                            // A type is kept only if it is not hidden, has a name, is enabled, has
                            // area 0 or 1, and its paymentType is not in this exclusion list. The
                            // kept types are then sorted by sort.
                            val arr = listOf(6, 7, 23, 24, 40, 41, 42)
                            val arrList = tmpRetList.filter { i -> i.isSysHide == false && i.name.oe.isNotEmpty() && i.isEnabled == true && (i.area == 0 || i.area == 1) && arr.contains(i.paymentType) == false }.sortedBy { i -> i.sort }
                            paymentList.addAll(arrList)
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            // Checkout keeps area 0 or 2 instead and uses a longer exclusion list.
                            val arr = listOf(3, 7, 12, 13, 14, 15, 16, 18, 19, 21, 26, 24, 27, 30, 40, 41, 42, 50,)
                            val arrList = tmpRetList.filter { i -> i.isSysHide == false && i.name.oe.isNotEmpty() && i.isEnabled == true && (i.area == 0 || i.area == 2) && arr.contains(i.paymentType) == false }.sortedBy { i -> i.sort }
                            paymentList.addAll(arrList)
                        }
                        else -> {

                        }
                    }
                    paymentList.addAll(tmpRetList)
                }
            }
        }
    }

    //重新扫码
    private fun actionRescan() {
        // Rescanning only goes back; nothing on this screen is reset.
        onBackPressedDispatcher.onBackPressed()
    }

    //付款完成
    private fun actionPaymentComplete() {
        // Manual completion submits without asking the provider for the status, unlike the success
        // path in queryPayStatus.
        when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                postOpenOrRechargePaymentParams()
            }
            PaymentFrom.debtPayment -> {
                postDebtPaymentParams()
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                postConsumeSettlePaymentParams()
            }
            else -> {
            }
        }
    }

    //进入等待界面
    private fun showWaitUi() {
        findViewById<LinearLayoutCompat>(R.id.layout_wait).visibility = View.VISIBLE
        findViewById<FrameLayout>(R.id.layout_failure).visibility = View.GONE

        startAnim()

        // Cancelling first leaves a single poller if the wait UI is shown again.
        taskCountDownTimer?.cancel()
        // Each emitted value is split into minutes and seconds: 299 gives 4 and 59, printed as
        // 04:59.
        taskCountDownTimer = sub(299L.countDown()) {
            val minute = this / 60
            val second = this % 60
            findViewById<AppCompatTextView>(R.id.text_time).text =
                String.format("%02d:%02d", minute, second)

            // Every tick goes to queryPayStatus, which itself limits queries to every fifth value.
            queryPayStatus(this)
        }
    }

    //进入失败界面
    private fun showFailureUi(failure: String?) {
        // Stopping also cancels the countdown, so no status query follows a shown failure.
        stopAnim()
        findViewById<LinearLayoutCompat>(R.id.layout_wait).visibility = View.GONE
        findViewById<FrameLayout>(R.id.layout_failure).visibility = View.VISIBLE

        // The text may be null when showFailureUi is called with null.
        findViewById<AppCompatTextView>(R.id.text_failure).text = failure
    }


    //等待界面loading
    private fun startAnim() {
        anim?.cancel()
        // One full turn around the view's centre, with the pivot at half its own width and height.
        anim = RotateAnimation(
            0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f
        )
        anim?.fillAfter = true
        anim?.repeatCount = Animation.INFINITE // 设置重复次数为无限循环
        anim?.duration = 1000 // 设置动画持续时间为1000毫秒
        anim?.interpolator = LinearInterpolator()//设置匀速旋转
        findViewById<AppCompatImageView>(R.id.image_loading).setAnimation(anim)
        anim?.start()
    }

    //停止等待界面的loading
    private fun stopAnim() {
        // Cancelling the timer also ends polling. That is why each success branch in
        // queryPayStatus calls this before submitting, so later ticks do not query again.
        taskCountDownTimer?.cancel()
        anim?.cancel()
    }

    /**
     * 查询支付状态
     */
    private fun queryPayStatus(total: Long) {
        // Only values where 300 minus total is a multiple of 5 send a query. total 295 gives 5 and
        // queries; total 294 gives 6 and returns. Counting down from 299, the first query happens
        // at 295.
        if ((300 - total) % 5 != 0L) return

        // A non-empty fyOrgId always uses the new fypay query, whatever payType says; payType is
        // used only when fyOrgId is empty.
        if (sysOrgSet?.fyOrgId.oe.isNotEmpty()){

            // The merchant order number comes from the request that matches from; any other flow
            // leaves it null.
            var outTradeNo: String? = null
            when (from) {
                PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                    outTradeNo = pCard?.outTradeNo
                }
                PaymentFrom.debtPayment -> {
                    outTradeNo = pDebt?.outTradeNo
                }
                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    outTradeNo = pConsumeSettle?.outTradeNo
                }
                else -> {
                }
            }
            // Success needs both isSuccess and a resultMsg of exactly SUCCESS. Any other reply
            // leaves the countdown running for the next poll.
            sub(getNetClient().queryPaymentNewFYResult(outTradeNo, fypayNewResult?.reservedFyOrderNo, fypayNewResult?.orderType)){
                if (isSuccess() && retData?.resultMsg == "SUCCESS") {
                    stopAnim()

                    when (from) {
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                            postOpenOrRechargePaymentParams()
                        }
                        PaymentFrom.debtPayment -> {
                            postDebtPaymentParams()
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            postConsumeSettlePaymentParams()
                        }
                        else -> {
                        }
                    }
                }
            }

        } else {

            // Without fyOrgId, payType picks the provider, and an unrecognised payType polls
            // nothing.
            when(AggPaymentType.fromInt(sysOrgSet?.payType)){
                AggPaymentType.ys -> {
                    var outTradeNo: String? = null
                    when (from) {
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                            outTradeNo = pCard?.outTradeNo
                        }
                        PaymentFrom.debtPayment -> {
                            outTradeNo = pDebt?.outTradeNo
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            outTradeNo = pConsumeSettle?.outTradeNo
                        }
                        else -> {
                        }
                    }
                    // The shop date is the current day in yyyyMMdd form, taken at query time.
                    val shopDate = formatDate("yyyyMMdd", Date())
                    sub(getNetClient().queryPaymentYSResult(outTradeNo, shopDate, ysepayResult?.ysepayResp?.tradeNo)){
                        // ysepay confirms with TRADE_SUCCESS, in contrast to the TRADE_PROCESS
                        // pending value checked in initView.
                        if (isSuccess() && retData?.ysepayResp?.tradeStatus == "TRADE_SUCCESS") {
                            stopAnim()

                            when (from) {
                                PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                                    postOpenOrRechargePaymentParams()
                                }
                                PaymentFrom.debtPayment -> {
                                    postDebtPaymentParams()
                                }
                                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                                    postConsumeSettlePaymentParams()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
                AggPaymentType.fy -> {
                    var outTradeNo: String? = null
                    when (from) {
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                            outTradeNo = pCard?.outTradeNo
                        }
                        PaymentFrom.debtPayment -> {
                            outTradeNo = pDebt?.outTradeNo
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            outTradeNo = pConsumeSettle?.outTradeNo
                        }
                        else -> {
                        }
                    }
                    // This branch queries with the fypayResult fields, not the fypayNewResult
                    // fields used in the fyOrgId branch.
                    sub(getNetClient().queryPaymentFYResult(outTradeNo, fypayResult?.reservedFyOrderNo, fypayResult?.orderType)){
                        if (isSuccess() && retData?.resultMsg == "SUCCESS") {
                            stopAnim()

                            when (from) {
                                PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                                    postOpenOrRechargePaymentParams()
                                }
                                PaymentFrom.debtPayment -> {
                                    postDebtPaymentParams()
                                }
                                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                                    postConsumeSettlePaymentParams()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
                AggPaymentType.sxf -> {
                    var outTradeNo: String? = null
                    when (from) {
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                            outTradeNo = pCard?.outTradeNo
                        }
                        PaymentFrom.debtPayment -> {
                            outTradeNo = pDebt?.outTradeNo
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            outTradeNo = pConsumeSettle?.outTradeNo
                        }
                        else -> {
                        }
                    }
                    sub(getNetClient().queryPaymentSxfResult(outTradeNo, sxfpayResult?.uuid)){
                        // sxfpay success is a bizCode of 0000.
                        if (isSuccess() && retData?.bizCode == "0000") {
                            stopAnim()

                            when (from) {
                                PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                                    postOpenOrRechargePaymentParams()
                                }
                                PaymentFrom.debtPayment -> {
                                    postDebtPaymentParams()
                                }
                                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                                    postConsumeSettlePaymentParams()
                                }
                                else -> {
                                }
                            }
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    //跳转至最终的收银台
    private fun jumpToPayResult(result: RetResultModel? = null) {
        //==== 先把结算参数本地保存一份
        val ptConsume = File(applicationContext.filesDir, "pConsume.json")
        // The settle request is saved in every flow, so the file holds whatever pConsumeSettle is
        // at this point, for the next onCreate to read.
        if (ptConsume.exists()) ptConsume.delete()
        val jsonStr = GSON.toJson(pConsumeSettle)
        ptConsume.writeText(jsonStr)


        // This activity is not finished here, so it stays on the back stack under the result
        // screen.
        val intent = Intent(this, PaymentResultActivity::class.java)
        val bundle = Bundle().apply {
            putInt("from", from.value)
            putParcelable("pCard", pCard)
            putParcelable("pDebt", pDebt)
            putParcelable("pUser", pUser)
            putParcelable("retResult", result)
        }
        intent.putExtras(bundle)
        startActivity(intent)
    }

    // =========== 生成入参 ============

    private fun generateParamsAggPayment(): ReqAggPaymentModel? {
        // fyOrgId takes precedence and builds a fypay model from the new fypay result. In that
        // case the as? casts to the ys and sxf models in the post methods produce null.
        if (sysOrgSet?.fyOrgId.oe.isNotEmpty()){
            val params = ReqAggPaymentFyModel().apply {
                mchCd = sysOrgSet?.fyMchCd
                tradeNo = fypayNewResult?.reservedFyTraceNo
                // orderType WECHAT maps to 1, ALIPAY to 2, and anything else to null.
                payType = when (fypayNewResult?.orderType) {
                    "WECHAT" -> 1
                    "ALIPAY" -> 2
                    else -> null
                }
                when (from) {
                    PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                        outTradeNo = pCard?.outTradeNo
                    }
                    PaymentFrom.debtPayment -> {
                        outTradeNo = pDebt?.outTradeNo
                    }
                    PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                        outTradeNo = pConsumeSettle?.outTradeNo
                    }
                    else -> {
                    }
                }
                shopDate = formatDate("yyyyMMdd", Date())
                // totalAmount is remainAmount at call time, and the post methods call this builder
                // before they remove aggregate rows.
                totalAmount = remainAmount()
            }
            return params
        }

        when(AggPaymentType.fromInt(sysOrgSet?.payType)){
            AggPaymentType.ys -> {
                val params = ReqAggPaymentYsModel().apply {
                    mchCd = sysOrgSet?.fyMchCd
                    tradeNo = ysepayResult?.ysepayResp?.tradeNo
                    when (from) {
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                            outTradeNo = pCard?.outTradeNo
                        }
                        PaymentFrom.debtPayment -> {
                            outTradeNo = pDebt?.outTradeNo
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            outTradeNo = pConsumeSettle?.outTradeNo
                        }
                        else -> {
                        }
                    }
                    shopDate = formatDate("yyyyMMdd", Date())
                    totalAmount = remainAmount()
                }
                return params
            }
            AggPaymentType.fy -> {
                val params = ReqAggPaymentFyModel().apply {
                    mchCd = sysOrgSet?.fyMchCd
                    tradeNo = fypayResult?.reservedFyTraceNo
                    payType = when (fypayResult?.orderType) {
                        "WECHAT" -> 1
                        "ALIPAY" -> 2
                        else -> null
                    }
                    when (from) {
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                            outTradeNo = pCard?.outTradeNo
                        }
                        PaymentFrom.debtPayment -> {
                            outTradeNo = pDebt?.outTradeNo
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            outTradeNo = pConsumeSettle?.outTradeNo
                        }
                        else -> {
                        }
                    }
                    shopDate = formatDate("yyyyMMdd", Date())
                    totalAmount = remainAmount()
                }
                return params
            }
            AggPaymentType.sxf -> {
                val params = ReqAggPaymentSxfModel().apply {
                    when (from) {
                        PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                            orderNo = pCard?.outTradeNo
                        }
                        PaymentFrom.debtPayment -> {
                            orderNo = pDebt?.outTradeNo
                        }
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            orderNo = pConsumeSettle?.outTradeNo
                        }
                        else -> {
                        }
                    }
                    // sxfpay receives the same remaining amount three times as Double.toString
                    // text, so 50.0 becomes "50.0".
                    incomeAmount = remainAmount().toString()
                    tranAmount = remainAmount().toString()
                    payAmount = remainAmount().toString()
                    sxfUuid = sxfpayResult?.sxfUuid
                    tqUuid = sxfpayResult?.uuid
                }
                return params
            }
            else -> {
            }
        }

        // With no fyOrgId and an unrecognised payType, every post method stores null in all three
        // provider slots.
        return null
    }

    /**
     * 会员开卡充值 入参
     */
    private fun postOpenOrRechargePaymentParams() {
        // All three provider slots are set or cleared on each submit, and the builder runs once
        // per slot. For example, with fyOrgId set and payType ys, ys ends up null and fy gets the
        // fypay model.
        if (pCard != null){
            pCard?.ys = when(AggPaymentType.fromInt(sysOrgSet?.payType)){
                AggPaymentType.ys -> generateParamsAggPayment() as? ReqAggPaymentYsModel
                else -> null
            }
        }
        if (pCard != null){
            pCard?.fy = if (sysOrgSet?.fyOrgId.oe.isNotEmpty() || AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.fy){
                generateParamsAggPayment() as? ReqAggPaymentFyModel
            } else null
        }
        if (pCard != null){
            pCard?.sxf = when(AggPaymentType.fromInt(sysOrgSet?.payType)){
                AggPaymentType.sxf -> generateParamsAggPayment() as? ReqAggPaymentSxfModel
                else -> null
            }
        }
        // 去掉已有的聚合支付项（41、24、42）
        pCard?.payments?.removeIf { it.paymentType == 41 || it.paymentType == 24 || it.paymentType == 42 }

        // Removing aggregate rows first means remainAmount now includes what they covered.
        // Recharge 100 with a cash row of 30 and a type-41 row of 70 leaves 70, which is added
        // back as one row.
        if (remainAmount() > 0){
            // If nothing matches, the row is still added with the amount, but with null type, id
            // and name.
            val paymentModel = paymentList.firstOrNull { matchesFallbackPayment(it) }
            if (pCard?.payments == null) {
                pCard?.payments = ArrayList()
            }
            pCard?.payments?.add(ReqConsumePaymentModel().apply {
                pay = remainAmount()
                paymentType = paymentModel?.paymentType
                paymentId = paymentModel?.id
                paymentName = paymentModel?.name
            })
        }

        // The boolean tells paymentCard whether this is a recharge (true) or an opening (false).
        // On failure the user stays here and sees the server message or a fallback.
        sub(getNetClient().paymentCard(from == PaymentFrom.memberRecharge , pCard).dialogProgress(this)) {
            if (isSuccess()) {
                //充值完毕后，直接进入最终的收银台界面
                jumpToPayResult()
            } else {
                showToast(msg ?: "网络波动，请稍后重试")
            }
        }
    }

    /**
     * 挂账还款 入参
     */
    private fun postDebtPaymentParams() {
        // The same steps as postOpenOrRechargePaymentParams, applied to pDebt.
        if (pDebt != null){
            pDebt?.ys = when(AggPaymentType.fromInt(sysOrgSet?.payType)){
                AggPaymentType.ys -> generateParamsAggPayment() as? ReqAggPaymentYsModel
                else -> null
            }
        }
        if (pDebt != null){
            pDebt?.fy = if (sysOrgSet?.fyOrgId.oe.isNotEmpty() || AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.fy){
                generateParamsAggPayment() as? ReqAggPaymentFyModel
            } else null
        }
        if (pDebt != null){
            pDebt?.sxf = when(AggPaymentType.fromInt(sysOrgSet?.payType)){
                AggPaymentType.sxf -> generateParamsAggPayment() as? ReqAggPaymentSxfModel
                else -> null
            }
        }
        // 去掉已有的聚合支付项（41、24、42）
        pDebt?.payments?.removeIf { it.paymentType == 41 || it.paymentType == 24 || it.paymentType == 42 }

        // The remaining amount here is pDebt.amount minus the payments left after the removal
        // above.
        if (remainAmount() > 0){
            val paymentModel = paymentList.firstOrNull { matchesFallbackPayment(it) }
            if (pDebt?.payments == null) {
                pDebt?.payments = ArrayList()
            }
            pDebt?.payments?.add(ReqConsumePaymentModel().apply {
                pay = remainAmount()
                paymentType = paymentModel?.paymentType
                paymentId = paymentModel?.id
                paymentName = paymentModel?.name
            })
        }

        // Fields are passed one by one, so the provider slots and payments set above must be
        // filled before this call.
        sub(getNetClient().cardDebtRepayment(pDebt?.cardId, pDebt?.amount, pDebt?.payments, pDebt?.sxf, pDebt?.fy, pDebt?.ys).dialogProgress(this)) {
            if (isSuccess()) {
                //还款完毕后，直接进入最终的收银台界面
                jumpToPayResult()
            } else {
                showToast(msg ?: "网络波动，请稍后重试")
            }
        }
    }

    /**
     * 结算 入参
     */
    private fun postConsumeSettlePaymentParams() {
        // The same slot rules as the other post methods, applied to the settle request.
        if (pConsumeSettle != null){
            pConsumeSettle?.ys = when(AggPaymentType.fromInt(sysOrgSet?.payType)){
                AggPaymentType.ys -> generateParamsAggPayment() as? ReqAggPaymentYsModel
                else -> null
            }
        }
        if (pConsumeSettle != null){
            pConsumeSettle?.fy = if (sysOrgSet?.fyOrgId.oe.isNotEmpty() || AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.fy){
                generateParamsAggPayment() as? ReqAggPaymentFyModel
            } else null
        }
        if (pConsumeSettle != null){
            pConsumeSettle?.sxf = when(AggPaymentType.fromInt(sysOrgSet?.payType)){
                AggPaymentType.sxf -> generateParamsAggPayment() as? ReqAggPaymentSxfModel
                else -> null
            }
        }
        // 去掉已有的聚合支付项（41、24、42）
        pConsumeSettle?.payments?.removeIf { it.paymentType == 41 || it.paymentType == 24 || it.paymentType == 42 }

        // For checkout, remainAmount reads the stored remainAmount field, so removing aggregate
        // rows does not change the amount added here.
        if (remainAmount() > 0){
            val paymentModel = paymentList.firstOrNull { matchesFallbackPayment(it) }
            if (pConsumeSettle?.payments == null) {
                pConsumeSettle?.payments = ArrayList()
            }
            pConsumeSettle?.payments?.add(ReqConsumePaymentModel().apply {
                pay = remainAmount()
                paymentType = paymentModel?.paymentType
                paymentId = paymentModel?.id
                paymentName = paymentModel?.name
            })
        }

        // Only checkout forwards the server's retData to the result screen.
        sub(getNetClient().consumeSettle(pConsumeSettle).dialogProgress(this)) {
            if (isSuccess()) {
                //结算完毕后，直接进入最终的收银台界面
                jumpToPayResult(retData)
            } else {
                showToast(msg ?: "网络波动，请稍后重试")
            }
        }
    }

    // 剩余金额所用的聚合支付方式：银商 41，富友 42，随行付 24
    private fun matchesFallbackPayment(it: ResPaymentTypeListModel.RetData): Boolean {
        val type = AggPaymentType.fromInt(sysOrgSet?.payType)
        // The branch order matters. If payType is ys, type 41 is chosen only when fyOrgId is empty.
        // With fyOrgId set, the next branch chooses 42.
        return when {
            type == AggPaymentType.ys && sysOrgSet?.fyOrgId.oe.isEmpty() -> it.paymentType == 41
            type == AggPaymentType.fy || sysOrgSet?.fyOrgId.oe.isNotEmpty() -> it.paymentType == 42
            // sxf with fyOrgId set also resolves to 42 through the branch above, and any other
            // type matches nothing.
            type == AggPaymentType.sxf -> it.paymentType == 24
            else -> false
        }
    }

    /**
     * 剩余还需支付多少
     */
    private fun remainAmount(): Double {
        // Recharge and debt subtract the sum of the current payments from the target. A debt of
        // 200 with payments of 50 and 30 gives 120.
        return when(from){
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge -> {
                pCard?.recharge.oe.subtract(pCard?.payments?.fold(0.0) { sum: Double, payment: ReqPaymentModel -> sum.add(payment.pay.oe) }.oe)
            }
            PaymentFrom.debtPayment -> {
                pDebt?.amount.oe.subtract(pDebt?.payments?.fold(0.0) { sum: Double, payment: ReqPaymentModel -> sum.add(payment.pay.oe) }.oe)
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // Checkout uses the value stored in the settle request and does not recompute it
                // from its payments.
                pConsumeSettle?.remainAmount.oe
            }
            else -> {
                0.0
            }
        }
    }

    /**
     * 返回首页
     */
    private fun backToHome() {
        // The event code sent depends on the flow; unlisted flows send nothing before finishing.
        when (from) {
            PaymentFrom.memberOpen -> busSend(1022)
            PaymentFrom.memberRecharge -> busSend(1023)
            PaymentFrom.debtPayment -> busSend(1026)
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> busSend(1024)
            else -> {

            }
        }
        // Only this activity finishes; screens below it stay on the back stack.
        finish()
    }
}

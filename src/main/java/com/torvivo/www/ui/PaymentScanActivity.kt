/*
 * Scans a payment QR code and charges it through an aggregated payment channel for the flow named
 * by `from` (memberOpen, memberRecharge, debtPayment, consumeFIT or consumeMember). onCreate
 * restores that flow's request object from intent extras or from pConsume.json, and it fetches the
 * payment type list. A decoded code goes to launchPayment, which stamps an outTradeNo on the
 * request and calls the launch endpoint that sysOrgSet selects: a non-empty fyOrgId first,
 * otherwise payType ys, fy or sxf. The matching handler stores the channel response in a field. It
 * then either posts the request with a channel block and a payment entry for the remaining amount
 * and opens PaymentResultActivity, or attaches the response to the request and opens
 * PaymentPrefixResultActivity. Image analysis pauses on each decoded result and resumes in
 * onResume, so one code is processed per visit.
 */
package com.torvivo.www.ui

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.google.zxing.Result
import com.king.camera.scan.AnalyzeResult
import com.king.camera.scan.CameraScan
import com.king.camera.scan.analyze.Analyzer
import com.king.zxing.BarcodeCameraScanActivity
import com.king.zxing.DecodeConfig
import com.king.zxing.DecodeFormatManager
import com.king.zxing.analyze.QRCodeAnalyzer
import com.torvivo.www.App
import com.torvivo.www.R
import com.torvivo.www.net.NetClient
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
import com.torvivo.www.net.model.ReqOrderParamsModel
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.RetFYPaymentBarCardModel
import com.torvivo.www.net.model.RetNewFYPaymentBarCardModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.RetSxfPaymentBarCardModel
import com.torvivo.www.net.model.RetYSPaymentBarCardModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getJsonStr
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.add
import com.torvivo.www.utils.subtract
import java.io.File
import java.util.ArrayList
import java.util.Date
import kotlin.random.Random
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Overrides the camera-scan hooks of BarcodeCameraScanActivity; the inherited cameraScan is what
 * onScanResultCallback, handleCodeResult and onResume switch on and off.
 */
class PaymentScanActivity : BarcodeCameraScanActivity() {
    /**
     * Set in onCreate from App.instance; every network call in this class goes through it, so none
     * of them may run before onCreate.
     */
    private lateinit var netClient: NetClient
    /**
     * Chooses the branch in every `when` below; modes other than the five handled ones take the
     * empty else branches, where no request object is updated and remainAmount gives 0.0.
     */
    private var from: PaymentFrom = PaymentFrom.memberOpen
    /**
     * Read from pConsume.json rather than from the intent, and written back to that file before
     * each navigation; it stays null when the file is missing or does not parse, because onCreate
     * swallows the exception.
     */
    private var pConsumeSettle: ReqConsumeSettle? = null
    /**
     * Request objects for the member and debt flows, taken from intent extras; they are changed in
     * place (outTradeNo, payments, channel blocks, channel responses) and sent on as extras to the
     * next screen.
     */
    private var pCard: ReqPaymentCard? = null
    private var pDebt: ReqDebtRepayment? = null
    /**
     * Passed through unchanged into the next screen's extras.
     */
    private var pUser: MemberModel? = null
    private var pUserCard: MemberCardModel? = null
    /**
     * Latest response of each channel; each handler assigns its field before posting, because
     * generateParamsAggPayment reads these fields to fill tradeNo, payType and the sxf ids.
     */
    private var yspayResult: RetYSPaymentBarCardModel? = null
    private var fypayResult: RetFYPaymentBarCardModel? = null
    private var fypayNewResult: RetNewFYPaymentBarCardModel? = null
    private var sxfpayResult: RetSxfPaymentBarCardModel? = null
    /**
     * Filled asynchronously by loadDataPayment; until that request completes it is empty and
     * findPayment returns null, which leaves an added payment entry with null type, id and name.
     */
    private val paymentList = mutableListOf<ResPaymentTypeListModel.RetData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtil.shared().translucentStatusBar(this, false)
        // The `!!` throws if App.instance is null at this point.
        netClient = App.instance!!.netClient
        // A missing "from" extra falls back to memberOpen's value, the same default the field has.
        from = PaymentFrom.fromInt(intent.getIntExtra("from", PaymentFrom.memberOpen.value))
        pCard = intent.getParcelableExtra("pCard")
        pDebt = intent.getParcelableExtra("pDebt")
        pUser = intent.getParcelableExtra("pUser")
        pUserCard = intent.getParcelableExtra("pUserCard")
        // Consume settlement data travels through this file instead of an extra; jumpToPayPrefix
        // and jumpToPayResult rewrite it before starting the next screen.
        val pConsumeFile = File(applicationContext.filesDir, "pConsume.json")
        // readText throws when the file does not exist, and fromJson can throw on malformed text;
        // the empty catch turns both into a null pConsumeSettle.
        try {
            pConsumeSettle = pConsumeFile.readText().let {
                GSON.fromJson<ReqConsumeSettle>(it, object : TypeToken<ReqConsumeSettle>() {}.type)
            }
        } catch (e: Exception) {
        }
        // The request runs while the camera starts, so a very fast scan can reach findPayment
        // before paymentList is filled.
        loadDataPayment()
        findViewById<AppCompatImageView>(R.id.view_back).onClick { onBackPressedDispatcher.onBackPressed() }
        // Each of these bus keys triggers the same back action as the back button; busListen hands
        // lifecycleScope to the bus along with each key.
        busListen(1022) { onBackPressedDispatcher.onBackPressed() }
        busListen(1023) { onBackPressedDispatcher.onBackPressed() }
        busListen(1024) { onBackPressedDispatcher.onBackPressed() }
        busListen(1026) { onBackPressedDispatcher.onBackPressed() }
    }

    override fun getLayoutId() = R.layout.activity_payment_scan

    override fun initCameraScan(cameraScan: CameraScan<Result>) {
        super.initCameraScan(cameraScan)
        // A beep plays on each successful decode.
        cameraScan.setPlayBeep(true)
    }

    // 生成二维码解析分析器
    override fun createAnalyzer(): Analyzer<Result> {
        val decodeConfig = DecodeConfig()
        // Only the QR hint set is used, so decoding targets QR codes inside the centred crop
        // configured by the chained calls below.
        decodeConfig.setHints(DecodeFormatManager.QR_CODE_HINTS)
            .setFullAreaScan(false) //设置是否全区域识别，默认false
            .setAreaRectRatio(0.8f) //设置识别区域比例，默认0.8，设置的比例最终会在预览区域裁剪基于此比例的一个矩形进行扫码识别
            .setAreaRectVerticalOffset(0) //设置识别区域垂直方向偏移量，默认为0，为0表示居中，可以为负数
            .setAreaRectHorizontalOffset(0) //设置识别区域水平方向偏移量，默认为0，为0表示居中，可以为负数
        return QRCodeAnalyzer(decodeConfig)
    }

    /**
     * Fetches the payment types and refills paymentList, first with the entries the current flow's
     * filter accepts, sorted by their sort value.
     */
    private fun loadDataPayment() {
        netClient.getPaymentTypeList().sub { model ->
            paymentList.clear()
            // paymentList is cleared before the success check, so a failed response leaves it
            // empty rather than keeping an earlier list.
            if (model.isSuccess()) {
                // filterNotNull drops null entries before any filter sees them; a null retData
                // skips filling altogether.
                model.retData?.filterNotNull()?.let { paymentModels ->
                    when (from) {
                        // An entry passes only when isSysHide is exactly false and isEnabled is
                        // exactly true (null fails both), its name is non-empty, its area is 0 or
                        // 1 and its paymentType is not in the excluded list.
                        PaymentFrom.memberOpen -> {
                            paymentList.addAll(paymentModels
                                .filter {
                                    it.isSysHide == false
                                            && it.name.getOe().isNotEmpty()
                                            && it.isEnabled == true
                                            && (it.area == 0 || it.area == 1)
                                            && it.paymentType.run {
                                        // Inside run, `this` is the entry's paymentType and `it`
                                        // is each listed code; for example, paymentType 7 matches
                                        // and the entry is dropped, while a null paymentType
                                        // matches no code and is kept.
                                        listOf(6, 7, 23, 24, 40, 41, 42).none { it == this }
                                    }
                                }
                                .sortedBy { it.sort })
                        }

                        // Same rules as memberOpen.
                        PaymentFrom.memberRecharge -> {
                            paymentList.addAll(paymentModels
                                .filter {
                                    it.isSysHide == false
                                            && it.name.getOe().isNotEmpty()
                                            && it.isEnabled == true
                                            && (it.area == 0 || it.area == 1)
                                            && it.paymentType.run {
                                        listOf(6, 7, 23, 24, 40, 41, 42).none { it == this }
                                    }
                                }
                                .sortedBy { it.sort })
                        }

                        // The consume flows accept area 0 or 2 instead of 0 or 1, and they exclude
                        // a longer list of codes.
                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            paymentList.addAll(paymentModels
                                .filter {
                                    it.isSysHide == false
                                            && it.name.getOe().isNotEmpty()
                                            && it.isEnabled == true
                                            && (it.area == 0 || it.area == 2)
                                            && it.paymentType.run {
                                        listOf(
                                            3, 7, 12, 13, 14, 15, 16, 18, 19, 21,
                                            26, 24, 27, 30, 40, 41, 42, 50
                                        ).none { it == this }
                                    }
                                }
                                .sortedBy { it.sort })
                        }

                        // Same rules as memberOpen.
                        PaymentFrom.debtPayment -> {
                            paymentList.addAll(paymentModels
                                .filter {
                                    it.isSysHide == false
                                            && it.name.getOe().isNotEmpty()
                                            && it.isEnabled == true
                                            && (it.area == 0 || it.area == 1)
                                            && it.paymentType.run {
                                        listOf(6, 7, 23, 24, 40, 41, 42).none { it == this }
                                    }
                                }
                                .sortedBy { it.sort })
                        }
                        else -> {}
                    }
                    paymentList.addAll(paymentModels)
                }
            }
        }
    }

    // 重写扫描结果回调
    override fun onScanResultCallback(result: AnalyzeResult<Result>) {
        // Analysis stops before the code is handled, so the camera cannot deliver a second result
        // while the payment request is running; onResume or an empty code turns it back on.
        cameraScan.setAnalyzeImage(false)
        handleCodeResult(result.result.text)
    }

    override fun onResume() {
        super.onResume()
        // Re-enables analysis when the user comes back from a result screen, so the next code can
        // be scanned.
        cameraScan.setAnalyzeImage(true)
    }

    /**
     * 处理二维码/条码
     */
    private fun handleCodeResult(code: String) {
        // A non-empty code goes straight to launchPayment; its text is not checked for format
        // here.
        if (code.isNotEmpty()) {
            launchPayment(code)
        } else {
            // An empty decode is ignored and scanning resumes at once.
            cameraScan.setAnalyzeImage(true)
        }
    }

    /**
     * Chooses the channel from sysOrgSet, builds an outTradeNo in that channel's format, stores it
     * on the current flow's request object and calls the channel's launch endpoint; the response,
     * or null on a failed response, goes to that channel's handler.
     */
    private fun launchPayment(code: String) {
        // A non-empty fyOrgId selects this path regardless of payType, the same precedence that
        // findPayment and generateParamsAggPayment use.
        if (sysOrgSet?.fyOrgId.getOe().isNotEmpty()) {
            // 当前时间格式化为 yyyyMMddHHmmss
            val timestamp: String = formatDate("yyyyMMddHHmmss", Date())
            // 生成五位随机数字
            val randomNumber: String = Random.nextInt(10000, 100000).toString()
            // 拼接成所需的字符串格式
            val outTradeNo = sysOrgSet?.fyPrefix.getOe() + timestamp + randomNumber
            // outTradeNo is fyPrefix, then 14 timestamp digits, then 5 random digits (nextInt's
            // upper bound 100000 is exclusive, giving 10000 to 99999); with a two-letter prefix it
            // is 21 characters long.
            val orderParams = ReqOrderParamsModel(baseContext)
            val amount = remainAmount()
            when (from) {
                // Each branch stamps outTradeNo and sets optType (1 memberOpen, 2 memberRecharge,
                // 4 debtPayment, 3 consume). It then appends a payment entry for the remaining
                // amount and serializes the whole request into reqParams, so that JSON already
                // contains the new entry and outTradeNo.
                PaymentFrom.memberOpen -> {
                    pCard?.outTradeNo = outTradeNo
                    orderParams.optType = 1
                    val payment = findPayment()
                    // The entry's type, id and name are null when findPayment finds nothing;
                    // otherwise its type is 41, 42 or 24, which is why the later post methods can
                    // remove it by type.
                    val mp = ReqPaymentModel().also { mp ->
                        mp.pay = remainAmount()
                        mp.paymentType = payment?.paymentType
                        mp.paymentId = payment?.id
                        mp.paymentName = payment?.name
                    }
                    // Appends to the existing payments list; when that list is null a new list
                    // holding mp is assigned, and when pCard itself is null the new list is
                    // discarded.
                    pCard?.payments?.run {
                        add(mp)
                    } ?: (ArrayList<ReqPaymentModel>().apply {
                        add(mp)
                    }).also { list ->
                        pCard?.payments = list
                    }
                    // reqParams is null when pCard is null.
                    orderParams.reqParams = pCard?.let { getJsonStr(it) }
                }

                PaymentFrom.memberRecharge -> {
                    pCard?.outTradeNo = outTradeNo
                    orderParams.optType = 2
                    val payment = findPayment()
                    val mp = ReqPaymentModel().also { mp ->
                        mp.pay = remainAmount()
                        mp.paymentType = payment?.paymentType
                        mp.paymentId = payment?.id
                        mp.paymentName = payment?.name
                    }
                    pCard?.payments?.run {
                        add(mp)
                    } ?: (ArrayList<ReqPaymentModel>().apply {
                        add(mp)
                    }).also { list ->
                        pCard?.payments = list
                    }
                    orderParams.reqParams = pCard?.let { getJsonStr(it) }
                }

                // Same steps as the member branches, applied to pDebt with optType 4.
                PaymentFrom.debtPayment -> {
                    pDebt?.outTradeNo = outTradeNo
                    orderParams.optType = 4
                    val payment = findPayment()
                    val mp = ReqPaymentModel().also { mp ->
                        mp.pay = remainAmount()
                        mp.paymentType = payment?.paymentType
                        mp.paymentId = payment?.id
                        mp.paymentName = payment?.name
                    }
                    pDebt?.payments?.run {
                        add(mp)
                    } ?: (ArrayList<ReqPaymentModel>().apply {
                        add(mp)
                    }).also { list ->
                        pDebt?.payments = list
                    }
                    orderParams.reqParams = pDebt?.let { getJsonStr(it) }
                }

                // Same steps applied to pConsumeSettle with optType 3; amount here comes from the
                // stored remainAmount field, so adding the entry does not change it.
                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    pConsumeSettle?.outTradeNo = outTradeNo
                    orderParams.optType = 3
                    val payment = findPayment()
                    val mp = ReqPaymentModel().also { mp ->
                        mp.pay = remainAmount()
                        mp.paymentType = payment?.paymentType
                        mp.paymentId = payment?.id
                        mp.paymentName = payment?.name
                    }
                    pConsumeSettle?.payments?.run {
                        add(mp)
                    } ?: (ArrayList<ReqPaymentModel>().apply {
                        add(mp)
                    }).also { list ->
                        pConsumeSettle?.payments = list
                    }
                    orderParams.reqParams = pConsumeSettle?.let { getJsonStr(it) }
                }
                else -> {}
            }
            // The amount was read before the entry was added, so it is the same value as the
            // mp.pay set above. For consume, the value is read from a stored field.
            orderParams.amount = amount
            // The same amount goes to the launch call; a failed response passes null to the
            // handler, which then follows its non-success path to the prefix screen.
            netClient.launchPaymentNewFY(amount, code, outTradeNo, orderParams)
                .dialogProgress(this)
                .sub { model ->
                    if (model.isSuccess()) {
                        handleLaunchPaymentNewFY(model.retData)
                    } else {
                        handleLaunchPaymentNewFY(null)
                    }
                }

        } else {
            // Without fyOrgId, payType picks the per-channel endpoints; these branches only stamp
            // outTradeNo and add no payment entry. An unknown payType makes no call, and analysis
            // stays paused until onResume.
            when (AggPaymentType.fromInt(sysOrgSet?.payType)) {
                AggPaymentType.ys -> {
                    // 当前日期
                    val timestamp: String = formatDate("yyyyMMdd", Date())
                    // The yyyyMMdd date (8 digits) is followed by the epoch milliseconds,
                    // currently 13 digits, giving a 21-digit number.
                    val outTradeNo = timestamp + System.currentTimeMillis()

                    when (from) {
                        PaymentFrom.memberOpen -> {
                            pCard?.outTradeNo = outTradeNo
                        }

                        PaymentFrom.memberRecharge -> {
                            pCard?.outTradeNo = outTradeNo
                        }

                        PaymentFrom.debtPayment -> {
                            pDebt?.outTradeNo = outTradeNo
                        }

                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            pConsumeSettle?.outTradeNo = outTradeNo
                        }
                        else -> {}
                    }
                    // remainAmount() is read at call time; no entry has been added on this path,
                    // so for the member and debt flows it is the full amount minus the non-channel
                    // payments already listed.
                    netClient.launchPaymentYS(remainAmount(), code, outTradeNo).dialogProgress(this)
                        .sub { model ->
                            if (model.isSuccess()) {
                                handleLaunchPaymentYS(model.retData)
                            } else {
                                handleLaunchPaymentYS(null)
                            }
                        }
                }

                // Same outTradeNo format as the fyOrgId path, but sent to launchPaymentFY and
                // handled by handleLaunchPaymentFY, which records into fypayResult instead of
                // fypayNewResult.
                AggPaymentType.fy -> {
                    // 当前时间格式化为 yyyyMMddHHmmss
                    val timestamp: String = formatDate("yyyyMMddHHmmss", Date())
                    // 生成五位随机数字
                    val randomNumber: String = Random.nextInt(10000, 100000).toString()
                    // 拼接成所需的字符串格式
                    val outTradeNo = sysOrgSet?.fyPrefix.getOe() + timestamp + randomNumber

                    when (from) {
                        PaymentFrom.memberOpen -> {
                            pCard?.outTradeNo = outTradeNo

                        }

                        PaymentFrom.memberRecharge -> {
                            pCard?.outTradeNo = outTradeNo
                        }

                        PaymentFrom.debtPayment -> {
                            pDebt?.outTradeNo = outTradeNo
                        }

                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            pConsumeSettle?.outTradeNo = outTradeNo
                        }
                        else -> {}
                    }
                    netClient.launchPaymentFY(remainAmount(), code, outTradeNo).dialogProgress(this)
                        .sub { model ->
                            if (model.isSuccess()) {
                                handleLaunchPaymentFY(model.retData)
                            } else {
                                handleLaunchPaymentFY(null)
                            }
                        }
                }

                // outTradeNo is "SXF" followed by the epoch milliseconds, so it is 16 characters
                // while the millisecond count has 13 digits.
                AggPaymentType.sxf -> {
                    // 拼接成所需的字符串格式
                    val outTradeNo = "SXF" + System.currentTimeMillis()

                    when (from) {
                        PaymentFrom.memberOpen -> {
                            pCard?.outTradeNo = outTradeNo

                        }

                        PaymentFrom.memberRecharge -> {
                            pCard?.outTradeNo = outTradeNo
                        }

                        PaymentFrom.debtPayment -> {
                            pDebt?.outTradeNo = outTradeNo
                        }

                        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                            pConsumeSettle?.outTradeNo = outTradeNo
                        }
                        else -> {}
                    }
                    netClient.launchPaymentSxf(remainAmount(), code, outTradeNo)
                        .dialogProgress(this).sub { model ->
                        if (model.isSuccess()) {
                            handleLaunchPaymentSxf(model.retData)
                        } else {
                            handleLaunchPaymentSxf(null)
                        }
                    }
                }

                else -> {

                }
            }
        }
    }

    // 按当前聚合支付渠道查找对应的支付方式
    private fun findPayment(): ResPaymentTypeListModel.RetData? {
        // Payment types are matched in this order: ys without fyOrgId selects type 41, then fyOrgId or fy selects
        // 42, then sxf selects 24. The result is null if no channel matches, or if paymentList has
        // not loaded yet.
        return paymentList.firstOrNull {
            // The three conditions read only sysOrgSet, so the same branch applies to every entry,
            // and the result is the first entry in paymentList order with that type.
            if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.ys && !sysOrgSet?.fyOrgId.getOe().isNotEmpty()) {
                it.paymentType == 41
            } else if (sysOrgSet?.fyOrgId.getOe()
                    .isNotEmpty() || AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.fy
            ) {
                it.paymentType == 42
            } else if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.sxf) {
                it.paymentType == 24
            } else {
                false
            }
        }
    }

    /**
     * Builds the channel block sent with the final request. It picks the model class with the same
     * precedence as launchPayment and fills it from the response field the matching handler
     * stored. It returns null when fyOrgId is empty and payType is none of ys, fy or sxf.
     */
    private fun generateParamsAggPayment(): ReqAggPaymentModel? {
        return if (sysOrgSet?.fyOrgId.getOe().isNotEmpty()) {
            // Uses fypayNewResult from the fyOrgId path; orderType "WECHAT" maps to payType 1,
            // "ALIPAY" to 2, and anything else, including no stored response, to null.
            ReqAggPaymentFyModel().also { fyPayment ->
                // 机构号
                fyPayment.mchCd = sysOrgSet?.fyMchCd
                // 富友生成的返回uuid
                fyPayment.tradeNo = fypayNewResult?.reservedFyTraceNo
                // 类型
                fyPayment.payType = when (fypayNewResult?.orderType) {
                    "WECHAT" -> 1
                    "ALIPAY" -> 2
                    else -> null
                }
                // 本系统生成的uuid
                when (from) {
                    // outTradeNo is read back from the request object that launchPayment stamped,
                    // so this must run after a launch in the same activity instance.
                    PaymentFrom.memberOpen -> {
                        fyPayment.outTradeNo = pCard?.outTradeNo
                    }

                    PaymentFrom.memberRecharge -> {
                        fyPayment.outTradeNo = pCard?.outTradeNo
                    }

                    PaymentFrom.debtPayment -> {
                        fyPayment.outTradeNo = pDebt?.outTradeNo
                    }

                    PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                        fyPayment.outTradeNo = pConsumeSettle?.outTradeNo
                    }
                    else -> {}
                }
                // 商户日期
                fyPayment.shopDate = formatDate("yyyyMMdd", Date())
                // 总金额
                fyPayment.totalAmount = remainAmount()
            }
        } else {
            when (AggPaymentType.fromInt(sysOrgSet?.payType)) {
                AggPaymentType.ys -> {
                    // The ys block also takes its merchant code from fyMchCd, and it takes its
                    // tradeNo from the nested ysepayResp of the stored response.
                    ReqAggPaymentYsModel().also { ysPayment ->
                        // 机构号
                        ysPayment.mchCd = sysOrgSet?.fyMchCd
                        // 支付渠道生成的返回uuid
                        ysPayment.tradeNo = yspayResult?.ysepayResp?.tradeNo
                        // 本系统生成的uuid
                        when (from) {
                            PaymentFrom.memberOpen -> {
                                ysPayment.outTradeNo = pCard?.outTradeNo
                            }

                            PaymentFrom.memberRecharge -> {
                                ysPayment.outTradeNo = pCard?.outTradeNo
                            }

                            PaymentFrom.debtPayment -> {
                                ysPayment.outTradeNo = pDebt?.outTradeNo
                            }

                            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                                ysPayment.outTradeNo = pConsumeSettle?.outTradeNo
                            }
                            else -> {}
                        }
                        // 商户日期
                        ysPayment.shopDate = formatDate("yyyyMMdd", Date())
                        // 总金额
                        ysPayment.totalAmount = remainAmount()
                    }
                }

                AggPaymentType.fy -> {
                    // Same fields as the fyOrgId block, but filled from fypayResult, the response
                    // of the launchPaymentFY endpoint.
                    ReqAggPaymentFyModel().also { fyPayment ->
                        // 机构号
                        fyPayment.mchCd = sysOrgSet?.fyMchCd
                        // 富友生成的返回uuid
                        fyPayment.tradeNo = fypayResult?.reservedFyTraceNo
                        // 类型
                        fyPayment.payType = when (fypayResult?.orderType) {
                            "WECHAT" -> 1
                            "ALIPAY" -> 2
                            else -> null
                        }
                        // 本系统生成的uuid
                        when (from) {
                            PaymentFrom.memberOpen -> {
                                fyPayment.outTradeNo = pCard?.outTradeNo
                            }

                            PaymentFrom.memberRecharge -> {
                                fyPayment.outTradeNo = pCard?.outTradeNo
                            }

                            PaymentFrom.debtPayment -> {
                                fyPayment.outTradeNo = pDebt?.outTradeNo
                            }

                            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                                fyPayment.outTradeNo = pConsumeSettle?.outTradeNo
                            }
                            else -> {}
                        }
                        // 商户日期
                        fyPayment.shopDate = formatDate("yyyyMMdd", Date())
                        // 总金额
                        fyPayment.totalAmount = remainAmount()
                    }
                }

                AggPaymentType.sxf -> {
                    // orderNo carries the same outTradeNo as the other channels; the three amount
                    // strings are all the same remainAmount() value converted with toString.
                    ReqAggPaymentSxfModel().also { sxfPayment ->
                        // 订单号
                        when (from) {
                            PaymentFrom.memberOpen -> {
                                sxfPayment.orderNo = pCard?.outTradeNo
                            }

                            PaymentFrom.memberRecharge -> {
                                sxfPayment.orderNo = pCard?.outTradeNo
                            }

                            PaymentFrom.debtPayment -> {
                                sxfPayment.orderNo = pDebt?.outTradeNo
                            }

                            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                                sxfPayment.orderNo = pConsumeSettle?.outTradeNo
                            }
                            else -> {}
                        }
                        // 订单金额
                        sxfPayment.incomeAmount = remainAmount().toString()
                        // 交易金额
                        sxfPayment.tranAmount = remainAmount().toString()
                        // 总金额
                        sxfPayment.payAmount = remainAmount().toString()
                        // Both ids come from the stored sxf response and are null when none was
                        // stored.
                        sxfPayment.sxfUuid = sxfpayResult?.sxfUuid
                        sxfPayment.tqUuid = sxfpayResult?.uuid
                    }
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * Stores the ys response first, since the post methods reach generateParamsAggPayment, which
     * reads yspayResult; a null response takes the failure path.
     */
    private fun handleLaunchPaymentYS(ysepayResult: RetYSPaymentBarCardModel?) {
        yspayResult = ysepayResult
        // Only a tradeStatus of "TRADE_SUCCESS" counts as paid; any other status, or no response,
        // sends the user to the prefix screen with the response attached.
        if (yspayResult?.ysepayResp?.tradeStatus == "TRADE_SUCCESS") {
            when (from) {
                PaymentFrom.memberOpen -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.memberRecharge -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.debtPayment -> {
                    postDebtPaymentParams()
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    postConsumeSettlePaymentParams()
                }
                else -> {}
            }
        } else {
            // The response is copied onto the flow's request object, which jumpToPayPrefix then
            // passes on as an extra or writes to pConsume.json.
            when (from) {
                PaymentFrom.memberOpen -> {
                    pCard?.ysepayResult = ysepayResult
                }

                PaymentFrom.memberRecharge -> {
                    pCard?.ysepayResult = ysepayResult
                }

                PaymentFrom.debtPayment -> {
                    pDebt?.ysepayResult = ysepayResult
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    pConsumeSettle?.ysepayResult = ysepayResult
                }
                else -> {}
            }
            jumpToPayPrefix()
        }
    }

    /**
     * Same pattern as the ys handler, keyed on resultMsg "SUCCESS" and storing fypayResult.
     */
    private fun handleLaunchPaymentFY(fypayResult: RetFYPaymentBarCardModel?) {
        this.fypayResult = fypayResult
        if (fypayResult?.resultMsg == "SUCCESS") {
            when (from) {
                PaymentFrom.memberOpen -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.memberRecharge -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.debtPayment -> {
                    postDebtPaymentParams()
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    postConsumeSettlePaymentParams()
                }
                else -> {}
            }
        } else {
            when (from) {
                PaymentFrom.memberOpen -> {
                    pCard?.fypayResult = fypayResult
                }

                PaymentFrom.memberRecharge -> {
                    pCard?.fypayResult = fypayResult
                }

                PaymentFrom.debtPayment -> {
                    pDebt?.fypayResult = fypayResult
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    pConsumeSettle?.fypayResult = fypayResult
                }
                else -> {}
            }
            jumpToPayPrefix()
        }
    }

    /**
     * Same pattern for the fyOrgId path, storing fypayNewResult, which generateParamsAggPayment
     * reads when fyOrgId is set.
     */
    private fun handleLaunchPaymentNewFY(fypayResult: RetNewFYPaymentBarCardModel?) {
        this.fypayNewResult = fypayResult
        if (fypayResult?.resultMsg == "SUCCESS") {
            when (from) {
                PaymentFrom.memberOpen -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.memberRecharge -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.debtPayment -> {
                    postDebtPaymentParams()
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    postConsumeSettlePaymentParams()
                }
                else -> {}
            }
        } else {
            when (from) {
                PaymentFrom.memberOpen -> {
                    pCard?.fypayNewResult = fypayResult
                }

                PaymentFrom.memberRecharge -> {
                    pCard?.fypayNewResult = fypayResult
                }

                PaymentFrom.debtPayment -> {
                    pDebt?.fypayNewResult = fypayResult
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    pConsumeSettle?.fypayNewResult = fypayResult
                }
                else -> {}
            }
            jumpToPayPrefix()
        }
    }

    /**
     * Same pattern keyed on bizCode "0000", storing sxfpayResult for the sxfUuid and tqUuid
     * fields.
     */
    private fun handleLaunchPaymentSxf(sxfpayResult: RetSxfPaymentBarCardModel?) {
        this.sxfpayResult = sxfpayResult
        if (sxfpayResult?.bizCode == "0000") {
            when (from) {
                PaymentFrom.memberOpen -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.memberRecharge -> {
                    postOpenOrRechargePaymentParams()
                }

                PaymentFrom.debtPayment -> {
                    postDebtPaymentParams()
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    postConsumeSettlePaymentParams()
                }
                else -> {}
            }
        } else {
            when (from) {
                PaymentFrom.memberOpen -> {
                    pCard?.sxfpayResult = sxfpayResult
                }

                PaymentFrom.memberRecharge -> {
                    pCard?.sxfpayResult = sxfpayResult
                }

                PaymentFrom.debtPayment -> {
                    pDebt?.sxfpayResult = sxfpayResult
                }

                PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                    pConsumeSettle?.sxfpayResult = sxfpayResult
                }
                else -> {}
            }
            jumpToPayPrefix()
        }
    }

    /**
     * Hands the current state to PaymentPrefixResultActivity: pConsumeSettle goes through the file
     * that onCreate reads, and the rest go as extras under the keys onCreate reads. This activity
     * is not finished here, so it stays below the new screen.
     */
    private fun jumpToPayPrefix() {
        val pFile = File(applicationContext.filesDir, "pConsume.json")
        if (pFile.exists()) {
            pFile.delete()
        }
        // The file is rewritten in every flow with whatever pConsumeSettle holds, not only in the
        // consume flows.
        pFile.writeText(GSON.toJson(pConsumeSettle))
        val intent = Intent(this, PaymentPrefixResultActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("from", from.value)
        bundle.putParcelable("pCard", pCard)
        bundle.putParcelable("pDebt", pDebt)
        bundle.putParcelable("pUser", pUser)
        bundle.putParcelable("pUserCard", pUserCard)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Same hand-off to PaymentResultActivity, plus retResult, which only
     * postConsumeSettlePaymentParams supplies; the other callers use the null default.
     */
    private fun jumpToPayResult(result: RetResultModel? = null) {
        val pFile = File(applicationContext.filesDir, "pConsume.json")
        if (pFile.exists()) {
            pFile.delete()
        }
        pFile.writeText(GSON.toJson(pConsumeSettle))
        val intent = Intent(this, PaymentResultActivity::class.java)
        val bundle = Bundle()
        bundle.putInt("from", from.value)
        bundle.putParcelable("pCard", pCard)
        bundle.putParcelable("pDebt", pDebt)
        bundle.putParcelable("pUser", pUser)
        bundle.putParcelable("pUserCard", pUserCard)
        bundle.putParcelable("retResult", result)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    /**
     * Attaches the channel block to pCard, replaces any channel payment entry with one for the
     * remaining amount, and posts pCard; success opens the result screen, and failure shows a
     * toast while staying on this screen.
     */
    private fun postOpenOrRechargePaymentParams() {
        // Each channel field is set only when its condition holds, and `as?` yields null when
        // generateParamsAggPayment built another type. For example, with fyOrgId set and payType
        // ys, ys becomes null (the builder returns a fy model) and fy holds that fy model.
        pCard?.ys =
            if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.ys) generateParamsAggPayment() as? ReqAggPaymentYsModel else null

        pCard?.fy =
            if (sysOrgSet?.fyOrgId.getOe()
                    .isNotEmpty() || AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.fy
            ) generateParamsAggPayment() as? ReqAggPaymentFyModel else null
        pCard?.sxf =
            if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.sxf) generateParamsAggPayment() as? ReqAggPaymentSxfModel else null
        // Removes every entry of types 41, 24 and 42, including the one launchPayment added on the
        // fyOrgId path, so the request ends with at most one entry of those types.
        pCard?.payments?.removeIf {
            return@removeIf it.paymentType == 41 || it.paymentType == 24 || it.paymentType == 42
        }
        // remainAmount() ignores those types, so removing them does not change it. Example:
        // recharge 100 with a 30 entry of another type and a 70 type-42 entry gives 100 − 30 = 70
        // both before and after removal, and one 70 entry is added back.
        if (remainAmount() > 0) {
            val payment = findPayment()
            val mp = ReqPaymentModel().also { mp ->
                mp.pay = remainAmount()
                mp.paymentType = payment?.paymentType
                mp.paymentId = payment?.id
                mp.paymentName = payment?.name
            }
            pCard?.payments?.run {
                add(mp)
            } ?: (ArrayList<ReqPaymentModel>().apply {
                add(mp)
            }).also { list ->
                pCard?.payments = list
            }
        }
        // The boolean is true only for memberRecharge, so memberOpen and memberRecharge share one
        // endpoint call that differs by this flag.
        netClient.paymentCard(from == PaymentFrom.memberRecharge, pCard)
            .dialogProgress(this).sub { model ->
                if (model.isSuccess()) {
                    jumpToPayResult()
                } else {
                    // The server message is shown when present; otherwise a fixed fallback is
                    // shown.
                    showToast(model.msg ?: "网络波动，请稍后重试")
                }
            }
    }

    /**
     * Same steps as postOpenOrRechargePaymentParams, applied to pDebt.
     */
    private fun postDebtPaymentParams() {
        pDebt?.ys =
            if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.ys) generateParamsAggPayment() as? ReqAggPaymentYsModel else null

        pDebt?.fy =
            if (sysOrgSet?.fyOrgId.getOe()
                    .isNotEmpty() || AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.fy
            ) generateParamsAggPayment() as? ReqAggPaymentFyModel else null
        pDebt?.sxf =
            if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.sxf) generateParamsAggPayment() as? ReqAggPaymentSxfModel else null
        pDebt?.payments?.removeIf {
            return@removeIf it.paymentType == 41 || it.paymentType == 24 || it.paymentType == 42
        }
        if (remainAmount() > 0) {
            val payment = findPayment()
            val mp = ReqPaymentModel().also { mp ->
                mp.pay = remainAmount()
                mp.paymentType = payment?.paymentType
                mp.paymentId = payment?.id
                mp.paymentName = payment?.name
            }
            pDebt?.payments?.run {
                add(mp)
            } ?: (ArrayList<ReqPaymentModel>().apply {
                add(mp)
            }).also { list ->
                pDebt?.payments = list
            }
        }
        // Sends selected pDebt fields rather than the whole object; outTradeNo is included through
        // the channel blocks' outTradeNo or orderNo.
        netClient.cardDebtRepayment(
            pDebt?.cardId,
            pDebt?.amount,
            pDebt?.payments,
            pDebt?.sxf,
            pDebt?.fy,
            pDebt?.ys
        ).dialogProgress(this).sub { model ->
            if (model.isSuccess()) {
                jumpToPayResult()
            } else {
                showToast(model.msg ?: "网络波动，请稍后重试")
            }
        }
    }

    /**
     * Same steps on pConsumeSettle; success passes the server's retData on to the result screen.
     */
    private fun postConsumeSettlePaymentParams() {
        pConsumeSettle?.ys =
            if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.ys) generateParamsAggPayment() as? ReqAggPaymentYsModel else null
        pConsumeSettle?.fy =
            if (sysOrgSet?.fyOrgId.getOe()
                    .isNotEmpty() || AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.fy
            ) generateParamsAggPayment() as? ReqAggPaymentFyModel else null
        pConsumeSettle?.sxf =
            if (AggPaymentType.fromInt(sysOrgSet?.payType) == AggPaymentType.sxf) generateParamsAggPayment() as? ReqAggPaymentSxfModel else null
        pConsumeSettle?.payments?.removeIf {
            return@removeIf it.paymentType == 41 || it.paymentType == 24 || it.paymentType == 42
        }
        // For consume, remainAmount() reads the stored remainAmount field, so the removal above
        // does not affect this check either.
        if (remainAmount() > 0) {
            val payment = findPayment()
            // The entry is a ReqConsumePaymentModel, which the fallback list below accepts as a
            // ReqPaymentModel.
            val mp = ReqConsumePaymentModel().also { mp ->
                mp.pay = remainAmount()
                mp.paymentType = payment?.paymentType
                mp.paymentId = payment?.id
                mp.paymentName = payment?.name
            }
            pConsumeSettle?.payments?.run {
                add(mp)
            } ?: (ArrayList<ReqPaymentModel>().apply {
                add(mp)
            }).also { list ->
                pConsumeSettle?.payments = list
            }
        }
        netClient.consumeSettle(pConsumeSettle)
            .dialogProgress(this).sub { model ->
                if (model.isSuccess()) {
                    jumpToPayResult(model.retData)
                } else {
                    showToast(model.msg ?: "网络波动，请稍后重试")
                }
            }
    }

    /**
     * Amount still to be charged through the channel. For the member flows it is recharge minus
     * the sum of pay over entries whose type is not 24, 41 or 42, and the debt flow uses amount as
     * the base. The consume flows use the stored remainAmount field, and other modes give 0.0.
     */
    private fun remainAmount() = when (from) {
        PaymentFrom.memberOpen -> {
            // Example: recharge 200 with entries of 50 (another type) and 150 (type 41) gives 200
            // − 50 = 150; with no payments list the fold is skipped and the sum goes through
            // getOe().
            subtract(
                pCard?.recharge.getOe(),
                pCard?.payments?.filter {
                    it.paymentType != 24 && it.paymentType != 41 && it.paymentType != 42
                }?.fold(0.0) { total, next -> add(total, next.pay.getOe()) }.getOe()
            )
        }

        PaymentFrom.memberRecharge -> {
            subtract(
                pCard?.recharge.getOe(),
                pCard?.payments?.filter {
                    it.paymentType != 24 && it.paymentType != 41 && it.paymentType != 42
                }?.fold(0.0) { total, next -> add(total, next.pay.getOe()) }.getOe()
            )
        }

        PaymentFrom.debtPayment -> {
            subtract(
                pDebt?.amount.getOe(),
                pDebt?.payments?.filter {
                    it.paymentType != 24 && it.paymentType != 41 && it.paymentType != 42
                }?.fold(0.0) { total, next -> add(total, next.pay.getOe()) }.getOe()
            )
        }

        PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
            // This value is not recomputed from payments, so entries added or removed in this
            // activity do not change it.
            pConsumeSettle?.remainAmount.getOe()
        }

        else -> 0.0
    }

    /**
     * 公共显示短提示，单次的
     */
    fun showToast(msg: String?) {
        // Shows a short centred toast, and nothing for a null msg. A one-argument call such as
        // showToast(model.msg ?: ...) resolves here rather than to the overload below, because
        // Kotlin prefers the candidate that needs no default argument.
        msg?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }.show()
        }
    }

    /**
     * Shows a toast at the bottom, long by default; a caller reaches this overload only by passing
     * a duration explicitly.
     */
    fun showToast(msg: String?, duration: Int = Toast.LENGTH_LONG) {
        msg?.let {
            Toast.makeText(this, msg, duration).apply {
                setGravity(Gravity.BOTTOM, 0, 0)
            }.show()
        }
    }

    /**
     * 消息订阅，随界面生命周期取消
     */
    fun <T> Flow<T>.sub(block: (T) -> Unit = {}) = catch {
        // catch sits before onEach, so it handles only errors from the upstream flow, logging them
        // and showing a toast; an exception thrown inside block is not caught here.
        // launchIn(lifecycleScope) cancels the collection when the activity is destroyed.
        it.printStackTrace()
        showToast("网络波动，请稍后重试！")
    }.onEach { block(it) }.launchIn(lifecycleScope)

    /**
     * Registers block for key on the application's bus with this activity's lifecycleScope and
     * returns the bus itself.
     */
    fun busListen(key: Int, block: () -> Unit) = (application as App).bus
        .also { busInstance -> busInstance.listen(lifecycleScope, key, block) }
}

package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.AnalyseConsumeDetailModel
import com.torvivo.www.net.model.ReqFYPaymentModel
import com.torvivo.www.net.model.ReqNewFYPaymentModel
import com.torvivo.www.net.model.ReqOrderParamsModel
import com.torvivo.www.net.model.ReqSxfPaymentBodyModel
import com.torvivo.www.net.model.ReqSxfPaymentModel
import com.torvivo.www.net.model.ReqYSPaymentModel
import com.torvivo.www.net.model.RetAnalyseConsumeModel
import com.torvivo.www.net.model.RetAnalyseConsumeSummaryModel
import com.torvivo.www.net.model.RetFYPaymentBarCardModel
import com.torvivo.www.net.model.RetFYPaymentQueryModelModel
import com.torvivo.www.net.model.RetNewFYPaymentBarCardModel
import com.torvivo.www.net.model.RetNewFYPaymentQueryModelModel
import com.torvivo.www.net.model.RetSxfPaymentBarCardModel
import com.torvivo.www.net.model.RetSxfPaymentQueryModelModel
import com.torvivo.www.net.model.RetYSPaymentBarCardModel
import com.torvivo.www.net.model.RetYSPaymentQueryModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.detectPaymentMethod
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.multiply
import kotlinx.coroutines.flow.Flow

// Builds request parameters for consumption analysis and for YS, FY, new FY and SXF
// payment calls, and returns each result as a flow via the base client.
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {

    /***
     * 财务分析-消费分类列表
     */
    fun getAnalyseConsumeSummary(
        cardNo: String?,
        memberPhone: String?,
        snNo: String?,
        billState: Int?,
        roomCode: String?,
        handCode: String?,
        cName: String?,
        optName: String?,
        paymentId: String?,
        sTime: String?,
        eTime: String?
    ): Flow<ResModel<RetAnalyseConsumeSummaryModel>> {
        val param = mutableMapOf<String, String>()

        // User and org are read from the context on every call, so a change after login applies to
        // the next request.
        param["OptId"] = getOe(ctx.getUser().id)
        param["OptCode"] = getOe(ctx.getUser().code)
        // Prefer the cached org's id, fall back to the user's org id
        param["OrgId"] = ctx.getOrg()?.orgId ?: getOe(ctx.getUser().orgId)
        param["SysId"] = ctx.getUser().sysId.toString()

        // Null filters are left out of the map entirely, so the server receives no key rather than
        // an empty value.
        cardNo?.let { param["CardNo"] = it }
        cName?.let { param["CName"] = it }
        optName?.let { param["OptName"] = it }
        memberPhone?.let { param["Phone"] = it }
        snNo?.let { param["SettleNo"] = it }
        // The bill state is sent as its decimal string, for example 2 becomes "2".
        billState?.let { param["State"] = it.toString() }
        roomCode?.let { param["RoomCode"] = it }
        handCode?.let { param["HandCardCode"] = it }
        paymentId?.let { param["PaymentId"] = it }
        sTime?.let { param["STime"] = it }
        eTime?.let { param["ETime"] = it }

        return net(service.getAnalyseConsumeSummary(param))
    }

    /***
     * 财务分析-消费列表
     */
    fun getAnalyseConsumeList(
        cardNo: String?,
        memberPhone: String?,
        snNo: String?,
        billState: Int?,
        roomCode: String?,
        handCode: String?,
        cName: String?,
        optName: String?,
        paymentId: String?,
        sTime: String?,
        eTime: String?,
        page: Int = 1,
        pageSize: Int = 20
    ): Flow<ResModel<RetAnalyseConsumeModel>> {
        val param = mutableMapOf<String, String>()

        param["OptId"] = getOe(ctx.getUser().id)
        param["OptCode"] = getOe(ctx.getUser().code)
        // Prefer the cached org's id, fall back to the user's org id
        param["OrgId"] = ctx.getOrg()?.orgId ?: getOe(ctx.getUser().orgId)
        param["SysId"] = ctx.getUser().sysId.toString()

        cardNo?.let { param["CardNo"] = it }
        memberPhone?.let { param["Phone"] = it }
        cName?.let { param["CName"] = it }
        optName?.let { param["OptName"] = it }
        snNo?.let { param["SettleNo"] = it }
        billState?.let { param["State"] = it.toString() }
        roomCode?.let { param["RoomCode"] = it }
        handCode?.let { param["HandCardCode"] = it }
        paymentId?.let { param["PaymentId"] = it }
        sTime?.let { param["STime"] = it }
        eTime?.let { param["ETime"] = it }

        // Paging is always sent. Page numbers start at 1 by default, 20 rows per page.
        param["PageIndex"] = page.toString()
        param["PageSize"] = pageSize.toString()

        return net(service.getAnalyseConsumeList(param))
    }

    /***
     * 财务分析-消费账单详情
     */
    fun getAnalyseConsumeDetail(
        settleId: String?,
        settleNo: String?,
        isAnti: Boolean? = null
    ): Flow<ResModel<List<AnalyseConsumeDetailModel>>> {
        val param = mutableMapOf<String, String>()

        param["OptId"] = getOe(ctx.getUser().id)
        param["OptCode"] = getOe(ctx.getUser().code)
        // Prefer the cached org's id, fall back to the user's org id
        param["OrgId"] = ctx.getOrg()?.orgId ?: getOe(ctx.getUser().orgId)
        // 这里写死是5
        param["SysId"] = "5"

        settleId?.let { param["SettleId"] = it }
        settleNo?.let { param["SettleNo"] = it }
        // IsAnti is sent as "true" or "false" only when the caller gives it. Otherwise the key is
        // absent.
        isAnti?.let { param["IsAnti"] = it.toString() }

        return net(service.getAnalyseConsumeDetail(param))
    }

    /***
     * 银商支付发起支付
     */
    fun launchPaymentYS(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?
    ): Flow<ResModel<RetYSPaymentBarCardModel>> {
        val param = ReqYSPaymentModel(ctx)
        param.amount = amount
        param.authCode = authCode
        param.outTradeNo = outTradeNo
        return net(service.launchPaymentYS(param))
    }

    /***
     * 银商支付查询支付结果
     */
    fun queryPaymentYSResult(
        outTradeNo: String?,
        shopDate: String?,
        tradeNo: String?
    ): Flow<ResModel<RetYSPaymentQueryModel>> {
        // The query reuses the launch request model. Only the order number, shop date and trade
        // number are set on top of what the context fills in.
        val param = ReqYSPaymentModel(ctx)
        param.outTradeNo = outTradeNo
        param.shopDate = shopDate
        param.tradeNo = tradeNo
        return net(service.queryPaymentYSResult(param))
    }

    /***
     * 富友支付发起
     */
    fun launchPaymentFY(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?
    ): Flow<ResModel<RetFYPaymentBarCardModel>> {
        val param = ReqFYPaymentModel(ctx)
        param.authCode = authCode
        // Amounts go out in hundredths, so 12.5 becomes 1250. toInt() drops any fraction left
        // after multiplying rather than rounding it.
        param.orderAmt = multiply(amount, 100.0).toInt()
        param.mchntOrderNo = outTradeNo
        return net(service.launchPaymentFY(param))
    }

    /***
     * 富友支付发起, 新接口
     */
    fun launchPaymentNewFY(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?,
        orderParams: ReqOrderParamsModel? = null
    ): Flow<ResModel<RetNewFYPaymentBarCardModel>> {
        val param = ReqNewFYPaymentModel(ctx)
        param.authCode = authCode
        // Same hundredths rule as the old FY call, so 0.01 becomes 1.
        param.orderAmt = multiply(amount, 100.0).toInt()
        param.mchntOrderNo = outTradeNo
        // The random string reuses the order number, so it is only as distinct as the order
        // numbers are.
        param.randomStr = outTradeNo
        // The order type is derived from the scanned auth code rather than passed in by the
        // caller.
        param.orderType = detectPaymentMethod(getOe(authCode))
        // Start timestamp is the order number without its last five characters
        param.txnBeginTs = if (getOe(outTradeNo).length > 5) {
            getOe(outTradeNo).substring(0, getOe(outTradeNo).length - 5)
        } else {
            outTradeNo
        }
        param.order = orderParams
        return net(service.launchPaymentNewFY(param))
    }

    /***
     * 富友支付查询支付结果
     */
    fun queryPaymentFYResult(
        outTradeNo: String?,
        tradeNo: String?,
        orderType: String?
    ): Flow<ResModel<RetFYPaymentQueryModelModel>> {
        // The query sets no amount or auth code, only the identifiers needed to find the order.
        val param = ReqFYPaymentModel(ctx)
        param.mchntOrderNo = outTradeNo
        param.tradeNo = tradeNo
        param.orderType = orderType
        return net(service.queryPaymentFYResult(param))
    }

    /***
     * 富友支付查询支付结果, 新接口
     */
    fun queryPaymentNewFYResult(
        outTradeNo: String?,
        tradeNo: String?,
        orderType: String?
    ): Flow<ResModel<RetNewFYPaymentQueryModelModel>> {
        val param = ReqNewFYPaymentModel(ctx)
        param.authCode = param.authCode
        param.mchntOrderNo = outTradeNo
        param.randomStr = outTradeNo
        param.tradeNo = tradeNo
        param.orderType = orderType
        param.orderType = detectPaymentMethod(getOe(param.authCode))
        // Start timestamp is the order number without its last five characters
        param.txnBeginTs = if (getOe(outTradeNo).length > 5) {
            getOe(outTradeNo).substring(0, getOe(outTradeNo).length - 5)
        } else {
            outTradeNo
        }
        return net(service.queryPaymentNewFYResult(param))
    }

    /***
     * 随行付支付发起
     */
    fun launchPaymentSxf(
        amount: Double?,
        authCode: String?,
        outTradeNo: String?
    ): Flow<ResModel<RetSxfPaymentBarCardModel>> {

        val param = ReqSxfPaymentModel(ctx)
        val body = ReqSxfPaymentBodyModel(ctx)
        body.amt = amount
        body.authCode = authCode
        body.orderNo = outTradeNo
        // SXF expects the payment fields nested under reqData, not at the top level of the
        // request.
        param.reqData = body

        // The request head fields are not sent with this request
        param.optCode = null
        param.optId = null
        param.personId = null
        param.roleId = null
        param.sourceType = null
        param.techCode = null
        param.techId = null
        param.orgId = null
        param.sysId = null

        return net(service.launchPaymentSxf(param))
    }

    /***
     * 随行付查询支付结果
     */
    fun queryPaymentSxfResult(
        outTradeNo: String?,
        sxfUuid: String?
    ): Flow<ResModel<RetSxfPaymentQueryModelModel>> {
        // The query wraps its fields in reqData the same way as the launch call.
        val param = ReqSxfPaymentModel(ctx)
        val body = ReqSxfPaymentBodyModel(ctx)
        body.orderNo = outTradeNo
        body.sxfUuid = sxfUuid
        param.reqData = body
        // Unlike the SXF launch call, the head fields built from the context are kept here.
        return net(service.queryPaymentSxfResult(param))
    }
}

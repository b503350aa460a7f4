package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.PackageModel
import com.torvivo.www.net.model.ReqAutomaticGPackage
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.ReqGroupByCancel
import com.torvivo.www.net.model.ReqGroupByReceipt
import com.torvivo.www.net.model.ReqMemberCardNo
import com.torvivo.www.net.model.ReqPackageModel
import com.torvivo.www.net.model.ReqPackageModels
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqSplitConsumeModel
import com.torvivo.www.net.model.ReqVerifyEmsCode
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.RetCardResultModel
import com.torvivo.www.net.model.RetGroupByModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.getOe
import kotlinx.coroutines.flow.Flow

// Request builders for coupons, tickets, card payments, packages,
// group-buy receipts and consume settlement.
class NetClient(private val ctx: Context, private val service: NetItFace): BaseClient() {

    /**
     * Fetches the coupons for one stored-recharge scheme. The query map has the same shape as
     * getEquityCoupon and getTicketDetail; only the endpoint differs.
     */
    fun getStoredRechargeSchemeCoupon(id: String?): Flow<ResModel<List<MemberCouponModel>>> {

        val service = this.service

        // Operator fields are read from ctx.getUser() each time this runs, so the query reflects
        // the user at call time. Id, OptId, OptCode and OrgId pass through getOe. SysId is
        // converted with toString() instead.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(ctx.getUser().id),
            "OptCode" to getOe(ctx.getUser().code),
            "OrgId" to getOe(ctx.getUser().orgId),
            "SysId" to ctx.getUser().sysId.toString(),
            "Id" to getOe(id)
        )

        return net(service.getStoredRechargeSchemeCoupon(map))
    }

    fun getEquityCoupon(id: String?): Flow<ResModel<List<MemberCouponModel>>> {

        val service = this.service

        val map: Map<String, String> = mapOf(
            "OptId" to getOe(ctx.getUser().id),
            "OptCode" to getOe(ctx.getUser().code),
            "OrgId" to getOe(ctx.getUser().orgId),
            "SysId" to ctx.getUser().sysId.toString(),
            "Id" to getOe(id)
        )
        return net(service.getEquityCoupon(map))
    }

    fun getTicketDetail(id: String?): Flow<ResModel<MemberCouponModel>> {

        val service = this.service

        val map: Map<String, String> = mapOf(
            "OptId" to getOe(ctx.getUser().id),
            "OptCode" to getOe(ctx.getUser().code),
            "OrgId" to getOe(ctx.getUser().orgId),
            "SysId" to ctx.getUser().sysId.toString(),
            "Id" to getOe(id)
        )
        return net(service.getTicketDetail(map))
    }

    /**
     * Same operator fields as the id-based queries, but with no Id entry.
     */
    fun getCouponList(): Flow<ResModel<List<MemberCouponModel>>> {

        val service = this.service

        val map: Map<String, String> = mapOf(
            "OptId" to getOe(ctx.getUser().id),
            "OptCode" to getOe(ctx.getUser().code),
            "OrgId" to getOe(ctx.getUser().orgId),
            "SysId" to ctx.getUser().sysId.toString()
        )
        return net(service.getCouponList(map))
    }

    fun isExitCardNo(cardNo: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // The request starts from ctx and only cardNo is added on top. A null cardNo is still
        // sent.
        val no = ReqMemberCardNo(ctx)
        no.cardNo = cardNo

        return net(service.isExitCardNo(no))
    }

    fun paymentCard(isRecharge: Boolean, pCard: ReqPaymentCard?): Flow<ResModel<RetCardResultModel>> {

        // The caller's model is not sent as is. Each field is copied onto a new request built from
        // ctx. If pCard is null, every copied field stays null.
        val payment = ReqPaymentCard(ctx)
        payment.recharge = pCard?.recharge
        payment.donate = pCard?.donate
        payment.total = pCard?.total
        payment.card = pCard?.card
        payment.user = pCard?.user
        payment.sales = pCard?.sales
        payment.coupons = pCard?.coupons
        payment.tickets = pCard?.tickets
        payment.payments = pCard?.payments
        payment.sxf = pCard?.sxf
        payment.fy = pCard?.fy
        payment.ys = pCard?.ys

        // The card's cardType picks the endpoint family. Only equity and ticket have their own
        // endpoints. Every other result of fromInt, including the one for a null card or type,
        // goes to the stored-value endpoints. Within each family, isRecharge picks recharge over
        // open.
        return when (MemberCardType.fromInt(pCard?.card?.cardType)) {
            MemberCardType.equity -> {
                val service = this.service
                if (isRecharge) net(service.paymentCardRechargeEquity(payment))
                else net(service.paymentCardOpenEquity(payment))
            }
            MemberCardType.ticket -> {
                val service = this.service
                if (isRecharge) net(service.paymentCardRechargeTicket(payment))
                else net(service.paymentCardOpenTicket(payment))
            }
            else -> {
                val service = this.service
                if (isRecharge) net(service.paymentCardRechargeStored(payment))
                else net(service.paymentCardOpenStored(payment))
            }
        }
    }

    /**
     * The room code and hand-card codes are passed through unchanged; null lists are not replaced
     * with empty ones.
     */
    fun automaticGeneratePackage(roomCode: String?, handCodeList: List<String>?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        val ragp = ReqAutomaticGPackage(ctx)
        ragp.roomCode = roomCode
        ragp.handCardCodeList = handCodeList
        return net(service.automaticGeneratePackage(ragp))
    }

    fun getConfigPackageList(): Flow<ResModel<List<PackageModel>>> {

        val service = this.service
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(ctx.getUser().id),
            "OptCode" to getOe(ctx.getUser().code),
            "OrgId" to getOe(ctx.getUser().orgId),
            "SysId" to ctx.getUser().sysId.toString()
        )
        return net(service.getConfigPackageList(map))
    }

    /**
     * The packages list becomes setMeals as given, null included.
     */
    fun manualGeneratePackage(packages: List<ReqPackageModel>?): Flow<ResModel<RetResultModel>> {
        val service = this.service
        val ragp = ReqPackageModels(ctx)
        ragp.setMeals = packages
        return net(service.manualGeneratePackage(ragp))
    }

    fun getGroupByItemList(consumeId: String?, itemId: String?): Flow<ResModel<RetGroupByModel>> {

        val service = this.service
        // The consumeId argument is sent under the query key "ConsumerId". Renaming the parameter
        // does not change the key the service receives.
        val map: Map<String, String> = mapOf(
            "OptId" to getOe(ctx.getUser().id),
            "OptCode" to getOe(ctx.getUser().code),
            "OrgId" to getOe(ctx.getUser().orgId),
            "ConsumerId" to getOe(consumeId),
            "ItemId" to getOe(itemId),
            "SysId" to ctx.getUser().sysId.toString()
        )
        return net(service.getGroupBuyItemList(map))
    }

    /**
     * receiptCode is the only non-null argument. All other values are copied as given, null
     * included.
     */
    fun groupBuyReceipt(
        itemId: String?,
        consumeId: String?,
        clockType: Int?,
        receiptCode: String,
        receiptType: Int?,
        diffItemId: String?,
        configId: String?,
        diffPrice: Double?,
        platformId: String?
    ): Flow<ResModel<RetResultModel>> {

        val service = this.service
        val ragp = ReqGroupByReceipt(ctx)
        ragp.itemId = itemId
        ragp.consumeId = consumeId
        ragp.clockType = clockType
        ragp.receiptCode = receiptCode
        ragp.receiptType = receiptType
        ragp.diffItemId = diffItemId
        ragp.configId = configId
        ragp.diffPrice = diffPrice
        ragp.platformId = platformId
        return net(service.groupBuyReceipt(ragp))
    }

    fun groupBuyConfirm(
        itemId: String?,
        consumeId: String?,
        receiptCode: String,
        receiptType: Int?,
        diffItemId: String?,
        configId: String?,
        diffPrice: Double?,
        platformId: String?
    ): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // This uses the same request type as groupBuyReceipt but never sets clockType, so that
        // field keeps whatever ReqGroupByReceipt(ctx) gives it.
        val ragp = ReqGroupByReceipt(ctx)
        ragp.itemId = itemId
        ragp.consumeId = consumeId
        ragp.receiptCode = receiptCode
        ragp.receiptType = receiptType
        ragp.diffItemId = diffItemId
        ragp.configId = configId
        ragp.diffPrice = diffPrice
        ragp.platformId = platformId
        return net(service.groupBuyConfirm(ragp))
    }

    fun splitConsumeItem(consumeId: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        val model = ReqSplitConsumeModel(ctx)
        model.consumeId = consumeId
        return net(service.splitConsumeItem(model))
    }

    /**
     * All three ids are sent as given. None of them is checked for null here.
     */
    fun groupByCancel(itemId: String?, consumeId: String?, couponGroupId: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        val ragp = ReqGroupByCancel(ctx)
        ragp.itemId = itemId
        ragp.consumeId = consumeId
        ragp.couponGroupId = couponGroupId
        return net(service.groupByCancel(ragp))
    }

    fun consumeSettle(pConsumeSettle: ReqConsumeSettle?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        val ragp = ReqConsumeSettle(ctx)
        ragp.roomCodes = pConsumeSettle?.roomCodes
        ragp.handCards = pConsumeSettle?.handCards
        ragp.keepHandCards = pConsumeSettle?.keepHandCards
        // Only isAA and isCheckOutRoom go through getOe. Every other field is copied from
        // pConsumeSettle unchanged, so it is null when pConsumeSettle is null.
        ragp.isAA = getOe(pConsumeSettle?.isAA)
        ragp.discId = pConsumeSettle?.discId
        ragp.discCardTypeId = pConsumeSettle?.discCardTypeId
        ragp.totalAmount = pConsumeSettle?.totalAmount
        ragp.payAmount = pConsumeSettle?.payAmount
        ragp.userId = pConsumeSettle?.userId
        ragp.remark = pConsumeSettle?.remark
        ragp.wholeCouponId = pConsumeSettle?.wholeCouponId
        ragp.isCheckOutRoom = getOe(pConsumeSettle?.isCheckOutRoom)
        ragp.vir = pConsumeSettle?.vir
        ragp.consumes = pConsumeSettle?.consumes
        ragp.payments = pConsumeSettle?.payments
        ragp.sxf = pConsumeSettle?.sxf
        ragp.fy = pConsumeSettle?.fy
        ragp.ys = pConsumeSettle?.ys
        return net(service.consumeSettle(ragp))
    }

    fun getDiscListByRolePerson(): Flow<ResModel<List<ResDiscListModel.RetData>>> {

        val service = this.service
        // The request carries only what ReqBaseModel(ctx) fills in; no extra fields are set.
        val ragp = ReqBaseModel(ctx)
        return net(service.getDiscListByRolePerson(ragp))
    }

    fun verifyEmsCode(phone: String?, smsCode: String?): Flow<ResModel<RetResultModel>> {

        val service = this.service
        // The smsCode argument is sent as verifyCode.
        val ragp = ReqVerifyEmsCode(ctx)
        ragp.phone = phone
        ragp.verifyCode = smsCode
        return net(service.verifyEmsCode(ragp))
    }


}

package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.BlackRoomModel
import com.torvivo.www.net.model.CommissionCardDetailModel
import com.torvivo.www.net.model.CommissionCleanDetailModel
import com.torvivo.www.net.model.CommissionModel
import com.torvivo.www.net.model.CommissionRankDetailModel
import com.torvivo.www.net.model.CommissionSalesDetailModel
import com.torvivo.www.net.model.CommissionShareDetailModel
import com.torvivo.www.net.model.ConsumePaymentModel
import com.torvivo.www.net.model.RechargePaymentModel
import com.torvivo.www.net.model.RechargeSalesModel
import com.torvivo.www.net.model.ReqChangeTechListModel
import com.torvivo.www.net.model.ReqChangeTechModel
import com.torvivo.www.net.model.ReqCommissionModel
import com.torvivo.www.net.model.ReqRemoveBlackModel
import com.torvivo.www.net.model.ReqReportAuthModel
import com.torvivo.www.net.model.ReqUpdateConsumePaymentModel
import com.torvivo.www.net.model.ReqUpdateRechargePaymentModel
import com.torvivo.www.net.model.ReqUpdateRechargeSalesModel
import com.torvivo.www.net.model.ResPersonReportAuthModel
import com.torvivo.www.net.model.RetCommissionDetailModel
import com.torvivo.www.net.model.RetDataRemoveBlackModel
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import kotlinx.coroutines.flow.Flow

/**
 * Each method builds a request model from ctx, fills the fields that endpoint needs, and hands the
 * matching service call to net, which returns the Flow.
 */
class NetClient(
    private val ctx: Context,
    private val service: NetItFace

) : BaseClient() {

    fun deleteReportAuthPerson(
        personIdList: List<String>,
        orgId: String,
        personId: String
    ): Flow<ResBaseModel> {
        return net(
            service.deleteReportAuthPerson(
                ReqReportAuthModel(ctx).apply {
                    // The explicit this. is required because the parameter shadows the property of
                    // the same name inside apply. Without it, the name resolves to the read-only
                    // parameter and the assignment does not compile.
                    this.orgId = orgId
                    this.personId = personId
                    this.personIdList = personIdList
                }
            )
        )
    }

    /**
     * The defaults call ctx.getUser() on every call, so they follow whichever user is current at
     * call time, not at construction. Passing null lists leaves those request fields null.
     */
    fun setReportAuthPerson(
        personIdList: List<String>? = null,
        authCodeList: List<String>? = null,
        orgId: String = ctx.getUser().orgId,
        personId: String = ctx.getUser().id
    ): Flow<ResBaseModel> {
        return net(
            service.setReportAuthPerson(
                ReqReportAuthModel(ctx).apply {
                    this.orgId = orgId
                    this.personIdList = personIdList
                    this.personId = personId
                    this.authCodeList = authCodeList
                }
            )
        )
    }

    /**
     * With no arguments, this queries the current user's own org and person.
     */
    fun getChainOrgReportAuthList(
        orgId: String = ctx.getUser().orgId,
        personId: String = ctx.getUser().id
    ): Flow<ResModel<List<RetOrgModel>>> {
        return net(
            service.getChainOrgReportAuthList(
                ReqReportAuthModel(ctx).apply {
                    this.orgId = orgId
                    this.personId = personId
                }
            )
        )
    }

    fun getPersonReportAuthList(
        orgId: String = ctx.getUser().orgId,
        personId: String = ctx.getUser().id,
    ): Flow<ResPersonReportAuthModel> {
        return net(
            service.getPersonReportAuthList(
                ReqReportAuthModel(ctx).apply {
                    this.orgId = orgId
                    this.personId = personId
                }
            )
        )
    }

    /**
     * The commission requests never take code from the caller. It is always read from the current
     * user, so these endpoints cannot be pointed at another person.
     */
    fun getCommissionList(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null,
    ): Flow<ResModel<CommissionModel>> {
        return net(
            service.getCommissionList(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    // Set last, from ctx.getUser() at request time.
                    this.code = ctx.getUser().code
                }
            )
        )
    }

    /**
     * clockType defaults to 0, so callers that omit it still send a concrete value rather than
     * null.
     */
    fun getCommissionUpClockDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null,
        clockType: Int = 0
    ): Flow<ResModel<RetCommissionDetailModel>> {
        return net(
            service.getCommissionUpClockDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = ctx.getUser().code
                    this.clockType = clockType
                }
            )
        )
    }

    fun getCommissionSalesDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionSalesDetailModel>>> {
        return net(
            service.getCommissionSalesDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = ctx.getUser().code
                }
            )
        )
    }

    /**
     * cardType is required here, unlike the optional time filters, and goes out as the request's
     * category field.
     */
    fun getCommissionCardDetail(
        cardType: Int,
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionCardDetailModel>>> {
        return net(
            service.getCommissionCardDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = ctx.getUser().code
                    // The request field is named category, not cardType.
                    this.category = cardType
                }
            )
        )
    }

    fun getCommissionRankDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionRankDetailModel>>> {
        return net(
            service.getCommissionRankDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = ctx.getUser().code
                }
            )
        )
    }

    fun getCommissionShareDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionShareDetailModel>>> {
        return net(
            service.getCommissionShareDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = ctx.getUser().code
                }
            )
        )
    }

    fun getCommissionCleanDetail(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<List<CommissionCleanDetailModel>>> {
        return net(
            service.getCommissionCleanDetail(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = ctx.getUser().code
                }
            )
        )
    }

    fun getTechTodayComm(
        sTime: String? = null,
        eTime: String? = null,
        timeType: Int? = null
    ): Flow<ResModel<Double>> {
        return net(
            service.getTechTodayComm(
                ReqCommissionModel(ctx).apply {
                    this.sTime = sTime
                    this.eTime = eTime
                    this.timeType = timeType
                    this.code = ctx.getUser().code
                }
            )
        )
    }

    /**
     * These two endpoints need nothing beyond the base fields that ReqBaseModel(ctx) fills from
     * the context.
     */
    fun getAuthList(): Flow<ResModel<List<String>>> {
        return net(service.getAuthList(ReqBaseModel(ctx)))
    }

    fun getBlackRoomList(
    ): Flow<ResModel<List<BlackRoomModel>>> {
        return net(
            service.getBlackRoomList(ReqBaseModel(ctx))
        )
    }

    fun changeTechList(
        changeTechList: List<ReqChangeTechModel>? = null
    ): Flow<ResModel<List<String>>> {
        return net(
            service.changeTechList(
                ReqChangeTechListModel(ctx).apply {
                    this.changeTechList = changeTechList
                }
            )
        )
    }

    fun removeBlack(
        blackCodeList: List<String>? = null,
        roomId: String? = null
    ): Flow<ResModel<RetDataRemoveBlackModel>> {
        return net(
            service.removeBlack(
                ReqRemoveBlackModel(ctx).apply {
                    this.blackCodeList = blackCodeList
                    this.roomId = roomId
                }
            )
        )
    }

    fun updateRechargeSales(
        cardTradeId: String? = null,
        salesList: List<RechargeSalesModel>? = null
    ): Flow<ResModel<RetResultModel>> {
        return net(
            service.updateRechargeSales(
                ReqUpdateRechargeSalesModel(ctx).apply {
                    // The selected org wins. If getOrg() is null or its orgId is null, the current
                    // user's org is used instead. No parameter is named orgId here, so the
                    // unqualified name is the property.
                    orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                    this.cardTradeId = cardTradeId
                    rechargeSalesList = salesList
                }
            )
        )
    }

    fun updateRechargePayment(
        payments: List<RechargePaymentModel>? = null
    ): Flow<ResModel<RetResultModel>> {
        return net(
            service.updateRechargePayment(
                ReqUpdateRechargePaymentModel(ctx).apply {
                    // Same org fallback as updateRechargeSales.
                    orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                    this.payments = payments
                    // Both tech fields are set to null after construction, overriding whatever the
                    // ReqUpdateRechargePaymentModel(ctx) constructor assigned. The request
                    // therefore never carries a tech identity.
                    techCode = null
                    techId = null
                }
            )
        )
    }

    fun updateConsumePayment(
        settleId: String? = null,
        settleNo: String? = null,
        payments: List<ConsumePaymentModel>? = null
    ): Flow<ResModel<RetResultModel>> {
        return net(
            service.updateConsumePayment(
                ReqUpdateConsumePaymentModel(ctx).apply {
                    // Same org fallback as updateRechargeSales.
                    orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                    this.settleId = settleId
                    this.settleNo = settleNo
                    // payments is sent under the request's payTypeList field.
                    this.payTypeList = payments
                    // As in updateRechargePayment, the tech fields are always cleared after
                    // construction.
                    techCode = null
                    techId = null
                }
            )
        )
    }

}

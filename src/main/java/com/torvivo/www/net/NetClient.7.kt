package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.AuthRolePerson
import com.torvivo.www.net.model.ReqAdviceModel
import com.torvivo.www.net.model.ReqAppointmentDetailModel
import com.torvivo.www.net.model.ReqAppointmentListModel
import com.torvivo.www.net.model.ReqCardPwdCheckModel
import com.torvivo.www.net.model.ReqCleanDataModel
import com.torvivo.www.net.model.ReqGrantAuthModel
import com.torvivo.www.net.model.ReqGrantCancelModel
import com.torvivo.www.net.model.ReqHandCardChangeModel
import com.torvivo.www.net.model.ReqHandCardChangeRoomModel
import com.torvivo.www.net.model.ReqHandCardOpenModel
import com.torvivo.www.net.model.ReqHandCardTransRoomModel
import com.torvivo.www.net.model.ReqHolidaysModel
import com.torvivo.www.net.model.ReqOrgSetListModel
import com.torvivo.www.net.model.ReqPersonMsgModel
import com.torvivo.www.net.model.ReqPwdResetModel
import com.torvivo.www.net.model.ReqReportAuthModel
import com.torvivo.www.net.model.ReqStopShopModel
import com.torvivo.www.net.model.ReqTechDetailModel
import com.torvivo.www.net.model.ReqTechOrderModel
import com.torvivo.www.net.model.ReqTechXiuJiaCancelModel
import com.torvivo.www.net.model.ResAppointmentDetailModel
import com.torvivo.www.net.model.ResAppointmentList1Model
import com.torvivo.www.net.model.ResAppointmentListPageModel
import com.torvivo.www.net.model.ResAuthConfigModel
import com.torvivo.www.net.model.ResCleanDataHistoryModel
import com.torvivo.www.net.model.ResGrantReqModel
import com.torvivo.www.net.model.ResHandCardStatisticsModel
import com.torvivo.www.net.model.ResOrgSetListModel
import com.torvivo.www.net.model.ResOrgSetModel
import com.torvivo.www.net.model.ResPersonModel
import com.torvivo.www.net.model.ResPersonMsgListModel
import com.torvivo.www.net.model.ResReportAuthPersonModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.fragment.HomeLiuModel
import com.torvivo.www.ui.model.WaitTech
import kotlinx.coroutines.flow.Flow

/**
 * Each call builds its request model from ctx, hands it to the matching NetItFace method and
 * returns the result through net() from BaseClient.
 */
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {
    fun grantReqAuth(
        authCode: String? = null,
        discId: String? = null,
        favorableMoney: Double? = null,
        singleDisCount: Double? = null,
        wholeDisCount: Double? = null,
        person: AuthRolePerson?
    ): Flow<ResGrantReqModel> {
        // favorableMoney is sent as settleFavourableMoney. Every argument except person has a
        // default, but person must still be named or passed, even if it is null.
        return net(service.grantReqAuth(ReqGrantAuthModel(ctx).apply {
            this.authCode = authCode
            this.discId = discId
            this.settleFavourableMoney = favorableMoney
            this.singleDisCount = singleDisCount
            this.wholeDisCount = wholeDisCount
            this.authRolePerson = person
        }))
    }

    fun grantCancelAuth(id: String?): Flow<ResBaseModel> {
        return net(service.grantCancelAuth(ReqGrantCancelModel(ctx).apply {
            // The audit code comes from the current user at the moment of the call, not from the
            // caller.
            this.auditCode = getUser(ctx).code
            this.logOptId = id
        }))
    }

    /**
     * Null entries are dropped, so a call with no arguments or only nulls sends an empty
     * msgTypeList, e.g. getPersonMsgList(1, null, 3) sends [1, 3].
     */
    fun getPersonMsgList(vararg types: Int?): Flow<ResPersonMsgListModel> {
        return net(service.getPersonMsgList(ReqPersonMsgModel(ctx).apply {
            this.msgTypeList = types.filterNotNull().toList()
        }))
    }

    fun appointmentList(
        state: Int? = null,
        tc: String? = null,
        tid: String? = null,
        logCode: String? = null, // 默认null
        qtc: String? = null // 默认null
    ): Flow<ResAppointmentList1Model> {
        // state goes to the model's constructor, while the other fields are set afterwards and
        // stay null unless the caller passes them.
        return net(service.appointmentList(ReqAppointmentListModel(ctx, state).apply {
            this.techCode = tc
            this.techId = tid
            this.loginCode = logCode
            this.query = qtc
        }))
    }

    fun appointmentListPage(
        state: Int? = null,
        tc: String? = null,
        tid: String? = null
    ): Flow<ResAppointmentListPageModel> {
        return net(service.appointmentListPage(ReqAppointmentListModel(ctx, state).apply {
            this.techCode = tc
            this.techId = tid
            // The page size is fixed at 2000 and personAppointmentState is always 1, whatever the
            // caller passes.
            this.pageSize = 2000
            this.personAppointmentState = 1
        }))
    }

    fun appointmentDetail(gid: String?): Flow<ResAppointmentDetailModel> {
        return net(service.appointmentDetail(ReqAppointmentDetailModel(ctx).apply {
            this.groupId = gid
        }))
    }

    fun adviceSet(advice: String?): Flow<ResBaseModel> {
        return net(service.adviceSet(ReqAdviceModel(ctx).apply {
            this.advice = advice
        }))
    }

    fun getHandCardStatistics(): Flow<ResHandCardStatisticsModel> {
        return net(service.getHandCardStatistics(ReqBaseModel(ctx)))
    }

    fun changeHandCard(old: String, newCard: String): Flow<ResBaseModel> {
        return net(service.changeHandCard(ReqHandCardChangeModel(ctx).apply {
            this.oldHandCardCode = old
            this.newHandCardCode = newCard
        }))
    }

    fun setTechPriority(req: List<WaitTech>): Flow<ResBaseModel> {
        return net(service.setTechPriority(ReqTechOrderModel(ctx).apply {
            this.consumePriorityList = req
        }))
    }

    fun cleanData(
        start: String?,
        end: String,
        isVipClean: Boolean
    ): Flow<ResBaseModel> {
        // start may be null while end is required. includeCards follows isVipClean.
        return net(service.cleanData(ReqCleanDataModel(ctx).apply {
            this.delSTime = start
            this.delETime = end
            this.includeCards = isVipClean
        }))
    }

    fun cleanDataHistory(): Flow<ResCleanDataHistoryModel> {
        return net(service.cleanDataHistory(ReqBaseModel(ctx)))
    }

    fun stopShop(): Flow<ResBaseModel> {
        return net(service.stopShop(ReqStopShopModel(ctx).apply {
            // on is always false, so this method can only send the off state.
            on = false
        }))
    }

    fun refundHandCard(handCardCode: String?): Flow<ResBaseModel> {
        return net(service.refundHandCard(ReqHandCardOpenModel(ctx).apply {
            this.handCardCode = handCardCode
        }))
    }

    fun pwdReset(old: String?, pwdNew: String?): Flow<ResBaseModel> {
        return net(service.pwdReset(ReqPwdResetModel(ctx).apply {
            this.oldPwd = old
            this.newPwd = pwdNew
        }))
    }

    fun getOrgSetList(): Flow<ResOrgSetListModel> {
        return net(service.getOrgSetList(ReqOrgSetListModel(ctx).apply {
            // dataType is fixed at 2, and the remaining fields are set to null after construction,
            // so any value the model's constructor gave them is not sent.
            this.dataType = 2
            this.optId = null
            this.optCode = null
            this.sourceType = null
            this.techCode = null
            this.techId = null
        }))
    }

    fun checkCardPwd(cardId: String?, pwd: String? = null, smsCode: String? = null): Flow<ResModel<RetResultModel>> {
        // pwd and smsCode are both optional, so a call may send either one, both or neither.
        return net(service.checkCardPwd(ReqCardPwdCheckModel(ctx).apply {
            this.cardId = cardId
            this.password = pwd
            this.smsVerifCode = smsCode
        }))
    }

    fun getPerson(): Flow<ResPersonModel> {
        return net(service.getPerson(ReqTechDetailModel(ctx).apply {
            // This always asks for the current user's own record, read from getUser(ctx) at call
            // time.
            this.personCode = getUser(ctx).code
        }))
    }

    fun getSysOrgSet(): Flow<ResOrgSetModel> {
        return net(service.getGetSysOrgSet(ReqBaseModel(ctx)))
    }

    fun personHolidays(
        pid: String,
        code: String,
        sTime: String? = null,
        eTime: String? = null,
        mark: String? = null
    ): Flow<ResBaseModel> {
        return net(service.personHolidays(ReqHolidaysModel(ctx).apply {
            this.personId = pid
            this.personCode = code
            this.startTime = sTime
            this.endTime = eTime
            this.remark = mark
        }))
    }

    fun cancelPersonHolidays(
        pid: String,
        code: String,
        isMax: Boolean
    ): Flow<ResBaseModel> {
        return net(service.cancelPersonHolidays(ReqTechXiuJiaCancelModel(ctx).apply {
            this.personId = pid
            this.personCode = code
            this.maxRule = isMax
        }))
    }

    fun postAlarm(): Flow<ResBaseModel> {
        return net(service.postAlarm(ReqBaseModel(ctx)))
    }

    fun attendance(map: Map<String, String>): Flow<HomeLiuModel> {
        // The map is passed through unchanged, with no ctx-based request model, so only the
        // caller's keys are sent.
        return net(service.attendance(map))
    }

    fun handCardTransRoom(
        handCardCodes: List<ReqHandCardTransRoomModel.HandCardModel>? = null,
        roomCode: String? = null
    ): Flow<ResBaseModel> {
        return net(service.handCardTransRoom(ReqHandCardTransRoomModel(ctx).apply {
            this.handCardCodes = handCardCodes
            this.roomCode = roomCode
        }))
    }

    fun handCardChangeRoom(
        handCardCode: String? = null,
        srcRoomCode: String? = null,
        targetRoomCode: String? = null
    ): Flow<ResBaseModel> {
        return net(service.handCardChangeRoom(ReqHandCardChangeRoomModel(ctx).apply {
            this.handCardCode = handCardCode
            this.sourceRoomCode = srcRoomCode
            this.targetRoomCode = targetRoomCode
        }))
    }

    /**
     * The default is read from getUser(ctx) on every call that omits orgId. Passing null
     * explicitly sends null instead of the user's orgId.
     */
    fun getReportAuthList(orgId: String? = getUser(ctx).orgId): Flow<ResAuthConfigModel> {
        return net(service.getReportAuthList(ReqReportAuthModel(ctx).apply {
            this.orgId = orgId
        }))
    }

    /**
     * Same default rule as getReportAuthList. personId is always cleared, so the filter is by
     * orgId only.
     */
    fun getReportAuthPersonList(orgId: String? = getUser(ctx).orgId): Flow<ResReportAuthPersonModel> {
        return net(service.getReportAuthPersonList(ReqReportAuthModel(ctx).apply {
            this.orgId = orgId
            this.personId = null
        }))
    }
}

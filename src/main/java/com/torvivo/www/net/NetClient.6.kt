package com.torvivo.www.net

import android.content.Context
import android.text.TextUtils
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ReqAuthGrantModel
import com.torvivo.www.net.model.ReqAuthListModel
import com.torvivo.www.net.model.ReqConsumeAddWorkChangeModel
import com.torvivo.www.net.model.ReqConsumeChangeSex
import com.torvivo.www.net.model.ReqConsumeChangeTechModel
import com.torvivo.www.net.model.ReqConsumeClockTimeChangeModel
import com.torvivo.www.net.model.ReqConsumeClockTypeChangeModel
import com.torvivo.www.net.model.ReqConsumeInviteChangeModel
import com.torvivo.www.net.model.ReqConsumeSplitHandModel
import com.torvivo.www.net.model.ReqConsumeSplitModel
import com.torvivo.www.net.model.ReqConsumeTransNotice
import com.torvivo.www.net.model.ReqGetPersonByAuthModel
import com.torvivo.www.net.model.ReqHandCardLinkModel
import com.torvivo.www.net.model.ReqNoticeExtCancelModel
import com.torvivo.www.net.model.ReqNoticeServiceCancelModel
import com.torvivo.www.net.model.ReqNoticeServiceDoneModel
import com.torvivo.www.net.model.ReqNoticeServiceModel
import com.torvivo.www.net.model.ReqOptRecListModel
import com.torvivo.www.net.model.ReqSetHandoverModel
import com.torvivo.www.net.model.ReqSetTechRankModel
import com.torvivo.www.net.model.ResAuthListModel
import com.torvivo.www.net.model.ResGetPersonByAuthModel
import com.torvivo.www.net.model.ResHandCardLinkModel
import com.torvivo.www.net.model.ResNoticeExtModel
import com.torvivo.www.net.model.ResNoticeServiceModel
import com.torvivo.www.net.model.ResOptRecListModel
import com.torvivo.www.net.model.ResSetHandOverModel
import com.torvivo.www.net.model.ResSplitConsumeModel
import com.torvivo.www.net.model.RetCashDataModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.dateBy
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.now
import java.util.Calendar
import kotlinx.coroutines.flow.Flow

/**
 * Each call builds its request model from ctx and wraps the service Flow in net() from BaseClient.
 * The one exception is the consumeChangeTechNext path in consumeChangeTech.
 */
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {


    //变更钟钟类型
    fun consumeClockTypeChange(consumeId: String?, type: Int, itemId: String?): Flow<ResBaseModel> {
        return net(service.consumeClockTypeChange(ReqConsumeClockTypeChangeModel(ctx).apply {
            this.consumeId = consumeId
            clockType = type
            this.itemId = itemId
        }))
    }


    //增减钟
    fun consumeAddWorkChange(consumeId: String?, isAddWork: Boolean): Flow<ResBaseModel> {
        return net(service.consumeAddWorkChange(ReqConsumeAddWorkChangeModel(ctx).apply {
            this.consumeId = consumeId
            addWork = isAddWork
        }))
    }


    //变更钟开始时间
    fun consumeClockTimeChange(consumeId: String?, time: String): Flow<ResBaseModel> {
        return net(service.consumeClockTimeChange(ReqConsumeClockTimeChangeModel(ctx).apply {
            this.consumeId = consumeId
            startTime = time
        }))
    }


    //变更邀请人
    fun consumeInviteChange(
        consumeId: String?,
        salesId: String?,
        salesCode: String?,
        salesName: String?
    ): Flow<ResBaseModel> {
        return net(service.consumeInviteChange(ReqConsumeInviteChangeModel(ctx).apply {
            this.consumeId = consumeId
            this.salesId = salesId
            this.salesCode = salesCode
            this.salesName = salesName
        }))
    }


    /**
     * 拆房
     */
    fun consumeSplit(roomCode: String?, vararg consumeIds: String): Flow<ResSplitConsumeModel> {
        return net(service.consumeSplit(ReqConsumeSplitModel(ctx).apply {
            // Called with no consumeIds, this sends an empty consumeIdList.
            consumeIdList = consumeIds.toList()
            this.roomCode = roomCode
        }))
    }

    /**
     * 拆拖牌
     */
    fun consumeSplitHand(
        roomCode: String?,
        handCode: String?,
        vararg consumeIds: String,
    ): Flow<ResSplitConsumeModel> {
        return net(service.consumeSplitHand(ReqConsumeSplitHandModel(ctx).apply {
            consumeIdList = consumeIds.toList()
            // roomCode and handCode become the new room and hand-card codes for the split
            // consumes.
            newRoomCode = roomCode
            newHandCardCode = handCode
        }))
    }


    /**
     * 轮牌换钟
     *
     * Without a new technician code the request goes to the "next technician" endpoint unwrapped.
     */
    fun consumeChangeTech(
        consumeId: String?,
        sex: Int? = null,
        oldTechCode: String? = null,
        newTechCode: String? = null,
        roomCode: String? = null,
        itemCode: String? = null,
        isCircle: Boolean = false,
        isForce: Boolean = false,
    ): Flow<ResBaseModel> {
        val req = ReqConsumeChangeTechModel(ctx)
        req.sex = sex
        req.consumeId = consumeId
        req.newTechCode = newTechCode
        req.techCode = oldTechCode
        req.roomCode = roomCode
        req.itemCode = itemCode
        req.isCircle = isCircle
        // techId is always cleared, so the technician is identified only by techCode and
        // newTechCode.
        req.techId = null
        req.forceChange = isForce
        // TextUtils.isEmpty treats null and "" alike, so both send the request to
        // consumeChangeTechNext instead of consumeChangeTech.
        return if (TextUtils.isEmpty(newTechCode))
            service.consumeChangeTechNext(req)
        else
            net(service.consumeChangeTech(req))
    }

    /**
     * 男女转换
     */
    fun consumeChangeSex(consumeId: String?, sex: Int?): Flow<ResBaseModel> {
        return net(service.consumeChangeSex(ReqConsumeChangeSex(ctx).apply {
            this.sex = sex
            this.consumeId = consumeId
            // techCode and techId are explicitly cleared, so only consumeId and sex identify the
            // change.
            techCode = null
            techId = null
        }))
    }


    /**
     * 转台提醒
     */
    fun consumeTransNotice(consumeId: String? = null, roomId: String? = null)
            : Flow<ResBaseModel> {
        return net(service.consumeTransNotice(ReqConsumeTransNotice(ctx).apply {
            this.consumeId = consumeId
            this.roomId = roomId
        }))
    }


    //查询授权审批
    fun authList(vararg type: Int): Flow<ResAuthListModel> {
        return net(service.authList(ReqAuthListModel(ctx).apply {
            // The list is filtered by the current user's id, while authGrant sends the user's code
            // as auditCode.
            auditId = ctx.getUser().id
            // With no type arguments, an empty auditStateList is sent.
            auditStateList = type.toList()
            // The query window starts at dateBy(-7, Calendar.DAY_OF_MONTH) and ends at now. Both
            // ends use the same "yyyy-MM-dd HH:mm:ss" pattern.
            sTime = formatDate("yyyy-MM-dd HH:mm:ss", dateBy(-7, Calendar.DAY_OF_MONTH))
            eTime = formatDate("yyyy-MM-dd HH:mm:ss", now)
        }))
    }

    //查询授权详情
    fun authDetail(id: String): Flow<ResAuthListModel> {
        // Detail lookup reuses the list endpoint, filtered by logOptId, under the same window as
        // authList.
        return net(service.authList(ReqAuthListModel(ctx).apply {
            auditId = ctx.getUser().id
            logOptId = id
            sTime = formatDate("yyyy-MM-dd HH:mm:ss", dateBy(-7, Calendar.DAY_OF_MONTH))
            eTime = formatDate("yyyy-MM-dd HH:mm:ss", now)
        }))
    }

    //执行授权审批
    fun authGrant(id: String?, grant: Boolean, remark: String? = null): Flow<ResBaseModel> {
        return net(service.authGrant(ReqAuthGrantModel(ctx).apply {
            this.grant = grant
            this.logOptId = id
            this.auditCode = ctx.getUser().code
            this.remark = remark
        }))
    }


    fun handCardLink(
        req: ReqHandCardLinkModel
    ): Flow<ResHandCardLinkModel> {
        // The caller builds the request model, so nothing is filled in from ctx or the current
        // user here.
        return net(service.handCardLink(req))
    }





    //操作记录
    fun optRecList(type: Int): Flow<ResOptRecListModel> {
        return net(service.optRecList(ReqOptRecListModel(ctx).apply {
            optType = type
        }))
    }

    fun noticeService(): Flow<ResNoticeServiceModel> {
        return net(service.noticeService(ReqNoticeServiceModel(ctx).apply {
            // The notice list is always requested with its details.
            showNoticeDetail = true
        }))
    }

    fun noticeServiceCancel(vararg ids: String?): Flow<ResBaseModel> {
        return net(service.noticeServiceCancel(ReqNoticeServiceCancelModel(ctx).apply {
            // filterNotNull drops null ids. If every id is null, the request still goes out with
            // an empty list.
            consumeIdList = ids.filterNotNull()
        }))
    }

    fun noticeServiceDone(vararg ids: String?): Flow<ResBaseModel> {
        return net(service.noticeServiceDone(ReqNoticeServiceDoneModel(ctx).apply {
            consumeIdList = ids.filterNotNull()
            // serverId is the current user's id, so completion is recorded against whoever is
            // logged in.
            this.serverId = ctx.getUser().id
        }))
    }

    fun noticeExt(): Flow<ResNoticeExtModel> {
        return net(service.noticeExt(ReqBaseModel(ctx)))
    }

    fun noticeExtCancel(vararg ids: String?): Flow<ResBaseModel> {
        return net(service.noticeExtCancel(ReqNoticeExtCancelModel(ctx).apply {
            consumeIdList = ids.filterNotNull()
        }))
    }

    fun getHandover(sTime: String? = null, eTime: String? = null): Flow<ResModel<RetCashDataModel>> {
        // This query is a hand-built map rather than a request model. The keys are sent exactly as
        // written, and LinkedHashMap keeps them in insertion order.
        return net(service.getHandover(LinkedHashMap<String, String>().apply {
            put("OptId", ctx.getUser().id.getOe())
            put("OptCode", ctx.getUser().code.getOe())
            put("OrgId", ctx.getUser().orgId.getOe())
            // sysId is passed through toString rather than getOe like the other fields.
            put("SysId", ctx.getUser().sysId.toString())
            put("STime", sTime.getOe())
            put("ETime", eTime.getOe())

        }))
    }

    fun setHandover(cashData: RetCashDataModel?, toCode: String?, tips: String?
    ): Flow<ResSetHandOverModel> {
        return net(service.setHandover(ReqSetHandoverModel(ctx).apply {
            this.cashData = cashData
            this.handoverCode = toCode
            this.remark = tips
            // sourceType and techId are explicitly cleared. Only cash data, the receiving code and
            // the remark are supplied.
            this.sourceType = null
            this.techId = null
        }))
    }

    fun setTechRank(tech: String?, nextTech: String?, type: Int?): Flow<ResBaseModel> {
        return net(service.setTechRank(ReqSetTechRankModel(ctx).apply {
            // techId is cleared, and the ranking is given by currTechId and nextTechId under
            // postType.
            this.techId = null
            this.currTechId = tech
            this.nextTechId = nextTech
            this.postType = type
        }))
    }


    fun getPersonByAuth(
        authCode: String?=null,
        discId: String?=null,
        favorableMoney: Double? = null,
        singleDisCount: Double? = null,
        wholeDisCount: Double? = null
    ):
            Flow<ResGetPersonByAuthModel> {
        return net(service.getPersonByAuth(ReqGetPersonByAuthModel(ctx).apply {
            this.authCode = authCode
            this.discId = discId
            // favorableMoney is sent as settleFavourableMoney. Every argument defaults to null, so
            // any subset can be sent.
            this.settleFavourableMoney = favorableMoney
            this.singleDisCount = singleDisCount
            this.wholeDisCount = wholeDisCount
        }))
    }
}

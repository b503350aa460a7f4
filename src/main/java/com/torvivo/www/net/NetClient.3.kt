package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ReqHandCardInOutRoomModel
import com.torvivo.www.net.model.ReqHandCardOpenModel
import com.torvivo.www.net.model.ReqHandListModel
import com.torvivo.www.net.model.ReqNightModel
import com.torvivo.www.net.model.ReqPersonModel
import com.torvivo.www.net.model.ReqPostListModel
import com.torvivo.www.net.model.ReqRoomCleanModel
import com.torvivo.www.net.model.ReqRoomHandMsgModel
import com.torvivo.www.net.model.ReqRoomLinkListModel
import com.torvivo.www.net.model.ReqRoomLinkModel
import com.torvivo.www.net.model.ReqRoomModel
import com.torvivo.www.net.model.ReqRoomMsgModel
import com.torvivo.www.net.model.ReqRoomOpenModel
import com.torvivo.www.net.model.ReqRoomRepairModel
import com.torvivo.www.net.model.ReqTechDetailModel
import com.torvivo.www.net.model.ReqTimeRangModel
import com.torvivo.www.net.model.ReqTimeRangeChannelModel
import com.torvivo.www.net.model.ReqUpdatePersonStateModel
import com.torvivo.www.net.model.ResAnalyseBusinessModel
import com.torvivo.www.net.model.ResAnalyseCardModel
import com.torvivo.www.net.model.ResAnalyseItemModel
import com.torvivo.www.net.model.ResAnalysePaymentModel
import com.torvivo.www.net.model.ResHandCardBasicModel
import com.torvivo.www.net.model.ResHandListModel
import com.torvivo.www.net.model.ResPersonClockListModel
import com.torvivo.www.net.model.ResRoomCodeListModel
import com.torvivo.www.net.model.ResRoomLinkModel
import com.torvivo.www.net.model.ResRoomMsgModel
import com.torvivo.www.net.model.ResStatisticsSellModel
import com.torvivo.www.net.model.ResTechDetailModel
import com.torvivo.www.net.model.ResTechDetailSkillModel
import com.torvivo.www.net.model.bean.DeptModel
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.model.HandCardInfo
import kotlinx.coroutines.flow.Flow

/**
 * Each call builds its request model from ctx, so every request is made against the context this
 * client was created with.
 */
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {


    /**
     * The service flow is returned as is, without passing through net(), as are the three message
     * calls below.
     */
    fun roomMsg(code: String, remark: String): Flow<ResBaseModel> {
        return service.roomMsg(
            ReqRoomMsgModel(ctx, code, remark)
        )
    }

    fun handMsg(handCode: String, remark: String): Flow<ResBaseModel> {
        return service.roomHandMsg(
            ReqRoomHandMsgModel(ctx, handCode, remark)
        )
    }

    fun getRoomMsg(): Flow<ResRoomMsgModel> {
        return service.getRoomMsg(ReqBaseModel(ctx))
    }

    fun getHandMsg(): Flow<ResRoomMsgModel> {
        return service.getRoomHandMsg(ReqBaseModel(ctx))
    }

    fun roomClean(roomCode: String?, type: Int, optCode: String? = null): Flow<ResBaseModel> {
        return net(
            service.roomClean(
                ReqRoomCleanModel(ctx).also {
                    it.roomCode = roomCode
                    it.roomOptType = type
                    // Only a non-null optCode replaces the value the model was built with; null
                    // leaves it untouched.
                    if (optCode != null) {
                        it.optCode = optCode
                    }
                }
            )
        )
    }

    fun roomRepair(roomCode: String?, type: Int): Flow<ResBaseModel> {
        return net(
            service.roomRepair(
                ReqRoomRepairModel(ctx).also { it.roomCode = roomCode; it.roomOptType = type }
            )
        )
    }

    fun roomOpen(
        roomCode: String?,
        handCode: String? = null,
        cardFaceCodeList: List<String>? = null,
        roomCardCodeList: List<String>? = null
    ): Flow<ResBaseModel> {
        return net(
            service.roomOpen(
                ReqRoomOpenModel(ctx).also {
                    it.roomCode = roomCode
                    it.handCardCode = handCode
                    it.cardFaceCodeList = cardFaceCodeList
                    it.roomCardCodeList = roomCardCodeList
                    // personCode is always the current user, whatever room or cards are passed.
                    it.personCode = ctx.getUser().code
                }
            )
        )
    }

    fun roomCardList(roomCode: String?, roomId: String?): Flow<ResRoomCodeListModel> {
        return net(service.roomCardList(ReqRoomModel(ctx, roomCode, roomId)))
    }

    /**
     * The three roomLinkList calls hit the same endpoint and differ only in the filter: roomCode,
     * linkId, or neither.
     */
    fun roomLinkListByRoomCode(roomCode: String): Flow<ResRoomLinkModel> {
        return net(
            service.roomLinkList(ReqRoomLinkListModel(ctx).also { it.roomCode = roomCode })
        )
    }

    fun roomLinkListByLinkId(linkId: String): Flow<ResRoomLinkModel> {
        return net(
            service.roomLinkList(ReqRoomLinkListModel(ctx).also { it.linkId = linkId })
        )
    }

    fun roomLinkList(): Flow<ResRoomLinkModel> {
        return net(service.roomLinkList(ReqRoomLinkListModel(ctx)))
    }

    fun handList(): Flow<ResHandListModel> {
        return net(service.handList(ReqHandListModel(ctx)))
    }

    fun getHandCardList(): Flow<ResModel<List<HandCardInfo>>> {
        return net(service.getHandCardList(ReqHandListModel(ctx)))
    }

    /**
     * The caller builds the whole request, so nothing from ctx is added here.
     */
    fun roomLink(req: ReqRoomLinkModel): Flow<ResBaseModel> {
        return net(service.roomLink(req))
    }

    fun handCardBasic(): Flow<ResModel<ResHandCardBasicModel>> {
        return net(service.handCardBasic(ReqBaseModel(ctx)))
    }

    fun handCardOpen(
        code: String?,
        remark: String? = null,
        optId: String? = null,
        isTeam: Boolean = false
    ): Flow<ResModel<Any>> {
        return net(
            service.handCardOpen(
                ReqHandCardOpenModel(ctx).also {
                    it.handCardCode = code
                    it.isGroupOpenHandCard = isTeam
                    it.remark = remark
                    // A null optId means the current user is recorded as the operator.
                    it.optId = optId?:ctx.getUser().id
                }
            )
        )
    }

    /**
     * postType defaults to -1 rather than null, so callers that omit it still send a value.
     */
    fun postList(postType: Int? = -1, orgId: String? = null): Flow<ResModel<List<PostModel>>> {
        return net(
            service.postList(
                ReqPostListModel(ctx).also {
                    it.postType = postType
                    // Like optCode above, orgId is only overwritten when given, so null keeps
                    // whatever the model holds by default.
                    if (orgId != null)
                        it.orgId = orgId
                })
        )
    }

    fun getPostComboBoxList(deptId: Int?): Flow<ResModel<List<PostModel>>> {
        return net(service.getPostComboBoxList(ReqPostListModel(ctx).also {
            it.deptId = deptId
            // dataType is fixed at 4 for every combo box request.
            it.dataType = 4
        }))
    }

    /**
     * deptId defaults to -1; passing null explicitly sends null instead.
     */
    fun getAllPostList(deptId: Int? = -1, orgId: String? = null): Flow<ResModel<List<PostModel>>> {
        return net(service.getAllPostList(ReqPostListModel(ctx).also {
            it.deptId = deptId
            // Same rule as postList: a null orgId keeps the model's own value.
            if (orgId != null)
                it.orgId = orgId
        }))
    }

    fun deptList(): Flow<ResModel<List<DeptModel>>> {
        return net(service.deptList(ReqBaseModel(ctx)))
    }

    /**
     * 操作员工状态
     */
    fun updatePersonState(
        code: String?,
        type: Int,
        remark: String = "",
        isCan: Boolean = false
    ): Flow<ResModel<Any>> {
        return net(
            service.updatePersonState(
                ReqUpdatePersonStateModel(ctx).also {
                    it.techCode = code
                    it.optType = type
                    it.isCancelHolidayMaxRule = isCan
                    it.remark = remark
                }
            )
        )
    }

    /**
     * 获取员工上下钟列表
     */
    fun getPersonClockList(code: String?): Flow<ResPersonClockListModel> {
        return net(
            service.getPersonClockList(
                ReqPersonModel(ctx).also { it.personCode = code }
            )
        )
    }

    /**
     * 打开关闭所有夜间模式
     */
    fun nightRoom(isNight: Boolean, roomCode: String? = null): Flow<ResBaseModel> {
        return net(
            service.nightRoom(
                ReqNightModel(ctx).also { it.isNight = isNight; it.roomCode = roomCode }
            )
        )
    }

    /**
     * 手牌入房、出房
     */
    fun handCardInOutRoom(
        roomCode: String?,
        handCode: String?,
        oldRoomCode: String? = null,
        isIn: Boolean
    ): Flow<ResBaseModel> {
        return net(
            service.handCardInOutRoom(
                ReqHandCardInOutRoomModel(ctx).also {
                    it.roomCode = roomCode
                    it.handCardCode = handCode
                    it.oldRoomCode = oldRoomCode
                    // The server receives 1 for moving in and 2 for moving out; no other values
                    // are sent.
                    it.inOutRoomType = if (isIn) 1 else 2
                }
            )
        )
    }

    fun techDetail(code: String?): Flow<ResTechDetailModel> {
        return net(
            service.techDetail(
                ReqTechDetailModel(ctx).also { it.personCode = code }
            )
        )
    }

    fun techDetailSkill(code: String?): Flow<ResTechDetailSkillModel> {
        return net(
            service.techDetailSkill(
                ReqTechDetailModel(ctx).also {
                    // techId and personId are cleared after construction, so personCode alone
                    // identifies the person for this request.
                    it.personCode = code
                    it.techId = null
                    it.personId = null
                }
            )
        )
    }

    /**
     * orgId and personId fall back separately, so an org with an orgId but a null personId sends
     * that orgId together with the current user's id.
     */
    fun analyseBusiness(start: String?, end: String?): Flow<ResAnalyseBusinessModel> {
        return net(
            service.analyseBusiness(ReqTimeRangModel(ctx, start, end).also {
                // The selected org wins over the user's own org; if getOrg() is null, both fields
                // come from the user.
                it.orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                it.personId = ctx.getOrg()?.personId ?: ctx.getUser().id
            })
        )
    }

    fun analysePayment(start: String?, end: String?): Flow<ResAnalysePaymentModel> {
        return net(
            service.analysePayment(ReqTimeRangModel(ctx, start, end).also {
                it.orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                it.personId = ctx.getOrg()?.personId ?: ctx.getUser().id
            })
        )
    }
    /*操作报表*/
    fun analyseItem(start: String?, end: String?): Flow<ResAnalyseItemModel> {
        return net(
            service.analyseItem(ReqTimeRangModel(ctx, start, end).also {
                it.orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                it.personId = ctx.getOrg()?.personId ?: ctx.getUser().id
            })
        )
    }
    /*会员卡数据*/
    fun analyseCard(start: String?, end: String?): Flow<ResAnalyseCardModel> {
        return net(
            service.analyseCard(ReqTimeRangModel(ctx, start, end).also {
                it.orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                it.personId = ctx.getOrg()?.personId ?: ctx.getUser().id
            })
        )
    }
    /*销售统计*/
    fun analyseSell(start: String?, end: String?, channel: Int): Flow<ResStatisticsSellModel> {
        return net(
            service.analyseSell(ReqTimeRangeChannelModel(ctx, start, end, channel).also {
                it.orgId = ctx.getOrg()?.orgId ?: ctx.getUser().orgId
                it.personId = ctx.getOrg()?.personId ?: ctx.getUser().id
            })
        )
    }

}

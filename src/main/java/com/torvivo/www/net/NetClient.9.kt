package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.CustomRechargeRuleModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.PersonRoleDiscModel
import com.torvivo.www.net.model.ReqAnalyseMemberDetailModel
import com.torvivo.www.net.model.ReqClassicModel
import com.torvivo.www.net.model.ReqConsumeAntiModel
import com.torvivo.www.net.model.ReqMangerTechModel
import com.torvivo.www.net.model.ReqMemberSearch
import com.torvivo.www.net.model.ReqMemberUserId
import com.torvivo.www.net.model.ReqPersonRoleModel
import com.torvivo.www.net.model.ReqRechargeAntiModel
import com.torvivo.www.net.model.ReqRechargeRule
import com.torvivo.www.net.model.ReqRemoveRolePerson
import com.torvivo.www.net.model.ReqSavePersonModel
import com.torvivo.www.net.model.ReqSetUserAuth
import com.torvivo.www.net.model.ReqUpdateOpenRoomPerson
import com.torvivo.www.net.model.RetAnalyseMemberDetailModel
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RetManagerTechModel
import com.torvivo.www.net.model.RetMemberCardModel
import com.torvivo.www.net.model.RetMemberCouponModel
import com.torvivo.www.net.model.RetMemberSearchModel
import com.torvivo.www.net.model.RetPersonRoleModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.RoleModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.getOe
import kotlinx.coroutines.flow.Flow

/**
 * Each call builds its request from ctx, fills in the call's fields, and passes the service call
 * to net() from BaseClient, which returns a Flow of ResModel.
 */
class NetClient(private val ctx: Context, private val service: NetItFace) : BaseClient() {

    fun updateOpenRoomPerson(settleId: String?, code: String?): Flow<ResModel<RetResultModel>> {
        return net(service.updateOpenRoomPerson(ReqUpdateOpenRoomPerson(ctx).also {
            it.openRoomOptCode = code
            it.settleId = settleId
            // The selected org's id wins; the user's own org id is used only when no org is set.
            // The same fallback is used in rechargeAnti, consumeAnti and getAnalyseMemberDetail.
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        }))
    }

    fun rechargeAnti(
        cardId: String? = null,
        cardTradeId: String? = null,
    ): Flow<ResModel<RetResultModel>> {
        return net(service.rechargeAnti(ReqRechargeAntiModel(ctx).also {
            it.cardId = cardId
            it.cardTradeId = cardTradeId
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        }))

    }

    fun consumeAnti(
        settleId: String? = null,
        roomCode: String? = null,
        handCode: String? = null,
    ): Flow<ResModel<RetResultModel>> {
        return net(service.consumeAnti(ReqConsumeAntiModel(ctx).also {
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
            it.settleId = settleId
            it.roomCode = roomCode
            it.handCardCode = handCode
        }))
    }

    fun getClassicList(deptId: Int? = null): Flow<ResModel<List<RetClassicModel>>> {
        return net(service.getClassicList(ReqClassicModel(ctx).also {
            it.deptId = deptId
        }))
    }

    fun savePerson(
        optType: Int,
        model: RetDataPerson,
        item: List<RetDataPerson.Item>? = null,
    ): Flow<ResModel<RetResultModel?>> {
        return net(service.savePerson(ReqSavePersonModel(ctx).also {
            it.optType = optType
            it.model = model
            // item is optional and is sent as null when the caller gives none.
            it.item = item
        }))
    }

    fun getTechLeveList(dataType: Int? = null): Flow<ResModel<List<RetManagerTechModel>>> {
        return net(service.getTechLeveList(ReqMangerTechModel(ctx).also {
            it.dataType = dataType
        }))
    }

    fun getTechRoomList(): Flow<ResModel<List<RetManagerTechModel>>> {
        // Sends the request exactly as ReqMangerTechModel(ctx) builds it, with no extra filters.
        return net(service.getTechRoomList(ReqMangerTechModel(ctx)))
    }

    fun getRolePersonList(
        roleIdList: List<String>? = null,
        searchValue: String? = null,
    ): Flow<ResModel<RetPersonRoleModel?>> {
        return net(service.getRolePersonList(ReqPersonRoleModel(ctx).also {
            it.roleIdList = roleIdList
            it.searchValue = searchValue
        }))
    }

    fun getPersonRoleDiscList(dataType: Int? = null): Flow<ResModel<List<PersonRoleDiscModel>>> {
        return net(service.getPersonRoleDiscList(ReqMangerTechModel(ctx).also {
            it.dataType = dataType
        }))
    }

    /**
     * dataType defaults to 4 here, while the other list calls default to null.
     */
    fun getRoleList(dataType: Int? = 4): Flow<ResModel<List<RoleModel>>> {
        return net(service.getRoleList(ReqMangerTechModel(ctx).also {
            it.dataType = dataType
            // roleId is always sent as null, so this call never narrows the list to a single role.
            it.roleId = null
        }))
    }

    fun setUserAuth(model: ReqSetUserAuth): Flow<ResModel<RetResultModel?>> {
        // The model is sent as given; this call adds no org or user fields of its own.
        return net(service.setUserAuth(model))
    }

    fun removeRolePerson(rolePersonId: String? = null): Flow<ResModel<RetPersonRoleModel?>> {
        return net(service.removeRolePerson(ReqRemoveRolePerson(ctx).also {
            it.rolePersonId = rolePersonId
        }))
    }

    fun getAnalyseMemberDetail(
        sTime: String? = null,
        eTime: String? = null,
        type: Int = 1,
    ): Flow<ResModel<RetAnalyseMemberDetailModel>> {
        return net(service.getAnalyseMemberDetail(ReqAnalyseMemberDetailModel(ctx).also {
            it.sTime = sTime
            it.eTime = eTime
            it.type = type
            it.orgId = getOrg(ctx)?.orgId ?: getUser(ctx).orgId
        }))
    }

    // 作用：查通配符时的返回接口
    fun queryMemberStoredAndEquity(userId: String): Flow<ResModel<List<RetMemberSearchModel>>> {
        return net(service.queryMemberStoredAndEquity(ReqMemberUserId(ctx).also {
            it.userId = userId
        }))
    }

    // 作用：查通配符时的返回接口
    fun queryMemberTicket(userId: String): Flow<ResModel<List<MemberCardModel>>> {
        return net(service.queryMemberTicket(ReqMemberUserId(ctx).also {
            it.userId = userId
        }))
    }

    // 作用：查通配符时的返回接口
    fun queryMemberCoupon(userId: String): Flow<ResModel<RetMemberCouponModel>> {
        return net(service.queryMemberCoupon(LinkedHashMap<String, String>().apply {
            // The map is typed String to String, so nullable user fields go through getOe() before
            // being put, while sysId is turned into text with toString(). The same header block
            // repeats in the other map-based calls below.
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
            put("Id", userId)
        }))
    }

    // 作用：通配符返回物理卡、电子卡接口
    fun searchMemberAndCard(
        filterType: Int,
        key: String,
    ): Flow<ResModel<List<RetMemberSearchModel>>> {
        return net(service.searchMemberAndCard(ReqMemberSearch(ctx).also {
            // The filter type is sent in the request's key field and the search text in its value
            // field, so the parameter names do not match the field names.
            it.key = filterType
            it.value = key
            // These four fields are set to null explicitly so nothing the ReqMemberSearch
            // constructor may have filled in is sent with the search.
            it.techCode = null
            it.techId = null
            it.personId = null
            it.sourceType = null
        }))
    }

    // 作用：通配符返回物理卡、电子卡接口
    fun searchMemberAndCardSettle(
        filterType: Int,
        key: String,
    ): Flow<ResModel<List<RetMemberSearchModel>>> {
        return net(service.searchMemberAndCardSettle(ReqMemberSearch(ctx).also {
            it.key = filterType
            it.value = key
            // Same request shape as searchMemberAndCard; only the service endpoint differs.
            it.techCode = null
            it.techId = null
            it.personId = null
            it.sourceType = null
        }))
    }

    // 作用：搜索会员接口
    fun searchMember(phone: String): Flow<ResModel<MemberModel>> {
        return net(service.searchMember(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
            put("Phone", phone)
        }))
    }

    // 作用：获取储值卡类型
    fun getMemberCardType(): Flow<ResModel<RetMemberCardModel>> {
        return net(service.getMemberCardType(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
        }))
    }

    // 作用：查看储值卡充值方案-预设档位
    fun getStoredRechargeScheme(id: String?): Flow<ResModel<List<CardRechargeSchemeModel>>> {
        return net(service.getStoredRechargeScheme(LinkedHashMap<String, String>().apply {
            put("OptId", getUser(ctx).id.getOe())
            put("OptCode", getUser(ctx).code.getOe())
            put("OrgId", getUser(ctx).orgId.getOe())
            put("SysId", getUser(ctx).sysId.toString())
            // The card type id may be null here, so it also goes through getOe() to fit the
            // non-null map value.
            put("CardTypeId", id.getOe()) // 储值卡类型的Id
        }))
    }

    // 作用：查看储值卡充值方案-自定义金额
    fun getStoredCustomRechargeRule(id: String?): Flow<ResModel<List<CustomRechargeRuleModel>>> {
        return net(service.getStoredCustomRechargeRule(ReqRechargeRule(ctx).also {
            it.id = id
        }))
    }

}

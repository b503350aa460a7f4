package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ClassicExchangeModel
import com.torvivo.www.net.model.GeneraQRCodeModel
import com.torvivo.www.net.model.InviteActivityDetailModel
import com.torvivo.www.net.model.InviteActivityModel
import com.torvivo.www.net.model.PersonItemSkuModel
import com.torvivo.www.net.model.RealNameInfoModel
import com.torvivo.www.net.model.RealNameResultModel
import com.torvivo.www.net.model.ReqClassicExchangeModel
import com.torvivo.www.net.model.ReqClassicModel
import com.torvivo.www.net.model.ReqClassicUpdateModel
import com.torvivo.www.net.model.ReqGeneraQRCode
import com.torvivo.www.net.model.ReqRoomCardModel
import com.torvivo.www.net.model.ReqVerifyMemberPwdOrSmsCode
import com.torvivo.www.net.model.ResQRCodeModel
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.RetTheme
import com.torvivo.www.net.model.RoomCardModel
import com.torvivo.www.net.model.VerifyMemberPwdOrSmsCodeModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.model.InviteCashModel
import com.torvivo.www.ui.model.InviteCustomerModel
import com.torvivo.www.ui.model.RetInviteCashModel
import com.torvivo.www.ui.model.RetInviteCommModel
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getOe
import java.net.URLEncoder
import kotlinx.coroutines.flow.Flow

class NetClient(
    private val ctx: Context,
    private val service: NetItFace
) : BaseClient() {

    /*——————— 验证会员密码或短信验证码 ———————*/
    fun verifyMemberPwdOrSmsCode(
        id: String?,
        phone: String?,
        type: Int?,
        code: String?
    ): Flow<ResModel<RetResultModel>> {
        return net(service.verifyMemberPwdOrSmsCode(ReqVerifyMemberPwdOrSmsCode(ctx).apply {
            // The request always carries a list with exactly one entry, built from the four
            // arguments.
            users = arrayListOf<VerifyMemberPwdOrSmsCodeModel>().apply {
                add(VerifyMemberPwdOrSmsCodeModel().apply {
                    this.id = id
                    this.phone = phone
                    this.type = type
                    this.code = code
                })
            }
        }))
    }

    /*——————— 可选课程 ———————*/
    fun getClassComBoxList(
        // 机构部门ID
        deptId: Int? = 2,
        dataType: Int = 2
    ): Flow<ResModel<List<RetClassicModel>>> = net(service.getClassComBoxList(
        ReqClassicModel(ctx).apply{
            // With the defaults, deptId and dataType are both 2 unless the caller passes others.
            this.deptId = deptId
            this.dataType = dataType
        }
    ))
    /*——————— 添加员工到班级 ———————*/
    fun savePersonClass(classId: String?, staffs: List<RetDataPerson>?): Flow<ResModel<RetResultModel>> {
        return net(service.savePersonClass(ReqClassicExchangeModel(ctx).apply {
            this.classId = classId
            // A null staffs list leaves model null and an empty list gives an empty model. Each
            // staff's code and id become personCode and personId.
            this.model = staffs?.map { staff ->
                ClassicExchangeModel().apply {
                    this.orgId = staff.orgId
                    personCode = staff.code
                    personId = staff.id
                }
            }
        }))
    }
    /*——————— 获取商品规格 ———————*/
    fun getItemSku(itemId: String?): Flow<ResModel<PersonItemSkuModel>> {
        // A LinkedHashMap keeps the keys in insertion order, so the parameters are built in the
        // order written.
        val map = LinkedHashMap<String, String>()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        map["OrgId"] = getUser(ctx).orgId.getOe()  //登录机构
        // SysId is fixed to "5" here, while the other query maps take it from the logged-in user's
        // sysId.
        map["SysId"] = "5"  //端口5
        map["ItemId"] = itemId.getOe()
        return net(service.getItemSku(map))
    }

    /*——————— 保存/编辑课程 ———————*/
    fun updateClassic(
        classic: RetClassicModel?,
        optType: Int = 1
    ): Flow<ResModel<RetResultModel>> = net (
        service.updateClassic(ReqClassicUpdateModel(ctx).apply {
            // optType defaults to 1 when the caller does not choose one.
            this.optType = optType
            this.model = classic
        })
    )

    /*——————— 机构主题色 ———————*/
    fun getOrgTheme(): Flow<ResModel<RetTheme>> {
        return net(service.getOrgTheme(ReqBaseModel(ctx)))
    }

    /*——————— 获取房间卡签 ———————*/
    fun getRoomCardList(): Flow<ResModel<List<RoomCardModel>>> {
        val map = LinkedHashMap<String, String>()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        map["OrgId"] = getUser(ctx).orgId.getOe()  //登录机构
        map["SysId"] = getUser(ctx).sysId.toString()
        return net(service.getRoomCardList(map))
    }
    /*——————— 修改房间卡签 ———————*/
    fun updateRoomCards(
        // 房间Id
        roomId: String? = null,
        // 卡签id
        cardFaceCodes: List<String>? = null
    ): Flow<ResModel<RetResultModel>> = net(
        service.updateRoomCards(ReqRoomCardModel(ctx).apply {
            // Both values may be null, since the defaults are null and they are passed through
            // unchanged.
            this.roomId = roomId
            this.cardFaceCodes = cardFaceCodes
        })
    )
    /*——————— 获取邀约活动列表 ———————*/
    fun getInviteActivities(): Flow<ResModel<List<InviteActivityModel>>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        // EmployeeId is the same user id as OptId, so the activities are those of the current
        // operator.
        map["EmployeeId"] = getUser(ctx).id.getOe()
        return net(service.getInviteActivities(map))
    }
    /*——————— 获取邀约活动详情 ———————*/
    fun getInviteActivityDetail(
        activityId: String? = null
    ): Flow<ResModel<InviteActivityDetailModel>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        map["OptCode"] = getUser(ctx).code.getOe()
        map["Id"] = activityId.getOe()
        // EmployeeId repeats the operator's id, as in the activity list query.
        map["EmployeeId"] = getUser(ctx).id.getOe()
        return net(service.getInviteActivityDetail(map))
    }
    /*——————— 生成普通二维码 ———————*/
    fun generateQRCode(activityId: String? = null): Flow<ResQRCodeModel> =
        net( service.generateQRCode(
            ReqGeneraQRCode(ctx).apply {
                // The payload is the model serialised to JSON and then form-encoded as UTF-8, so
                // spaces become "+" and reserved characters are percent-escaped before the text is
                // sent.
                text = URLEncoder.encode(
                    GSON.toJson(
                        GeneraQRCodeModel().apply {
                            orgId = getUser(ctx).orgId
                            // Both employeeId and optId are set from the logged-in user's id.
                            employeeId = getUser(ctx).id
                            employeeCode = getUser(ctx).code
                            optId = getUser(ctx).id
                            this.activityId = activityId
                        }
                    ), "UTF-8"
                )
            }
        ))
    /*——————— 获取邀约返现活动 ———————*/
    fun getInviteCommList(
        sTime: String? = null,
        eTime: String? = null
    ): Flow<ResModel<RetInviteCommModel>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        // Null bounds are allowed. They are passed through getOe like the user fields.
        map["STime"] = sTime.getOe()
        map["ETime"] = eTime.getOe()
        return net(service.getInviteCommList(map))
    }
    /*——————— 邀约-现金返现汇总 ———————*/
    fun getInviteCashSummary(): Flow<ResModel<InviteCashModel>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        return net(service.getInviteCashSummary(map))
    }
    /*——————— 邀约-现金返现列表 ———————*/
    fun getInviteCashCommList(
        sTime: String? = null,
        eTime: String? = null
    ): Flow<ResModel<RetInviteCashModel>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        map["STime"] = sTime.getOe()
        map["ETime"] = eTime.getOe()
        return net(service.getInviteCashCommList(map))
    }
    /*——————— 获取邀约客户 ———————*/
    fun getInviteCustomer(): Flow<ResModel<List<InviteCustomerModel>>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        return net(service.getInviteCustomer(map))
    }
    /*——————— 设置实名认证已读 ———————*/
    fun setRealNameRead(): Flow<ResModel<RetResultModel>> = net( service.setRealNameRead(ReqBaseModel(ctx)) )
    /*——————— 获取用户当前实名认证状态 ———————*/
    fun isRealName(): Flow<ResModel<RealNameResultModel>> {
        val map = LinkedHashMap<String, String>()
        map["OrgId"] = getUser(ctx).orgId.getOe()
        map["SysId"] = getUser(ctx).sysId.toString()
        map["OptId"] = getUser(ctx).id.getOe()
        return net(service.isRealName(map))
    }
    /*——————— 获取用户实名认证信息 ———————*/
    fun queryRealName(): Flow<ResModel<RealNameResultModel>> = net(service.queryRealName(ReqBaseModel(ctx)))
    /*——————— 实名信息编辑 ———————*/
    fun postRealNameInfo(d: RealNameInfoModel): Flow<ResModel<RealNameInfoModel>> = net(
        service.postRealNameInfo(RealNameInfoModel(ctx).apply {
            // Only the fields listed below are copied from d into a model built from ctx. Any
            // other field of d is not sent.
            id = d.id
            idCardFace = d.idCardFace
            idCardBack = d.idCardBack
            cardName = d.cardName
            cardNumber = d.cardNumber
            cardDataStart = d.cardDataStart
            cardDataEnd = d.cardDataEnd
            bankCard = d.bankCard
            bankCardNumber = d.bankCardNumber
            bankName = d.bankName
            isForever = d.isForever
            auditStatus = d.auditStatus
        })
    )

}

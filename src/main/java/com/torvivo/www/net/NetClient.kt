package com.torvivo.www.net

import android.content.Context
import com.torvivo.www.net.ext.BaseClient
import com.torvivo.www.net.ext.ReqBaseModel
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ReqCLockUpHandModel
import com.torvivo.www.net.model.ReqCallServiceModel
import com.torvivo.www.net.model.ReqClockDown
import com.torvivo.www.net.model.ReqClockUpBaseModel
import com.torvivo.www.net.model.ReqDispatchModel
import com.torvivo.www.net.model.ReqLoginSwitchModel
import com.torvivo.www.net.model.ReqPassWordVerifyModel
import com.torvivo.www.net.model.ReqPersonItemModel
import com.torvivo.www.net.model.ReqPersonModel
import com.torvivo.www.net.model.ReqRoomModel
import com.torvivo.www.net.model.ReqSmsSendModel
import com.torvivo.www.net.model.ReqSmsVerifyModel
import com.torvivo.www.net.model.ReqUpdateNoticeModel
import com.torvivo.www.net.model.ResPersonItemListModel
import com.torvivo.www.net.model.ResPersonListModel
import com.torvivo.www.net.model.ResRoomSalasPersonListModel
import com.torvivo.www.net.model.ResTechListModel
import com.torvivo.www.net.model.ResUserBeanModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.ForgotPwdModel
import com.torvivo.www.ui.ReqForgotBean
import com.torvivo.www.ui.ResClockTypeRet
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.getNotificationManager
import com.torvivo.www.utils.getShp
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onEach

class NetClient(
    val ctx: Context

) : BaseClient(ctx) {

    private val service: NetItFace = genIf(NetItFace::class.java)

    fun login(
        phone: String,
        password: String? = null,
        code: String? = null
    ): Flow<ResModel<ResUserBeanModel>> =
        net(service.login(ReqPassWordVerifyModel(phone, password, code)))

    fun loginSmsSend(phone: String): Flow<ResBaseModel> =
        net(service.loginSmsSend(ReqSmsSendModel(phone)))

    fun forgotSmsSend(phone: String): Flow<ForgotPwdModel> =
        net(service.forgotSmsSend(ReqSmsSendModel(phone)))

    fun updatePasswordAllAfterForget(bean: ReqForgotBean): Flow<ResBaseModel> =
        net(service.updatePasswordAllAfterForget(bean))

    fun loginSmsVerify(phone: String, code: String): Flow<ResBaseModel> =
        net(service.loginSmsVerify(ReqSmsVerifyModel(phone, code)))

    fun loginSwitch(
        phone: String,
        orgId: String?,
        personId: String?,
        roleId: String? = null,
        pwd: String? = null
    ): Flow<ResModel<ResUserBeanModel>> {
        val model = ReqLoginSwitchModel(ctx)
        model.phone = phone
        model.password = pwd
        model.orgId = orgId
        model.personId = personId
        model.roleId = roleId
        return net(
            service.loginSwitch(model).onEach {
                // The returned user is saved only when the call succeeds and retData is non-null.
                // Its roleId is overwritten with the requested roleId, even when that is null.
                if (it.isSuccess()) {
                    it.retData?.let { user ->
                        user.roleId = roleId
                        user.save(ctx = ctx, password = user.password)
                    }
                }
            }
        )
    }

    fun clockUp(clockInfo: TechnicianClockInfo?): Flow<ResBaseModel> {
        // Built with callbackFlow rather than net(), so every path below must call close() or the
        // collector never completes.
        return callbackFlow {
            // 获取当前的勿扰模式
            getShp(ctx)
                .edit()
                .putInt(
                    "current_voice_mode",
                    getNotificationManager(ctx).currentInterruptionFilter
                )
                .apply()  // ✅ 必须调用

            // The voice mode is set to 3 while clocked in; a successful clockDown later writes 1.
            getShp(ctx)
                .edit()
                .putInt("current_voice_mode", 3)
                .apply()  // ✅ 必须调用


            // The hand-card check comes before the notice check, so this path is taken even when
            // clockInfo is null.
            if (isHandPlate(ctx)) {
                val model = ReqCLockUpHandModel(ctx, clockInfo)
                // 发送结果
                trySendBlocking(service.clockUpHandCard(model))
                // 完成后关闭通道
                close()
            } else when (clockInfo?.isNotice()) {
                // isNotice() is read through a safe call, so a null clockInfo gives null and
                // reaches the else branch, which closes with no emission: the flow completes
                // empty.
                true -> {
                    val model = ReqClockUpBaseModel(ctx, clockInfo)
                    // 发送结果
                    trySendBlocking(service.clockUpTechExtra(model))
                    // 完成后关闭通道
                    close()
                }

                false -> {
                    val model = ReqClockUpBaseModel(ctx, clockInfo)
                    // 发送结果
                    trySendBlocking(service.clockUpTech(model))
                    // 完成后关闭通道
                    close()
                }

                else -> {
                    // 完成后关闭通道
                    close()
                }
            }
            // This is required at the end of a callbackFlow block, which otherwise throws. Every
            // branch above has already closed the channel, so it returns at once.
            awaitClose()
        }
    }

    fun clockDown(clockInfo: TechnicianClockInfo?): Flow<ResBaseModel> {
        return net(
            service.clockDown(ReqClockDown(ctx, clockInfo)).onEach {
                // The voice mode is reset only on success. A failed clock-down keeps the value
                // clockUp wrote.
                if (it.isSuccess()) {
                    getShp(ctx)
                        .edit()
                        .putInt("current_voice_mode", 1)  // ✅ 必须调用
                        .apply()
                }
            }
        )
    }


    fun clockDown(
        roomCode: String? = null, techCode: String? = null, force: Boolean = false
    ): Flow<ResBaseModel> {
        val model = ReqClockDown(ctx)
        model.roomCode = roomCode
        model.techCode = techCode
        // force defaults to false, so a plain clockDown() is never forced.
        model.forceDown = force
        return net(service.clockDown(model))
    }

    fun noticeUpdate(noticeId: String?, state: Int): Flow<ResBaseModel> {
        val model = ReqUpdateNoticeModel(ctx)
        model.noticeId = noticeId
        model.noticeState = state
        return net(service.noticeUpdate(model))
    }

    fun callService(roomCode: String?, type: String?): Flow<ResBaseModel> =
        net(service.callService(ReqCallServiceModel(ctx, roomCode, type)))

    fun getItemList(
        category: IntArray, techCode: String? = null
    ): Flow<ResPersonItemListModel> {
        // The array is spread as varargs. An empty IntArray passes no categories.
        val model = ReqPersonItemModel(ctx, *category)
        model.techCode = techCode
        return service.getItemList(model)
    }

    suspend fun getPersonItemList(
        category: IntArray, techCode: String? = null
    ): ResPersonItemListModel {
        val model = ReqPersonItemModel(ctx, *category)
        model.techCode = techCode
        return service.getPersonItemList(model)
    }

    suspend fun getItemListAll(
        category: IntArray
    ) = service.getItemListAll(ReqPersonItemModel(ctx, *category))

    fun getRoomSalasPersonList(roomCode: String?): Flow<ResRoomSalasPersonListModel> =
        net(service.getRoomSalasPersonList(ReqRoomModel(ctx, roomCode)))

    /**
     * The default is evaluated on every call from the stored user, so it follows a later
     * loginSwitch. Passing null explicitly sends a null orgId.
     */
    fun getPersonList(
        orgId: String? = getUser(ctx).orgId
    ): Flow<ResPersonListModel> {
        val model = ReqBaseModel(ctx)
        model.orgId = orgId
        return net(service.getPersonList(model))
    }

    fun getPersonListWith(
        deptId: Int? = null,
        dataType: Int? = null,
        classId: String? = null
    ): Flow<ResPersonListModel> {
        val model = ReqPersonModel(ctx)
        // 查询条件
        model.deptId = deptId
        model.dataType = dataType
        model.classId = classId

        //默认置空
        model.personId = null
        model.personCode = null
        model.sourceType = null

        model.optId = null
        model.optCode = null

        model.techId = null
        model.techCode = null

        return net(service.getPersonListWith(model))
    }

    fun getOrgPersonList(): Flow<ResTechListModel> =
        net(service.getOrgPersonList(ReqBaseModel(ctx)))

    fun dispatching(req: ReqDispatchModel): Flow<ResBaseModel> =
        net(service.dispatching(req))
    // 获取钟类型列表
    fun getClockTypeList(req :ReqBaseModel): Flow<ResClockTypeRet> {
        return net(service.getClockTypeList(req))
    }


}

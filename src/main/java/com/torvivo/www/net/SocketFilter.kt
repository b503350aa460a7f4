/*
 * Wraps a SocketClient with send helpers and with inbound flows built from busReceive. Sends
 * serialize a MsgSocketSender that carries a type code and the stored org and user ids. Every
 * inbound path starts by parsing each raw frame into MsgSocketReceiver (filterBase) or
 * AppActionModel (filterInter). filterOne then keeps the frames whose requestType equals one code
 * and parses their retData into the requested type. ack and hartLoop start long-running collectors
 * in thisScope and return the client, so they can be chained onto it.
 */
package com.torvivo.www.net

import com.google.gson.reflect.TypeToken
import com.google.gson.internal.LinkedTreeMap
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.socket.AppActionModel
import com.torvivo.www.ui.model.AdditionalNoticeInfo
import com.torvivo.www.ui.model.AppointmentInfo
import com.torvivo.www.ui.model.CleanInfo
import com.torvivo.www.ui.model.GoodsNoticeInfo
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.ui.model.HomePageInfo
import com.torvivo.www.ui.model.PaymentResult
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.ui.model.UrgeClockInfo
import com.torvivo.www.ui.model.WarningJavaBean
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getJsonStr
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.log.LogEnum
import com.torvivo.www.utils.log.LogService

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * All codes below are distinct, so matching requestType against one of them selects a single kind
 * of frame; TYPE_HEART_BEAT is the code hartLoop sends.
 */
const val TYPE_HEART_BEAT = -1 //心跳

const val APP_HART = -999 //心跳

const val TYPE_HOME_MESSAGE = 0//首页信息

const val TYPE_ROOM_MESSAGE = 1//房间信息

const val TYPE_TECHNICIAN_MESSAGE = 2//技师工作信息

const val TYPE_NOTICE_MESSAGE = 255//消息中心 红点

const val TYPE_ADDITIONAL_MESSAGE = 3//项目中心 加钟信息

const val TYPE_GOODS_MESSAGE = 4//项目中心 缺料信息

const val TYPE_APPOINTMENT = 7//预约信息

const val TYPE_TECHNICIAN_UP_CLOCK = 5//技师上钟

const val TYPE_TECHNICIAN_DOWN_CLOCK = 6//技师下钟

const val TYPE_TECHNICIAN_CLOCK_INFO = 8//技师上钟信息

const val TYPE_HAND_CARD_INFO = 9//早交班信息

const val PAYMENT_RESULT = 10//付款结果信息

const val MESSAGE_CENTER = 11//红点刷新

const val URGE_CLOCK = 12//催钟

const val CLEANER = 19//清洁棒

const val WARNING = 20//预警

const val TYPE_AUTH_UPDATE = 40//下线刷新

const val TYPE_LOGOUT = 1002//登出所有页面

const val TYPE_AUTH_REC = 60//提交人脸

const val TYPE_AUTH = 61//人脸集合

const val TYPE_ORG_SET_CHANGED = 90//组织切换

const val TYPE_HAND_CARD_INFO_SUMMARY = 29

const val TYPE_TECH_ORDER = 38//技师点单

const val TYPE_ORDER_CANCELED = 32//订单作废

const val DEPART = 80//离场


fun SocketClient.sendBase(any: Any): Boolean = send(any.getJsonStr())

/**
 * orgId and personId are read from shared preferences on every call, so they follow the current
 * stored values, and either is null when its key is absent; deviceToken is "1" here and "2" in
 * sendByTypeWithMsgId.
 */
fun SocketClient.sendByType(type: Int): Boolean {
    val sender = MsgSocketSender(type)
    val request = MsgRequest().apply {
        orgId = (ctx.getShp().getString("user_org_id", null))
        personId = ctx.getShp().getString("user_id", null)
        deviceToken = "1"
    }
    sender.request = request
    LogUtil.e("socket=>sType=>$type", sender.getJsonStr())
    LogService.writeLog(LogEnum.LOG_SOCKET, "socket=>sType=>$type=>${sender.getJsonStr()}")
    return sendBase(sender)
}

fun SocketClient.sendByTypeWithMsgId(type: Int, msgId: String? = null): Boolean {
    val sender = MsgSocketSender(type)
    val request = MsgRequest().apply {
        orgId = (ctx.getShp().getString("user_org_id", null))
        personId = ctx.getShp().getString("user_id", null)
        deviceToken = "2"
    }
    sender.request = request
    sender.msgId = msgId
    LogUtil.e("socket=>rType=>$type", sender.getJsonStr())
    LogService.writeLog(LogEnum.LOG_SOCKET, "socket=>sType=>$type=>${sender.getJsonStr()}")
    return sendBase(sender)
}

//收到带消息id的推送后回执
fun SocketClient.ack(): SocketClient {
    // The outer launch only starts the inner collector through launchIn and then ends; that
    // collector runs until thisScope is cancelled.
    thisScope.launch(Dispatchers.IO) {
        filterBase.filter { it.msgId != null }.onEach {
            // A frame with a msgId is answered with its own type and msgId, and one with a null
            // requestType gets no reply.
            it.requestType?.let { type -> sendByTypeWithMsgId(type, it.msgId) }
        }.launchIn(thisScope)
    }
    return this
}


/**
 * The first heartbeat goes out at once, then one every 30 000 ms. A false result from sendByType
 * is ignored, so a failed send does not stop the loop, which in practice ends only when thisScope
 * is cancelled.
 */
fun SocketClient.hartLoop(): SocketClient {
    //心跳每30秒一次
    (0..Int.MAX_VALUE).asFlow().onEach { sendByType(TYPE_HEART_BEAT) }.onEach { delay(1000 * 30) }
        .launchIn(thisScope)
    return this
}

/**
 * Each collection maps busReceive on its own, so a caller collecting both this and filterBase
 * parses every frame twice.
 */
val SocketClient.filterInter: Flow<AppActionModel>
    get() = busReceive.map { GSON.fromJson(it, AppActionModel::class.java) }

val SocketClient.filterBase: Flow<MsgSocketReceiver>
    get() = busReceive.map { GSON.fromJson(it, MsgSocketReceiver::class.java) }

/**
 * The reified T lets TypeToken keep generic arguments such as List<AdditionalNoticeInfo>. Frames
 * with no retData, or that parse to null, are dropped. The token is made here, outside the
 * suspend lambda, where T is still reified (inside it the token erased T to Object).
 */
inline fun <reified T> SocketClient.filterOne(type: Int): Flow<T> {
    val token = object : TypeToken<T>() {}.type
    return filterBase.filter { it.requestType == type }.mapNotNull { receiver ->
        receiver.retData?.let { GSON.fromJson<T>(it, token) }
    }
}

/**
 * Every receiver passes downstream unchanged, and block runs on the parsed payload only for the
 * matching type, so several filterOne calls can be chained on one parsed stream.
 */
inline fun <reified T> Flow<MsgSocketReceiver>.filterOne(
    type: Int, crossinline block: (T) -> Unit
): Flow<MsgSocketReceiver> {
    return onEach { receiver ->
        if (receiver.requestType == type) {
            receiver.retData?.let {
                // A matching frame whose retData is null, or parses to null, skips block but still
                // passes downstream.
                GSON.fromJson<T>(it, object : TypeToken<T>() {}.type)?.let { t ->
                    block(t)
                }
            }
        }
    }
}

/**
 * Each getter calls filterOne again, so every access returns a new flow that parses every frame
 * itself.
 */
val SocketClient.filterAddMsg: Flow<List<AdditionalNoticeInfo>>
    get() = filterOne(TYPE_ADDITIONAL_MESSAGE)

/**
 * Room frames become Gson's string-keyed LinkedTreeMap objects rather than a model class, so
 * callers read fields by key.
 */
val SocketClient.filterRoomMsg: Flow<List<LinkedTreeMap<String, Any?>>>
    get() = filterOne(TYPE_ROOM_MESSAGE)

val SocketClient.filterHomeMsg: Flow<HomePageInfo>
    get() = filterOne(TYPE_HOME_MESSAGE)

val SocketClient.filterGoodsMsg: Flow<List<GoodsNoticeInfo>>
    get() = filterOne(TYPE_GOODS_MESSAGE)

val SocketClient.filterAppointment: Flow<List<AppointmentInfo>>
    get() = filterOne(TYPE_APPOINTMENT)


val SocketClient.filterHandCardInfo: Flow<List<HandCardInfo>>
    get() = filterOne(TYPE_HAND_CARD_INFO)

val SocketClient.filterPaymentResult: Flow<PaymentResult>
    get() = filterOne(PAYMENT_RESULT)

val SocketClient.filterTechnicianClock: Flow<List<TechnicianClockInfo>>
    get() = filterOne(TYPE_TECHNICIAN_CLOCK_INFO)

val SocketClient.filterUrgeClockInfo: Flow<UrgeClockInfo>
    get() = filterOne(URGE_CLOCK)

val SocketClient.filterCleanInfo: Flow<CleanInfo>
    get() = filterOne(CLEANER)

val SocketClient.filterWaring: Flow<WarningJavaBean>
    get() = filterOne(WARNING)

// Call forms of filterBase and filterInter.
@JvmName("filterBaseForm") fun SocketClient.getFilterBase() = filterBase
/**
 * On the JVM the filterBase getter already compiles to a static getFilterBase(SocketClient), and
 * both functions here share that signature, so each needs its own JvmName to avoid a clash; the
 * same holds for getFilterInter and sendBase.
 */
@JvmName("filterBaseOf") fun getFilterBase(client: SocketClient) = client.filterBase
@JvmName("filterInterForm") fun SocketClient.getFilterInter() = filterInter
@JvmName("filterInterOf") fun getFilterInter(client: SocketClient) = client.filterInter
@JvmName("sendBaseForm") fun sendBase(client: SocketClient, any: Any): Boolean = client.sendBase(any)

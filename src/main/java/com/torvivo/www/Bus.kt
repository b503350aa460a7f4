/*
 * Runs an in-process message bus that routes coded messages through two pairs of shared flows.
 * Callers post with send or sendReplay, which turn the payload into JSON and tryEmit it into a
 * sender flow. Collectors started in init pass each message through on or onReplay, which forward
 * only the codes they list into the matching receiver flow, and turn some private send codes into
 * their public counterparts. Listeners attach with listen or listenReplay on a CoroutineScope,
 * filter by code, and either decode the JSON back into a type or just run a callback. The replay
 * receiver keeps its last message, so a listener that attaches later still gets it.
 */
package com.torvivo.www

import com.google.gson.reflect.TypeToken
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.SafeCoroutineScope
import com.torvivo.www.utils.getJsonStr
import com.torvivo.www.utils.getNewAppScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class Bus(private val app: App) {
    /**
     * Scope in which init launches the two forwarding collectors, so routing works only while this
     * scope is active.
     */
    private val thisScope: SafeCoroutineScope = getNewAppScope()

    /**
     * Has no replay and one extra buffer slot, so tryEmit returns false and the message is lost
     * when a message is already waiting for the collector in init.
     */
    val busSender: MutableSharedFlow<MsgModel> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Has no replay, so a listener attached after an emission never sees it, and on discards the
     * tryEmit result.
     */
    val busReceiver: MutableSharedFlow<MsgModel> = MutableSharedFlow(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )


    /**
     * Keeps the last sent message as well as buffering one more, so the collector in init picks it
     * up on subscribing.
     */
    val busReplaySender: MutableSharedFlow<MsgModel> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Replay of one means a new listenReplay subscriber at once gets the last forwarded message,
     * and its block runs only if that message's code matches.
     */
    val busReplayReceiver: MutableSharedFlow<MsgModel> = MutableSharedFlow(
        replay = 1,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    /**
     * Codes 1003 to 1007 are private send codes that on turns into codes 1008 to 1012, and the
     * other codes that on lists pass through unchanged.
     */
    companion object {
        const val CODE_TEST = 1000
        const val CODE_TEST_1 = 1001
        const val CODE_PAY_NO_CHANGE = 1002

        const val BUS_SEND_PAY_SUCCESS = 1003//支付成功
        const val BUS_ON_PAY_FINISH = 1008

        const val BUS_SEND_PHONE_CHANGE = 1004//账号电话号码变化
        const val BUS_ON_PHONE_CHANGE_CLOSE = 1009

        const val BUS_SEND_ITEM_CHANGE = 1005//品项变化了（私有）
        const val BUS_ON_ITEM_CHANGE = 1010//品项变化了

        const val BUS_SEND_TECH_REFRESH = 1006//技师列表刷新（私有）
        const val BUS_ON_TECH_REFRESH = 1011//技师列表刷新

        const val BUS_SEND_TECH_REFRESH_DONE = 1007// 技师列表刷新完成（私有）
        const val BUS_ON_TECH_REFRESH_DONE = 1012//技师列表刷新完成

        const val CODE_RECHARGE_UPDATE_ACHIEVEMENT = 1013 //更新用户业绩
        const val CODE_RECHARGE_UPDATE_PAYMENT = 1014 //更新用户单据
        const val CODE_RECHARGE_ANTI = 1015 //防止重复刷新

        const val CODE_CONSUME_UPDATE_OPEN_ROOM_PERSON = 1016 //更新人员列表
        const val CODE_CONSUME_UPDATE_PAYMENT = 1017 //更新用户单据
        const val CODE_CONSUME_ANTI = 1018 //update防止重复刷新

        const val CODE_ACCOUNT_SECURITY = 1019 //修改密码后，更新安全校验
        const val CODE_MANAGER_PERSON = 1020 //新增或删除了某个后台账户
        const val CODE_MANAGER_PERSON_ROLE = 1021 //新增或删除了某个后台账户角色

        //支付相关
        const val CODE_CARD_OPEN_FINISH = 1022//开卡完成
        const val CODE_CARD_RECHARGE_FINISH = 1023//桌卡支付完成
        const val CODE_SETTLE_ROOM_FINISH = 1024 //包厢支付完成
        const val CODE_SETTLE_HAND_FINISH = 1025//手牌支付完成
        const val CODE_DEBT_PAYMENT_FINISH = 1026//欠款支付完成

        const val CODE_GROUP_BY_QRCODE = 1027//扫码输入手牌欠款列表

        const val CODE_SELECTED_CARD = 1028//用户中心修改客户信息时，选中卡牌

        const val CODE_SETTLE_MEMBER_COUPON_SELECTED = 1029//结算界面会员券选择完成

        const val CODE_CARD_TRANSFER_SUCCEED = 1030//储值卡转账成功
        const val CODE_CLASS_SWAP_SUCCEED = 1031//积分兑换成功
        const val CODE_CLASS_UPDATE_SUCCEED = 1032 //更新后台分类构造树成功

        const val CODE_ORDER_SUCCEED = 1034//顾客手机端下单成功

        const val CODE_BACKTOFRONT= 1035 //从后台回到前台

        const val CODE_AUTHENTICATION = 9999//验证码相关

        const val CODE_SOCKET_RECONNECTED = 99999//socket重新连接

    }

    /**
     * Both collectors start when the bus is built, so messages sent right after construction are
     * routed.
     */
    init {
        busSender.onEach {
            on(it)
        }.launchIn(thisScope)

        //replay相关
        busReplaySender.onEach {
            onReplay(it)
        }.launchIn(thisScope)

    }

    fun unInit() {
        busSender.resetReplayCache()
        // Clears the last replayed message, so listeners attached after this call don't get a
        // stale one.
        busReplayReceiver.resetReplayCache()
    }

    /**
     * Works as a whitelist: a code not listed here, such as CODE_PAY_NO_CHANGE or
     * CODE_ACCOUNT_SECURITY sent through send, is dropped without notice.
     */
    private fun on(msg: MsgModel) {
        when (msg.code) {
            CODE_TEST, CODE_TEST_1 -> {
                busReceiver.tryEmit(msg)
            }
            // For example, send(BUS_SEND_PAY_SUCCESS, x) reaches listeners of code 1008 as a new
            // MsgModel built from that code alone, so x is not passed on and the code-only listen
            // fits these cases.
            BUS_SEND_PAY_SUCCESS -> {
                busReceiver.tryEmit(MsgModel(BUS_ON_PAY_FINISH))
            }
            BUS_SEND_PHONE_CHANGE -> {
                busReceiver.tryEmit(MsgModel(BUS_ON_PHONE_CHANGE_CLOSE))
            }
            BUS_SEND_ITEM_CHANGE -> {
                busReceiver.tryEmit(MsgModel(BUS_ON_ITEM_CHANGE))
            }
            BUS_SEND_TECH_REFRESH -> {
                busReceiver.tryEmit(MsgModel(BUS_ON_TECH_REFRESH))
            }
            BUS_SEND_TECH_REFRESH_DONE -> {
                busReceiver.tryEmit(MsgModel(BUS_ON_TECH_REFRESH_DONE))
            }
            CODE_ORDER_SUCCEED -> {
                busReceiver.tryEmit(msg)
            }
            CODE_SOCKET_RECONNECTED -> {
                busReceiver.tryEmit(msg)
            }
            CODE_RECHARGE_UPDATE_ACHIEVEMENT -> {
                busReceiver.tryEmit(msg)
            }
            CODE_RECHARGE_UPDATE_PAYMENT -> {
                busReceiver.tryEmit(msg)
            }
            CODE_RECHARGE_ANTI -> {
                busReceiver.tryEmit(msg)
            }
            CODE_AUTHENTICATION -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CONSUME_UPDATE_OPEN_ROOM_PERSON -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CONSUME_UPDATE_PAYMENT -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CONSUME_ANTI -> {
                busReceiver.tryEmit(msg)
            }
            CODE_MANAGER_PERSON -> {
                busReceiver.tryEmit(msg)
            }
            CODE_MANAGER_PERSON_ROLE -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CARD_OPEN_FINISH -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CARD_RECHARGE_FINISH -> {
                busReceiver.tryEmit(msg)
            }
            CODE_SETTLE_ROOM_FINISH -> {
                busReceiver.tryEmit(msg)
            }
            CODE_SETTLE_HAND_FINISH -> {
                busReceiver.tryEmit(msg)
            }
            CODE_DEBT_PAYMENT_FINISH -> {
                busReceiver.tryEmit(msg)
            }
            CODE_GROUP_BY_QRCODE -> {
                busReceiver.tryEmit(msg)
            }
            CODE_SELECTED_CARD -> {
                busReceiver.tryEmit(msg)
            }
            CODE_SETTLE_MEMBER_COUPON_SELECTED -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CARD_TRANSFER_SUCCEED -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CLASS_SWAP_SUCCEED -> {
                busReceiver.tryEmit(msg)
            }
            CODE_CLASS_UPDATE_SUCCEED -> {
                busReceiver.tryEmit(msg)
            }
            CODE_BACKTOFRONT -> {
                busReceiver.tryEmit(msg)
            }
        }
    }

    /**
     * Only CODE_ACCOUNT_SECURITY reaches the replay receiver, and every other code sent with
     * sendReplay is dropped.
     */
    private fun onReplay(msg: MsgModel) {
        when (msg.code) {
            CODE_ACCOUNT_SECURITY -> {
                busReplayReceiver.tryEmit(msg)
            }
        }
    }

    /**
     * A null item gives a message with a null msg, which typed listeners skip but code-only
     * listeners still react to, and the Boolean is the tryEmit result for busSender.
     */
    fun <T> send(key: Int, item: T?): Boolean {
        return busSender.tryEmit(MsgModel(key, if (item != null) item.getJsonStr() else null))
    }

    /**
     * Same as send but goes through the replay pair, so only codes handled by onReplay arrive.
     */
    fun <T> sendReplay(key: Int, item: T?): Boolean {
        return busReplaySender.tryEmit(MsgModel(key, if (item != null) item.getJsonStr() else null))
    }

    /**
     * Inline and reified so that the TypeToken keeps the full generic type, for example List<Foo>,
     * when the JSON is decoded.
     */
    inline fun <reified In> CoroutineScope.listen(
        key: Int,
        crossinline block: (In, MsgModel) -> Unit
    ): Job {
        return busReceiver.onEach {
            if (it.code == key) {
                // Skips block when msg is null or when Gson returns null, for example for the JSON
                // text null, and a malformed payload makes fromJson throw inside this collector.
                it.msg?.let { json -> GSON.fromJson<In>(json, object : TypeToken<In>() {}.type) }
                    ?.let { item -> block(item, it) }
            }
        }.launchIn(this)
    }

    /**
     * Works like the typed listen but on the replay receiver, so a matching message already in
     * replay is delivered as soon as the listener attaches.
     */
    inline fun <reified T> CoroutineScope.listenReplay(
        key: Int,
        crossinline block: (T, MsgModel) -> Unit
    ): Job {
        return busReplayReceiver.onEach {
            if (it.code == key) {
                it.msg?.let { json -> GSON.fromJson<T>(json, object : TypeToken<T>() {}.type) }
                    ?.let { item -> block(item, it) }
            }
        }.launchIn(this)
    }

    /**
     * Runs block for each matching message whatever its payload, including a null msg.
     */
    fun CoroutineScope.listen(
        key: Int,
        block: () -> Unit
    ): Job {
        return busReceiver.filter { it.code == key }.onEach { block() }.launchIn(this)
    }

    /**
     * Fires for a message whose code is anywhere in keys, so keys [1008, 1010] reacts to both a
     * finished payment and an item change.
     */
    fun CoroutineScope.listen(
        keys: IntArray,
        block: () -> Unit
    ): Job {
        return busReceiver.filter { keys.contains(it.code) }.onEach { block() }.launchIn(this)
    }

    /**
     * Code-only form on the replay receiver, so it can fire at once for a message still in replay.
     */
    fun CoroutineScope.listenReplay(
        key: Int,
        block: () -> Unit
    ): Job {
        return busReplayReceiver.filter { it.code == key }.onEach { block() }.launchIn(this)
    }

    // Call forms with the scope first: bus.listen(scope, key) { … }.
    @JvmName("listenForm") fun listen(scope: CoroutineScope, key: Int, block: () -> Unit): Job = scope.listen(key, block)

    /**
     * JvmName keeps this form apart on the JVM from the keys extension with the same parameter
     * types, and because keys is vararg the block has to come as a trailing lambda, as in
     * listen(scope, 1008, 1010) { … }.
     */
    @JvmName("listenKeysForm") fun listen(scope: CoroutineScope, vararg keys: Int, block: () -> Unit): Job = scope.listen(keys, block)

    /**
     * Renamed for the JVM for the same reason as the forms above, and it delegates to the
     * code-only replay extension.
     */
    @JvmName("listenReplayForm") fun listenReplay(scope: CoroutineScope, key: Int, block: () -> Unit): Job = scope.listenReplay(key, block)
}

/*
 * Sets up process-wide state at startup: a static instance, the network, download and socket
 * clients, an event bus, the WeChat API, crash reporting and push. Most of this setup waits until
 * the user has agreed to the privacy terms. onCreate runs initAppConfig at once if agreement is
 * already stored; otherwise it waits for a 1 on privacySubject and answers with a 2 once setup is
 * done. After setup, socket messages with requestType 40 reload the logged-in user's auth codes
 * into shared preferences. Callers must not touch the lateinit clients or bus before initAppConfig
 * has run.
 */
package com.torvivo.www

import android.app.Application
import android.app.Notification
import android.content.Context
import android.graphics.Color
import android.util.Log

import com.github.gzuliyujiang.oaid.DeviceIdentifier
import com.torvivo.www.net.DownloadClient
import com.torvivo.www.net.NetClient
import com.torvivo.www.net.SocketClient
import com.torvivo.www.net.ack
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.hartLoop
import com.torvivo.www.net.TYPE_TECHNICIAN_CLOCK_INFO
import com.torvivo.www.net.model.ResUserBeanModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isLogin
import com.torvivo.www.net.sendByType
import com.torvivo.www.ui.model.GoodsNoticeInfo
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.agreePrivacy
import com.torvivo.www.utils.appScope
import com.torvivo.www.utils.ifTrue
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.shp
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.api.UPushRegisterCallback
import com.umeng.message.entity.UMessage

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.onEach

import org.android.agoo.honor.HonorRegister
import org.android.agoo.huawei.HuaWeiRegister
import org.android.agoo.mezu.MeizuRegister
import org.android.agoo.oppo.OppoRegister
import org.android.agoo.vivo.VivoRegister
import org.android.agoo.xiaomi.MiPushRegistar

/**
 * Holds shared session data (clock info, technician info and goods notice lists) that other code
 * reads and writes directly, and clean resets part of it.
 */
class App : Application() {


    //网络请求
    lateinit var netClient: NetClient
    /**
     * Created only in initAppConfig, so reading it before privacy agreement throws
     * UninitializedPropertyAccessException.
     */
    lateinit var downloadClient: DownloadClient
    /**
     * Built in initAppConfig with hartLoop and ack chained on, and used by refreshInfo and
     * changeSocket.
     */
    lateinit var socketClient: SocketClient

    //技师工牌信息
    var clockInfo: TechnicianClockInfo? = null
    var clockInfos: List<TechnicianClockInfo>? = null
    var technicianInfo: TechnicianInfo? = null

    //上下游&客户信息
    var goodsNoticeInfo: List<GoodsNoticeInfo>? = null

    // The stored user while logged in, else null
    val loginData: ResUserBeanModel?
        get() = if (isLogin()) getUser(this) else null


    // 微信 api
    lateinit var wxApi: IWXAPI

    //事件
    lateinit var bus: Bus

    /**
     * Late collectors replay up to the last five emitted lists, and with SUSPEND an emit waits
     * while slow collectors leave the extra buffer full.
     */
    val soundFlow = MutableSharedFlow<List<String>>(
        extraBufferCapacity = 5,
        replay = 5,
        onBufferOverflow = BufferOverflow.SUSPEND
    )

    //隐私协议-->用户点击同意
    val privacySubject = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 5,
        onBufferOverflow = BufferOverflow.SUSPEND
    )


    companion object {

        // Assigned first thing in onCreate, before any other setup, and stays null until then.
        var instance: App? = null
            private set

        // JvmName lets this function sit beside the property's own generated getter, so Java
        // callers see instanceOrNull().
        @JvmName("instanceOrNull") fun getInstance() = instance
    }

    /**
     * Needs bus to be initialized, so it is only valid after initAppConfig; clockInfos and
     * goodsNoticeInfo are left as they are.
     */
    fun clean() {
        bus.unInit()
        clockInfo = null
        technicianInfo = null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        dm = resources.displayMetrics
        // When the stored flag is false, nothing is initialized here, and the privacySubject
        // collector below does it later.
        if (agreePrivacy) {
            initAppConfig()
        }
        // The collector lives in appScope for the whole process, so the agreement can arrive at
        // any time after startup.
        privacySubject
            .onEach {
                if (it == 1) {
                    initAppConfig()
                    // Signals that setup finished, and the it == 1 check keeps this echo from
                    // re-running initAppConfig; with replay 0, only collectors already subscribed
                    // see it.
                    privacySubject.tryEmit(2)
                }
            }
            .catch {

            }
            .launchIn(appScope)
    }

    private fun initAppConfig() {
        wxApi = WXAPIFactory.createWXAPI(this.applicationContext, "YOUR_WX_APP_ID", true)
        wxApi.registerApp("YOUR_WX_APP_ID")
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", true)
        // From here on, ForegroundCallbacks receives every activity lifecycle event of the app.
        registerActivityLifecycleCallbacks(ForegroundCallbacks(this))
        DeviceIdentifier.register(this)
        downloadClient = DownloadClient(this)
        netClient = NetClient(this)
        socketClient = SocketClient(this).hartLoop().ack()
        bus = Bus(this)

        // Each requestType 40 message that arrives while logged in starts a separate getAuthList
        // request, and its codes replace the set stored under user_auth_code_LIST_1.
        getFilterBase(socketClient)
            .filter { it.requestType == 40 }
            .onEach {
                if (isLogin()) {
                    netClient.getAuthList()
                        .catch { it.printStackTrace() }
                        .onEach {
                            // An unsuccessful response or a null retData leaves the previously
                            // stored set untouched, and toSet drops duplicate codes.
                            it.isSuccess().ifTrue {
                                it.retData?.let { auths ->
                                    baseContext.shp.edit()
                                        .putStringSet("user_auth_code_LIST_1", auths.toSet())
                                        .apply()
                                }
                            }
                        }.launchIn(appScope)
                }
            }.launchIn(appScope)
        // Push setup runs last, after the clients and bus exist.
        initPush()
    }

    /**
     * Runs at construction, before onCreate, so these defaults are in place before any layout is
     * inflated; every SmartRefreshLayout without its own header or footer gets a MaterialHeader
     * and a ClassicsFooter on a light grey background.
     */
    init {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context: Context, layout: RefreshLayout ->
            MaterialHeader(context)
        }
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context: Context, layout: RefreshLayout ->
            //指定为经典Footer
            val footer = ClassicsFooter(context)
            footer.setBackgroundColor(Color.parseColor("#F7F7F7"))
            return@setDefaultRefreshFooterCreator footer
        }
    }


    private fun initPush() {
        UMConfigure.setLogEnabled(true)
        // preInit runs on the main thread, while the full init below is moved to a background
        // thread.
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","Umeng")
        PushAgent.getInstance(this).isNotificationOnForeground = true

        // Vendor channel registrations are deferred until the push agent has a device token, so
        // they run only from onSuccess.
        val registerDevicePush: () -> Unit = {
            MiPushRegistar.register(
                this,
                PushKeys.XIAOMI_ID,
                PushKeys.XIAOMI_KEY,
                false
            )
            HuaWeiRegister.register(this)
            OppoRegister.register(this, PushKeys.OPPO_KEY, PushKeys.OPPO_SECRET)
            VivoRegister.register(this)
            HonorRegister.register(this)
            MeizuRegister.register(this, PushKeys.MEIZU_ID, PushKeys.MEIZU_KEY)
        }
        // Keeps the slower SDK init and registration off the main thread, and onCreate returns
        // without waiting for it.
        Thread {
            UMConfigure.init(
                this,
                "YOUR_UMENG_APP_KEY",
                "Umeng",
                UMConfigure.DEVICE_TYPE_PHONE,
                "YOUR_UMENG_MESSAGE_SECRET"
            )
            val mPushAgent = PushAgent.getInstance(this)
            mPushAgent.isPackageListenerEnable = false
            mPushAgent.register(object : UPushRegisterCallback {
                override fun onSuccess(deviceToken: String) {
                    // The token is saved under device_token for other code to read, and apply
                    // writes it asynchronously.
                    shp.edit().putString("device_token", deviceToken).apply()
                    Log.e("com.umeng", """注册成功 deviceToken:${deviceToken}""")
                    registerDevicePush()
                }

                // On failure, no vendor channels are registered in this run of the process.
                override fun onFailure(errCode: String, errDesc: String) {
                    Log.e("com.umeng", "注册失败 code:${errCode}, desc:${errDesc}")
                }
            })

            //消息处理
            val msgHandler = object : UmengMessageHandler() {
                // Only logs the payload as JSON; notification messages are not otherwise handled
                // here.
                override fun dealWithNotificationMessage(context: Context, msg: UMessage) {
                    //msg 是push内容
                    Log.e("com.umeng", "msg:${GSON.toJson(msg)}")
                }

                // Returns the default notification unchanged.
                override fun getNotification(context: Context, msg: UMessage): Notification {
                   return super.getNotification(context,msg)
                }

                override fun dealWithCustomMessage(context: Context, msg: UMessage) {
                    Log.e("com.umeng", "msg:${GSON.toJson(msg)}")
                }
            }
            // The handler is attached after register has been called, on the same background
            // thread.
            mPushAgent.messageHandler = msgHandler
        }.start()
    }

    // Asks the socket again for this technician's clock info
    fun refreshInfo() {
        // Requires initAppConfig to have run, because socketClient is lateinit.
        socketClient.sendByType(TYPE_TECHNICIAN_CLOCK_INFO)
    }

    //修改ip设置
    fun changeSocket(url: String?) {
        // A null url leaves both the stored address and the current connection unchanged.
        if (url == null) {
            return
        }
        // commit writes synchronously, so the new socket_url is stored before reConnect is called.
        shp.edit().putString("socket_url", url).commit()
        socketClient.reConnect()
    }

}

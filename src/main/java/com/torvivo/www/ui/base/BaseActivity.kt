/*
 * Base screen that sets an optional layout, then wires the shared clients held by App, either at
 * once when privacy is already agreed or later when privacySubject emits 2. Once wired, it closes
 * itself on a socket push of type -999 and shows a re-login dialog on bus code 9999. Bus, jump,
 * toast and Flow helpers all launch in lifecycleScope, so their work stops when the page is
 * destroyed. The lateinit clients are set only in initConfig, so bus, sub, done and play calls
 * made before it throw UninitializedPropertyAccessException.
 */
package com.torvivo.www.ui.base

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.github.androidpicker.dialog.BaseDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.torvivo.www.App
import com.torvivo.www.Bus
import com.torvivo.www.MsgModel
import com.torvivo.www.net.DownloadClient
import com.torvivo.www.net.NetClient
import com.torvivo.www.net.SocketClient
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.ext.ResBaseModel
import com.torvivo.www.net.model.ResUserBeanModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isLogin
import com.torvivo.www.ui.LoginActivity
import com.torvivo.www.ui.exitLogin
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.agreePrivacy
import com.torvivo.www.utils.dialog.dialogAuthorization
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withViewPager
import java.io.Serializable
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * A null layoutRes skips setContentView, leaving the subclass to set its own content.
 */
open class BaseActivity(private val layoutRes: Int? = null) : AppCompatActivity() {
    lateinit var app: App
    lateinit var me: BaseActivity
    lateinit var netClient: NetClient
    lateinit var bus: Bus
    lateinit var socketClient: SocketClient
    lateinit var downloadClient: DownloadClient
    lateinit var soundFlow: MutableSharedFlow<List<String>>
    /**
     * Built on the first expiry event and kept, so repeated 9999 events reuse one dialog instead
     * of stacking several.
     */
    var authDialog: BaseDialog? = null

    // Call forms of the properties, for callers written getNetClient() / getMe().
    @JvmName("netClientForm") fun getNetClient() = netClient
    @JvmName("meForm") fun getMe() = me
    @JvmName("busForm") fun getBus() = bus
    @JvmName("socketClientForm") fun getSocketClient() = socketClient

    // The stored user for pages written `user.…`; a member, so it wins over Context.getUser().
    val user: ResUserBeanModel @JvmName("storedUser") get() = getUser(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val current = javaClass.name
        Log.e("CurrentPage", current)
        me = this
        layoutRes?.let { setContentView(layoutRes) }
        app = (application as App)
        // Without agreement the client fields stay unset until privacySubject later emits 2.
        if (agreePrivacy) {
            initConfig()
        }
        app.privacySubject.onEach {
            if (it == 2) {
                initConfig()
            }
        }.launchIn(lifecycleScope)
        StatusBarUtil.shared().translucentStatusBar(this@BaseActivity, true)
    }

    fun initConfig() {
        netClient = app.netClient
        downloadClient = app.downloadClient
        socketClient = app.socketClient
        soundFlow = app.soundFlow
        bus = app.bus
        // The filter keeps LoginActivity from closing itself on this push.
        socketClient.getFilterBase().filter { this@BaseActivity !is LoginActivity }
            .onEach {
                // 收到类型为 -999 的推送时关闭当前页面
                if (it.requestType == -999) {
                    it.retData?.let { data ->
                        val r = GSON.fromJson<Any>(data, object : TypeToken<Any>() {}.type)
                        // Gson returns null for the JSON text null or an empty string, so such a
                        // payload leaves the page open; any other parsed value finishes it.
                        if (r != null) {
                            finish()
                        }
                    }
                }
            }.sub()
        // 登录过期
        busListen(9999) {
            // A user who is not logged in gets no expiry prompt.
            if (!isLogin(this)) return@busListen
            if (authDialog == null) {
                authDialog = dialogAuthorization(
                    msg = "登录已过期，为了您的账号安全，请重新登录"
                ) {
                    exitLogin(this@BaseActivity, false)
                }
            }
            authDialog?.let {
                // The show call is skipped while the dialog is visible, so a second expiry event
                // does not re-show it.
                if (!it.isShowing) it.show()
            }
        }
    }

    fun <T> busSend(key: Int, item: T) = bus.send(key, item)
    fun <T> busSendReplay(key: Int, item: T) = bus.sendReplay(key, item)
    /**
     * Each bus message whose code equals key has its msg parsed by Gson into T; a null msg or a
     * null parse result is skipped. T is reified, so its full generic type reaches the TypeToken
     * at the call site. The bus is returned for chaining.
     */
    inline fun <reified T> busListen(key: Int, crossinline block: (item: T, MsgModel) -> Unit): Bus {
        bus.busReceiver.onEach {
            if (it.code == key) {
                it.msg?.let { msg ->
                    block(GSON.fromJson<T>(msg, object : TypeToken<T>() {}.type) ?: return@onEach, it)
                }
            }
        }.launchIn(lifecycleScope)
        return bus
    }

    /**
     * Same as busListen, but it reads busReplayReceiver instead of busReceiver.
     */
    inline fun <reified T> busListenReplay(
        key: Int,
        crossinline block: (item: T, MsgModel) -> Unit
    ): Bus {
        bus.busReplayReceiver.onEach {
            if (it.code == key) {
                it.msg?.let { msg ->
                    block(GSON.fromJson<T>(msg, object : TypeToken<T>() {}.type) ?: return@onEach, it)
                }
            }
        }.launchIn(lifecycleScope)
        return bus
    }

    /**
     * The key-only send forms pass null as the item.
     */
    fun busSend(key: Int) = bus.send(key, null)
    fun busSendReplay(key: Int) = bus.sendReplay(key, null)
    fun busListen(key: Int, block: () -> Unit): Bus {
        bus.listen(lifecycleScope, key) { block() }
        return bus
    }

    fun busListen(vararg keys: Int, block: () -> Unit): Bus {
        bus.listen(lifecycleScope, *keys) { block() }
        return bus
    }

    /**
     * Uses Bus.listenReplay, unlike busListen, which uses Bus.listen.
     */
    fun busListenRepay(key: Int, block: () -> Unit): Bus {
        bus.listenReplay(lifecycleScope, key) { block() }
        return bus
    }

    fun busUnInit() {
        bus.unInit()
    }

    /**
     * Extras are added only when a bundle is given; the Int request code is passed to
     * startActivityForResult.
     */
    private fun jumpForResult(cls: Class<*>, req: Int, bundle: Bundle? = null) {
        startActivityForResult(Intent(me, cls).also { if (bundle != null) it.putExtras(bundle) }, req)
    }

    fun jump(cls: Class<*>, key: String, value: String?){
        val bundle = Bundle().apply {
            putString(key, value)
        }
        jump(cls, bundle)
    }
    /**
     * The Int, Double, Float and List overloads leave the key out when value is null, so the
     * target sees no key; the String and Parcelable overloads store the null.
     */
    fun jump(cls: Class<*>, key: String, value: Int?){
        val bundle = Bundle().apply {
            value?.let { putInt(key, it) }
        }
        jump(cls, bundle)
    }
    fun jump(cls: Class<*>, key: String, value: Double?){
        val bundle = Bundle().apply {
            value?.let { putDouble(key, it) }
        }
        jump(cls, bundle)
    }
    fun jump(cls: Class<*>, key: String, value: Float?){
        val bundle = Bundle().apply {
            value?.let { putFloat(key, it) }
        }
        jump(cls, bundle)
    }
    fun jump(cls: Class<*>, key: String, value: List<String>?){
        val bundle = Bundle().apply {
            value?.let { putStringArrayList(key, value.toArrayList()) }
        }
        jump(cls, bundle)
    }
    fun jump(cls: Class<*>, key: String, value: Parcelable?){
        val bundle = Bundle().apply {
            putParcelable(key, value)
        }
        jump(cls, bundle)
    }

    fun jump(cls: Class<*>, bundle: Bundle? = null) {
        startActivity(Intent(this, cls).also { if (bundle != null) it.putExtras(bundle) })
    }

    /**
     * Branch order decides the put call: Int and String are also Serializable, so they must be
     * tested first. For example 5 goes to putInt, not putSerializable. A value matching no branch
     * is dropped without notice.
     */
    fun jump(cls: Class<*>, vararg d: Pair<String, Any>) {
        val bundle = Bundle()
        d.forEach {
            when (it.second) {
                is Int -> bundle.putInt(it.first, it.second as Int)
                is String -> bundle.putString(it.first, it.second as String)
                is Double -> bundle.putDouble(it.first, it.second as Double)
                is Float -> bundle.putFloat(it.first, it.second as Float)
                is Serializable -> bundle.putSerializable(it.first, it.second as Serializable)
                is Parcelable -> bundle.putParcelable(it.first, it.second as Parcelable)
            }
        }
        jump(cls, bundle)
    }
    /**
     * Unlike jump, there is no Serializable branch here, so a value that is only Serializable is
     * dropped.
     */
    fun jumpForResult(cls: Class<*>, req: Int, vararg d: Pair<String, Any>) {
        val bundle = Bundle()
        d.forEach {
            when (it.second) {
                is Int -> bundle.putInt(it.first, it.second as Int)
                is String -> bundle.putString(it.first, it.second as String)
                is Double -> bundle.putDouble(it.first, it.second as Double)
                is Float -> bundle.putFloat(it.first, it.second as Float)
                is Parcelable -> bundle.putParcelable(it.first, it.second as Parcelable)
            }
        }
        jumpForResult(cls, req, bundle)
    }

    protected fun jumpFinish(cls: Class<*>, key: String, value: Parcelable?) {
        val bundle = Bundle().apply {
            putParcelable(key, value)
        }
        jumpFinish(cls, bundle)
    }

    /**
     * The next page is started before this one finishes.
     */
    protected fun jumpFinish(cls: Class<*>, bundle: Bundle? = null) {
        jump(cls, bundle)
        finish()
    }

    fun jumpFinish(cls: Class<*>, vararg p: Pair<String, Any>) {
        jump(cls, *p)
        finish()
    }

    /**
     * Returns tryEmit's result, so a rejected sound is reported by false instead of suspending the
     * caller.
     */
    protected fun play(sound: String) = soundFlow.tryEmit(listOf(sound))

    /**
     * A call with only a message resolves to this overload, not the one with a default duration,
     * because Kotlin prefers the candidate that needs no defaults. The toast is therefore short
     * and centred.
     */
    fun showToast(msg: String?) {
        msg?.let {
            Toast.makeText(this, it, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }
                .show()
        }
    }

    /**
     * The duration is stated here, and the toast sits at the bottom.
     */
    fun showToast(msg: String?, duration: Int = Toast.LENGTH_LONG) {
        msg?.let {
            Toast.makeText(this, it, duration)
                .apply { setGravity(Gravity.BOTTOM, 0, 0) }.show()
        }
    }

    /**
     * Only a successful response sets RESULT_OK and goes back; a failed one leaves the page as it
     * is.
     */
    protected fun ResBaseModel.done() {
        if (isSuccess(this@BaseActivity)) {
            setResult(RESULT_OK)
            onBackPressed()
        }
    }

    /**
     * The flow is passed through dialogProgress(me), and each response then goes to
     * ResBaseModel.done.
     */
    fun <T : ResBaseModel> Flow<T>.done(): Job = dialogProgress(me).sub { done() }
    @JvmName("doneForm") fun <T : ResBaseModel> done(flow: Flow<T>): Job = flow.done()

    /**
     * catch handles only upstream errors: it prints them and shows a toast. An exception thrown
     * inside block happens after catch, so it reaches lifecycleScope instead.
     */
    fun <T> Flow<T>.sub(block: T.() -> Unit = {}): Job {
        return catch {
            it.printStackTrace()
            showToast("网络波动，请稍后重试！")
        }.onEach { block(it) }.launchIn(lifecycleScope)
    }

    // Call form sub(flow) { … } of Flow<T>.sub.
    @JvmName("subForm") fun <T> sub(flow: Flow<T>, block: T.() -> Unit = {}): Job = flow.sub(block)

    @JvmName("onBackForm") fun <T> onBack(flow: Flow<T>, block: () -> Unit): Flow<T> = flow.onBack(block)
    /**
     * block runs on each emission and once more on completion, including error or cancel. A flow
     * that emits two items therefore runs block three times, so block should tolerate repeats.
     */
    fun <T> Flow<T>.onBack(block: () -> Unit): Flow<T> =
        onEach { block() }.onCompletion { block() }

    /**
     * The view shows when collection starts and hides at the first item or at completion,
     * whichever comes first.
     */
    protected fun <T> Flow<T>.onProgress(view: View): Flow<T> =
        onStart { view.visibility = View.VISIBLE }.onBack { view.visibility = View.GONE }

    /**
     * The reverse of onProgress: the content is hidden while loading and shown at the first item
     * or at completion.
     */
    protected fun <T> Flow<T>.onContent(view: View): Flow<T> =
        onStart { view.visibility = View.GONE }.onBack { view.visibility = View.VISIBLE }

    /**
     * The toast and block run only when isSuccess is true; a failed response does neither.
     */
    fun <T : ResBaseModel> Flow<T>.doIt(msg: String? = null, block: T.() -> Unit = {}): Job =
        dialogProgress(me).sub {
            if (isSuccess(this@BaseActivity)) {
                msg?.let { m -> showToast(m) }
                block()
            }
        }
    // Call form withViewPager(map, vp, tab) of Map.withViewPager.
    @JvmName("withViewPagerForm") fun withViewPager(map: Map<String, Fragment>, vp: ViewPager2, tab: TabLayout) = map.withViewPager(vp, tab)
    /**
     * Keys become tab titles and values become pages, paired by map order. A mapOf map keeps
     * insertion order, so the first entry is the first tab.
     */
    fun Map<String, Fragment>.withViewPager(vp: ViewPager2, tab: TabLayout): FragmentStateAdapter {
        val adapter = adapterViewPager(this@BaseActivity, values.toList())
        val ss = keys.toTypedArray()
        return adapter.withViewPager(vp, tab, *ss)
    }

    /**
     * lifecycleScope runs on the main dispatcher. block does not suspend, so once started it runs
     * to the end even if the page is destroyed.
     */
    fun launchInMain(block: () -> Unit) = lifecycleScope.launch { block() }


}

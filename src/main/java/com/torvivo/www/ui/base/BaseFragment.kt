/*
 * A base Fragment that optionally inflates a layout resource and offers shared helpers to its
 * subclasses: toasts, collecting flows tied to the fragment's lifecycle, starting activities with
 * extras packed into a Bundle, bus messaging handed to the host BaseActivity, and coroutine
 * launching. Calls must follow the lifecycle: onAttach sets me, and onViewCreated then sets app,
 * netClient, socketClient and soundFlow. Reading any of these lateinit fields before its setter
 * has run throws UninitializedPropertyAccessException.
 */
package com.torvivo.www.ui.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.torvivo.www.App
import com.torvivo.www.Bus
import com.torvivo.www.MsgModel
import com.torvivo.www.net.NetClient
import com.torvivo.www.net.SocketClient
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.withViewPager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.io.Serializable

open class BaseFragment constructor(val layout: Int? = null) : Fragment() {

    val TAG = this.javaClass.name

    protected lateinit var rootView: View
    lateinit var netClient: NetClient
    lateinit var soundFlow: MutableSharedFlow<List<String>>
    lateinit var socketClient: SocketClient

    fun isHandPlate(): Boolean = requireActivity().isHandPlate()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that is not a BaseActivity throws ClassCastException here.
        me = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Inflates with a null parent, so the layout's root is not attached to or measured against
        // container; with no layout it falls back to Fragment's own onCreateView.
        return if (layout != null) LayoutInflater.from(requireContext()).inflate(layout, null)
        else return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        // Throws if the application is not App; the client fields below are filled from it only
        // here, once per view creation.
        app = activity?.application as App
        netClient = app.netClient
        socketClient = app.socketClient
        soundFlow = app.soundFlow
    }

    fun showToast(msg: String?) {
        // A null message shows nothing.
        msg?.let {
            val toast = Toast.makeText(
                requireContext(), it, Toast.LENGTH_SHORT
            ).apply {
                setGravity(Gravity.CENTER, 0, 0)
            }

            toast.show()
        }
    }

    protected fun runOnUiThread(callback: () -> Unit) {
        requireActivity().runOnUiThread {
            callback.invoke()
        }
    }

    /**
     * Runs block once per emitted item and once more when the flow ends, errors or is cancelled,
     * so a flow of 3 items runs it 4 times.
     */
    fun <T> Flow<T>.onBack(block: () -> Unit): Flow<T> {
        return this.onEach {
            block.invoke()
        }.onCompletion {
            block.invoke()
        }
    }

    /**
     * Because catch sits after onEach, an exception from upstream or from block is printed and
     * ends the collection rather than crashing. The Job lives in the fragment's lifecycleScope, so
     * it is cancelled when the fragment is destroyed.
     */
    fun <T : Any> Flow<T>.sub(block: (T) -> Unit = {}): Job =
        onEach {
            block.invoke(it)
        }.catch {
            it.printStackTrace()
        }
            .launchIn(lifecycleScope)

    // Call form sub(flow) { … }; the block reads the value as its receiver.
    @JvmName("subForm") fun <T : Any> sub(flow: Flow<T>, block: T.() -> Unit = {}): Job = flow.sub { block(it) }

    protected fun jumpForResult(cls: Class<*>, req: Int, bundle: Bundle? = null) {
        Intent(requireActivity(), cls).also {
            bundle?.let { b -> it.putExtras(b) }
            // The result comes back to this fragment's onActivityResult with code req.
            startActivityForResult(it, req)
        }
    }

    fun jump(cls: Class<*>, bundle: Bundle? = null) {
        Intent(requireActivity(), cls).also {
            bundle?.let { b -> it.putExtras(b) }
            startActivity(it)
        }
    }

    fun jump(cls: Class<*>, key: String, value: String? = null) {
        jump(cls, Bundle().apply {
            putString(key, value)
        })
    }

    fun jump(cls: Class<*>, key: String, value: Int? = null) {
        jump(cls, Bundle().apply {
            // A null value is stored as 0.
            putInt(key, value ?: 0)
        })
    }

    fun jump(cls: Class<*>, vararg d: Pair<String, Any?>) {
        val b = Bundle().apply {
            d.forEach {
                // Checks run in order: a String is matched before the Serializable branch, and an
                // object that is both Parcelable and Serializable is stored as Parcelable. Other
                // types such as Long, Boolean or null are dropped. For example, "id" to 5, "name"
                // to "a" puts int id=5 and string name="a".
                when (val v = it.second) {
                    is String -> {
                        putString(it.first, v)
                    }
                    is Int -> {
                        putInt(it.first, v)
                    }
                    is Double -> {
                        putDouble(it.first, v)
                    }
                    is Float -> {
                        putFloat(it.first, v)
                    }
                    is Parcelable -> {
                        putParcelable(it.first, v)
                    }
                    is Serializable -> {
                        putSerializable(it.first, v)
                    }
                }
            }
        }
        jump(cls, b)
    }

    fun jumpForResult(cls: Class<*>, req: Int, vararg d: Pair<String, Any?>) {
        val b = Bundle().apply {
            d.forEach {
                // There is no Serializable branch here, so a value that is only Serializable is
                // dropped, as are null and unlisted types.
                when (val v = it.second) {
                    is String -> {
                        putString(it.first, v)
                    }
                    is Int -> {
                        putInt(it.first, v)
                    }
                    is Double -> {
                        putDouble(it.first, v)
                    }
                    is Float -> {
                        putFloat(it.first, v)
                    }
                    is Parcelable -> {
                        putParcelable(it.first, v)
                    }
                }
            }
        }
        jumpForResult(cls, req, b)
    }

    fun jump(cls: Class<*>, key: String, data: Parcelable) {
        jump(cls, Bundle().apply {
            putParcelable(key, data)
        })
    }

    fun jumps(cls: Class<*>, key: String, data: Serializable) {
        jump(cls, Bundle().apply {
            putSerializable(key, data)
        })
    }

    fun jumpWithData(cls: Class<*>, data: Parcelable) {
        // Uses the key "key_obj", the same key the getData helpers below read.
        jump(cls, "key_obj", data)
    }

    protected fun jumpFinish(cls: Class<*>, bundle: Bundle? = null) {
        jump(cls, bundle)
        // The new activity is started before the host is finished.
        requireActivity().finish()
    }

    fun Map<String, Fragment>.withViewPager(
        vp: ViewPager2,
        tab: TabLayout,
    ): FragmentStateAdapter {
        // Page fragments and tab titles both follow the map's iteration order, so the title at
        // each position matches its page.
        val adapter = adapterViewPager(this@BaseFragment, values.toList())
        return adapter.withViewPager(vp, tab, *keys.toTypedArray())
    }

    lateinit var app: App
    lateinit var me: BaseActivity
    @JvmName("netClientForm") fun getNetClient() = netClient
    @JvmName("meForm") fun getMe() = me
    @JvmName("appForm") fun getApp() = app
    @JvmName("socketClientForm") fun getSocketClient() = socketClient

    fun <T : Parcelable> getDataList(): ArrayList<T>? = arguments?.getParcelableArrayList("key_obj")
    fun <T : Parcelable> getData(): T? = arguments?.getParcelable("key_obj")

    fun getDataStr(): String? = arguments?.getString("key_obj")
    /**
     * When arguments exist but lack the key, Bundle.getInt returns 0; null only means there are no
     * arguments.
     */
    fun getDataInt(): Int? = arguments?.getInt("key_obj")

    /**
     * Returns null and sends nothing if the host is not a BaseActivity; requireActivity throws if
     * the fragment is detached.
     */
    fun <T> busSend(key: Int, item: T) = (requireActivity() as? BaseActivity)?.busSend(key, item)
    fun busSend(key: Int) = (requireActivity() as? BaseActivity)?.busSend(key)

    // Delivers bus messages with the given code, decoded from JSON as T, while this fragment is alive
    inline fun <reified T> busListen(key: Int, noinline block: (T, MsgModel) -> Unit): Bus? =
        (requireActivity() as? BaseActivity)?.let { activity ->
            activity.bus.apply {
                // Each listener adds its own collection in this fragment's lifecycleScope.
                // Messages are skipped unless code equals key and msg is non-null. The JSON is
                // decoded to T using the reified type, and block is skipped when decoding yields
                // null.
                busReceiver.onEach { model ->
                    if (model.code == key) {
                        model.msg?.let { s ->
                            val t = GSON.fromJson<T>(s, object : TypeToken<T>() {}.type)
                            t?.let {
                                block.invoke(it, model)
                            }
                        }
                    }
                }.launchIn(this@BaseFragment.lifecycleScope)
            }
        }

    fun busListen(key: Int, block: () -> Unit) = (requireActivity() as? BaseActivity)?.busListen(key, block)
    fun busUnInit() = (requireActivity() as? BaseActivity)?.busUnInit()

    /**
     * lifecycleScope runs on the main dispatcher, so block may touch views; it is cancelled with
     * the fragment.
     */
    fun launchInMain(block: () -> Unit): Job = lifecycleScope.launch {
        block.invoke()
    }

    /**
     * block runs on an IO thread, so view work inside it must go through runOnUiThread or
     * launchInMain.
     */
    fun launchInIO(block: () -> Unit): Job = lifecycleScope.launch(Dispatchers.IO) {
        block.invoke()
    }
}

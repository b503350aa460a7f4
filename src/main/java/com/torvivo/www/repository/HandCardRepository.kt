/*
 * Keeps one shared, in-memory list of hand cards and notifies subscribers when it changes. The
 * list is filled from socket messages of request type 9, which either replace it or merge into it
 * by card code, and from a network request that runs on reconnect and foreground events. Every
 * mutation, and every snapshot handed to subscribers, runs on a single-thread dispatcher, so they
 * happen in sequence. Change notices go through a shared flow, throttled to one per 500 ms, with a
 * 250 ms ticker delivering deferred ones and RecyclerView scrolling holding them back until idle.
 * logout cancels the jobs, closes the dispatcher and drops the singleton.
 */
package com.torvivo.www.repository

import android.os.Looper
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.App
import com.torvivo.www.net.filterBase
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.appScope
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.now
import com.torvivo.www.utils.tickEvery
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * 手牌管理
 */
class HandCardRepository {
    /**
     * The socket listener and the 250 ms ticker jobs are replaced each time
     * listenerHandCardMessage runs.
     */
    private var listenerJob: Job? = null
    private var timerRefreshJob: Job? = null

    /**
     * 原始数据源，手牌Model
     */
    internal var originDataList: MutableList<HandCardInfo>

    /**
     * 协程调度器
     */
    private val dispatcher: ExecutorCoroutineDispatcher

    /**
     * 是否要刷新UI
     */
    private var canRefresh = false

    /**
     * 是否正在滚动
     */
    private var isScrolling: Boolean = false

    /**
     * 强制刷新识别码
     */
    private var forceRefresh = false

    /**
     * 刷新UI的定时器事件
     */
    private var subject: MutableSharedFlow<Boolean>

    /**
     * 节流，上一次刷新UI时间
     */
    private var lastTime = System.currentTimeMillis()

    private var listenerReconnectedJob: Job? = null
    private var listenerBackToFrontJob: Job? = null

    /**
     * 初始化
     */
    init {
        // socket监听手牌消息
        listenerHandCardMessage()

        // 监听重连事件（事件码99999），socket重连成功后，重连监听手牌消息
        listenerReconnectedJob?.cancel()
        // After a reconnect, the socket flow is subscribed again and the list is reloaded over the
        // network.
        listenerReconnectedJob = (App.instance?.bus)?.listen(appScope, 99999) {
            listenerHandCardMessage()
            loadData()
        }

        // 监听前后台切换事件（事件码1035）
        listenerBackToFrontJob?.cancel()
        listenerBackToFrontJob = (App.instance?.bus)?.listen(appScope, 1035) {
            loadData()
        }

        // 原始手牌数据
        originDataList = ArrayList()

        // 创建只有一条线程的线程池
        dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()

        // 创建定时器事件
        subject = MutableSharedFlow(
            replay = 0,
            extraBufferCapacity = 5,
            onBufferOverflow = BufferOverflow.SUSPEND
        )

    }

    /**
     * socket监听手牌消息
     */
    private fun listenerHandCardMessage() {
        // 取消监听手牌数据的socket请求
        listenerJob?.cancel()

        // 监听socket手牌数据请求（requestType为9）
        listenerJob = App.instance?.socketClient?.filterBase
            ?.onEach {
                if (it.requestType == 9) {
                    it.retData?.let { json ->
                        GSON.fromJson<List<HandCardInfo>>(json, object : TypeToken<List<HandCardInfo>>() {}.type)
                    }?.let { list ->
                        LogUtil.e(
                            "IsMainThread",
                            (Thread.currentThread() === Looper.getMainLooper().thread).toString()
                        )
                        // Moving onto the single-thread dispatcher keeps updates to originDataList
                        // from interleaving with each other or with the snapshot copies made in
                        // subscribe.
                        appScope.launch(dispatcher) {
                            // A full message replaces the list and notifies with false. A partial
                            // one merges and notifies with true.
                            if (it.isAll == true) {
                                //isAll:true全量
                                Log.e("HandCardRepository", "手牌：全量更新")
                                originDataList.clear()
                                originDataList.addAll(list)
                                // 装填数据，刷新UI
                                notifyDataChanged(false)
                            } else {
                                LogUtil.e("HandCardRepository", "手牌：增量更新")
                                // The merge keeps the current order and size. Each existing card
                                // is swapped for the first incoming card with the same code, and
                                // incoming cards with unknown codes are dropped. For example,
                                // current [A(1), B(2)] with incoming [B'(2), C(3)] gives [A, B'].
                                val tmp = originDataList.map { item ->
                                    list.firstOrNull { it.code == item.code } ?: item
                                }
                                originDataList.clear()
                                originDataList.addAll(tmp)
                                // 装填数据，刷新UI
                                notifyDataChanged(true)
                            }
                        }
                    }
                }
            }
            ?.launchIn(appScope)

        // 定时器事件
        timerRefreshJob?.cancel()
        // Every 250 ms, a notice deferred by the throttle is emitted as true once scrolling has
        // stopped. The flag is cleared so each deferral fires once.
        appScope.launch(Dispatchers.IO) {
            // 每250毫秒判断是否要刷新UI
            timerRefreshJob = tickEvery(250).onEach {
                if (canRefresh) {
                    if (!isScrolling) {
                        LogUtil.e("HandCardRepository", "手牌：轮询判断房间是否要刷新UI")
                        canRefresh = false
                        subject.tryEmit(true)
                    }
                }
            }.launchIn(appScope)
        }
    }

    /**
     * 网络接口请求手牌
     */
    fun loadData() {
        // Replaces the whole list with the response data, or with an empty list when retData is
        // null. Failed responses leave the list unchanged.
        App.instance?.netClient?.getHandCardList()?.onEach {
            appScope.launch(dispatcher) {
                if (it.isSuccess()) {
                    originDataList.clear()
                    originDataList.addAll(it.retData ?: arrayListOf())
                    notifyDataChanged(true)
                }
            }
        }?.launchIn(appScope)
    }

    /**
     * 刷新UI
     */
    private fun notifyDataChanged(increment: Boolean) {
        // A notice is emitted at once only if more than 500 ms have passed since the last one;
        // otherwise canRefresh defers it to the ticker. For example, with the last emit at 1000
        // ms, a call at 1300 ms gives 300 and is deferred, while a call at 1600 ms gives 600 and
        // emits.
        if (now - lastTime > 500) {
            lastTime = now
            synchronized(this) {
                if (!isScrolling) {
                    LogUtil.e("HandCardRepository", "手牌：刷新UI")
                    // tryEmit never suspends. With no collector the value is discarded, and with
                    // five values already buffered it returns false.
                    subject.tryEmit(increment)
                } else {
                    // While scrolling, the notice is held, and the scroll listener replays it once
                    // the list is idle.
                    forceRefresh = true
                }
            }
        } else {
            canRefresh = true
        }
    }

    /**
     * 观察手牌数据
     */
    fun subscribe(
        lifecycleScope: LifecycleCoroutineScope,
        recyclerView: RecyclerView?,
        block: (Boolean, MutableList<HandCardInfo>) -> Unit
    ) {
        // 注册RecyclerView的滚动状态事件
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Locking on the repository keeps this flag update from interleaving with the
                // scroll check in notifyDataChanged.
                synchronized(this@HandCardRepository) {
                    // 根据滚动事件判断是否要刷新UI
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                    // When scrolling ends, a notice held by notifyDataChanged is emitted once,
                    // with false.
                    if (!isScrolling && forceRefresh) {
                        forceRefresh = false
                        subject.tryEmit(false)
                    }
                }
            }
        })
        // 注册订阅
        subject.onEach {
            // Each notice copies the list on the dispatcher, so the snapshot reflects a completed
            // update. block receives that copy rather than the live list, and it runs on the
            // dispatcher thread.
            appScope.launch(dispatcher) {
                val list = mutableListOf<HandCardInfo>()
                list.addAll(originDataList)
                block(it, list)
            }
        }.catch { }.launchIn(lifecycleScope)
    }

    fun logout() {
        // 取消监听手牌数据的socket请求
        listenerJob?.cancel()

        // 定时器事件
        timerRefreshJob?.cancel()

        // 取消监听socket重连事件
        listenerReconnectedJob?.cancel()

        // 取消监听前后台切换事件
        listenerBackToFrontJob?.cancel()

        // 关闭线程池
        dispatcher.close()

        // Clearing the singleton makes the next shared() call build a new instance, because this
        // one's dispatcher is now closed.
        shared = null
    }

    /**
     * Returns the live list that the dispatcher mutates, not a copy.
     */
    fun getOriginDataList() : MutableList<HandCardInfo> {
        return originDataList
    }

    companion object {
        @Volatile
        private var shared: HandCardRepository? = null

        @JvmStatic
        fun shared(): HandCardRepository {
            // The volatile field is read without a lock first, then rechecked inside synchronized,
            // so concurrent first calls create only one instance.
            if (shared == null) {
                synchronized(this) {
                    if (shared == null) shared = HandCardRepository()
                }
            }
            return shared!!
        }
    }

}

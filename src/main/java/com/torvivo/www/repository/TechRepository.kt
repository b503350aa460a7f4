/*
 * Keeps an in-memory list of TechnicianInfo records, fills it from a network request and from
 * socket messages, and tells subscribers to redraw through a shared flow. Incoming lists are
 * merged into the list on a single-thread dispatcher, then startInterval restarts a periodic Timer
 * and notifyDataChanged decides whether to emit now or later. Emits are limited to one per 500 ms,
 * with a 250 ms ticker picking up deferred ones through canRefresh, and held back while a
 * RecyclerView scrolls through isScrolling and forceRefresh. The instance is a lazily created
 * singleton; logout cancels its jobs, closes the dispatcher and drops the instance so the next
 * shared() builds a new one.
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
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.appScope
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.now
import com.torvivo.www.utils.tickEvery
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * 技师修改信息的仓库
 */
class TechRepository {

    /**
     * Cancelled and replaced on each listenerTechMessage call, so at most one socket collector
     * from this class is kept by this field.
     */
    private var listenerJob: Job? = null
    private var timerRefreshJob: Job? = null
    private var listenerReconnectedJob: Job? = null
    private var listenerBackToFrontJob: Job? = null

    /**
     * A cancelled Timer cannot schedule again, which is why startInterval creates a new one each
     * time.
     */
    private var intervalJob: Timer? = null

    /**
     * Kotlin runs this block before the properties declared below it are initialised, so code
     * added here must not read subject, originDataList or dispatcher directly.
     */
    init {
        listenerTechMessage()
        App.instance?.bus?.apply {
            listenerReconnectedJob?.cancel()
            // On the 99999 event the socket collector is rebuilt and the whole list is fetched
            // again.
            listenerReconnectedJob = listen(appScope, 99999) {
                listenerTechMessage()
                loadData()
            }
            listenerBackToFrontJob?.cancel()
            // The 1035 event only fetches the list again; the socket collector is kept.
            listenerBackToFrontJob = listen(appScope, 1035) {
                loadData()
            }
        }

    }

    /**
     * With no subscriber the emitted values are dropped; with subscribers, tryEmit succeeds until
     * five values wait in the buffer, then returns false and the signal is lost, since SUSPEND
     * only affects emit.
     */
    val subject = MutableSharedFlow<Boolean>(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.SUSPEND)

    /**
     * Every change to this list and every copy of it in this class runs on dispatcher, whose
     * single thread keeps them in sequence.
     */
    val originDataList = mutableListOf<TechnicianInfo>()
    private val lock = Mutex()
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private var lastTime = System.currentTimeMillis() // 刷新上一次的更新时间

    /**
     * Set when a change arrives inside the 500 ms window; the 250 ms ticker clears it and emits.
     */
    internal var canRefresh = false // 当前页面是否可以刷新

    internal var isScrolling = false // 列表是否在滚动中

    /**
     * Set when a refresh is due during scrolling; the scroll listener clears it and emits once
     * scrolling stops.
     */
    internal var forceRefresh = false // 停止滚动后是否需要强制刷新页面

    private fun listenerTechMessage() {
        listenerJob?.cancel()
        listenerJob = App.instance?.socketClient?.filterBase
                ?.onEach {
                    // Only requestType 2 messages are parsed as technician lists; any other
                    // message is ignored.
                    if (it.requestType == 2) {
                        it.retData?.let { strData ->
                            GSON.fromJson<List<TechnicianInfo>?>(
                                    strData,
                                    object : TypeToken<List<TechnicianInfo>?>() {}.type
                            )?.let { newData ->
                                appScope.launch(dispatcher) {
                                LogUtil.e("IsMainThread", (Thread.currentThread() == Looper.getMainLooper().thread).toString())
                                // A full update into an empty list takes the payload as it is; in
                                // every other case the existing entries are merged.
                                if (it.isAll == true) {
                                    Log.e("TechRepository", "技师：全量更新")
                                    // 按技师code、postName、postId匹配，用新数据替换已有数据
                                    if (originDataList.isEmpty()) {
                                        originDataList.apply {
                                            clear()
                                            addAll(newData)
                                        }
                                    } else {
                                        // Each existing entry is swapped for the first new item
                                        // with the same code, postName and postId; unmatched new
                                        // items are not added, so size and order stay. Example:
                                        // existing [A code 1, B code 2], new [B' code 2, C code 3]
                                        // gives [A, B'].
                                        originDataList.map { oItem ->
                                            newData.firstOrNull { nItem ->
                                                nItem.code == oItem.code &&
                                                    nItem.postName == oItem.postName &&
                                                    nItem.postId == oItem.postId &&
                                                    nItem.postId == oItem.postId
                                            } ?: oItem
                                        }.apply {
                                            originDataList.clear()
                                            originDataList.addAll(this)
                                        }
                                    }
                                } else {
                                    LogUtil.e("TechRepository", "技师：增量更新")

                                    // Same merge with no empty-list case, so a delta that arrives
                                    // before any data leaves the list empty.
                                    originDataList.map { oItem ->
                                        newData.firstOrNull { nItem ->
                                            nItem.code == oItem.code &&
                                                nItem.postName == oItem.postName &&
                                                nItem.postId == oItem.postId &&
                                                nItem.postId == oItem.postId
                                        } ?: oItem
                                    }.apply {
                                        originDataList.clear()
                                        originDataList.addAll(this)
                                    }
                                }
                                // Restarting the timer on every update makes the periodic run
                                // count from the latest update.
                                startInterval()
                                // Full updates emit false and deltas true; a null isAll also gives
                                // false, because null == false is false.
                                notifyDataChanged(it.isAll == false)
                                }
                            }
                        }
                    }
                }
                ?.launchIn(appScope)

        timerRefreshJob?.cancel()
        // timerRefreshJob is assigned inside this coroutine, so the cancel above only stops the
        // ticker from the previous call.
        appScope.launch(Dispatchers.IO) {
            timerRefreshJob = tickEvery(250)
                    .onEach {
                        // A change deferred by notifyDataChanged reaches subscribers at the next
                        // tick with no scroll in progress, always as true.
                        if (canRefresh && !isScrolling) {
                            LogUtil.e("TechRepository", "技师：轮询判断房间是否要刷新UI")
                            canRefresh = false
                            subject.tryEmit(true)
                        }
                    }
                    .launchIn(appScope)
        }
    }

    internal fun startInterval() {
        appScope.launch(dispatcher) {
            // Cancelling the old Timer first means repeated calls leave a single scheduled task.
            intervalJob?.cancel()
            // 已取消的Timer不能再调度任务，需重新创建
            intervalJob = Timer()
            intervalJob?.apply {
                // Timer.schedule with delay and period in milliseconds: first run after 301000 ms,
                // then every 601000 ms.
                schedule(
                    object : TimerTask() {
                        override fun run() {
                            LogUtil.e("TechRepository", "技师：每分钟刷新一次UI")
                            appScope.launch(dispatcher) {
                            // On each run consumeDuration is stepped down by one for state 2 and
                            // up by one for state 7.
                            originDataList.filter { it.personState == 2 }
                                .forEach { it.consumeDuration = it.consumeDuration.getOe() - 1 }
                            originDataList.filter { it.personState == 7 }
                                .forEach { it.consumeDuration = it.consumeDuration.getOe() + 1 }
                            }
                            // Locks the same monitor as the scroll listener and notifyDataChanged,
                            // so isScrolling and forceRefresh are read and set together.
                            synchronized(this@TechRepository) {
                                if (!isScrolling) {
                                    subject.tryEmit(true)
                                } else {
                                    forceRefresh = true
                                }
                            }
                        }
                    },
                    301000L,
                    601000L
                )
            }
        }
    }

    fun loadData() {
        App.instance?.netClient?.getOrgPersonList()
                ?.onEach {
                    appScope.launch(dispatcher) {
                        // A failed response leaves the list unchanged and emits nothing.
                        if (it.isSuccess()) {
                            val newList = it.retData ?: mutableListOf()
                            if (originDataList.isEmpty()) {
                                originDataList.apply {
                                    clear()
                                    addAll(newList)
                                }
                            } else {
                                originDataList.map { oItem ->
                                    newList.firstOrNull { nItem ->
                                        nItem.code == oItem.code &&
                                            nItem.postName == oItem.postName &&
                                            nItem.postId == oItem.postId &&
                                            nItem.postId == oItem.postId
                                    } ?: oItem
                                }.apply {
                                    originDataList.clear()
                                    originDataList.addAll(this)
                                }
                            }
                            // The list ends up exactly equal to the response, replacing the merge
                            // result above; a null retData empties it.
                            originDataList.apply {
                                clear()
                                addAll(it.retData ?: mutableListOf())
                            }
                            startInterval()
                            notifyDataChanged(true)
                        }
                    }
                }
                ?.launchIn(appScope)
    }

    /**
     * Example: lastTime 400, call at 1000 gives 600 > 500, so it emits and sets lastTime to 1000;
     * a call at 1200 gives 200, so only canRefresh is set and the ticker later emits true, not
     * isAdd.
     */
    internal fun notifyDataChanged(isAdd: Boolean) {
        if (now - lastTime > 500) {
            lastTime = now
            synchronized(this) {
                if (!isScrolling) {
                    LogUtil.e("TechManagerRepository", "技师：刷新UI")
                    subject.tryEmit(isAdd)
                } else {
                    forceRefresh = true
                }
            }
        } else {
            canRefresh = true
        }
    }

    fun subscribe(
        lifecycleScope: LifecycleCoroutineScope,
        recyclerView: RecyclerView? = null,
        block: (isAdd: Boolean, List<TechnicianInfo>) -> Unit
    ) {
        // A listener is added on each call and none is removed here.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                synchronized(this@TechRepository) {
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                    // Scrolling has stopped with a refresh still pending, so one false signal is
                    // sent.
                    if (!isScrolling && forceRefresh) {
                        forceRefresh = false
                        subject.tryEmit(false)
                    }
                }
            }
        })


        // Collection ends with lifecycleScope; block runs on the dispatcher thread, not the main
        // thread, and gets a copy of the list.
        subject
            .onEach {
                appScope.launch(dispatcher) {
                    val list = mutableListOf<TechnicianInfo>()
                    list.addAll(originDataList)
                    block.invoke(it, list)
                }
            }
            .catch { }
            .launchIn(lifecycleScope)
    }

    fun logout() {
        listenerJob?.cancel()
        timerRefreshJob?.cancel()
        intervalJob?.cancel()
        listenerReconnectedJob?.cancel()
        listenerBackToFrontJob?.cancel()
        // After the executor is closed this instance cannot run dispatcher work, so callers must
        // use shared() again.
        dispatcher.close()
        shared = null
    }

    companion object {
        @Volatile
        private var shared: TechRepository? = null

        @JvmStatic
        fun shared(): TechRepository {
            // Double-checked locking; @Volatile makes the assigned instance visible to other
            // threads without taking the lock.
            return shared ?: synchronized(this) {
                shared ?: TechRepository().also { shared = it }
            }
        }
    }
}

/*
 * Keeps one shared list of RoomModel entries, filled by a network fetch and by socket messages,
 * and tells UI subscribers when to redraw. Both sources merge into originDataList on a
 * single-thread dispatcher, then restart a one-minute ticker and call notifyDataChanged.
 * notifyDataChanged emits on subject at most once per 500 ms, and a 250 ms ticker sends any
 * refresh held back by that limit. While a RecyclerView given to subscribe is scrolling, refreshes
 * wait in forceRefresh until it goes idle. logout cancels every job, closes the dispatcher and
 * clears the singleton.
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
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.appScope
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.launchIn
import com.torvivo.www.utils.now
import com.torvivo.www.utils.tickEvery
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RoomRepository {
    private val TAG = "socket=>rType=>1"

    companion object {
        @JvmStatic
        @Volatile
        private var shared: RoomRepository? = null
            get() {
                // The field is checked again inside the lock, so two threads racing here still
                // create only one instance.
                val localShared = field ?: synchronized(this) {
                    field ?: RoomRepository().also { field = it }
                }
                return localShared
            }

        @JvmStatic
        fun shared(): RoomRepository {
            // The getter never returns null, so this does not throw; after logout clears the
            // field, the next call builds a fresh instance.
            return shared!!
        }
    }


    private var listenerReconnectedJob: Job? = null
    private var listenerBackToFrontJob: Job? = null
    private var listenerJob: Job? = null
    private var timerRefreshJob: Job? = null

    init {
        listenerRoomMessage()
        App.instance?.bus?.apply {
            listenerReconnectedJob?.cancel()
            // The listener keyed 99999 subscribes to the socket again and reloads. The one keyed
            // 1035 only reloads.
            listenerReconnectedJob = listen(appScope, 99999) {
                listenerRoomMessage()
                loadData()
            }
            listenerBackToFrontJob?.cancel()
            listenerBackToFrontJob = listen(appScope, 1035) {
                loadData()
            }


        }
    }

    private fun listenerRoomMessage() {
        listenerJob?.cancel()
        // Only messages with requestType 1 and a retData are parsed as a RoomModel list, and a
        // null parse result is ignored.
        listenerJob = App.instance?.socketClient?.filterBase
            ?.onEach { msg ->
                if (msg.requestType == 1) {
                    msg.retData?.let { retData ->
                        val type = object : TypeToken<List<RoomModel>>() {}.type
                        val newList = GSON.fromJson<List<RoomModel>>(retData, type)
                        if (newList != null) {
                            LogUtil.e(
                                TAG,
                                "IsMainThread=${Thread.currentThread() == Looper.getMainLooper().thread}"
                            )

                            // Rooms present in the received list replace the stored ones with the same room code
                            appScope.launch(dispatcher) {
                                // A null or false isAll takes this merge. Stored [A1, B1] merged
                                // with new [B2, C2] gives [A1, B2]: matching rooms are swapped in,
                                // and rooms not already stored are not added.
                                if (msg.isAll != true) {
                                    LogUtil.e(TAG, "房间：增量更新")
                                    originDataList.map { room ->
                                        newList
                                            .firstOrNull { newM -> room.roomCode == newM.roomCode }
                                            ?: room
                                    }.let { lList ->
                                        originDataList.clear()
                                        originDataList.addAll(lList)
                                    }
                                } else {
                                    Log.e(TAG, "房间：全量更新")
                                    // An empty store takes the received list as it is; otherwise
                                    // the same roomCode merge as above runs.
                                    if (originDataList.isEmpty()) {
                                        originDataList.clear()
                                        originDataList.addAll(newList)
                                    } else {
                                        originDataList.map { room ->
                                            newList
                                                .firstOrNull { newM -> room.roomCode == newM.roomCode }
                                                ?: room
                                        }.let { lList ->
                                            originDataList.clear()
                                            originDataList.addAll(lList)
                                        }
                                    }
                                }
                                startInterval()
                                // Emits true only when isAll is exactly false, so a null isAll
                                // passes false.
                                notifyDataChanged(msg.isAll == false)
                            }
                        }
                    }
                }
            }
            ?.launchIn(appScope)

        // The ticker sends a refresh that notifyDataChanged held back by setting canRefresh. It
        // fires only while no list is scrolling, and it always emits true.
        timerRefreshJob?.cancel()
        appScope.launch(Dispatchers.IO) {
            timerRefreshJob = tickEvery(250).onEach {
                if (canRefresh && !isScrolling) {
                    canRefresh = false
                    subject.tryEmit(true)
                }
            }.launchIn(appScope)
        }
    }

    private var isScrolling = false
    private var forceRefresh = false
    private var canRefresh = false
    /**
     * With SUSPEND, tryEmit returns false instead of waiting once the five buffer slots are full,
     * and that signal is lost.
     */
    private val subject = MutableSharedFlow<Boolean>(extraBufferCapacity = 5, onBufferOverflow = BufferOverflow.SUSPEND)
    val originDataList = mutableListOf<RoomModel>()
    /**
     * Every merge and every subscriber copy runs on this one thread, so they happen one after
     * another.
     */
    private val dispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private var intervalJob: Job? = null


    private fun startInterval() {
        intervalJob?.cancel()
        // Each minute, rooms with roomState 4 get maxRemainTime lowered by one, and the UI is
        // signalled or the refresh is deferred.
        intervalJob = tickEvery(1000 * 60).onEach {
            LogUtil.e(TAG, "房间：每分钟刷新一次UI")
            originDataList.filter {
                it.roomState == 4
            }.forEach {
                it.maxRemainTime = getOe(it.maxRemainTime) - 1
            }
            // The same lock as the scroll listener, so isScrolling and forceRefresh are read and
            // set together.
            synchronized(this@RoomRepository) {
                if (!isScrolling) {
                    subject.tryEmit(true)
                } else {
                    forceRefresh = true
                }
            }
        }.launchIn(appScope)
    }


    /**
     * Set at construction, so a notify in the first 500 ms is deferred to the 250 ms ticker.
     */
    private var lastTime = System.currentTimeMillis()

    fun loadData() {
        App.instance?.netClient?.getOrgRoomList()
            ?.onEach { model ->
                appScope.launch(dispatcher) {
                    if (model.isSuccess()) {
                        // A null retData counts as empty. When rooms are already stored, the list
                        // stays unchanged.
                        val tmpDataList: List<RoomModel> = model.retData ?: mutableListOf()
                        if (originDataList.isEmpty()) {
                            originDataList.clear()
                            originDataList.addAll(tmpDataList)
                        } else {
                            originDataList.map { room ->
                                tmpDataList
                                    .firstOrNull { newM -> room.roomCode == newM.roomCode }
                                    ?: room
                            }.let { lList ->
                                originDataList.clear()
                                originDataList.addAll(lList)
                            }
                        }

                        startInterval()
                        notifyDataChanged(true)
                    }
                }
            }?.launchIn(appScope)
    }

    private fun notifyDataChanged(isIncremental: Boolean) {
        // Example: the last emit was at t=1000 and this call comes at t=1300. Since 300 is not
        // over 500, canRefresh is set, and the ticker emits within about 250 ms.
        if (now - lastTime > 500) {
            synchronized(this) {
                if (!isScrolling) {
                    LogUtil.e(TAG, "房间：刷新UI")
                    lastTime = now
                    subject.tryEmit(isIncremental)
                } else {
                    forceRefresh = true
                }
            }
        } else {
            canRefresh = true
        }
    }


    /**
     * block runs on the repository's dispatcher thread, not the main thread. It gets a fresh copy,
     * so changing it leaves originDataList untouched. Each call adds another scroll listener and
     * collector, and the collector lives as long as lifecycleScope.
     */
    fun subscribe(
        lifecycleScope: LifecycleCoroutineScope,
        recyclerView: RecyclerView? = null,
        block: (isIncremental: Boolean, datas: MutableList<RoomModel>) -> Unit
    ) {
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                synchronized(this@RoomRepository) {
                    // Dragging and settling both count as scrolling. On return to idle, a deferred
                    // refresh is sent with false.
                    isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE
                    if (!isScrolling && forceRefresh) {
                        forceRefresh = false
                        subject.tryEmit(false)
                    }
                }
            }
        })
        subject
            .onEach {
                appScope.launch(dispatcher) {
                    val copy = mutableListOf<RoomModel>()
                    copy.addAll(originDataList)
                    block.invoke(it, copy)
                }
            }
            .catch { }
            .launchIn(lifecycleScope)
    }


    /**
     * Once the dispatcher is closed, this instance cannot run merges again, so callers must use
     * shared() to get a new one.
     */
    fun logout() {
        listenerJob?.cancel()
        timerRefreshJob?.cancel()
        intervalJob?.cancel()
        listenerBackToFrontJob?.cancel()
        listenerReconnectedJob?.cancel()
        dispatcher.close()
        shared = null
    }

}

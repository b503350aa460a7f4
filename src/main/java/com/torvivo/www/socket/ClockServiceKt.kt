/*
 * Plays one-time voice notices for a technician's clock entries and schedules timed work on a
 * java.util.Timer. Each notice function builds a key from the entry, its eTime and an event
 * suffix. Under a lock on the shared voiceMap, it plays only if that key is not yet marked, so
 * repeated calls for the same entry and end time stay silent. The before, now and after notices
 * also call netClient.noticeUpdate with codes 3, 4 and 5 before playing audio. Timer.execute runs
 * a block at a given epoch-millisecond time.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.appScope
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getSoundDown
import com.torvivo.www.utils.getSoundTimeOut
import com.torvivo.www.utils.now
import com.torvivo.www.utils.playStart
import java.util.Date
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun noticeNew(info: TechnicianClockInfo) = with(info) {
    // Keyed by consumeId, whereas the before, now and after notices key by itemId.
    val hasBeforePlayKey = "$consumeId-$eTime-new"

    // Checking and marking the key under one lock stops two threads from both playing the same
    // notice.
    synchronized(voiceMap) {
        if (voiceMap[hasBeforePlayKey] != true) {
            voiceMap[hasBeforePlayKey] = true

            App.instance?.playStart("NEW_CLOCK_INFO")
        }
    }
}

const val KEY_TO = "current_voice_mode"
const val KEY_CURRENT = "current_voice_mode"
fun noticeAdd(info: TechnicianClockInfo) = with(info) {
    val hasBeforePlayKey = "$consumeId-$eTime-add"

    synchronized(voiceMap) {
        if (voiceMap[hasBeforePlayKey] != true) {
            voiceMap[hasBeforePlayKey] = true

            App.instance?.playStart("NEW_CLOCK_INFO_ADD")
        }
    }
}

const val offsetTime = 300

// Remembers which voice notices were already played, so each one is played only once
private val voiceMap = HashMap<String, Boolean>()

fun noticeBefore(info: TechnicianClockInfo) = with(info) {
    val hasBeforePlayKey = "$itemId-$eTime-before"

    synchronized(voiceMap) {
        if (voiceMap[hasBeforePlayKey] != true) {
            voiceMap[hasBeforePlayKey] = true

            App.instance?.run {
                // The report is launched on appScope and runs apart from the audio; its values are
                // dropped, and catch absorbs upstream errors so they are not rethrown into
                // appScope.
                netClient.noticeUpdate(clockInfo?.noticeId, 3)
                    .onEach {

                    }
                    .catch {

                    }.launchIn(appScope)

                // Spoken sequence: each character of the user code, then 号, then the reminder
                // minutes, then 分钟到钟 appended below.
                val mutableListOf = mutableListOf<String>().apply {
                    addAll(getUser(this@run).code.getOe().map { it.toString() })
                    add("号")

                    when {
                        sysOrgSet?.downClockForwardTimeRemind.getOe() < 10 ->
                            add(sysOrgSet?.downClockForwardTimeRemind.getOe().toString())
                        sysOrgSet?.downClockForwardTimeRemind.getOe() == 10 ->
                            add("NUMBER_TEN")
                        // Two-digit minutes are spoken as tens digit, ten, units digit: 25 gives
                        // 2, NUMBER_TEN, 5, while 20 gives 2, NUMBER_TEN with the zero left out.
                        sysOrgSet?.downClockForwardTimeRemind.getOe() <= 99 -> {
                            val charList =
                                sysOrgSet?.downClockForwardTimeRemind.toString().map { it.toString() }
                            add(charList[0])
                            add("NUMBER_TEN")
                            if (charList[1] != "0") {
                                add(charList[1])
                            }
                        }
                        else -> add(sysOrgSet?.downClockForwardTimeRemind.getOe().toString())
                    }
                }
                mutableListOf.add("分钟到钟")
                playStart(mutableListOf)
            }
        }
    }
}

fun noticeNow(info: TechnicianClockInfo) = with(info) {
    val hasNowPlayKey = "$itemId-$eTime-now"

    synchronized(voiceMap) {
        if (voiceMap[hasNowPlayKey] != true) {
            voiceMap[hasNowPlayKey] = true

            App.instance?.run {
                netClient.noticeUpdate(clockInfo?.noticeId, 4)
                    .onEach {

                    }
                    .catch {

                    }.launchIn(appScope)

                playStart(getUser(this).code?.let { getSoundDown(it) })
            }
        }
    }
}

fun noticeAfter(info: TechnicianClockInfo) = with(info) {
    synchronized(voiceMap) {
        val hasAfterPlayKey = "$itemId-$eTime-after"

        if (voiceMap[hasAfterPlayKey] != true) {
            voiceMap[hasAfterPlayKey] = true

            App.instance?.run {
                netClient.noticeUpdate(clockInfo?.noticeId, 5)
                    .onEach {

                    }
                    .catch {

                    }.launchIn(appScope)

                playStart(getSoundTimeOut(getUser(this).code.getOe()))
            }
        }
    }
}

// Far-off targets wake up offsetTime ms early and then schedule the exact run
fun Timer.execute(at: Long, block: () -> Unit) {
    // A time already in the past schedules nothing.
    if (now <= at) {
        // Example: now 1000 and at 2000 give a gap of 1000, above 300, so a task at 1700 schedules
        // block for 2000 on this same Timer.
        if (at - now > offsetTime) {
            schedule(object : TimerTask() {
                override fun run() {
                    schedule(object : TimerTask() {
                        override fun run() {
                            block()
                        }
                    }, Date(at))
                }
            }, Date(at - offsetTime))
        } else {
            // Within offsetTime of the target, block is scheduled once, directly at at.
            schedule(object : TimerTask() {
                override fun run() {
                    block()
                }
            }, Date(at))
        }
    }
}

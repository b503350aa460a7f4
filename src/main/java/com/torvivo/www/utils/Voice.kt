/*
 * Turns lists of sound keys into spoken announcements. The play and playStart extensions on
 * fragments, activities and the App push a key list into soundFlow; playStart first adds the start
 * chime key. The String extensions build such lists by splitting text into one key per character
 * and adding a suffix key. Context.play plays a single key as a cold Flow: getVoiceRes resolves it
 * to a raw resource, volumes are adjusted, and a MediaPlayer runs until the clip completes or
 * fails.
 */
package com.torvivo.www.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri

import com.torvivo.www.App
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch

const val VOICE_NEW_CLOCK_INFO_ADD = "NEW_CLOCK_INFO_ADD"

/**
 * Each constant is a key that getVoiceRes maps to a raw clip. The digit characters "0" to "9" are
 * also keys, and the one-character constants VOICE_START and VOICE_APPOINTMENT differ from them.
 */
const val VOICE_NEW_CLOCK_INFO = "NEW_CLOCK_INFO"
const val VOICE_START = "<"
const val VOICE_MINUTES_TO_CLOCK = "分钟到钟"
const val VOICE_UP_CLOCK_SUCCESS = "UP_CLOCK_SUCCESS"
const val VOICE_DOWN_CLOCK_SUCCESS = "DOWN_CLOCK_SUCCESS"
const val VOICE_NEW_CLEAR_INFO = "NEW_CLEAR_INFO"
const val VOICE_NEW_GOODS_NOTICE = "NEW_GOODS_NOTICE"
const val VOICE_TIMEOUT = "超时"
const val VOICE_APPOINTMENT = "@"
const val VOICE_BEFORE = "之前"
const val VOICE_TEN = "NUMBER_TEN"
const val VOICE_HOWL = "号"

const val VOICE_DONE = "到"

const val VOICE_WARING = "waring"

const val VOICE_ORDER_CANCELED = "VOICE_ORDER_CANCELED"
fun BaseFragment.playUp() = play(VOICE_NEW_CLOCK_INFO)
fun BaseFragment.playAppointment() = playStart(VOICE_APPOINTMENT)
/**
 * The fragment version adds the start chime through playStart, while the BaseActivity overload
 * below calls play and has no chime.
 */
fun BaseFragment.playDown(code: String) = playStart(code, VOICE_DONE)
fun BaseActivity.playUp() = play(VOICE_NEW_CLOCK_INFO)
fun BaseActivity.playDown(code: String) = play(code, VOICE_DONE)

/**
 * Returns null when the list is null and tryEmit's Boolean otherwise, so the result type is
 * Boolean?.
 */
fun BaseFragment.playStart(sound: List<String>?) = if (sound != null) this.playStart(*sound.toTypedArray()) else null
fun BaseFragment.playStart(vararg sound: String) = play(VOICE_START, *sound)
fun BaseFragment.play(vararg sound: String) = soundFlow.tryEmit(sound.toList())
fun BaseActivity.playStart(vararg sound: String) = play(VOICE_START, *sound)
fun BaseActivity.play(vararg sound: String) = soundFlow.tryEmit(sound.toList())
fun App.playStart(sound: List<String>?) = if (sound != null) this.playStart(*sound.toTypedArray()) else null
fun App.playStart(vararg sound: String) = plays(VOICE_START, *sound)
fun App.plays(vararg sound: String) = soundFlow.tryEmit(sound.toList())

// Each character becomes its own sound key, followed by the suffix sound.
val String.soundTimeOut: List<String> get() = map { it.toString() } + VOICE_TIMEOUT
/**
 * For example, "15".soundDownBefore gives ["1", "5", VOICE_BEFORE]. A character with no clip, such
 * as a letter, still becomes a key, and getVoiceRes maps it to -1.
 */
val String.soundDownBefore: List<String> get() = map { it.toString() } + VOICE_BEFORE
val String.soundDown: List<String> get() = map { it.toString() } + VOICE_DONE

/**
 * The flow never emits a value and completes when playback ends or fails, so collecting such flows
 * one after another plays the clips in order. An unknown key closes the flow before any
 * MediaPlayer is created.
 */
fun Context.play(soundString: String): Flow<Unit> {
    return callbackFlow<Unit> {
        val res = getVoiceRes(soundString)
        if (res == -1) {
            close()
            return@callbackFlow
        }
        val mediaPlayer = MediaPlayer()
        val audioManager = this@play.audioManager
        // Before playback, stream type 4 is set to the configured share of its maximum and stream
        // type 3 is set to zero.
        audioManager.max(4)
        audioManager.mute(3)
        mediaPlayer.setAudioAttributes(AudioAttributes.Builder().apply {
            setUsage(AudioAttributes.USAGE_ALARM)
            setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
        }.build())
        mediaPlayer.setOnCompletionListener {
            audioManager.reset(this@play)
            close()
        }
        // An error also closes the channel, so awaitClose releases the player and the flow
        // completes instead of staying open.
        mediaPlayer.setOnErrorListener { _, _, _ ->
            close()
        }
        mediaPlayer.setDataSource(this@play, Uri.parse("android.resource://${packageName}/$res"))
        // prepare runs synchronously. If setDataSource or prepare throws, the exception ends the
        // flow and catch prints it, so the collector sees normal completion.
        mediaPlayer.prepare()
        mediaPlayer.start()
        // callbackFlow needs the block to suspend here until the channel closes. The player is
        // released on completion, on error or when the collector cancels.
        awaitClose { mediaPlayer.release() }
    }.catch { it.printStackTrace() }
}

fun AudioManager.mute(type: Int) = setStreamVolume(type, 0, 0)
/**
 * Reads a percentage that defaults to 100 when the context or preferences are missing. A setting
 * of 0 becomes 0.3 rather than silence, and a setting of 50 becomes 0.5.
 */
fun settingsVolume() = (CommonContext.get()?.getShp()?.getInt("key_settings_volume", 100) ?: 100).let { if (it == 0) 0.3 else it.toDouble() / 100 }

// Sets the stream to the configured share of its maximum volume.
fun AudioManager.max(type: Int) {
    val max = getStreamMaxVolume(type)
    // For example, a maximum of 7 with a setting of 50 gives 3.5, which toInt truncates to 3.
    val maxVolume = (max * settingsVolume())
    setStreamVolume(type, maxVolume.toInt(), AudioManager.FLAG_SHOW_UI)
}

fun AudioManager.reset(ctx: Context) = Unit

/**
 * Unknown keys return -1, which Context.play treats as nothing to play.
 */
internal fun getVoiceRes(voiceRes: String): Int = when (voiceRes) {
    VOICE_START -> R.raw.start
    VOICE_WARING -> R.raw.qq_warning
    "0" -> R.raw.zero
    "1" -> R.raw.one
    "2" -> R.raw.two
    "3" -> R.raw.three
    "4" -> R.raw.four
    "5" -> R.raw.five
    "6" -> R.raw.six
    "7" -> R.raw.seven
    "8" -> R.raw.eight
    "9" -> R.raw.nine
    VOICE_TEN -> R.raw.ten
    VOICE_HOWL -> R.raw.howl
    VOICE_NEW_CLOCK_INFO -> R.raw.clock_new
    VOICE_NEW_CLEAR_INFO -> R.raw.clean
    VOICE_NEW_GOODS_NOTICE -> R.raw.qq_shop_notice

    VOICE_UP_CLOCK_SUCCESS -> R.raw.upclocksuccess
    VOICE_DOWN_CLOCK_SUCCESS -> R.raw.clock_down

    VOICE_MINUTES_TO_CLOCK -> R.raw.minutes_to_clock
    VOICE_TIMEOUT -> R.raw.qq_timeout
    VOICE_BEFORE -> R.raw.qq_before
    VOICE_APPOINTMENT -> R.raw.qq_reservation_hav
    VOICE_DONE -> R.raw.qq_over
    VOICE_NEW_CLOCK_INFO_ADD -> R.raw.add_clock
    VOICE_ORDER_CANCELED -> R.raw.qq_order_cancel_ed
    else -> -1
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("getSoundDownForm1") fun getSoundDown(x: String) = x.soundDown
/**
 * The extension property getters already compile to getSoundDown(String) and
 * getSoundTimeOut(String), so these functions need a different JVM name to avoid a signature
 * clash.
 */
@JvmName("getSoundTimeOutForm2") fun getSoundTimeOut(x: String) = x.soundTimeOut

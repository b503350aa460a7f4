/*
 * Receives an alarm broadcast that carries an id and a TechnicianClockInfo as parcel bytes,
 * rebuilds the info from those bytes, and passes it to noticeBefore, noticeNow or noticeAfter
 * according to the id.
 */
package com.torvivo.www.socket

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.ParcelablesUtil

/**
 * 计时器广播。
 */
class ClockAlarmBroadcast: BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        Log.d("ClockNotify", "KEY_ID=${intent.getIntExtra("id", -100)}")

        //反序列化
        val bytes = intent.getByteArrayExtra("key_obj")

        if (bytes == null) return
        val info = ParcelablesUtil.toParcelable(bytes, TechnicianClockInfo.CREATOR)

        // A missing id reads as -2, so it and any id other than -1, 0 and 1 are ignored.
        when (intent.getIntExtra("id", -2)) {
            -1 -> noticeBefore(info)
            0 -> noticeNow(info)
            1 -> noticeAfter(info)
        }
    }
}

// Stand-in for Umeng push (com.umeng.message): reads a vendor-channel notification click from an
// intent and hands its message to onMessage. Nothing is reported to any server.
package com.umeng.message

import android.app.Activity
import android.content.Intent
import com.umeng.message.entity.UMessage
import org.json.JSONObject

abstract class UmengNotifyClick {
    abstract fun onMessage(msg: UMessage)

    fun onCreate(activity: Activity, intent: Intent?) {
        handle(intent)
    }

    fun onNewIntent(intent: Intent?) {
        handle(intent)
    }

    // The message body travels as JSON in the "body" extra; intents without it are ignored.
    private fun handle(intent: Intent?) {
        val body = intent?.getStringExtra("body") ?: return
        val json = runCatching { JSONObject(body) }.getOrNull() ?: return
        onMessage(UMessage(json))
    }
}

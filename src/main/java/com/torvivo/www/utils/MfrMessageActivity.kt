/*
 * An Activity that hands notification-click intents to a Umeng UmengNotifyClick, both the
 * launching intent and any later one, and shows the raw message text in a TextView.
 */
package com.torvivo.www.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.TextView
import com.torvivo.www.R
import com.umeng.message.UmengNotifyClick
import com.umeng.message.entity.UMessage

class MfrMessageActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.test)
        mNotificationClick.onCreate(this, intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mNotificationClick.onNewIntent(intent)
    }

    /**
     * This field is initialized at construction, so it exists before onCreate forwards the first
     * intent.
     */
    private val mNotificationClick: UmengNotifyClick = object : UmengNotifyClick() {
        override fun onMessage(msg: UMessage) {
            val body = msg.raw.toString()
            Log.d(TAG, "body: $body")
            if (!TextUtils.isEmpty(body)) {
                // The update is posted with runOnUiThread so the view changes on the main thread,
                // whatever thread delivers the message.
                runOnUiThread { findViewById<TextView>(R.id.test).text = body }
            }
        }
    }

    companion object {
        private const val TAG = "MfrMessageActivity"
    }
}

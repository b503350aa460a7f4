// Stand-in for Umeng push (com.umeng.message): the message handler the app subclasses. No message
// ever arrives in the stand-in, so the defaults only build a plain notification.
package com.umeng.message

import android.app.Notification
import android.content.Context
import com.umeng.message.entity.UMessage

open class UmengMessageHandler {
    open fun dealWithNotificationMessage(context: Context, msg: UMessage) {
    }

    open fun dealWithCustomMessage(context: Context, msg: UMessage) {
    }

    // A plain notification with the message's title and text from its "body" object.
    @Suppress("DEPRECATION")
    open fun getNotification(context: Context, msg: UMessage): Notification {
        val body = msg.raw.optJSONObject("body")
        return Notification.Builder(context)
            .setContentTitle(body?.optString("title"))
            .setContentText(body?.optString("text"))
            .setSmallIcon(context.applicationInfo.icon)
            .build()
    }
}

// Stand-in for Umeng's agoo vendor push channel (org.android.agoo.mezu): a plain do-nothing service
// stand-in; nothing reaches the vendor.
package org.android.agoo.mezu

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// Receives Meizu push broadcasts and ignores them.
open class MeizuPushReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
    }
}

/*
 * Handles an organisation-settings socket message. When the request type matches, it parses
 * retData as RetDataOrg, stores it with setSysOrgSet, and then shows or hides the home consume-add
 * button.
 */
package com.torvivo.www.ui.fragment

import android.view.View
import android.widget.TextView
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.RetDataOrg
import com.torvivo.www.net.model.setSysOrgSet
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getOe

//SOCKET收到的机构设置
internal fun MsgSocketReceiver.handleOrgMessage(type: Int, fragment: HomeFragment) {
    // Messages of another type, or with no payload, are ignored.
    if (this.requestType != type || this.retData == null) return

    val data = GSON.fromJson<RetDataOrg>(retData, object : TypeToken<RetDataOrg>(){}.type)
    if (data != null) {
        data.setSysOrgSet()

        // requireView throws if the fragment currently has no view.
        val consumeAdd = fragment.requireView().findViewById<TextView>(R.id.home_consume_add)
        val off = getOe(data.isTechOrderGoods)
        // visi is true only when getOe reports the flag as not off and the current status drawable
        // is clock_status_1 or clock_status_4.
        val visi = !off && (fragment.currentRes == R.drawable.clock_status_1 || fragment.currentRes == R.drawable.clock_status_4)
        // The button is visible when visi is false.
        consumeAdd.visibility = if (!visi) View.VISIBLE else View.GONE
    }
}

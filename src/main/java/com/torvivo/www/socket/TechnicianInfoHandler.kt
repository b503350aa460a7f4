/*
 * Picks the current user's entry out of a received technician list and stores it on the app. If no
 * entry matches, app.technicianInfo becomes null.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.GSON

fun technicianInfoHandler(msg: MsgSocketReceiver, type: Int, app: App) {
    msg.takeIf { m -> m.requestType == type }
        ?.retData?.let {
            GSON.fromJson<List<TechnicianInfo>>(it, TechnicianInfoListTypeToken().type)?.let { ti ->
                app.technicianInfo = ti.firstOrNull{ fti -> fti.id == getUser(app).id }
            }
        }
}

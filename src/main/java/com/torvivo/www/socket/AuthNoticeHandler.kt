/*
 * Handles authorization socket messages. When the request type matches, the payload is parsed into
 * an AuthSocketModel, and a notification naming the operator and the action is sent only if its
 * audit id equals the current user's id.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.model.AuthSocketModel
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.sendAuthNotify

fun authNoticeHandler(msg: MsgSocketReceiver, type: Int, app: App) {
    msg.takeIf { m -> m.requestType == type }
        ?.retData?.let {
            GSON.fromJson<AuthSocketModel>(it, AuthSocketModelTypeToken().type)
                ?.let { ms ->
                    if (ms.logOpt?.auditId == getUser(app).id) {
                        // The operator name goes through getOe1 before formatting, and a null
                        // optAction is formatted as the text "null".
                        app.sendAuthNotify(
                            String.format(
                                "%s请求了新的权限：%s",
                                getOe1(ms.logOpt?.optName),
                                ms.logOpt?.optAction
                            )
                        )
                    }
                }
        }
}

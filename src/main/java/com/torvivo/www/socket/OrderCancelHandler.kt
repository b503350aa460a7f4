/*
 * Plays the canceled-order voice prompt for order-cancel socket messages, but only when the
 * cancellation is addressed to the logged-in user.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.SktOrderCancelModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.playStart

fun orderCancelHandler(msg: MsgSocketReceiver, type: Int, app: App) {
    msg.takeIf {
          it.requestType == type
      }
        ?.let {
            it.retData?.let {retData ->
                GSON.fromJson<SktOrderCancelModel>(
                    retData, SktOrderCancelModelTypeToken().type)
                    ?.takeIf {
                      // A mismatched type, a missing payload, a null parse result or another
                      // person's id all end silently with no sound.
                      it.personId == getUser(app).id
                  }?.run {
                      app.playStart("VOICE_ORDER_CANCELED")
                }
            }
        }
}

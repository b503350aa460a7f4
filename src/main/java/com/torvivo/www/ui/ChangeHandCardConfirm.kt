/*
 * Dialog submit callback that asks the server, via changeHandCard, to swap the current hand card
 * for the chosen code, then reports through doNet.
 */
package com.torvivo.www.ui

import android.app.Dialog
import com.torvivo.www.utils.picker.doNet

class ChangeHandCardConfirm(private val activity: HandManagerDetailActivity, private val handCode: String) : (Dialog) -> Unit {

    override fun invoke(dialog: Dialog) {
        activity.run {
            // A null current card sends an empty code instead of skipping the request.
            netClient.changeHandCard(handCardInfo?.code ?: "", handCode).run {
                doNet(me, "换牌成功")
            }
        }
    }

}

/*
 * Handles socket messages of one request type that carry a JSON hand-card list: the matching card
 * becomes the activity's current card, then initData and loadData rebuild the screen.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.GSON

class HandCardReceiver(
    private val type: Int,
    private val activity: HandManagerDetailActivity
) : suspend (MsgSocketReceiver) -> Unit {

    override suspend fun invoke(recive: MsgSocketReceiver) {
        recive.requestType?.takeIf { it == type }?.let {
            recive.retData?.let { arrRoom ->
                GSON.fromJson<List<HandCardInfo>>(arrRoom, HandCardListToken().type)?.let { rooms ->
                    rooms.find { if (activity.isAllHand()) it.code == activity.handCardInfo?.code else it.code == activity.selHandCode }?.run {
                        activity.handCardInfo = this
                        activity.opendCardTime = openHandCardTime ?: ""
                        activity.initData()
                        activity.loadData()
                    }
                }
            }
        }
    }

}

/*
 * Submits the room transfer for a consume record using the room id stored by ItemTransRoomClick.
 * It returns false after a toast when no room is chosen, or else the doNet result.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.isEmpty
import kotlin.jvm.internal.Ref

internal class ItemTransRoomSubmit(val roomId: Ref.ObjectRef<String?>, val activity: BaseActivity, val consume: ResConsumeListModel.RetData.Consume):()->Any{
    override fun invoke(): Any {
        if(roomId.element.isEmpty()){
            activity.showToast("请选择目标房间")
            return false
        }

        return activity.netClient.consumeTransNotice(consume.consumeId,roomId.element).doNet(activity.me)
    }
}

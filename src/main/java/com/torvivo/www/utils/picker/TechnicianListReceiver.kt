/*
 * Applies socket pushes of technician lists to the shared original list in place, then calls
 * update with it.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.GSON
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 技师信息接收
 */
class TechnicianListReceiver(private val type: Int, private val originDataList: Ref.ObjectRef<List<TechnicianInfo>>, private val update: (List<TechnicianInfo>) -> Unit) : suspend (MsgSocketReceiver) -> Unit {
    override suspend fun invoke(msg: MsgSocketReceiver) {
        // Skips other request types, missing data, or JSON that parses to null.
        if (msg.requestType != type) return
        if (msg.retData == null) return
        val techList = GSON.fromJson<List<TechnicianInfo>>(msg.retData, TechnicianListTypeToken().type) ?: return
        val temp = originDataList.element as MutableList<TechnicianInfo>
        if (msg.isAll == true) {
            // 所有数据整体刷新
            temp.clear()
            temp.addAll(techList)
        } else {
            // 局部数据刷新
            val merged = originDataList.element.map { tech -> techList.firstOrNull { it.code == tech.code } ?: tech }
            // merged is built before clearing because it reads this same list.
            temp.clear()
            temp.addAll(merged)
        }
        update(originDataList.element)
    }
}

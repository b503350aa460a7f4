/*
 * Listens for socket messages whose requestType matches type, parses retData as a technician list,
 * and stores the entry matching the logged-in user's id on the fragment.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.user
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.GSON

// Picks the entry of the logged-in user out of a technician list socket message
class TechnicianSocketHandler(private val type: Int, private val fragment: HomeFragment) :
    suspend (MsgSocketReceiver) -> Unit {
    override suspend operator fun invoke(msg: MsgSocketReceiver) {
        if (msg.requestType != null && msg.requestType == type) {
            msg.retData?.let { retData ->
                GSON.fromJson<List<TechnicianInfo>>(
                    retData,
                    TechnicianInfoListType().type
                )
            }?.let {
                // If no entry's id equals the user's id, technicianInfo becomes null and replaces
                // any earlier value.
                fragment.technicianInfo = it.firstOrNull { it.id == fragment.user?.id }
            }
        }
    }
}

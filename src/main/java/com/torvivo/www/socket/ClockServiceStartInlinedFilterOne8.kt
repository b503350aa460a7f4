/*
 * Plays the "waring" alarm for socket messages whose requestType matches the given type, after
 * Gson parses retData as a Waring. The sound plays only for a technician user who is not listed in
 * notAlarmPersonList. A null list counts as not listed, so the alarm still plays.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.bean.Waring
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.plays

class ClockServiceStartInlinedFilterOne8(
    private val type: Int,
    private val thisStartInlined: App
){
    suspend operator fun invoke(receiver:MsgSocketReceiver){
        if (receiver.requestType == type) {
            receiver.retData?.let {
                val typeData = object :TypeToken<Waring?>() {}.type
                // A null parse result, such as a JSON null body, skips the alarm entirely.
                val data = GSON.fromJson<Waring?>(it, typeData)
                data?.let {
                    if (
                        !(it.notAlarmPersonList?.contains(getUser(thisStartInlined).id)
                            ?:false)
                        ) {
                        //告警
                        if(getUser(thisStartInlined).isTech) {
                            thisStartInlined.plays("waring")
                        }
                    }
                }
            }
        }
    }
}

/*
 * Handles socket messages of the configured request type by parsing the payload as UrgeClockInfo
 * and playing a sound chosen by its voice type. Messages of any other type, or with no payload,
 * are ignored. Type 1 plays the NEW_CLOCK_INFO sound, and type 2 starts playback chosen from the
 * current user's code.
 */
package com.torvivo.www.socket

import com.torvivo.www.App
import com.torvivo.www.net.MsgSocketReceiver
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.model.UrgeClockInfo
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getSoundDown
import com.torvivo.www.utils.plays
import com.torvivo.www.utils.playStart

class UrgeClockInfoHandler(
    private val type: Int,
    private val app: App
){
    suspend operator fun invoke(receiver: MsgSocketReceiver){
        val requestType = receiver.requestType
        val element = receiver.retData
        if (requestType == type && element!= null){
            val data = GSON.fromJson<UrgeClockInfo?>(element, UrgeClockInfoToken().type)
            if (data!= null){
                // When noticeVoice is null, voiceType is null, or voiceType is anything other than
                // 1 or 2, nothing plays.
                when(data.noticeVoice?.voiceType){
                    1 -> {
                        app.plays("NEW_CLOCK_INFO")
                    }
                    2 -> {
                        val code = getUser(app).code
                        // When the user has no code, playStart receives null instead of a sound
                        // from getSoundDown.
                        app.playStart(if (code!= null) getSoundDown(code) else null)
                    }
                }
            }
        }
    }
}

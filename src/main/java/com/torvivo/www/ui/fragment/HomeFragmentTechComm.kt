/*
 * Fetches today's technician commission between workTimeStart and workTimeEnd for the current
 * date, and returns the first emitted value or null.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.utils.shp
import com.torvivo.www.utils.workTimeEnd
import com.torvivo.www.utils.workTimeStart
import java.util.Date
import kotlinx.coroutines.flow.firstOrNull

//获取今日提成
internal suspend fun HomeFragment.loadTechTodayComm(): ResModel<Double>? {
    // The channel is read from the preference key_channel_tech and defaults to 1.
    return netClient.getTechTodayComm(requireContext().workTimeStart(Date()),
        requireContext().workTimeEnd(Date()),
        me.shp.getInt("key_channel_tech", 1)
    ).firstOrNull()
}

/*
 * Holds the generic List<TechnicianClockInfo> type for Gson list deserialization despite erasure.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.TechnicianClockInfo

class ClockInfoListTypeToken : TypeToken<List<TechnicianClockInfo>>()

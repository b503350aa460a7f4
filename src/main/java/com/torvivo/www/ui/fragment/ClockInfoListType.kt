/*
 * Gives Gson the generic type List<TechnicianClockInfo> for parsing socket payloads.
 */
package com.torvivo.www.ui.fragment

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.TechnicianClockInfo

class ClockInfoListType : TypeToken<List<TechnicianClockInfo>>() {
}

/*
 * Gives Gson the generic type List<TechnicianInfo> for parsing socket payloads.
 */
package com.torvivo.www.ui.fragment

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.TechnicianInfo

class TechnicianInfoListType : TypeToken<List<TechnicianInfo>>() {
}

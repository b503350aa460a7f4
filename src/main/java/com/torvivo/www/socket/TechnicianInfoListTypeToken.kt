/*
 * Holds the generic List<TechnicianInfo> type for Gson list deserialization despite erasure.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.TechnicianInfo

class TechnicianInfoListTypeToken : TypeToken<List<TechnicianInfo>>()

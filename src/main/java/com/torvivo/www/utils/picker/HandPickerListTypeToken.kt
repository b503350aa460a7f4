/*
 * Keeps the generic List<HandCardInfo> type so Gson can build typed lists.
 */
package com.torvivo.www.utils.picker

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.HandCardInfo

class HandPickerListTypeToken : TypeToken<List<HandCardInfo>>()

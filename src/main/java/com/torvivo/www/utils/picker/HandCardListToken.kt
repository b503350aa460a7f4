/*
 * Gives Gson the full generic type List<HandCardInfo> for parsing card lists.
 */
package com.torvivo.www.utils.picker

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.HandCardInfo

class HandCardListToken : TypeToken<List<HandCardInfo>>()

/*
 * Keeps the generic List<HandCardInfo> type for Gson despite runtime erasure.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.HandCardInfo

class HandCardListToken : TypeToken<List<HandCardInfo>>()

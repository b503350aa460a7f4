/*
 * Gives Gson a type token for parsing a JSON array into List<GoodsNoticeInfo>.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.GoodsNoticeInfo

class ClockServiceTypeToken : TypeToken<List<GoodsNoticeInfo>>()

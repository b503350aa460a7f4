/*
 * Gson type token that tells the parser to build an UrgeClockInfo from the payload.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.UrgeClockInfo

class UrgeClockInfoToken: TypeToken<UrgeClockInfo>()

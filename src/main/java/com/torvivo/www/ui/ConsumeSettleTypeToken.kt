/*
 * Subclass that captures the generic ReqConsumeSettle type for Gson deserialization.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.net.model.ReqConsumeSettle

class ConsumeSettleTypeToken : TypeToken<ReqConsumeSettle>()

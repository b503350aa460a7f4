/*
 * Captures ReqConsumeSettle as a full generic type for Gson deserialization.
 */
package com.torvivo.www.ui

import com.google.gson.reflect.TypeToken
import com.torvivo.www.net.model.ReqConsumeSettle

private class PaymentScanConsumeSettleToken : TypeToken<ReqConsumeSettle>()

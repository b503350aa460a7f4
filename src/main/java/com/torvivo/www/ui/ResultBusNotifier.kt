package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

/** Sends bus message 1005 from the activity when the response arrives. */
internal class ResultBusNotifier(private val activity: ConsumeSettleActivity) : (ResModel<RetResultModel>) -> Unit {
    override fun invoke(resModel: ResModel<RetResultModel>) {
        // The response body is ignored; only its arrival sends code 1005.
        activity.busSend(1005)
    }
}

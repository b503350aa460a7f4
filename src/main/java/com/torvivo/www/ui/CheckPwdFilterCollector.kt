/*
 * Forwards a password-check response downstream only when isSuccess accepts it, with the
 * activity's me as Context; any other response is dropped without emitting.
 */
package com.torvivo.www.ui

import android.content.Context

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

import kotlinx.coroutines.flow.FlowCollector

internal class CheckPwdFilterCollector(private val downstream: FlowCollector<ResModel<RetResultModel>>, private val activity: SettleCardConfirmActivity) : FlowCollector<ResModel<RetResultModel>>
{
    override suspend fun emit(value: ResModel<RetResultModel>)
    {
        if (value.isSuccess(activity.me as Context)) downstream.emit(value)
    }
}

/*
 * Filtering flow over a password check. Each collect wraps the caller's collector in a
 * CheckPwdFilterCollector, so only accepted responses from upstream reach the caller.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class CheckPwdFilterFlow(private val upstream: Flow<ResModel<RetResultModel>>, private val activity: SettleCardConfirmActivity) : Flow<ResModel<RetResultModel>>
{
    override suspend fun collect(collector: FlowCollector<ResModel<RetResultModel>>) = upstream.collect(CheckPwdFilterCollector(collector, activity))
}

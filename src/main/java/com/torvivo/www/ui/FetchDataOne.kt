/*
 * Returns the first non-null retData emitted by the analyseBusiness flow for the given range, or
 * null if none arrives.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalyseBusinessModel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull

suspend fun AnalyseStatisticsActivity.fetchDataOne(beginDate: String, endDate: String): ResAnalyseBusinessModel.RetData? =
    netClient.analyseBusiness(beginDate, endDate)
        .mapNotNull { it.retData }.firstOrNull()

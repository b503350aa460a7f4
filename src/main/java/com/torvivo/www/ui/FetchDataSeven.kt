/*
 * Awaits the first analyseBusiness emission with non-null retData for sevenBeginDate to endDate;
 * firstOrNull then stops collecting, or yields null when the flow ends empty.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalyseBusinessModel
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull

suspend fun AnalyseStatisticsActivity.fetchDataSeven(sevenBeginDate: String, endDate: String): ResAnalyseBusinessModel.RetData? =
    netClient.analyseBusiness(sevenBeginDate, endDate)
        .mapNotNull { it.retData }.firstOrNull()

/*
 * Saves the to class's person list under the from class's id and returns the flow's first
 * response, or null when none arrives.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

import kotlinx.coroutines.flow.firstOrNull

suspend fun ManagerTechClassicActivity.savePersonClassFromTo(): ResModel<RetResultModel>? {
    return netClient.savePersonClass(
        swapFromClass?.id,
        swapToClass?.personList
    ).firstOrNull()
}

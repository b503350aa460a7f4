/*
 * Saves the from class's person list under the to class's id, the reverse of
 * savePersonClassFromTo, and returns the first response or null.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel

import kotlinx.coroutines.flow.firstOrNull

suspend fun ManagerTechClassicActivity.savePersonClassToFrom(): ResModel<RetResultModel>? {
    return netClient.savePersonClass(
        swapToClass?.id,
        swapFromClass?.personList
    ).firstOrNull()
}

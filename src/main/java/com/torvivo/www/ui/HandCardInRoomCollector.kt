/*
 * Receives each in-room response and posts HandCardInRoomToast through the activity's
 * launchInMain.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.ext.ResBaseModel

internal class HandCardInRoomCollector(private val activity: HandManagerDetailActivity) {
    suspend fun collect(model: ResBaseModel) = activity.launchInMain(HandCardInRoomToast(model, activity))
}

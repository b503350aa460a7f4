/*
 * Suspends until the person-detail flow emits, and returns that first value, or null if the flow
 * completes empty.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.ResPersonDetailModel
import kotlinx.coroutines.flow.firstOrNull

//加载用户信息
internal suspend fun HomeFragment.loadPersonDetail(): ResPersonDetailModel? {
    return netClient.getPersonDetailed().firstOrNull()
}

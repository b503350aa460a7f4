/*
 * Loads the report organization permissions through the app's net client and caches the full list
 * and the entry for the current user's org. It reports progress on a shared flow that replays the
 * latest state to new collectors. A single instance is created lazily through shared().
 */
package com.torvivo.www.repository

import com.torvivo.www.App
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.utils.appScope

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ReportAuthRepository {

    // 报告单授权状态流
    val stateFlow = MutableSharedFlow<OrgAuthState>(
        replay = 1,
        extraBufferCapacity = 1
    )

    // 报告机构权限列表
    var orgAuthList: List<RetOrgModel>? = null

    // 报告机构权限
    var orgAuth: RetOrgModel? = null

    /**
     * 获取报告机构权限
     */
    suspend fun getReportOrgAuth(app: App, block: ((List<RetOrgModel>?) -> Unit)? = null) {
        stateFlow.emit(OrgAuthState.LOADING)
        // launchIn starts the request in appScope and returns at once, so this function ends
        // before any result arrives. Callers see the outcome later through stateFlow or block.
        app.netClient.getChainOrgReportAuthList().onEach { model ->
            orgAuthList = model.retData
            // Any code other than 200 gives FAILURE, but the list and orgAuth are still replaced.
            stateFlow.emit(if (model.code == 200) OrgAuthState.SUCCEED else OrgAuthState.FAILURE)
            // Stays null when retData is null or no entry matches the user's orgId.
            orgAuth = model.retData?.find { it.orgId == getUser(app).orgId }
            block?.let { it(orgAuthList) }
        }.catch {
            // This also catches errors thrown inside onEach, including from block. The cached
            // fields keep their last values.
            stateFlow.emit(OrgAuthState.EXCEPTION)
        }.launchIn(appScope)
    }

    companion object {

        @Volatile
        private var shared: ReportAuthRepository? = null

        @JvmStatic
        fun shared(): ReportAuthRepository {
            // Double-checked locking: the volatile field lets other threads see the new instance,
            // and synchronized stops two instances from being built.
            shared = shared ?: synchronized(this) {
                shared ?: ReportAuthRepository().also { shared = it }
            }
            return shared!!
        }

    }

}

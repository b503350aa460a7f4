/*
 * Lists permission requests of one status type, lets the user approve or reject them, and keeps
 * the list current. Every refresh goes through load(): on first display, on pull-to-refresh, on an
 * auth socket push and after a successful grant call. load() fetches authList(type), clears the
 * refresh spinner and binds the rows to the recycler view. The type decides what each row shows:
 * approve/deny buttons or a fixed status label.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.filterBase
import com.torvivo.www.net.model.ResAuthListModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.AuthSocketModel
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.delayBy
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.flow.onEach

class ManagerAuthFragment : BaseFragment(R.layout.simple_rv_vertical_refresh) {

    /**
     * The type comes from getDataInt() and falls back to 1 when that returns null; only type 1
     * shows the approve and deny buttons.
     */
    val type: Int
        get() = getDataInt() ?: 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reload the list shortly after an auth push (request type 60) arrives on the socket
        sub(socketClient.filterBase.onEach {
            val requestType = it.requestType
            val retData = it.retData
            // Other request types are ignored, and so are pushes without retData.
            if (requestType == 60 && retData != null) {
                val fromJson =
                    GSON.fromJson<AuthSocketModel>(
                        retData,
                        object : TypeToken<AuthSocketModel>() {}.type
                    )
                // The parsed model is only checked for null, and a null parse result skips the
                // reload.
                fromJson?.let {
                    delayBy(500) { load() }
                }
            }
        })
        load()
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.simple_rv_vertical_refresh)
            .setOnRefreshListener {
                load()
            }
    }

    fun load() {
        sub(
            netClient.authList(type).onBack {
                view!!.findViewById<SwipeRefreshLayout>(R.id.simple_rv_vertical_refresh).isRefreshing = false
            }
        ) {
            adapterCreate<ResAuthListModel.LogOpt>(
                R.layout.item_manager_auth,
                retData?.logOptList?.filterNotNull(),
                R.layout.empty_data_img2
            ) {
                onHasItem {
                    setText(
                        R.id.item_manager_auth_name,
                        String.format("%s申请权限：%s", optName, optAction)
                    )
                    setClick(R.id.item_auth_deny) {
                        // Asks "Reject this permission request?" and, on confirm, sends
                        // authGrant(id, false) behind a progress dialog; the list reloads only
                        // when the result reports success.
                        this@ManagerAuthFragment.dialog("是否拒绝该权限申请") {
                            sub(netClient.authGrant(id, false).dialogProgress(me)) {
                                if (isSuccess(this@ManagerAuthFragment)) {
                                    load()
                                }
                            }
                        }
                    }
                    setClick(R.id.item_auth_access) {
                        // Same flow as the reject button, but it asks "Approve this permission
                        // request?" and sends true.
                        this@ManagerAuthFragment.dialog("是否同意该权限申请") {
                            sub(netClient.authGrant(id, true).dialogProgress(me)) {
                                if (isSuccess(this@ManagerAuthFragment)) {
                                    load()
                                }
                            }
                        }
                    }
                    setVisible(R.id.item_auth_deny, type == 1)
                    setVisible(R.id.item_auth_access, type == 1)
                    // The label shows only for types 2, 3 and 4; type 3, for example, shows
                    // "authorization rejected", and type 4 shows "authorization expired".
                    setGone(R.id.item_auth_accessed, !listOf(2, 3, 4).contains(type))
                    setText(
                        R.id.item_auth_accessed, when (type) {
                            2 -> "已同意授权"
                            3 -> "已拒绝授权"
                            4 -> "授权已过期"
                            else -> ""
                        }
                    )
                }
                onItemClick {
                    // Opens the detail screen and passes the row's id under the key "id".
                    jump(ManagerAuthDetailActivity::class.java, "id", item.id)
                }
            }.withRecyclerView(view!!.findViewById<RecyclerView>(R.id.simple_rv_vertical))
        }
    }
}

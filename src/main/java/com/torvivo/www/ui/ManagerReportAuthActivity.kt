/*
 * Lists the people who hold report-data rights in one organization and lets a manager add,
 * re-scope or remove them. orgModel is the shared state: every request reads its orgId and
 * personId, so after changing the org the list must be reloaded. loadData stores the result in
 * personList, and showData builds a new adapter from it. Pull-to-refresh, picking an org and a
 * successful grant all reload through autoRefresh, while a delete calls loadData directly.
 * Granting always ends in authSetting, with isUpdate false when adding people and true when
 * editing one row.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.repository.ReportAuthRepository
import com.torvivo.www.repository.pickerAnalyseAuth
import com.torvivo.www.repository.pickerAuthOrgList
import com.torvivo.www.repository.pickerAuthPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 数据权限配置
 */
class ManagerReportAuthActivity : BaseActivity(R.layout.activity_manager_report_auth) {

    /** 组织机构 */
    var orgModel: RetOrgModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置状态栏高度
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams =
            (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = StatusBarUtil.shared().getStatusBarHeight(this@ManagerReportAuthActivity)
            }

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // Starts on the cached org whose orgId matches the signed-in user's. It is null when there
        // is no cache or no match, and then every request below sends a null orgId and personId
        // (an empty one for a delete).
        orgModel = ReportAuthRepository.shared().orgAuthList?.find {
            it.orgId == user.orgId
        }

        findViewById<AppCompatTextView>(R.id.view_org_name).text = (orgModel?.orgName)

        findViewById<AppCompatTextView>(R.id.view_org_name).onClick {
            // The current org is passed as the checked one. After a pick, autoRefresh fires the
            // refresh listener, which runs loadData with the new orgId.
            pickerAuthOrgList(checkedOrg = orgModel) { org ->
                orgModel = org

                this@ManagerReportAuthActivity.findViewById<AppCompatTextView>(R.id.view_org_name).text =
                    (orgModel?.orgName)
                this@ManagerReportAuthActivity.findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }

        findViewById<AppCompatTextView>(R.id.view_add_user).onClick {
            // Passes the list from the last load so the picker leaves out those already granted. It
            // is null until the first load returns.
            pickerAuthPerson(orgId = orgModel?.orgId, excludePerson = personList) { persons, p ->
                val authPersonIdList: List<String> = persons.filter {
                    it.id.isNotEmpty()
                }.map {
                    it.id!!
                }.toList()

                // The rights picker opens only after people are chosen. Both dialogs are handed on
                // so they can be closed when the request returns.
                pickerAnalyseAuth { auths, dialog ->

                    val authCodeList: List<String> = auths.filter {
                        it.code.isNotEmpty()
                    }.map {
                        it.code!!
                    }.toList()

                    authSetting(false, authPersonIdList, authCodeList, p, dialog)
                }
            }

        }

        findViewById<SmartRefreshLayout>(R.id.view_refresh).run {
            setOnRefreshListener { loadData() }
        }

        loadData()
    }

    /**
     * 设置
     */
    fun authSetting(
        isUpdate: Boolean = false,
        authPersonIdList: List<String>,
        authCodeList: List<String>? = null,
        pDialog: DialogLifeCycle? = null,
        aDialog: DialogLifeCycle? = null,
    ) {
        // The org's personId goes with every grant. When the org was not found, both orgId and
        // personId are sent as null.
        sub(
            netClient.setReportAuthPerson(
                authPersonIdList,
                authCodeList,
                orgModel?.orgId,
                orgModel?.personId
            ).dialogProgress(me)
        ) {
            // The dialogs are closed before isSuccess is checked, so the pickers close even when
            // the request fails.
            pDialog?.dismiss()
            aDialog?.dismiss()
            if (isSuccess()) {
                showToast(if (isUpdate) "更新成功" else "添加成功")
                // The list is reloaded through autoRefresh, which goes through the refresh
                // listener and ends in finishRefresh.
                findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        }
    }


    /**
     * Holds the last loaded list. It feeds the adapter and is also the exclusion list for the
     * person picker.
     */
    private var personList: List<RetDataPerson>? = null

    fun loadData() {

        // finishRefresh runs on every reply, so it stops the refresh indicator whether the load
        // came from a pull, from autoRefresh or from a direct call.
        sub(netClient.getReportAuthPersonList(orgModel?.orgId)) {
            personList = retData
            showData()
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }

    private fun showData() {
        // A new adapter is created on each load instead of updating the old one in place.
        val adapter = adapterCreate<RetDataPerson>(
            R.layout.item_layout_manager_report_auth,
            personList
        ) {
            onHasItem {

                setText(R.id.item_name, name.getOe())

                // For example, code "A01" and postName "Clerk" are shown as "【A01】Clerk".
                setText(R.id.item_code_post, "【%s】%s".format(code.getOe1(), postName.getOe1()))

                setText(R.id.item_phone, phone.getOe())

                setClick(R.id.item_delete) {

                    dialogConfirm(msg = "确定删除 ${name.getOe()} ${code.getOe()}数据权限？") {

                        // Only one id is sent. A null row id is sent as "", and a missing org
                        // sends "" for both orgId and personId.
                        sub(
                            netClient.deleteReportAuthPerson(
                                listOf(this@onHasItem.id ?: ""),
                                orgModel?.orgId ?: "",
                                orgModel?.personId ?: ""
                            ).dialogProgress(me)
                        ) {
                            if (isSuccess()) {
                                showToast("删除成功")
                                // This calls loadData directly rather than autoRefresh, so no pull
                                // animation is shown.
                                loadData()
                            }
                        }
                    }
                }


                setClick(R.id.item_auth) {
                    // Gets this person's current rights in the selected org, so the picker opens
                    // with them already checked through checkedAuths.
                    sub(
                        netClient.getPersonReportAuthList(
                            orgModel?.orgId,
                            this@onHasItem.id
                        )
                    ) {

                        pickerAnalyseAuth(
                            checkedAuths = retData,
                            block = { auths, dialog ->
                                val authCodeList: List<String> = auths.filter {
                                    it.code.isNotEmpty()
                                }.map {
                                    it.code!!
                                }.toList()

                                authSetting(
                                    true,
                                    authPersonIdList = listOf(this@onHasItem.id ?: ""),
                                    authCodeList = authCodeList,
                                    pDialog = dialog
                                )
                            })
                    }
                }

            }
        }

        // The adapter is attached to the list, and empty_data_img2 is set as its empty-state
        // layout.
        adapter.withRecyclerView(findViewById<RecyclerView>(R.id.view_recycler))
            .withEmptyLayout(R.layout.empty_data_img2)
    }
}

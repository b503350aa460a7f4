/*
 * Shows a paged, filterable list of member card records under a header of summary totals. Filter
 * and search choices live in activity fields, and the search box, search button, filter dialog and
 * org picker all end by calling view_refresh.autoRefresh(). That fires the refresh listener, which
 * calls loadData: page 1 plus a summary request, while load-more fetches the next page and appends
 * it. The header view is captured when the adapter is built, and refreshHeader fills it once the
 * summary arrives.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseMemberInfoModel
import com.torvivo.www.net.model.ResCardTypeListModel
import com.torvivo.www.net.model.RetAnalyseMemberInfoModel
import com.torvivo.www.net.model.RetAnalyseMemberInfoSummaryModel
import com.torvivo.www.net.model.getOrg
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.hideParentSoftKeyboard
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.setText
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withHeaderLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerCustom
import kotlinx.android.synthetic.main.activity_analyse_member_info.*
import kotlinx.coroutines.launch

class AnalyseMemberInfoActivity: BaseActivity(R.layout.activity_analyse_member_info) {

    private var selCardType: ResCardTypeListModel.RetData? = null
    private var silentDays: String? = null

    /**
     * Starts at 2 and is replaced by the key chosen in pickerSearchType. It is sent with value as
     * the search criteria.
     */
    private var key: Int? = 2
    /**
     * Null when the search box is empty, so the requests then get no search term.
     */
    private var value: String? = null
    private var keyString: String? = null
    /**
     * Stays 0 in this class and is sent with each list request.
     */
    private var sort = 0

    private var retData: RetAnalyseMemberInfoSummaryModel? = null

    /**
     * Page numbers start at 1. A refresh resets to 1, and load-more increments before requesting.
     */
    private var pageIndex = 1
    private var pageSize = 20
    /**
     * Backing list shared with the adapter. loadData clears it only on refresh and appends each
     * page.
     */
    private var data = mutableListOf<AnalyseMemberInfoModel>()
    /**
     * Set by the withHeaderLayout callback. refreshHeader does nothing until it is set.
     */
    private var headerView: View? = null
    private var adapter: BaseQuickAdapter<AnalyseMemberInfoModel, EasyHolder<AnalyseMemberInfoModel>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // status bar
        val layoutParams = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        // Moves the action bar down by the status bar height so it sits below the status bar.
        layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = layoutParams

        view_back.onClick { onBackPressed() }

        view_org_name.text = getOrg()?.orgName ?: user.orgName ?: ""
        view_org_name.onClick {
            // When the callback runs, the org name is read again and the list reloads for that
            // org.
            authReportCheck(this@AnalyseMemberInfoActivity, "APP_YYFX_HYXX", true) {
                view_org_name.text = getOrg()?.orgName ?: user.orgName ?: ""
                view_refresh.autoRefresh()
            }
        }

        view_filter.onClick { showDialogFilter() }

        hideParentSoftKeyboard(rv_content)

        // Each autoRefresh call in this class ends up here as a first-page load.
        view_refresh.setOnRefreshListener { loadData() }
        view_refresh.setOnLoadMoreListener { loadData(true) }

        // reset focus so that every touch brings the keyboard up again
        view_search_text.setOnTouchListener { _, _ ->
            view_search_text.setFocusable(false);
            view_search_text.setFocusableInTouchMode(false)
            view_search_text.clearFocus();
            view_search_text.setFocusable(true);
            view_search_text.setFocusableInTouchMode(true)
            view_search_text.requestFocus();
            showSoftInputMethod(view_search_text, 1)
            // Returning true consumes the touch, so the keyboard is opened by the code above
            // instead.
            true };

        view_search_type.onClick {
            // Only updates the search key and its label. Nothing reloads until a search is
            // submitted.
            pickerSearchType(keyString) { (typeKey, typeName) ->
                key = typeKey
                keyString = typeName
                view_search_type.text = typeName
            }
        }
        btn_search.onClick { view_refresh.autoRefresh() }
        view_search_text.setOnEditorActionListener {_, actionId, _ ->

            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Blank text becomes null rather than an empty search term.
                value = if(isEmpty(view_search_text.text.toString())) null else view_search_text.text.toString()
                view_refresh.autoRefresh()
                true
            } else {
                false
            }
        }

        // Reads the box the same way as the keyboard's search action before reloading.
        btn_search.onClick {
            value = if(isEmpty(view_search_text.text.toString())) null else view_search_text.text.toString()
            view_refresh.autoRefresh()
        }

        adapter = adapterCreate<AnalyseMemberInfoModel>(R.layout.item_analyse_member_info, data) {
            onHasItem { }
        }.withRecyclerView(rv_content).withEmptyLayout(R.layout.empty_data_img2).withHeaderLayout(R.layout.layout_header_analyse_member_info) {
            headerView = this
        }
        // Keeps the totals header visible when the list is empty.
        adapter?.headerWithEmptyEnable = true

        view_refresh.autoRefresh()
    }

    private fun showDialogFilter() {
        pickerCustom(this, R.layout.picker_layout_member_filter) {

            setText(R.id.view_count_hint, "沉默天数大于：")
            setText(R.id.view_count_unit, "天")

            val viewCardType = findDialogView(R.id.view_card_type) as AppCompatTextView

            val viewNum = findDialogView(R.id.view_num) as AppCompatEditText

            viewCardType.text = selCardType?.name ?: "全部类型"
            viewNum.setText(silentDays)

            // Working copies: Cancel discards them, and only Ensure writes them back to the
            // fields.
            var sCard: ResCardTypeListModel.RetData? = selCardType
            var sNum: String? = silentDays

            setClick(R.id.layout_card_type) {
                pickerCardType(sCard) {
                    sCard = it
                    viewCardType.text = it?.name ?: "全部类型"
                }
            }

            dialog.dialogScope.launch {
                // Stores the raw text with no numeric check. It is sent to the server as typed.
                viewNum.doAfterTextChanged { sNum = it?.toString() }
            }

            setClick(com.mxkl.sass.R.id.view_cancel) {
                dialog.dismiss()
            }

            setClick(com.mxkl.sass.R.id.view_ensure) {
                // Commits the dialog choices, then reloads from page 1 with the new filter.
                selCardType = sCard
                silentDays = sNum
                dialog.dismiss()
                view_refresh.autoRefresh()
            }
        }
    }

    private fun refreshHeader() {
        val headerView = headerView ?: return

        setText(headerView, R.id.view_total_amount, retData?.balance.getMoney())

        setText(headerView, R.id.view_reality_amount, retData?.reality.getMoney())

        setText(headerView, R.id.view_donate_amount, retData?.donate.getMoney())

        // Shows the count without decimals, for example 12.0 becomes "12张". A missing total shows
        // as 0.
        setText(headerView, R.id.view_card_count, "%.0f张".format(retData?.total ?: 0.0))
    }

    private fun loadData(isLoadMore: Boolean = false) {

        if(isLoadMore) {
            pageIndex++
        } else {
            pageIndex = 1
        }

        if(!isLoadMore) {
            // Clears the no-more-data state left by paging under the previous filter.
            view_refresh.resetNoMoreData()
        }

        // A page shorter than pageSize ends paging, for example 7 < 20. A null response counts as
        // an empty page.
        val completeLoad = { ret: RetAnalyseMemberInfoModel? ->
            if(!isLoadMore) {
                data.clear()
            }
            val list = ret?.data ?: listOf()
            data.addAll(list)
            adapter?.notifyDataSetChanged()
            if(isLoadMore) view_refresh.finishLoadMore() else view_refresh.finishRefresh()
            if(list.size < pageSize) {
                view_refresh.finishLoadMoreWithNoMoreData()
            }
        }

        if(!isLoadMore) {
            // The summary is fetched only on refresh, because the totals do not depend on the
            // page. Inside the lambda, retData is the response's property, copied into the
            // activity field.
            sub(getNetClient().analyseMemberInfoSummary(selCardType?.id, silentDays, key, value)) {
                this@AnalyseMemberInfoActivity.retData = retData
                refreshHeader()
            }
        }

        // Runs independently of the summary request, so the header and the list may update in
        // either order.
        sub(getNetClient().analyseMemberInfo(selCardType?.id, silentDays, pageIndex, pageSize, sort, key, value)) {
            completeLoad(retData)
        }
    }

}

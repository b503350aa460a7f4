/*
 * Shows the line items of one settled consumption record in a pull-to-refresh list and lets staff
 * change an item's salesperson, technician, clock type or overtime flag. The record passed to
 * newInstance is read back in onCreate, and its settleId and settleNo drive the detail request in
 * loadData. The response is reordered so that each package row is followed by its grouped items
 * before it reaches the adapter. Each edit is gated by authReportCheck, opens a picker, posts the
 * change, and on success updates data at the row's layout position and redraws only that row.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseConsumeDetailModel
import com.torvivo.www.net.model.AnalyseConsumeModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.authReportCheck
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.picker.pickerAddWork
import com.torvivo.www.utils.picker.pickerClockType
import com.torvivo.www.utils.picker.pickerStaff
import com.torvivo.www.utils.picker.pickerTech
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The layout must contain view_list and view_refresh; onViewCreated looks both up by id and would
 * fail without them.
 */
class AnalyseConsumeDetailConsumeFragment : BaseFragment(R.layout.fragment_analyse_consume_detail_consume) {

    /**
     * Stays null until onViewCreated has attached the adapter to the RecyclerView, which is why
     * every edit callback reaches it through a safe call.
     */
    private var adapter: BaseQuickAdapter<AnalyseConsumeDetailModel, EasyHolder<AnalyseConsumeDetailModel>>? =
        null

    private var data:MutableList<AnalyseConsumeDetailModel> =  arrayListOf()

    /**
     * The parent record; besides the two ids used for loading, its isAnti flag hides each row's
     * edit controls.
     */
    var itemData: AnalyseConsumeModel? = null

    companion object {
        /**
         * Stores the record as a Parcelable under the key "data", which onCreate reads back; a
         * null record gives a null itemData and null ids in the request.
         */
        fun newInstance(data: AnalyseConsumeModel?) = AnalyseConsumeDetailConsumeFragment().apply {
            arguments = Bundle().apply {
                putParcelable("data", data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            itemData = getParcelable("data")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Maps item type 1, 2 and 3 to the project, shop and package layouts, and binds each row
        // through onHasItem.
        val mAdapter = multiItemAdapterCreate(
            arrayOf(
                Pair(1, R.layout.item_layout_analyse_consume_detail_proj),
                Pair(2, R.layout.item_layout_analyse_consume_detail_shop),
                Pair(3, R.layout.item_layout_analyse_consume_detail_package),
            ),
            data
        ) {
            onHasItem {
                val item = this
                // Type 3 rows only show the package name; every other field below applies to the
                // other two types.
                if (item.itemType == 3) {
                    setText(R.id.item_info, item.mealName.oe)
                } else {
                    val layoutContent = getView<View>(com.mxkl.sass.R.id.layout_content)
                    val layoutParams = layoutContent.layoutParams as ViewGroup.MarginLayoutParams
                    // Rows inside a package group are inset and drawn flush under their package:
                    // 5dp side margins, no top margin and 5dp top padding. Standalone rows get no
                    // side margin, a 10dp top margin and 19dp top padding.
                    layoutParams.leftMargin = if (item.mealGroupId.isNotEmpty()) 5.dp else 0.dp
                    layoutParams.rightMargin = if (item.mealGroupId.isNotEmpty()) 5.dp else 0.dp
                    layoutParams.topMargin = if (item.mealGroupId.isNotEmpty()) 0.dp else 10.dp
                    layoutContent.layoutParams = layoutParams

                    layoutContent.setPadding(
                        19.dp,
                        if (item.mealGroupId.isNotEmpty()) 5.dp else 19.dp,
                        19.dp,
                        9.dp
                    )

                    setImageResource(
                        R.id.item_image,
                        when (item.itemCategory) {
                            1 -> R.mipmap.item_room_manager_detail_type_main
                            2 -> R.mipmap.item_room_manager_detail_ex
                            else -> R.mipmap.item_room_manager_detail_type_goods
                        }
                    )
                    // For type 1 rows, a short clock-type mark is placed before the name (codes 2
                    // to 6, anything else falls to the default mark), and the count is printed
                    // with one decimal, e.g. 2.0 becomes "x2.0".
                    setText(
                        R.id.item_info,
                        if (item.itemType == 1) "${
                            when (item.clockType) {
                                2 -> "(点)"
                                3 -> "(C)"
                                4 -> "(加)"
                                5 -> "(选)"
                                6 -> "(M)"
                                else -> "(轮)"
                            }
                        } ${item.itemName.oe} x${
                            "%.1f".format(item.count)
                        }" else "${item.itemName.oe} x${
                            "%.1f".format(item.count)
                        }"
                    )
                    // The SKU name is written only for category 3; a recycled view of another
                    // category keeps whatever text it had.
                    if (item.itemCategory == 3) setText(R.id.item_sku, item.skuName.oe)
                    setText(com.mxkl.sass.R.id.item_room_code, item.roomCode.oe)
                    setText(R.id.item_price, item.price.money)
                    setText(com.mxkl.sass.R.id.item_discount, item.discount.money)
                    setText(R.id.item_discount_share, item.favourShare.money)
                    // The hand-card hint and code are shown only when isHandPlate() returns true.
                    setGone(R.id.item_hand_hint, !isHandPlate())
                    setGone(com.mxkl.sass.R.id.item_hand_code, !isHandPlate())
                    setText(com.mxkl.sass.R.id.item_hand_code, item.handCardCode.oe)
                    // A donated item shows its full price; otherwise the sum of the shop
                    // promotion, deduction and full-cut amounts is shown.
                    setText(
                        com.mxkl.sass.R.id.item_donate,
                        if (item.isDonate == true) item.price.money else (item.shoppromoAmount.oe + item.deductionAmount.oe + item.fullcutMoney.oe).money
                    )
                    setText(R.id.item_sales, "${item.salesName.oe}(${item.salesCode.oe})")
                    setText(com.mxkl.sass.R.id.item_time, item.cTime.oe)

                    setGone(R.id.layout_opt, itemData?.isAnti == true)

                    setClick(R.id.layout_change_sales) {
                        authReportCheck("APP_YYFX_SYZD_TXY") {
                            pickerStaff(
                                "选择推销员",
                                if (item.salesCode?.isEmpty() == true) null else RetDataPerson().apply {
                                    code = item.salesCode
                                }
                            ) {
                                // Choosing the person already set skips the request; this also
                                // holds when both codes are null.
                                if (it?.code == item.salesCode) return@pickerStaff
                                sub(
                                    netClient.consumeInviteChange(
                                        item.id,
                                        it?.id,
                                        it?.code,
                                        it?.name,
                                    ).dialogProgress(me)
                                ) {
                                    if (isSuccess()) {
                                        // The id, code and name stay null when the picker returned
                                        // null, so a successful change then clears the
                                        // salesperson.
                                        data[layoutPosition].salesId = it?.id
                                        data[layoutPosition].salesCode = it?.code
                                        data[layoutPosition].salesName = it?.name
                                        adapter?.notifyItemChanged(layoutPosition)
                                    }
                                    showToast(if (isSuccess()) "修改推销员成功" else msg)
                                }
                            }
                        }
                    }

                    if (item.itemType == 1) {
                        setText(R.id.item_tech_hint, "技师")
                        setText(R.id.item_tech_info, "${item.personCode.oe} ${if (item.isAddWork == true) "（加班）" else  ""}")
                        setText(R.id.item_clock_hint, "钟类")
                        setText(
                            R.id.item_clock,
                            when (item.clockType) {
                                2 -> "点钟"
                                3 -> "Call钟"
                                4 -> "加钟"
                                5 -> "选钟"
                                6 -> "M钟"
                                else -> "轮钟"
                            }
                        )

                        setClick(R.id.layout_change_tech) {
                            authReportCheck("APP_YYFX_SYZD_HJS") {
                                // The picker gets the current technician code, or an empty list
                                // when there is none, and a fixed list of numeric codes.
                                pickerTech(
                                    true,
                                    if (item.personCode.isEmpty()) emptyList() else listOf(item.personCode.oe),
                                    listOf(1, 2, 3, 4, 7, 8, 9),
                                ) { techInfo ->
                                    sub(netClient.consumeChangeTech(item.id, null, item.personCode, techInfo.firstOrNull()?.code, item.roomCode, item.itemCode, isForce = true).dialogProgress(me)) {
                                        if (isSuccess()) {
                                            data[layoutPosition].let {
                                                it.personId = techInfo.firstOrNull()?.id
                                                it.personCode = techInfo.firstOrNull()?.code
                                                it.personName = techInfo.firstOrNull()?.name
                                                // A successful technician change also clears the
                                                // overtime flag locally.
                                                it.isAddWork = false
                                            }
                                            adapter?.notifyItemChanged(layoutPosition)
                                        }
                                        showToast(if (isSuccess()) "技师更换成功" else msg)
                                    }
                                }
                            }
                        }

                        setClick(R.id.layout_change_clock) {
                            authReportCheck("APP_YYFX_SYZD_ZX") {
                                pickerClockType(false, item.clockType) {
                                    // A null choice from the clock-type picker sends nothing.
                                    if (it != null) {
                                        sub(netClient.consumeClockTypeChange(item.id, it, item.id)) {
                                            if (isSuccess()) {
                                                data[layoutPosition].clockType = it
                                                adapter?.notifyItemChanged(layoutPosition)
                                            }
                                            showToast(if (isSuccess()) "修改上钟类型成功" else msg)
                                        }
                                    }
                                }
                            }
                        }

                        setClick(R.id.layout_add_work) {
                            authReportCheck("APP_YYFX_SYZD_JB") {
                                // A null flag preselects 0 in the picker here.
                                pickerAddWork(if (item.isAddWork == true) 1 else 0) {
                                    // The value sent is the inverse of the current flag, whatever
                                    // the picker reported, so null or false becomes true and true
                                    // becomes false.
                                    sub(netClient.consumeAddWorkChange(item.id, item.isAddWork != true)) {
                                        if (isSuccess()) {
                                            data[layoutPosition].isAddWork = item.isAddWork != true
                                            adapter?.notifyItemChanged(layoutPosition)
                                        }
                                        showToast(if (isSuccess()) "修改加班状态成功" else msg)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        adapter = mAdapter
            .withRecyclerView(view.findViewById<RecyclerView>(R.id.view_list))
            .withEmptyLayout(R.layout.empty_data_img2)
        // A pull-to-refresh reruns the same request; loadData stops the refresh indicator when the
        // response is handled.
        view.findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }

        loadData()
    }

    /**
     * Requests the details of the parent record and builds the display order. Top level holds
     * package rows (category 4 with a group id) and standalone items (another category with no
     * group id), sorted by cTime. Each package row is then followed by the items that share its
     * group id.
     */
    private fun loadData() {
        sub(
            netClient.getAnalyseConsumeDetail(
                itemData?.settleId,
                itemData?.settleNo
            )
        ) {
            val result = retData
            val dataTmp = arrayListOf<AnalyseConsumeDetailModel>()
            val tmp = arrayListOf<AnalyseConsumeDetailModel>()
            // Rows of category 4 without a group id match neither filter and are never shown.
            // Grouped items whose group has no package row are dropped as well.
            val pcks = result?.filter { it.itemCategory == 4 && it.mealGroupId.isNotEmpty() }
            val items = result?.filter { it.itemCategory != 4 && it.mealGroupId.isEmpty() }
            tmp.addAll(pcks ?: emptyList())
            tmp.addAll(items ?: emptyList())
            // cTime is parsed with the pattern yyyy-MM-dd HH:mm:ss.
            tmp.sortBy { "yyyy-MM-dd HH:mm:ss".parseDate(it.cTime).time }
            for (i in tmp) {
                // The test is true only for standalone items, because package rows are the only
                // rows in tmp with a group id.
                if (i.itemCategory != 4 || !i.mealGroupId.isNotEmpty()) dataTmp.add(i)
                else {
                    // A package row is followed by the items that belong to its group
                    dataTmp.add(i)
                    // Group members keep their order from the response and are not sorted by time.
                    // For example, A (item, 09:00), P (package G, 10:00) and B (item in G, 08:00)
                    // give the order A, P, B.
                    val list =
                        result?.filter { it.itemCategory != 4 && it.mealGroupId == i.mealGroupId }
                            ?: emptyList()
                    dataTmp.addAll(list)
                }
            }

            // A null retData leaves tmp empty, so the list is cleared and the empty layout
            // appears.
            adapter?.setList(dataTmp)
            // The view is read with a safe call, so a response that arrives after the view is gone
            // does not try to stop the refresh.
            view?.findViewById<SmartRefreshLayout>(R.id.view_refresh)?.finishRefresh()
        }
    }
}

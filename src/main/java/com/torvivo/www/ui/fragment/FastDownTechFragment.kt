/*
 * Shows a refreshable list of FastDown entries in a tab and keeps the tab's label in step with
 * what is listed. A pull-to-refresh, or the fragment becoming visible, calls loadData, which
 * fetches list type 1 from getEqualityOrderList, replaces the whole data list and runs filterData.
 * filterData keeps only entries whose postName matches the post picked through pickerPost, or
 * keeps all of them when no post or the "全部" entry is chosen. It then hands the result to the
 * adapter and writes the count into the tab label. Picking a new post re-runs the filter through
 * the selPost setter without a network call.
 */
package com.torvivo.www.ui.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.model.FastDown
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.delayBy
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerPost
import com.torvivo.www.utils.withRecyclerView
import com.mxkl.sass.R.id as ItemId
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlin.math.abs

class FastDownTechFragment(private val tab: TabLayout.Tab) : BaseFragment(R.layout.fragment_fast_down_tech) {

    /**
     * Full, unfiltered result of the last load; the adapter is only given this list or a filtered
     * copy of it, through filterData.
     */
    private val data = mutableListOf<FastDown>()
    private var outerAdapter: BaseQuickAdapter<FastDown, EasyHolder<FastDown>>? = null
    /**
     * Post chosen in the picker; null counts the same as "全部". Assigning it re-filters the already
     * loaded data at once.
     */
    private var selPost: PostModel? = null
        set(value) {
            field = value
            filterData()
        }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<LinearLayoutCompat>(R.id.layout_post).onClick {

            // The current selection is passed in so the picker can start from it; the callback's
            // result goes through the selPost setter, which does the refiltering.
            pickerPost(
                -1,
                selPost
            ) {
                selPost = it
            }

        }

        val layout = R.layout.item_layout_fast_down_clock

        val adapter = adapterCreate<FastDown>(layout, data) {
            onHasItem {
                setText(ItemId.item_room_code, roomCode.oe)
                setText(R.id.item_proj_name, itemName.oe)

                // Negative countdown means the order is overdue
                val countDownStr = if (countDown.oe < 0) {
                    "超时%d分".format(abs(countDown.oe))
                } else {
                    "剩余%d分".format(countDown.oe)
                }
                // Worked values: a countDown of -7 shows the overdue text with 7, and a countDown
                // of 12 shows the remaining text with 12.
                setText(ItemId.item_time, countDownStr)
                setText(R.id.item_tech_info, "技师/班次：${techCode.oe} ${className}")

                // Badges: "预" for appointments, "圈" for circle cards
                if (isAppointment && isCircleCard == 1) {
                    setGone(R.id.item_state, false)
                    setGone(R.id.item_state1, false)

                    setBackgroundColor(R.id.item_state, Color.parseColor("#D0021B"))
                    setText(R.id.item_state, "预")

                    setBackgroundColor(R.id.item_state1, Color.parseColor("#9013FE"))
                    setText(R.id.item_state1, "圈")
                } else if (isAppointment || isCircleCard == 1) {
                    // Exactly one flag is set: only the first badge slot is shown, and it takes
                    // the colour and label of whichever flag is on.
                    setGone(R.id.item_state, false)
                    setGone(R.id.item_state1, true)

                    setBackgroundColor(R.id.item_state, if (isAppointment) Color.parseColor("#D0021B") else Color.parseColor("#9013FE"))
                    setText(R.id.item_state, if (isAppointment) "预" else "圈")
                } else {
                    // Neither flag is set: both badges are hidden, because a recycled row view may
                    // still show badges from an earlier item.
                    setGone(R.id.item_state, true)
                    setGone(R.id.item_state1, true)
                }

            }
        }
        // The adapter attached to the list is kept as outerAdapter; filterData reaches it
        // null-safely, so a selPost change before this point only updates the tab text.
        outerAdapter = adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.view_list))
        requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }

    }

    /**
     * Starts true, so the tab shows the label without a count until the fragment is resumed or
     * shown.
     */
    private var isHidden = true
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isHidden = hidden

        if (isHidden.not()) {
            // Becoming visible starts an auto-refresh, which runs the refresh listener and so
            // loadData.
            delayBy(0) {
                requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
            }
        } else {
            // When hidden, the label drops its count.
            tab.text = "最快下钟"
        }
    }

    override fun onResume() {
        super.onResume()
        // Resuming counts as visible, so a load that finishes after this point puts the count in
        // the tab.
        isHidden = false
    }

    private fun loadData() {

        // A null retData empties the list rather than keeping old rows; finishRefresh stops the
        // spinner only after the new data is applied.
        sub(getNetClient().getEqualityOrderList(1)) {
            data.clear()
            data.addAll(retData?.fastDownList ?: emptyList())
            filterData()
            requireView().findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }

    }

    @SuppressLint("SetTextI18n")
    private fun filterData() {
        // A null selPost or a null name falls back to "全部", so both mean no filtering.
        val tmpData = if (TextUtils.equals(selPost?.name ?: "全部", "全部")) {
            data
        } else {
            data.filter { it.postName == selPost?.name }
        }

        // The count is taken from the filtered list: 10 loaded entries with 3 matching the chosen
        // post give a count of 3.
        tab.text = if (isHidden) "最快下钟" else "最快下钟(${tmpData.size})"
        // The empty view is set before each setList, so an empty result shows the placeholder
        // layout.
        outerAdapter?.setEmptyView(R.layout.empty_data_img2)
        outerAdapter?.setList(tmpData)
    }
}

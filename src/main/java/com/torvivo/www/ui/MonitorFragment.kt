/*
 * Shows a list of records fetched for one type, with a total count and a two-step date-range
 * picker that fills a label. On view creation the label's click handler is set and load runs once.
 * Load subscribes to the network flow and rebuilds the count and list for each response that
 * carries data.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerDate
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.mapNotNull
import java.util.Date

class MonitorFragment : BaseFragment(R.layout.fragment_monitor) {

    /**
     * Uses type 1 when getDataInt yields null.
     */
    private fun getType(): Int = getDataInt() ?: 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.monitor_date_range_view).onClick { tv ->
            val min = DateEntity.monthOnFuture(-6)
            val max = DateEntity.today()
            pickerDate(
                min, max, DateEntity.today(), "选择开始时间"
            ) { date ->
                // The end date may not precede the chosen start date
                val minE = DateEntity.target(Date(date))
                // The end picker opens only after a start is chosen. It is bounded below by that
                // start and above by today.
                pickerDate(
                    minE, DateEntity.today(), DateEntity.today(), "选择结束时间"
                ) {
                    tv.text = "%s 至 %s".format(
                        formatDate("yyyy-MM-dd", date),
                        formatDate("yyyy-MM-dd", it)
                    )
                }
            }
        }
        // Runs the first load as soon as the view exists.
        load("", "")
    }

    private fun load(start: String, end: String) {
        val nc = getNetClient()
        // mapNotNull skips responses whose retData is null, so the count and list stay unchanged
        // for them; inside the block the list is the receiver.
        sub(nc.optRecList(getType())
            .mapNotNull { it.retData }) {
                val c = requireView().findViewById<TextView>(R.id.monitor_count)
                // size includes null entries but the adapter gets filterNotNull. For example, a
                // list of 5 with one null shows 5 while 4 rows appear.
                c.text = "%d".format(size)

                // Each emission builds a new adapter and attaches it to the recycler view.
                val adapter = adapterCreate(
                    R.layout.item_monitor,
                    filterNotNull(),
                    R.layout.empty_data_img2
                ) {
                    onHasItem {
                        // A missing remark or date shows "--", and both name fields are always
                        // "--".
                        setText(R.id.item_monitor_remark, optRemark ?: "--")
                        setText(R.id.item_monitor_time, optDate ?: "--")
                        setText(R.id.item_monitor_name_from, "--")
                        setText(R.id.item_monitor_name_to, "--")
                    }
                }
                withRecyclerView(adapter, requireView().findViewById<RecyclerView>(R.id.monitor_rv))
            }
    }
}

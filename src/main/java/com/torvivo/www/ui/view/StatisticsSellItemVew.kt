/*
 * Shows one sales-analysis group as a header with summed totals above a collapsible list of
 * per-item rows. The layout is inflated at construction. setData fills the header from the whole
 * list, binds every entry into an item row, and makes the header show or hide that list. Calling
 * setData again builds a new adapter and sets a new click listener.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.net.model.ResStatisticsSellModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.money
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.orEmpty
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.view_statistics_sell_item.view.*

class StatisticsSellItemVew(ctx: Context, attrs: AttributeSet) : LinearLayoutCompat(ctx, attrs) {

    init {
        inject(R.layout.view_statistics_sell_item)
    }

    fun setData(typeName: String?, data: List<ResStatisticsSellModel.ItemSalesAnalysis?>?) {
        statistics_sell_view_type_name.text = typeName

        // Each total adds that field over all entries, with null entries and null fields passed
        // through orEmpty first. A null list leaves the sum null before money formats it.
        statistics_sell_view_total_count.text = data?.sumByDouble { it?.count.orEmpty }.money

        statistics_sell_view_total_price.text = data?.sumByDouble { it?.price.orEmpty }.money

        statistics_sell_view_total_price_dis.text =
            data?.sumByDouble { it?.discPrice.orEmpty }.money

        val adapter = adapterCreate(R.layout.item_statistics_sell, data) {
            onHasItem {
                setText(R.id.item_statistics_sell_item_name, itemName)

                // Count is printed with one decimal place, so a count of 2 shows as 2.0, and a
                // null count shows as 0.0.
                setText(R.id.item_statistics_sell_item_count, String.format("%.1f", count ?: 0.0))

                setText(R.id.item_statistics_sell_item_price, price.money)

                setText(R.id.item_statistics_sell_item_price_discount, discPrice.money)
            }
        }

        adapter.withRecyclerView(statistics_sell_view_rv.also { rv ->
            // Clicking the header toggles the list and flips the arrow
            statistics_sell_view_type_name_layout.onClick {
                // rv is the RecyclerView from also(), not the clicked header, so this toggles
                // the whole list.
                rv.visibility = if (rv.visibility == VISIBLE) GONE else VISIBLE

                // The arrow is picked after the toggle from the new visibility: up while the list
                // shows, down while it is gone.
                statistics_sell_view_type_image.setBackgroundResource(
                    if (rv.visibility == VISIBLE) R.mipmap.ic_arrow_up else R.mipmap.ic_arrow_down
                )
            }
        })
    }
}

/*
 * Light-themed variant that relies on DateTimeRangeView for the layout and range logic and builds
 * only its own item list, using the light item layout. A click runs checkSingle and then
 * loadWithPosition, so the position cases are shared with the parent.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.model.CheckStr
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.withRecyclerView

/**
 *日期时间选择器 白色
 */
class DateTimeRangeLightView(ctx: Context, attrs: AttributeSet) : DateTimeRangeView(ctx, attrs) {
    init {
        // These are the same five labels in the order that loadWithPosition's position cases
        // expect. Index 0 starts checked.
        adapterCreate(R.layout.item_title_light, listOf("今天", "昨天", "本月", "上月", "自定义 ")
            .mapIndexed { i, item ->
                CheckStr(item, i == 0)
            }) {
                onHasItem {
                    this@adapterCreate.setText(R.id.item_title_name, str)
                    this@adapterCreate.setSelected(R.id.item_title_name, checked)
                    this@adapterCreate.setVisible(R.id.item_index, checked)
                }
                onItemClick {
                    checkSingle()
                    loadWithPosition(position)
                }
            }
            .withRecyclerView(findViewById<RecyclerView>(R.id.date_time_range_rv))
        // Set after binding so the list keeps a transparent background.
        findViewById<RecyclerView>(R.id.date_time_range_rv).setBackgroundResource(R.color.color_trans)
    }
}

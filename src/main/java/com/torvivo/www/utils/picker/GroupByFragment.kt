/*
 * Shows the GroupByModel entries as a list of cards and marks the one whose id matches selGroupBy.
 * Tapping a card does not change the selection here; it emits a pair of (select-or-deselect, item)
 * on subject. The owner then calls update with the new selection, which redraws every row. isDiff
 * chooses between a highlighted group price and a greyed price with an extra difference-price
 * line.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.GroupByModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * 拼团款
 */
class GroupByFragment(
    val dataList: List<GroupByModel>,
    var selGroupBy: GroupByModel?,
    private val isDiff: Boolean, // if true 补差款否则团购款
    val subject: MutableSharedFlow<Pair<Boolean, GroupByModel>>
) : BaseFragment(R.layout.fragment_group_by) {
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nothing.
    constructor() : this(emptyList(), null, false, MutableSharedFlow())

    /**
     * Null until onViewCreated runs; before that, update only stores the selection.
     */
    private var adapter: BaseQuickAdapter<GroupByModel, EasyHolder<GroupByModel>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter =
            adapterCreate<GroupByModel>(R.layout.item_layout_group_by, dataList) {
                onHasItem {
                    val layoutContent = getView<ShadowLayout>(com.mxkl.sass.R.id.layout_content)
                    // The match is by id, so a different instance with the same id still shows as
                    // selected.
                    val sel = selGroupBy?.id == id
                    layoutContent.setStrokeColor(if (sel) Color.parseColor("#D0021B") else Color.TRANSPARENT)
                    layoutContent.setLayoutBackground(
                        Color.parseColor(
                            if (sel) "#FFFCF7"
                            else "#F6F6F6"
                        )
                    )

                    setBackgroundResource(
                        R.id.image_sel,
                        if (sel) R.mipmap.ic_check_s_red else R.mipmap.ic_check_n
                    )
                    val layoutImage = getView<ShadowLayout>(R.id.layout_image)
                    val colorStr = icon
                    // icon holds a color string; if parsing throws, the image background is
                    // "#FFFFFF".
                    val colorInt = try {
                        Color.parseColor(colorStr)
                    } catch (e: Exception) {
                        Color.parseColor("#FFFFFF")
                    }
                    layoutImage.setLayoutBackground(colorInt)
                    setText(com.mxkl.sass.R.id.text_name, platformName.getOe())
                    setText(R.id.text_item_name, itemName.getOe())
                    setText(R.id.text_price, "团购价¥${price.getMoney()}")
                    // With isDiff the group price is greyed and the difference-price line below is
                    // shown; otherwise that line is gone.
                    setTextColor(R.id.text_price, Color.parseColor(if (isDiff) "#9B9B9B" else "#D0021B"))

                    setText(R.id.text_diff_price, "【补差价¥${diffPrice.getMoney()}】")
                    setGone(R.id.text_diff_price, !isDiff)

                    setClick(com.mxkl.sass.R.id.layout_root) {
                        // sel is fixed when the row is bound, so tapping the selected card emits
                        // false (deselect) and any other card emits true.
                        subject.tryEmit(Pair(!sel, this@adapterCreate.item!!))
                    }
                }
            }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_content))
                .withEmptyLayout(R.layout.empty_data_img2)
        this.adapter = adapter
    }

    fun update(selGroupBy: GroupByModel?) {
        // The whole list is refreshed because both the old and the new selected rows must be
        // redrawn.
        this.selGroupBy = selGroupBy
        adapter?.notifyDataSetChanged()
    }
}

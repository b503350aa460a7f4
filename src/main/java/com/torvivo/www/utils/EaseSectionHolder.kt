/*
 * A RecyclerView holder for a sectioned quick adapter that keeps the bound entity and its adapter,
 * so item code can branch on header versus row, set text that can be struck through, attach clicks
 * and toggle ItemCheckable state. Both fields must be set before use: adapter is lateinit and
 * throws if read unset, while a null item makes onHasTitle and onHasItem return null without
 * running the block.
 */
package com.torvivo.www.utils

import android.text.SpannableString
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.entity.SectionEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EaseSectionHolder<T: SectionEntity> constructor(view: View) : BaseViewHolder(view) {
    var item: T? = null
    lateinit var adapter: BaseSectionQuickAdapter<T, EaseSectionHolder<T>>

    fun onHasTitle(block: T.() -> Unit) = item?.isHeader?.ifTrue {
        item?.block()
    }

    fun onHasItem(block: T.() -> Unit) = item?.isHeader?.ifFalse {
        item?.block()
    }

    fun setText(id: Int, str: String, discard: Boolean): TextView {
        return getView<TextView>(id).apply {
            text = if (discard) SpannableString(str).apply {
                // The span covers the whole string, and EXCLUSIVE_EXCLUSIVE keeps text later
                // inserted at either edge from being struck.
                setSpan(StrikethroughSpan(), 0, str.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                str
            }
        }
    }

    fun setClick(id: Int, block: () -> Unit) = getView<View>(id).onClick { block() }
    fun <T: ItemCheckable> T.checkMultiple() {
        checked = !checked
        // Refreshes the row at this holder's current adapterPosition.
        adapter.notifyItemChanged(adapterPosition)
    }
    fun <T: ItemCheckable> T.checkSingle() {
        // Entries that are not ItemCheckable, such as headers, are skipped; with data [A checked,
        // B, C] and item C, A is unchecked, C is checked, and only indices 0 and 2 are notified.
        adapter.data.forEachIndexed { index, it ->
            val entry = it as? ItemCheckable ?: return@forEachIndexed
            val old = entry.checked
            entry.checked = it == item
            if (old != entry.checked) adapter.notifyItemChanged(index)
        }
    }

}

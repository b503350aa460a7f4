/*
 * View holder for paged section lists that keeps the owning adapter and the bound item, so its
 * helpers can branch on the item's title flag and report clicks with the item's position.
 */
package com.torvivo.www.utils

import android.view.View
import android.widget.ImageView
import androidx.paging.PagingDataAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EasyPagingSectionHolder<T : SectionModel>(view: View) : BaseViewHolder(view) {

    var adapter: PagingDataAdapter<T, EasyPagingSectionHolder<T>>? = null

    var item: T? = null

    fun setImageUrl(id: Int, url: String?) {
        getView<ImageView>(id).loadUrl(url)
    }

    fun setClick(id: Int, click: (View) -> Unit) = getView<View>(id).onClick { click.invoke(it) }

    fun onHasTitle(block: (t: T) -> Unit) = item?.let { it.isTitle().ifTrue { item?.run { block.invoke(this) } } }
    fun onHasItem(block: (t: T) -> Unit) = item?.let { it.isTitle().ifFalse { item?.run { block.invoke(this) } } }
    /**
     * Unlike the single-argument onHasItem, this overload does not check isTitle(). It runs for
     * any non-null item and returns that item.
     */
    fun <R> onHasItem(convert: (t: T) -> R, block: (r: R) -> Unit) = item?.run {
        block.invoke(convert.invoke(this))
        this
    }

    fun onItemClick(itemClick: (ItemPagingSectionModel<T>) -> Unit) = itemView.onClick {
        item?.run {
            // adapter!! throws NullPointerException if the holder's adapter was never assigned
            // before a click arrives.
            itemClick(ItemPagingSectionModel(adapterPosition, this, adapter!!))
        }
    }
}

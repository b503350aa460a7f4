package com.torvivo.www.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The holder of every adapterCreate list: the bound item and its adapter, with small view helpers.
 */
class EasyHolder<T> constructor(view: View) : BaseViewHolder(view) {
    var item: T? = null
    lateinit var adapter: BaseQuickAdapter<T, EasyHolder<T>>

    val data: MutableList<T> get() = adapter.data
    val context: Context get() = itemView.context

    @get:JvmName("isLastItem")
    val isLast get() = layoutPosition - adapter.headerLayoutCount == adapter.data.size - 1

    fun isLast() = isLast

    /** Runs block on the bound item; the item is both receiver and argument. */
    fun onHasItem(block: T.(T) -> Unit) {
        item?.let { it.block(it) }
    }

    /** Same for function objects of shape (T) -> Unit. */
    fun onHasItem(block: (T) -> Unit, none: Unit = Unit) {
        item?.let { block(it) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun itemModel() = item?.let {
        ItemModel(layoutPosition, it, adapter as BaseQuickAdapter<T & Any, EasyHolder<T & Any>>)
    }

    /** A row click hands over the position, the item and the adapter. */
    fun onItemClick(block: ItemModel<T & Any>.(T & Any) -> Unit) {
        itemView.setOnClickListener { itemModel()?.let { block(it, it.item) } }
    }

    fun onItemClick(block: (ItemModel<T & Any>) -> Unit, none: Unit = Unit) {
        itemView.setOnClickListener { itemModel()?.let(block) }
    }

    fun onItemClickLong(block: ItemModel<T & Any>.() -> Unit) {
        itemView.setOnLongClickListener { itemModel()?.block(); true }
    }

    fun setClick(id: Int, block: (View) -> Unit) = getView<View>(id).setOnClickListener { block(it) }

    // Text struck through when strike is set, as cancelled or unpickable rows show it.
    fun setText(id: Int, value: CharSequence?, strike: Boolean) = apply {
        getView<TextView>(id).paint.isStrikeThruText = strike
        setText(id, value)
    }
    fun setSelected(id: Int, selected: Boolean) = apply { getView<View>(id).isSelected = selected }
    fun setTextSize(id: Int, sp: Int) = apply { getView<TextView>(id).textSize = sp.toFloat() }
    fun setTextValue(id: Int, value: CharSequence?) = setText(id, value)
    fun text(id: Int, value: CharSequence?) = setText(id, value)
    fun <V : View> getOrNull(id: Int): V? = getViewOrNull(id)
    fun setChecked(id: Int, checked: Boolean) = apply { getView<CompoundButton>(id).isChecked = checked }

    fun setBackgroundDrawable(id: Int, drawable: Drawable?) = apply { getView<View>(id).background = drawable }


    fun notifyItemChanged(pos: Int = layoutPosition) = adapter.notifyItemChanged(pos)

    fun removeItem() = adapter.removeAt(layoutPosition - adapter.headerLayoutCount)

    fun removeItem(t: T) = adapter.remove(t)

    /** A click on the view removes this row, then runs block on its item. */
    fun removeBy(id: Int, block: T.() -> Unit) = setClick(id) {
        item?.let {
            removeItem(it)
            it.block()
        }
    }

    fun setOnTextChange(id: Int, block: (String) -> Unit) = getView<EditText>(id).doAfterTextChanged { block(it.toString()) }

    fun checkBox(id: Int, block: (Boolean) -> Unit) =
        getView<CompoundButton>(id).setOnCheckedChangeListener { _, isChecked -> block(isChecked) }

    /** The separator after every row but the last. */
    fun splitBy(separator: String) = if (isLast) "" else separator
}

package com.torvivo.www.ui.view.marquee

import android.view.View

/**
 * Makes and fills the item views of an XMarqueeView from a list of data.
 */
abstract class XMarqueeViewAdapter<T> {
    private var data: List<T> = emptyList()

    // Told when the data changes, so the marquee rebuilds its items.
    internal var onChanged: (() -> Unit)? = null

    val itemCount: Int get() = data.size

    abstract fun onCreateView(parent: XMarqueeView?): View

    abstract fun onBindView(parent: View, view: View, position: Int)

    // Takes a copy of the list.
    fun setData(list: List<T>) {
        data = list.toList()
        onChanged?.invoke()
    }

    fun getData(position: Int): T? = data.getOrNull(position)
}

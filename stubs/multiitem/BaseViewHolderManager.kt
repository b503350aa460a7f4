// Stand-in for the MultiItem library (com.freelib.multiitem.adapter.holder): makes and binds the
// views of one kind of item.
package com.freelib.multiitem.adapter.holder

import android.view.View

abstract class BaseViewHolderManager<T> {
    abstract fun getItemLayoutId(): Int

    // Called once for each new holder, after its layout is inflated.
    open fun onCreateViewHolder(holder: BaseViewHolder) {
    }

    abstract fun onBindViewHolder(holder: BaseViewHolder, data: T)

    fun <V : View> getView(holder: BaseViewHolder, id: Int): V = getView(holder.itemView, id)

    // The view with the id, or null (as the Java API gives it) when there is none.
    @Suppress("UNCHECKED_CAST")
    fun <V : View> getView(view: View, id: Int): V = view.findViewById<V>(id) as V
}

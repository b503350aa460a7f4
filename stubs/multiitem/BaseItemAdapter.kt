// Stand-in for the MultiItem library (com.freelib.multiitem.adapter): a RecyclerView adapter that
// shows each data item with the manager registered for its class, or with the item's own manager
// for a UniqueItemManager.
package com.freelib.multiitem.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.freelib.multiitem.adapter.holder.BaseViewHolder
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager
import com.freelib.multiitem.item.UniqueItemManager
import com.freelib.multiitem.listener.OnItemClickListener
import com.freelib.multiitem.listener.OnItemLongClickListener

class BaseItemAdapter : RecyclerView.Adapter<BaseViewHolder>() {
    private val registered = LinkedHashMap<Class<*>, BaseViewHolderManager<*>>()
    // Every manager in use; the view type of an item is its manager's index here.
    private val managers = mutableListOf<BaseViewHolderManager<*>>()
    private var items: List<*> = emptyList<Any>()
    private var clickListener: OnItemClickListener? = null
    private var longClickListener: OnItemLongClickListener? = null

    fun register(cls: Class<*>, manager: BaseViewHolderManager<*>) {
        registered[cls] = manager
    }

    fun setDataItems(items: List<*>) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        clickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        longClickListener = listener
    }

    private fun managerOf(item: Any?): BaseViewHolderManager<*> {
        if (item is UniqueItemManager) return item.viewHolderManager
        val cls = item?.javaClass
        return cls?.let { registered[it] }
            ?: registered.entries.firstOrNull { cls != null && it.key.isAssignableFrom(cls) }?.value
            ?: throw IllegalStateException("no manager registered for $cls")
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val manager = managerOf(items[position])
        val index = managers.indexOf(manager)
        if (index >= 0) return index
        managers += manager
        return managers.size - 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val manager = managers[viewType]
        val view = LayoutInflater.from(parent.context).inflate(manager.getItemLayoutId(), parent, false)
        val holder = BaseViewHolder(view)
        view.setOnClickListener { clickListener?.onItemClick(holder) }
        view.setOnLongClickListener { longClickListener?.onItemLongClick(holder) ?: false }
        manager.onCreateViewHolder(holder)
        return holder
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = items[position]
        holder.itemData = item
        (managers[holder.itemViewType] as BaseViewHolderManager<Any?>).onBindViewHolder(holder, item)
    }
}

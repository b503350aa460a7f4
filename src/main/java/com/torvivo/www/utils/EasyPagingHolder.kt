package com.torvivo.www.utils

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The holder of adapterPaging lists.
 */
class EasyPagingHolder<T>(view: View) : BaseViewHolder(view) {
    var item: T? = null
}

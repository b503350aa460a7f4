/*
 * Bundles a list position, its item and the BaseQuickAdapter holding it.
 */
package com.torvivo.www.utils

import com.chad.library.adapter.base.BaseQuickAdapter

data class ItemModel<T : Any>(val position: Int, val item: T, val adapter: BaseQuickAdapter<T, EasyHolder<T>>)

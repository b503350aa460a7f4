/*
 * Bundles a list position, its item and the PagingDataAdapter showing it.
 */
package com.torvivo.www.utils

import androidx.paging.PagingDataAdapter

data class ItemPagingModel<T : Any>(val position: Int, val item: T, val adapter: PagingDataAdapter<T, EasyPagingHolder<T>>)

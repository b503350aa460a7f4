/*
 * Bundles a position, a SectionModel item and its section PagingDataAdapter.
 */
package com.torvivo.www.utils

import androidx.paging.PagingDataAdapter

data class ItemPagingSectionModel<T : SectionModel>(val position: Int, val item: T, val adapter: PagingDataAdapter<T, EasyPagingSectionHolder<T>>)

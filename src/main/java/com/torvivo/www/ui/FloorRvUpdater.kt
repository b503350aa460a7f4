/*
 * Callback that replaces the floor adapter's data with the given floor names.
 */
package com.torvivo.www.ui

import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.utils.EasyHolder

internal class FloorRvUpdater(
   private val floorRv: BaseQuickAdapter<String, EasyHolder<String>>
) : (List<String>) -> Unit {
   override fun invoke(floors: List<String>) {
      // toMutableList makes a new list, so the adapter holds its own mutable copy rather than the
      // caller's list.
      floorRv.setNewInstance(floors.toMutableList())
   }
}

/*
 * A generic fragment that fills one vertical list: when its view is created it builds an adapter
 * from the item layout, the optional initial data and the per-item convert block, then attaches it
 * to simple_rv_vertical.
 */
package com.torvivo.www.ui.base

import android.os.Bundle
import android.view.View
import com.torvivo.www.R
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.simple_rv_vertical.*

open class SimpleRvVerticalFragment<T>(
  private val itemLayout: Int,
  private val initData: List<T>? = null,
  private val convert: EasyHolder<T>.() -> Unit,
) : BaseFragment(R.layout.simple_rv_vertical) {
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    val adapter = adapterCreate(itemLayout, initData, convert = convert)
    adapter.withRecyclerView(simple_rv_vertical)
  }
}

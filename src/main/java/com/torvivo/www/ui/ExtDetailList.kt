/*
 * Shows a list of `PersonItem`s in a vertical RecyclerView, one `item_ext` row each, with image,
 * name, minutes and price. Tapping a row's add button opens a picker in the host activity. The
 * picker's choice is then pushed into that activity's `carAdd` as a pair with `-2.0` first. The
 * items come from the constructor and are changed in place, so the caller's list sees the changes.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.utils.setImageUrl
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.picker.pickerItemConsume
import com.torvivo.www.utils.picker.pickerPackageO
import com.torvivo.www.utils.withRecyclerView

class ExtDetailList(
    val list: List<PersonItem>
) : BaseFragment(R.layout.simple_rv_vertical) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, so recreating the view resets each item's `count` to 1.0,
        // including on items the caller still holds.
        list.forEach { item ->
            item.count = 1.0
        }

        val adapter = adapterCreate(
            R.layout.item_ext,
            list
        ) {
            onHasItem { item ->

                setImageUrl(
                    R.id.item_ext_img, item.imgUrl, R.mipmap.icon_default_item_ex
                )

                setText(R.id.item_ext_name, item.name)

                // Duration and price are formatted by the item itself. Only the minute suffix and
                // the yuan sign are added here.
                setText(R.id.item_ext_duration, "${item.showDuration()}分钟")
                setText(R.id.item_ext_price, "￥ ${item.showPrice(true)}")

                // The click does nothing unless the host activity is a `ConsumeAddActivity`.
                setClick(R.id.item_ext_add) {
                    val activity = requireActivity()
                    if (activity is ConsumeAddActivity) {
                        // Category 4 items are packages and use the package picker
                        if (item.category != 4) {
                            (activity as BaseActivity).pickerItemConsume(
                                item,
                                (activity.me as ConsumeAddActivity).bu
                            ) {
                                // This picker's callback hands back several items, and each one is
                                // emitted on its own. The package picker below emits its single
                                // result once.
                                it.forEach { realItem ->
                                    activity.carAdd.tryEmit(-2.0 to realItem)
                                }
                            }
                        } else {
                            (activity as BaseActivity).pickerPackageO(
                                item.copy(),
                                (activity.me as ConsumeAddActivity).bu
                            ) { set ->
                                activity.carAdd.tryEmit(-2.0 to set)
                            }
                        }
                    }
                }
            }
        }

        // `requireView()` is the same view passed in, so the RecyclerView is found only after
        // inflation and then attached to the adapter.
        val rv: RecyclerView = requireView().findViewById(R.id.simple_rv_vertical)

        adapter.withRecyclerView(rv)
    }


}

package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.PersonItemSkuModel
import com.torvivo.www.net.model.SkuModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.oe

/** Spec picker for a goods item: lists its SKUs by their values joined with "-"; block gets the one picked. */
fun pickerItemSku(activity: BaseActivity, item: PersonItem, sku: PersonItemSkuModel?, block: (SkuModel) -> Unit) {
    val skus = sku?.skus ?: listOf()
    activity.pickerList(item.name.oe, skus.map { it.propVals?.joinToString("-").oe }) { s ->
        skus.firstOrNull { it.propVals?.joinToString("-").oe == s }?.let(block)
    }
}

/** Package picker: shows the package's sub-items; confirming hands the package to block. */
fun BaseActivity.pickerPackageO(item: PersonItem, bu: Boolean, block: (PersonItem) -> Unit) =
    dialog(item.bindItemList?.joinToString("\n") { "${it.itemName.oe} X${it.count ?: 1}" }, title = item.name.oe) { block(item) }

@JvmName("pickerPackageOForm") fun pickerPackageO(activity: BaseActivity, item: PersonItem, bu: Boolean, block: (PersonItem) -> Unit) = activity.pickerPackageO(item, bu, block)

/*
 * Registers, for every EasyHolder of PackageModel rows, a PackageOnHasItemLambda that gets the
 * same holder, activity and picker dialog, so each bound item is handled there.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.PackageModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder

class PackageHolderLambda(private val activity:BaseActivity,private val owner:PickerPackageGDialog):Function1<EasyHolder<PackageModel>,Unit>{
    override fun invoke(multiItemAdapterCreate: EasyHolder<PackageModel>) {
        multiItemAdapterCreate.onHasItem(PackageOnHasItemLambda(multiItemAdapterCreate,activity,owner))
    }
}

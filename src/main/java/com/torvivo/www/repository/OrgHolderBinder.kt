/*
 * Wires one organization picker holder: it registers item handlers, and on submit dismiss it
 * stores the checked organization as the auth org and passes it to the callback.
 */
package com.torvivo.www.repository

import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.PickerModel

internal class OrgHolderBinder(
    private val pickerTitle: PickerModel,
    private val block: (RetOrgModel?, DialogLifeCycle?) -> Unit
) : (EasyHolder<RetOrgModel>) -> Unit {

    override fun invoke(holder: EasyHolder<RetOrgModel>) {
        holder.onHasItem(PickerSwitchOrgHasItem(holder))
        holder.onItemClick(PickerSwitchOrgItemClick)
        // The checked item is looked up only when the picker is submitted, so clicks made after
        // this binding still count.
        pickerTitle.onSubmitDismiss(OrgAuthSubmitDismiss(holder, block, pickerTitle))
    }
}

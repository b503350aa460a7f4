/*
 * On click, opens the invite picker. The chosen Triple goes to SellerPicked, which updates the
 * dialog's seller text and the shared seller holder.
 */
package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.utils.picker.DialogTitleModel
import com.torvivo.www.utils.picker.pickerInvite
import kotlin.jvm.internal.Ref

internal class SellerClick(private val activity: ConsumeAddActivity,
						  private val dialogTitle: DialogTitleModel,
						  private val seller: Ref.ObjectRef<Triple<String, String, String>?>): (View)->Unit{
	override fun invoke(it: View) {
		activity.pickerInvite(SellerPicked(dialogTitle, seller))
	}
}

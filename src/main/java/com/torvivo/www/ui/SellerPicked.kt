/*
 * Records the picked seller in the shared holder and redraws the seller line in the same
 * name(code) form as the dialog's first text.
 */
package com.torvivo.www.ui

import com.torvivo.www.R
import com.torvivo.www.utils.picker.DialogTitleModel
import kotlin.jvm.internal.Ref

internal class SellerPicked(private val dialogTitle: DialogTitleModel,
						   private val seller: Ref.ObjectRef<Triple<String, String, String>?>): (Triple<String, String, String>)->Unit{
	override fun invoke(it: Triple<String, String, String>) {
		// Shows third, then second in brackets: for example, (x, "07", "A") gives A(07).
		dialogTitle.setText(R.id.dialog_hand_seller, String.format("%s(%s)", it.third, it.second))
		seller.element = it
	}
}

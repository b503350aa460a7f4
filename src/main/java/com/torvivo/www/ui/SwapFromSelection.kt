/*
 * Selection callback for the swap source: finds the class with the chosen id in originDataList,
 * stores it as swapFromClass and shows its name.
 */
package com.torvivo.www.ui

import androidx.appcompat.widget.AppCompatTextView

import com.torvivo.www.R
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.utils.getOe

class SwapFromSelection(val activity: ManagerTechClassicActivity) : (RetClassicModel?) -> Unit{
	override fun invoke(data: RetClassicModel?) {
		// When no entry matches the id, swapFromClass becomes null and the label takes getOe of a
		// null name.
		activity.swapFromClass = activity.originDataList.firstOrNull {
			it.id == data?.id
		}
		activity.findViewById<AppCompatTextView>(R.id.text_swap_from)
			.text = activity.swapFromClass?.name.getOe()
	}
}

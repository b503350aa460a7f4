/*
 * Selection callback for the swap target: finds the class with the chosen id in originDataList,
 * stores it as swapToClass and shows its name.
 */
package com.torvivo.www.ui

import androidx.appcompat.widget.AppCompatTextView

import com.torvivo.www.R
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.utils.getOe

class SwapToSelection(val activity: ManagerTechClassicActivity) : (RetClassicModel?) -> Unit{
	override fun invoke(data: RetClassicModel?) {
		// When no entry matches the id, swapToClass becomes null and the label takes getOe of a
		// null name.
		activity.swapToClass = activity.originDataList.firstOrNull {
			it.id == data?.id
		}
		activity.findViewById<AppCompatTextView>(R.id.text_swap_to)
			.text = activity.swapToClass?.name.getOe()
	}
}

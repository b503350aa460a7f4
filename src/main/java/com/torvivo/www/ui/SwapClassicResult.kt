/*
 * Settles a class swap from its two save results: when both succeed it calls loadData and clears
 * both selections and their labels, otherwise it dismisses loading and toasts an error.
 */
package com.torvivo.www.ui

import androidx.appcompat.widget.AppCompatTextView

import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.getOe

fun ManagerTechClassicActivity.handleSwapResult(
	saveResultFromTo: ResModel<RetResultModel>?,
	saveResultToFrom: ResModel<RetResultModel>?,
) {
	if (saveResultFromTo?.isSuccess().getOe() && saveResultToFrom?.isSuccess().getOe()) {
		loadData()

		swapFromClass = null
		findViewById<AppCompatTextView>(R.id.text_swap_from).text = ""
		swapToClass = null
		findViewById<AppCompatTextView>(R.id.text_swap_to).text = ""
		showToast("班次对调成功")
	} else {
		loading?.dismiss()
		// The from-to message is shown when that save failed, else the to-from message, with a
		// fixed fallback text when the chosen message is null.
		showToast(
			(if (!saveResultFromTo?.isSuccess()
					.getOe()
			) saveResultFromTo?.msg else saveResultToFrom?.msg) ?: "网络波动请稍后再试"
		)
	}
}

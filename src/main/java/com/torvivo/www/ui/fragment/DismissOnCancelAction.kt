/*
 * CancelTechConfirmAction passes this to updateState; invoking it only closes the DialogLifeCycle
 * it holds.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.utils.picker.DialogLifeCycle

/**
 * 取消圈牌
 */
internal class DismissOnCancelAction(private val dc: DialogLifeCycle) : () -> Unit {
	override fun invoke() = dc.dismiss() //此时只是dismiss
}

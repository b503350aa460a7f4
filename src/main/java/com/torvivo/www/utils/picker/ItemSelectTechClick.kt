package com.torvivo.www.utils.picker

import android.view.View

import com.torvivo.www.ui.base.BaseActivity

import kotlin.jvm.internal.Ref

class ItemSelectTechClick(
    private val activity: BaseActivity,
    private val newTechCode: Ref.ObjectRef<String?>
) : (View) -> Unit {//选择技师
    /**
     * newTechCode is handed to ItemSelectTechResult, so this click handler and the submit handler
     * share one holder.
     */
    override fun invoke(it: View) {
        activity.pickerTech(
            false,
            emptyList(),
            listOf(1, 2, 3, 4, 7, 8, 9),
            null,
            ItemSelectTechResult(it, newTechCode)
        )
    }
}

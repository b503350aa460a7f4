/*
 * Opens the activity's sex picker, passing the current selection; the picked value goes through
 * PickerSexSelected, which stores it in the shared ref before calling initSex.
 */
package com.torvivo.www.utils.picker

import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.ui.base.BaseActivity
import kotlin.jvm.internal.Ref

private class PickerSexClick(
    private val activity: BaseActivity,
    private val selSex: Ref.ObjectRef<Int?>,
    private val initSex: (Int?) -> Unit
) : Function1<AppCompatTextView, Unit> {
    override operator fun invoke(it: AppCompatTextView) {
        activity.pickerSex(selSex.element) { sex -> PickerSexSelected(selSex, initSex)(sex) }
    }
}

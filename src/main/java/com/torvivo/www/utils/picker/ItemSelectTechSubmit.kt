/*
 * Rejects a submit until a technician is chosen, then tries the change without force; the confirm
 * callback retries once with force.
 */
package com.torvivo.www.utils.picker

import android.view.View

import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.isEmpty

import kotlin.jvm.internal.Ref

class ItemSelectTechSubmit(
    private val newTechCode: Ref.ObjectRef<String?>,
    private val activity: BaseActivity,
    private val doIt: (Boolean, () -> Unit) -> Unit
) : (View) -> Unit {
    override fun invoke(it: View) {
        if (isEmpty(newTechCode.element)) {
            activity.showToast("请选择技师")
            return
        }
        doIt(false){
            doIt(true){}
        }
    }
}

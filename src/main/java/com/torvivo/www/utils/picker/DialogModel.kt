/*
 * Binds helpers to an inflated dialog view and to the DialogLifeCycle that shows it. Every id
 * lookup goes through dialogView, so the ids must belong to that layout. Click helpers either only
 * forward the clicked view or dismiss the dialog afterwards.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.torvivo.www.utils.onClick

open class DialogModel(val dialogView: View, val dialog: DialogLifeCycle) {
    fun dismiss() {
        dialog.dismiss()
    }

    // Dismisses on click unless the block returns false
    fun dismissBy(id: Int, block: () -> Any? = {}) =
        findDialogView<View>(id).onClick {
            // Only a literal false keeps the dialog open. The default block returns Unit, and a
            // null result also dismisses.
            if (block() != false) dismiss()
        }


    fun <T : View> findDialogView(id: Int): T = dialogView.findViewById(id)
    val lifeCycle get() = dialog
    // Runs block on the view with this id
    fun <T : View> content(id: Int, block: T.() -> Unit) = findDialogView<T>(id).block()
    // Enables the view with this id or not
    fun <T : View> init(id: Int, enabled: Boolean) { findDialogView<T>(id).isEnabled = enabled }
    fun findTextView(id: Int): TextView = findDialogView(id)
    /**
     * Null text is skipped and the call returns null.
     */
    fun setText(id: Int, text: String?) = text?.let { findTextView(id).text = it }
    fun setTextColor(id: Int, color: Int) = findTextView(id).setTextColor(color)
    fun setGone(id: Int, isGone: Boolean) = findDialogView<View>(id).also {
        it.isGone = isGone
    }

    fun setClick(id: Int, click: (View) -> Unit) = setClick(intArrayOf(id), click)
    /**
     * Each id gets the same handler, and an empty array attaches nothing.
     */
    fun setClick(id: IntArray, click: (View) -> Unit) {
        id.forEach {
            findDialogView<View>(it).onClick { v ->
                click(v)
            }
        }
    }

    fun setVisible(id: Int, visible: Boolean) {
        findDialogView<View>(id).isVisible = visible
    }
}

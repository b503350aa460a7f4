/*
 * Builds the app's prompts: a two-button confirm dialog, a text-input dialog and a progress
 * dialog, each callable from a Context or a Fragment. Every confirm variant ends in
 * Context.dialogConfirm, which builds a BaseDialog from the confirm layout. The input and progress
 * dialogs are built by dialogCustom with their own layouts. Each button runs the caller's callback
 * first and then dismisses the dialog. A Flow extension opens a progress dialog when collection
 * starts and closes it when the flow ends.
 */
package com.torvivo.www.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.github.androidpicker.dialog.BaseDialog
import com.torvivo.www.R
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.dialogCustom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * Passes title before msg because dialogConfirm takes its arguments in that order, not in this
 * function's order.
 */
fun Context.dialog(
    msg: String? = "",
    msgGravity: Int = Gravity.CENTER,
    title: String = "提示",
    cancelText: String = "取消",
    submitText: String = "确定",
    canDismiss: Boolean = true,
    onCancel: () -> Unit = {},
    onSubmit: (Dialog) -> Unit = {},
) {
    dialogConfirm(title, msg, msgGravity, cancelText, submitText, canDismiss, onCancel, onSubmit)
}

// The splash's update prompt: isConfirmCancel lets confirm close the dialog; style names no other layout.
fun Context.dialog(msg: String?, style: Int, title: String, isConfirmCancel: Boolean, cancelClick: () -> Unit, confirmClick: () -> Unit) =
    dialog(msg = msg, title = title, canDismiss = isConfirmCancel, onCancel = cancelClick, onSubmit = { confirmClick() })

fun Fragment.dialog(
    msg: String? = "",
    msgGravity: Int = Gravity.CENTER,
    title: String = "提示",
    cancelText: String = "取消",
    submitText: String = "确定",
    canDismiss: Boolean = true,
    onCancel: () -> Unit = {},
    onSubmit: (Dialog) -> Unit = {},
) {
    dialogConfirm(title, msg, msgGravity, cancelText, submitText, canDismiss, onCancel, onSubmit)
}

/**
 * canDismiss only controls closing the dialog by touching outside it; both buttons still dismiss
 * it.
 */
fun Fragment.dialogInput(
    msg: String? = "",
    title: String = "提示",
    cancelText: String = "取消",
    submitText: String = "确定",
    canDismiss: Boolean = true,
    onCancel: () -> Unit = {},
    onSubmit: (dialog: DialogModel, text: String) -> Unit,
) {
    dialogCustom(R.layout.dialog_input) {
        setText(R.id.dialog_input_title, title)
        setText(R.id.dialog_input_msg, msg)
        dialog.setCanceledOnTouchOutside(canDismiss)
        setText(R.id.dialog_input_cancel, cancelText)
        setText(R.id.dialog_input_submit, submitText)
        setClick(R.id.dialog_input_submit) {
            // The text is read when submit is clicked, so onSubmit gets what was typed last. An
            // empty field gives an empty string. The dialog is dismissed only after the callback
            // returns.
            onSubmit(this@dialogCustom, findDialogView<EditText>(R.id.dialog_input_et).text.toString())
            this@dialogCustom.dismiss()
        }
        setClick(R.id.dialog_input_cancel) {
            onCancel()
            this@dialogCustom.dismiss()
        }
    }
}

fun Fragment.dialogConfirm(
    title: String = "提示",
    msg: String? = "",
    msgGravity: Int = Gravity.CENTER,
    cancelText: String = "取消",
    submitText: String = "确定",
    canDismiss: Boolean = true,
    onCancel: () -> Unit = {},
    onSubmit: (dialog: Dialog) -> Unit,
) {
    // requireActivity throws if the fragment is not attached to an activity, so call this only
    // while the fragment is attached.
    requireActivity().dialogConfirm(title, msg, msgGravity, cancelText, submitText, canDismiss, onCancel, onSubmit)
}

fun Fragment.dialogProgress(cancelOut: Boolean = true): DialogLifeCycle {
    // Defaults to closing on outside touch, while the Flow variant defaults to false.
    return requireActivity().dialogProgress(cancelOut)
}

fun Context.dialogProgress(cancelOut: Boolean = true): DialogLifeCycle {
    return dialogCustom(R.layout.dialog_progress) {
        dialog.setCanceledOnTouchOutside(cancelOut)
    }
}

// Shows a progress dialog when the flow starts and dismisses it when the flow completes
fun <T> Flow<T>.dialogProgress(ctx: Context, cancelOut: Boolean = false): Flow<T> {
    // This one variable is shared by every collection of the returned flow. Each start overwrites
    // it with a new dialog, and each completion dismisses whichever dialog it holds at that
    // moment.
    var dialog: Dialog? = null
    return this
        .onStart {
            dialog = ctx.dialogProgress(cancelOut)
        }
        .onCompletion {
            dialog?.dismiss()
        }
}

fun Context.dialogConfirm(
    title: String = "提示",
    msg: String? = "",
    msgGravity: Int = Gravity.CENTER,
    cancelText: String = "取消",
    submitText: String = "确定",
    canDismiss: Boolean = true,
    onCancel: () -> Unit = {},
    onSubmit: (Dialog.() -> Unit),
) {
    // Any other Context, such as an application context, shows nothing and never calls either
    // callback.
    if (this is FragmentActivity) {
        object : BaseDialog(this) {
            override fun createContentView(): View {
                return LayoutInflater.from(this@dialogConfirm).inflate(R.layout.dialog_confirm, null)
            }

            override fun initView() {
                super.initView()
                setCanceledOnTouchOutside(canDismiss)
                window?.setGravity(Gravity.CENTER)
                // The decor padding is removed so that the width below is the dialog's actual
                // width, without the window's default inset added on top.
                window?.decorView?.setPadding(0, 0, 0, 0)
                window?.attributes = window?.attributes?.apply {
                    // The dialog spans the screen width minus 40.dp and is centered, leaving half
                    // of that gap on each side. For example, on a 1080px screen where 40.dp is
                    // 120px, the dialog is 960px wide with 60px on each side.
                    width = context.resources.displayMetrics.widthPixels - 40.dp
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }

                findViewById<TextView>(R.id.dialog_confirm_msg).gravity = msgGravity
                findViewById<TextView>(R.id.dialog_confirm_msg).text = msg
                findViewById<TextView>(R.id.dialog_confirm_title).text = title

                // This reference is captured here because inside the apply blocks below, `this` is
                // the TextView, not the dialog.
                val dialog = this
                findViewById<TextView>(R.id.dialog_confirm_submit).apply {
                    text = submitText
                    onClick {
                        // The callback runs while the dialog is still showing. dismiss() resolves
                        // to the dialog, since TextView has no such method.
                        onSubmit(dialog)
                        dismiss()
                    }
                }
                findViewById<TextView>(R.id.dialog_confirm_cancel).apply {
                    text = cancelText
                    onClick {
                        onCancel()
                        dismiss()
                    }
                }
            }
        }.show()
    }
}

/*
 * Builds a centered prompt dialog with a title, a message and one submit button, but only when the
 * receiver Context is a FragmentActivity. Otherwise it returns null. The function only constructs
 * the dialog and never calls show on it.
 */
package com.torvivo.www.utils.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.github.androidpicker.dialog.BaseDialog
import com.torvivo.www.R
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.onClick

fun Context.dialogAuthorization(title: String = "提示", msg: String? = "", submitText: String = "确定", onSubmit: (Dialog) -> Unit): BaseDialog? {
    // Any other Context, such as an application context, yields null, so callers must handle a
    // null result.
    return if (this is FragmentActivity)
        object : BaseDialog(this) {
            override fun createContentView(): View {
                return LayoutInflater.from(this@dialogAuthorization).inflate(R.layout.dialog_authorization, null)//获取View
            }

            override fun initView() {
                super.initView()//初始化控件
                // Tapping outside does not close the prompt, so it stays until it is handled.
                setCanceledOnTouchOutside(false)
                window?.setGravity(Gravity.CENTER)//居中显示
                window?.decorView?.setPadding(0, 0, 0, 0)//去掉内边距
                val lp = window?.attributes// 获取对话框当前的参数值
                // For example, on a 1080 px wide screen where getDp(40) returns 120, the dialog is
                // 960 px wide.
                lp?.width = context.resources.displayMetrics.widthPixels - getDp(40)//宽度为屏幕宽度减去40dp
                lp?.height = WindowManager.LayoutParams.WRAP_CONTENT//高度包裹内容
                window?.attributes = lp// 设置生效
                // msg may be null; a TextView given null shows empty text.
                this.findViewById<TextView>(R.id.dialog_confirm_msg).text = msg
                this.findViewById<TextView>(R.id.dialog_confirm_title).text = title
                // Inside apply, this refers to the TextView, so the dialog is captured here for
                // the callback.
                val dialog: Dialog = this
                this.findViewById<TextView>(R.id.dialog_confirm_submit).apply {
                    text = submitText
                    onClick {
                        // The callback runs before dismiss, so it still sees the dialog open.
                        onSubmit(dialog)
                        dismiss()
                    }
                }

            }
        }
    else null
}

/*
 * Shows a non-cancelable password-change dialog on a BaseActivity, with two password fields that
 * reject CJK ideographs. The confirm button validates the fields, then sends a reset request with
 * the stored user's password and the new one. On success the new password is saved for the user
 * and the dialog closes; a toast reports the outcome either way.
 */
package com.torvivo.www.utils.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.InputFilter
import android.text.TextUtils
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatEditText
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.hideSoftInputMethod
import com.torvivo.www.utils.picker.dialogCustom

fun BaseActivity.dialogAccountSecurity() {
    dialogCustom(this, R.layout.dialog_layout_account_security) {
        dialog.setCancelable(false)
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // The width leaves a getDp(40) margin in total, and the height wraps the content.
            setLayout(resources.displayMetrics.widthPixels - getDp(40), WindowManager.LayoutParams.WRAP_CONTENT)
        }

        val newPwdEdit = findDialogView<AppCompatEditText>(R.id.item_new_pwd)
        val ensureNewPwdEdit =
            findDialogView<AppCompatEditText>(R.id.item_ensure_new_pwd)

        // Rejects input containing CJK unified ideographs
        val filter = InputFilter { source, start, end, _,_,_->
            for (i in start until end) {
                val c = source[i]
                if (c in '\u4e00'..'\u9fa5'){
                    // Returning an empty string drops the whole inserted chunk, so a paste mixing
                    // Latin letters and one ideograph inserts nothing.
                    return@InputFilter ""
                }
            }
            null
        }
        // Assigning the array replaces any filters the layout set on the field.
        newPwdEdit.filters = arrayOf(filter).toList().toTypedArray()
        ensureNewPwdEdit.filters = arrayOf(filter).toList().toTypedArray()


        // Checks run in order, and only the first failure shows its toast.
        fun validData(): Boolean {
            when {
                TextUtils.isEmpty(newPwdEdit.text) -> showToast("请输入新密码")
                TextUtils.isEmpty(ensureNewPwdEdit.text) -> showToast("请再次输入密码")
                !TextUtils.equals(newPwdEdit.text, ensureNewPwdEdit.text) -> showToast("密码输入不一致")
                else -> return true
            }
            return false
        }

        setClick(intArrayOf(R.id.item_ensure)) {
            hideSoftInputMethod(this@dialogAccountSecurity, dialogView)
            if (!validData()) return@setClick
            sub(netClient.pwdReset(getUser(this@dialogAccountSecurity).password, newPwdEdit.text.toString()).dialogProgress(me)) {
                if (isSuccess()) {
                    getUser(this@dialogAccountSecurity).save(me, newPwdEdit.text.toString())
                    dismiss()
                }
                // On failure the dialog stays open and shows the response's msg.
                showToast(if (isSuccess()) "密码修改成功" else msg)
            }
        }

    }
}

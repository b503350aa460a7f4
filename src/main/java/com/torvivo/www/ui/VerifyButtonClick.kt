/*
 * Click handler that verifies an entered code for cardId: it rejects an empty field, calls
 * checkCardPwd with the code, and on a true flag closes the dialog and passes the code to block as
 * the first argument.
 */
package com.torvivo.www.ui

import android.view.View
import android.widget.EditText
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.picker.DialogModel
import kotlinx.coroutines.flow.filter

class VerifyButtonClick(
    private val et: EditText,
    private val activity: SettleCardConfirmActivity,
    private val cardId: String,
    private val dialog: DialogModel,
    private val block: (String?, String?) -> Unit,
) : (View) -> Unit {

    override fun invoke(view: View) {
        val code = et.text
        if (code.isEmpty()) {
            activity.showToast("请输入验证码")
            return
        }
        val sub = activity
            .netClient
            .checkCardPwd(cardId, null, et.text.getStr())
            .filter { it.isSuccess(activity.me) }
        activity.sub(sub, {
            if (retData?.flag == true) {
                dialog.dismiss()
                block.invoke(et.text.getStr(), null)
            } else {
                activity.showToast(retData?.msg ?: "验证码校验失败")
            }
        })
    }

}

/*
 * Click handler for the card password dialog. It checks the card password through netClient for
 * cardId and hands the filtered result to PwdCheckCallback, which gets the dialog, block and
 * password field.
 */
package com.torvivo.www.ui

import android.view.View
import android.widget.EditText

import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.picker.DialogModel

internal class CardPwdConfirmClick(private val pwdEdit: EditText, private val activity: SettleCardConfirmActivity, private val cardId: String, private val dialog: DialogModel, private val block: (String?, String?) -> Unit) : (View) -> Unit
{
    override operator fun invoke(p1: View)
    {
        // An empty field stops here with a toast, so no check request is built.
        if (pwdEdit.text.isEmpty())
        {
            activity.showToast("请输入密码"); return
        }
        var pwdCheck = activity.netClient.checkCardPwd(cardId, pwdEdit.text.getStr())
        activity.sub(CheckPwdFilterFlow(pwdCheck, activity), PwdCheckCallback(dialog, block, pwdEdit, activity))
    }
}

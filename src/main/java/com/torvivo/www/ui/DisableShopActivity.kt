/*
 * Lets the signed-in user deactivate their shop. The screen shows the organisation name, and the
 * submit button opens a custom dialog that asks the user to type a confirmation phrase. Only an
 * exact match sends the stopShop request, with a progress dialog shown while it runs. On success
 * the activity finishes; on a mismatch an alert repeats the instruction.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.dialogCustom
import kotlinx.android.synthetic.main.activity_disable_shop.*

class DisableShopActivity : BaseActionbarActivity(R.layout.activity_disable_shop) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("停用门店")
        disable_shop_name.text = getUser(this).orgName
        disable_shop_submit.onClick {
            dialogCustom(this@DisableShopActivity, R.layout.dialog_disable_shop) {
                val msg: TextView = findDialogView(R.id.dialog_disable_msg)
                // Offsets 8 to 14 cover the six characters of the bracketed phrase, brackets
                // included. Any change to this text must move them too.
                val spannableString = SpannableString("请在输入框内输入【确认停用】来停用当前门店")
                // Highlight the confirmation phrase in the hint
                spannableString.setSpan(
                    ForegroundColorSpan(msg.resources.getColor(R.color.color_primary_manager)),
                    8,
                    14,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                msg.text = spannableString
                val et: EditText = findDialogView(R.id.dialog_disable_et)
                dismissBy(R.id.dialog_cancel)
                dismissBy(R.id.dialog_submit) {
                    // The comparison is exact, so typing the brackets or any extra character
                    // counts as a mismatch.
                    if (et.text.getStr() == "确认停用") {
                        netClient.stopShop().dialogProgress(me).sub {
                            // The screen closes only when the stop request reports success.
                            if (isSuccess(this@DisableShopActivity)) finish()
                        }
                    } else {
                        this@DisableShopActivity.dialog("请输入【确认停用】，不含中括号，来确认停店操作") {}
                    }
                }
            }
        }
    }
}

/*
 * Shows the member-card checkout confirmation screen. Its submit button opens an SMS dialog. Close
 * and cancel both dismiss the dialog. The dialog's submit opens PayResultActivity.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button

import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.dialogCustom

class SettleConfirmActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settle_confirm)
        setTitleActivity("会员卡结账")


        findViewById<Button>(R.id.settle_confirm_submit).onClick {
            this@SettleConfirmActivity.dialogCustom(R.layout.dialog_sms) {

                findDialogView<View>(R.id.dialog_settle_sms_close).onClick { dismiss() }

                findDialogView<View>(R.id.dialog_settle_sms_cancel).onClick { dismiss() }

                findDialogView<View>(R.id.dialog_settle_sms_submit).onClick {
                    // No bundle is passed here, unlike SettleCardSubmitAction, which puts the
                    // payment under "info".
                    jump(PayResultActivity::class.java)
                }
            }
        }
    }



}

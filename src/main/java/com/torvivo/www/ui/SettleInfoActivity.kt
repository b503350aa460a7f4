/*
 * Shows member-card checkout info with two exits: a text link to ChargeActivity and a submit
 * button to SettleConfirmActivity. Neither passes any data.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView

import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.onClick

class SettleInfoActivity : BaseActionbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settle_info)
        setTitleActivity("会员卡结账")

        findViewById<TextView>(R.id.settle_info_go_charge).onClick {
            jump(ChargeActivity::class.java)
        }

        // Moves on to the confirmation screen, where the SMS dialog is shown.
        findViewById<Button>(R.id.settle_info_submit).onClick {
            jump(SettleConfirmActivity::class.java)
        }





    }
}

/*
 * Shows one authorization request and lets a manager approve or reject it while it is pending.
 * onCreate reads the request id from the intent, loads the detail and fills the operation and
 * audit views from the first log entry. For a pending request (state 1) it works out the seconds
 * left in a 15-minute window from optTime and ticks a mm:ss countdown once a second. Both actions
 * send authGrant with the id and close the screen when the reply reports success.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.getNow
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.dialogCustom
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class ManagerAuthDetailActivity : BaseActionbarActivity(R.layout.activity_manager_auth_detail) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleActivity("授权详情")
        // Without an id there is nothing to load, so the screen closes and onCreate returns at
        // once.
        val id = intent.getStringExtra("id") ?: return finish()

        // Only the first log entry is used; a reply with no retData or an empty list emits
        // nothing, leaving the views unfilled.
        netClient
                .authDetail(id)
                .mapNotNull { it.retData?.logOptList?.firstOrNull() }
                .sub {
            findViewById<TextView>(R.id.auth_detail_opt_name).text = optName
            findViewById<TextView>(R.id.auth_detail_opt_time).text = optTime
            findViewById<TextView>(R.id.auth_detail_opt_desc).text = optAction
            findViewById<TextView>(R.id.auth_detail_opt_code).text = optType

            findViewById<TextView>(R.id.auth_detail_opt_auth_name).text = auditRoleName
            findViewById<TextView>(R.id.auth_detail_opt_auth_time).text = auditTime
            findViewById<TextView>(R.id.auth_detail_opt_auth_desc).text = optRemark

            // The result section stays hidden while the request is still pending (state 1).
            findViewById<LinearLayoutCompat>(R.id.auth_detail_result_layout).visibility = if (state != 1) View.VISIBLE else View.GONE

            // Pending and unrecognised states both give an empty label.
            val status = when (state) {
                1 -> ""
                2 -> "同意授权"
                3 -> "拒绝授权"
                4 -> "授权过期"
                5 -> "授权取消"
                else -> ""
            }
            findViewById<TextView>(R.id.auth_detail_opt_result).text = status
            findViewById<TextView>(R.id.auth_detail_opt_result).setBackgroundResource(when (state) {
                2 -> R.drawable.bg_green_2
                3 -> R.drawable.bg_red_2
                else -> R.drawable.bg_gray_4

            })
            findViewById<TextView>(R.id.manager_auth_detail_status).text = status

            // Seconds left in the 15-minute window after the operation time
            val d = (900_000 - getNow() + parseDate("yyyy-MM-dd HH:mm:ss", optTime).time) / 1_000L

            // Example: optTime 10:00:00 and now 10:05:30 give (900000 − 330000) / 1000 = 570, so
            // the label starts at 09:30. Each value is shown before the one-second pause, and the
            // countdown ends on 00:00.
            if (d in 0..900 && state == 1) {
                (d downTo 0)
                        .asFlow()
                        .onEach {
                            findViewById<TextView>(R.id.manager_auth_detail_time).text = "%02d:%02d".format(it / 60, it % 60)
                        }
                        .onEach { delay(1000L) }
                        .sub()
            } else {
                findViewById<TextView>(R.id.manager_auth_detail_time).text = ""
            }

            // Both buttons use the same rule: the request is pending and fewer than 900 seconds
            // are left.
            findViewById<Button>(R.id.manager_auth_detail_deny).visibility = if (state == 1 && d < 900) View.VISIBLE else View.GONE
            findViewById<Button>(R.id.manager_auth_detail_submit).visibility = if (state == 1 && d < 900) View.VISIBLE else View.GONE


            // This handler is attached only after the detail arrives, whereas the approve handler
            // below is attached as soon as the screen is created.
            findViewById<Button>(R.id.manager_auth_detail_deny).onClick {
                dialogCustom(this@ManagerAuthDetailActivity, R.layout.dialog_auth_deny) {
                    val et = findDialogView(R.id.dialog_auth_deny_et) as EditText
                    dismissBy(R.id.dialog_cancel)
                    // The typed reason is sent with the rejection. The screen closes only when
                    // isSuccess accepts the reply.
                    dismissBy(R.id.dialog_submit) {
                        netClient
                                .authGrant(id, false, et.text.getStr())
                                .dialogProgress(me)
                                .sub {
                            if (isSuccess(this@ManagerAuthDetailActivity)) {
                                finish()
                            }
                        }
                    }
                }
            }
        }

        // Approval first asks for confirmation, then sends authGrant with true and no reason,
        // showing a progress dialog during the call.
        findViewById<Button>(R.id.manager_auth_detail_submit).onClick {
            dialog("是否确认授权") {
                netClient
                        .authGrant(id, true)
                        .dialogProgress(me)
                        .sub {
                    if (isSuccess(this@ManagerAuthDetailActivity)) {
                        finish()
                    }
                }
            }
        }
    }
}

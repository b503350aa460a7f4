/*
 * Feedback screen: the submit button reads the text box and rejects empty input with a toast.
 * Otherwise it asks for confirmation and only then sends the text through `netClient.adviceSet`.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick

class FeedbackActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        setTitleActivity("意见反馈")

        findViewById<Button>(R.id.feedback_submit).onClick {
            val advice =
                findViewById<EditText>(R.id.feedback_content).text.getStr()
            // `TextUtils.isEmpty` is true only for null or zero length, so text made only of
            // spaces still gets submitted.
            if (TextUtils.isEmpty(advice)) {
                showToast("请填写反馈意见")
            } else {
                dialog("是否提交意见反馈") {
                    netClient.adviceSet(advice).done()
                }
            }
        }
    }
}

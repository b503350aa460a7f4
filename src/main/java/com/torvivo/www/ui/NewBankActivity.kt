/*
 * Screen for adding a bank card, built on BaseActivity with the activity_new_bank layout. The name
 * field accepts only characters in the CJK ideograph range, up to eight of them, and the card
 * field is reformatted into space-separated groups of four, capped at 19 digits. On save, both
 * fields must be non-empty, and the name and the space-free card number are posted through
 * netClient behind a progress dialog. The screen closes on success and otherwise shows the
 * returned message.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick

class NewBankActivity : BaseActivity(R.layout.activity_new_bank) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pushes the action bar down by the status bar height so it sits below the status bar
        // instead of under it.
        val params = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = params

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // 限制输入只能为中文
        findViewById<AppCompatEditText>(R.id.edit_bank_name).filters = arrayOf(
            InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start until end) {
                    if (!isChineseCharacter(source[i])) {
                        // Rejects the whole inserted chunk if any character fails the check. For
                        // example, pasting "中a" inserts nothing, not "中".
                        return@InputFilter ""
                    }
                }
                // Returning null keeps the source text as it was typed.
                null
            }
        )
        // 限制银行名称输入长度
        findViewById<AppCompatEditText>(R.id.edit_bank_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val toString = s.toString()
                // Trims anything past eight characters. The setText call fires this watcher again,
                // but the text is then exactly eight characters long, so it stops there.
                if (toString.length > 8) {
                    val newString = toString.substring(0, 8)
                    findViewById<AppCompatEditText>(R.id.edit_bank_name).setText(newString)
                    findViewById<AppCompatEditText>(R.id.edit_bank_name).setSelection(newString.length)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        // 格式化银行卡号输入，每输入4位加空格
        findViewById<AppCompatEditText>(R.id.edit_bank_card).addTextChangedListener(object : TextWatcher {
            private var isFormatting = false
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The setText call below fires onTextChanged again. This flag makes that nested
                // call return at once instead of recursing.
                if (isFormatting) return

                isFormatting = true
                // Strips the spaces inserted by earlier passes, so grouping always starts from the
                // raw digits.
                val cleanString = s.toString().replace(" ", "")
                val secret = if (cleanString.length > 19) {
                    val subCleanString = cleanString.substring(0, 19)
                    subCleanString
                } else {
                    cleanString
                }
                val formattedString = StringBuilder()

                var i = 0
                while (i < secret.length) {
                    // Adds a space before every fourth character after the first. For example,
                    // "12345678901" becomes "1234 5678 901", and 19 digits become 23 characters.
                    if (i > 0 && i % 4 == 0) {
                        formattedString.append(" ")
                    }
                    formattedString.append(secret[i])
                    i++
                }


                // The cursor is always moved to the end, even when the edit was made in the middle
                // of the text.
                findViewById<AppCompatEditText>(R.id.edit_bank_card).setText(formattedString.toString())
                // 移动光标到最后
                findViewById<AppCompatEditText>(R.id.edit_bank_card).setSelection(formattedString.length)
                isFormatting = false
            }

            override fun afterTextChanged(s: Editable) {}
        })

        findViewById<ShadowLayout>(R.id.btn_save).onClick {
            actionSave()
        }
    }

    /**
     * Checks the fields in order and stops at the first empty one with a toast.
     */
    private fun actionSave() {
        findViewById<AppCompatEditText>(R.id.edit_bank_name).text.let {
            if (it == null || isEmpty(it.toString())) {
                showToast("请输入银卡名称")
                return
            }
        }
        findViewById<AppCompatEditText>(R.id.edit_bank_card).text.let {
            if (it == null || isEmpty(it.toString())) {
                showToast("请输入银卡卡号")
                return
            }
        }

        // The spaces are removed again here, so the server receives only the bare card number.
        sub(
                netClient.postBankInfo(
                        findViewById<AppCompatEditText>(R.id.edit_bank_name).text.toString(),
                        findViewById<AppCompatEditText>(R.id.edit_bank_card).text.toString().replace(" ", "")
                ).dialogProgress(me)
        ) {
            if (isSuccess()) {
                showToast("添加成功")
                finish()
            } else {
                // Falls back to a generic network message when the response carries no msg.
                showToast(msg ?: "网络波动，请稍后重试")
            }
        }
    }

    private fun isChineseCharacter(c: Char): Boolean {
        // Matches exactly one character in the range U+4E00 to U+9FA5. The regex is rebuilt on
        // every call.
        val regex = "[\\u4E00-\\u9FA5]".toRegex()
        return regex.matches(c.toString())
    }
}

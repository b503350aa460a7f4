/*
 * Re-enables the send button and shows a resend label on it.
 */
package com.torvivo.www.ui

import android.widget.TextView

class ResetButton(private val sendBtn: TextView) : () -> Unit {
    override fun invoke() {
        sendBtn.isEnabled = true
        sendBtn.text = "重新发送"
    }

}

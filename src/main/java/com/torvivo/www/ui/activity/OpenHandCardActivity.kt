package com.torvivo.www.ui.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.fragment.pickerHandCode
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick

/**
 * 开牌: pick free hand cards (state 1), add a remark, and open them one by one (个人开牌) or as a
 * group (团体开牌) through handCardOpen. Opened from the hand-card board with no extras.
 */
class OpenHandCardActivity : BaseActionbarActivity(R.layout.activity_open_hand_card) {
    private var chosen = listOf<HandCardInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("开牌")
        val codes = findViewById<TextView>(R.id.open_hand_card_codes)
        codes.onClick {
            pickerHandCode(listOf(1), null, chosen) { list ->
                chosen = list
                codes.text = list.joinToString(",") { it.code.oe }
            }
        }
        findViewById<TextView>(R.id.open_hand_card_personal).onClick { open(false) }
        findViewById<TextView>(R.id.open_hand_card_group).onClick { open(true) }
    }

    // Both buttons send the same request; isTeam marks the group opening.
    private fun open(isTeam: Boolean) {
        if (chosen.isEmpty()) return showToast("请选择手牌")
        val remark = findViewById<EditText>(R.id.open_hand_card_remark).text.toString()
        sub(netClient.handCardOpen(chosen.joinToString(",") { it.code.oe }, remark, null, isTeam).dialogProgress(me)) {
            if (isSuccess(me)) {
                showToast("开牌成功")
                finish()
            }
        }
    }
}

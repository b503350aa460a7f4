package com.torvivo.www.ui.activity

import android.os.Bundle
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.repository.HandCardRepository
import com.torvivo.www.ui.base.BaseActionbarActivity

/**
 * 手牌详情: the card the board passed by "handCardId" (looked up in the board's hand-card list)
 * and its consumption. The full detail with operations is HandManagerDetailActivity, which waits
 * for its base class.
 */
class HandCardDetailActivity : BaseActionbarActivity(R.layout.activity_hand_card_detail) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra("handCardId")
        val card = HandCardRepository.shared().originDataList.find { it.id == id } ?: return finish()
        setTitleActivity("手牌：${card.code.orEmpty()}")
        findViewById<TextView>(R.id.hand_card_detail_info).text = listOf(
            "状态：${card.handCardStateStr}",
            "类型：${card.handCardTypeName.orEmpty()}  ${card.getSexText()}",
            "区域：${card.areaTypeName.orEmpty()}",
            "房间：${card.roomCode.orEmpty()}",
            "开牌：${card.openHandCardTime.orEmpty()}",
            "联牌：${card.linkHandCardCodeList.orEmpty()}",
            "备注：${card.leaveMessage.orEmpty()}"
        ).joinToString("\n")
        // One line per consumption of this card alone, with cancelled ones left out.
        sub(netClient.getConsumeListPC(ReqConsumeListModel(me).apply {
            handCardCode = card.code
            isSingleHandCard = true
        })) {
            findViewById<TextView>(R.id.hand_card_detail_consume).text = retData?.consumeList.orEmpty()
                .filter { !it.isCancel }
                .joinToString("\n") { "${it.itemName.orEmpty()}  ${it.techCode.orEmpty()}  ${it.discMoney}" }
        }
    }
}

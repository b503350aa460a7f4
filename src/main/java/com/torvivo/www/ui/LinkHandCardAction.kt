/*
 * Submits a hand-card link change with link set true: the previously linked codes go in as the old
 * list and the codes of the cards now selected as the new list, sent through doNet with a success
 * message.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ReqHandCardLinkModel
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.picker.doNet

internal class LinkHandCardAction(private val activity: HandManagerDetailActivity, private val linkedList: List<String>) : Function1<List<HandCardInfo>, Unit> {
    override fun invoke(it: List<HandCardInfo>) {
        activity.getNetClient().handCardLink(ReqHandCardLinkModel(activity.getMe()).apply {
            this.link = true
            this.handCardCodeOldList = linkedList
            this.handCardCodeList = it.map { it.code }
        }).doNet(activity.getMe(), "联牌修改成功")
    }
}

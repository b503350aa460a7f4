/*
 * Shows one status dialog for the fragment: the merchant in-coming state when it applies,
 * otherwise the real-name audit state. Both read cached results from FyRepository. Codes 2, 3 and
 * 4 give the under review, done and failed dialogs; any other code or a missing result gives a
 * prompt. Confirming a done result sends the matching set-read request, then reloads that state in
 * the repository.
 */
package com.torvivo.www.utils.dialog

import com.torvivo.www.net.model.user
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.RealNameVerifyActivity
import com.torvivo.www.ui.base.BaseFragment
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.lifecycle.lifecycleScope

/** Shows the merchant in-coming or real-name state of the shop, with the step it asks for. */
fun BaseFragment.dialogFyState() {
    val repo = FyRepository.shared()
    val inc = repo.getIncInfo()
    // Technicians, shops without in-coming info and a status 3 already read skip to the real-name
    // dialog.
    val showInc = user?.isTech != true && inc != null && !(inc.mchntStatus == 3 && inc.isRead)
    if (showInc) {
        when (inc?.mchntStatus ?: 1) {
            2 -> dialog("您提交商户信息正在审核，请耐心等待", title = "正在审核", cancelText = "关闭", submitText = "知道了")
            3 -> dialog("恭喜您，已完成商户进件", title = "进件完成", cancelText = "关闭", submitText = "知道了") {
                // Marks the result read, so the card hides after the reload.
                netClient.setIncRead().onEach { repo.loadIncInfo() }.catch { it.printStackTrace() }.launchIn(lifecycleScope)
            }
            4 -> dialog("您的进件信息未通过，请重新提交", title = "进件失败", cancelText = "关闭", submitText = "知道了")
            else -> dialog("您的门店尚未完成商户进件，请尽快处理", title = "等待处理", cancelText = "关闭", submitText = "知道了")
        }
        // Returning here keeps the real-name dialog from showing as well.
        return
    }
    when (repo.getRealNameResult()?.auditStatus ?: 1) {
        2 -> dialog("您提交的信息正在审核，请耐心等待", title = "正在审核", cancelText = "关闭", submitText = "知道了")
        3 -> dialog("恭喜您，已完成实名认证", title = "认证通过", cancelText = "关闭", submitText = "知道了") {
            netClient.setRealNameRead().onEach { repo.loadRealNameState() }.catch { it.printStackTrace() }.launchIn(lifecycleScope)
        }
        // The failed state and the prompt both lead to the real-name verify screen.
        4 -> dialog("您的实名信息未通过，请重新提交", title = "认证失败", cancelText = "关闭", submitText = "重新认证") {
            jump(RealNameVerifyActivity::class.java)
        }
        else -> dialog("请尽快完成实名认证，以免影响您的提现", title = "实名认证", cancelText = "关闭", submitText = "去认证") {
            jump(RealNameVerifyActivity::class.java)
        }
    }
}

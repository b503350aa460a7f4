/*
 * Extension functions for the manager-role edit screen: one animates a container's height to
 * follow a switch; the other validates the item, submits its settings behind a progress dialog,
 * and on success broadcasts the item and closes the screen.
 */
package com.torvivo.www.ui

import android.animation.ValueAnimator
import android.view.ViewGroup
import com.torvivo.www.ActionManagerRole
import com.torvivo.www.net.model.ReqSetUserAuth
import com.torvivo.www.ui.view.SwitchButton
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.dialog.dialogProgress

/**
 * 根据开关状态，以动画展开或收起 animView 的高度
 * */
fun ManagerRoleEditActivity.toggleViewState(
    switchBtn: SwitchButton,
    animView: ViewGroup
) {
    // Checked opens to 30dp, unchecked to 0dp; the animation starts from the current height, so a
    // fast re-toggle continues from mid-way.
    val finalHeight = if (switchBtn.isChecked) 30.dp else 0.dp
    ValueAnimator.ofInt(animView.layoutParams.height, finalHeight).apply {
        duration = 250
        addUpdateListener {
            // Changing layout params alone does not re-measure, so requestLayout is called on each
            // frame.
            animView.layoutParams.height = it.animatedValue as Int
            animView.requestLayout()
        }
    }.start()
}

fun ManagerRoleEditActivity.actionEnsure() {
    // Checks stop at the first missing field, so only one toast shows.
    if(itemData?.personCode.isEmpty()) {
        showToast("请选择工号")
        return
    }
    if(itemData?.roleId.isEmpty()) {
        showToast("请选择角色")
        return
    }
    val its = this
    netClient.setUserAuth(ReqSetUserAuth(me).apply {
        id = its.itemData?.id
        discIdList = its.itemData?.selDiscList?.map { it.id.oe }
        isAllowPC = its.itemData?.isAllowPC
        isAllowAppBusi = its.itemData?.isAllowAppBusi
        isAllowTech = its.itemData?.isAllowAppTech
        favourableMoney = its.itemData?.favourableMoney
        singleDisCount = its.itemData?.singleDisCount
        wholeDisCount = its.itemData?.wholeDisCount
        roleId = its.itemData?.roleId
        personId = its.itemData?.personId
    }).dialogProgress(me).sub {
        if(isSuccess()) {
            // The saved selection replaces the item's list before it is sent with code 1021 and
            // its position.
            its.itemData?.discList = its.itemData?.selDiscList
            its.busSend(1021, ActionManagerRole().apply {
                position = its.position
                itemData = its.itemData
            })
            its.onBackPressedDispatcher.onBackPressed()
        }
        // Shown either way; on failure the server message, or a default if none.
        its.showToast(if (isSuccess()) {
            if(its.isEdit) "修改成功" else "添加成功"
        } else { msg ?: "网络波动，请稍后重试"})
    }
}

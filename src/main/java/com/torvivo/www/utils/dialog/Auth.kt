/*
 * Runs an authorization flow. A dialog lets the user pick an authorizer from a list the server
 * returns, then submits a grant request that carries the given code, discount id and discount
 * values. Once the server accepts it, a wait dialog that cannot be dismissed shows the request id,
 * the start time and a fifteen-minute countdown, while a socket listener watches for the outcome
 * of that request. Approval runs the caller's block. Rejection closes the wait dialog, and manual
 * cancel or timeout close it only after cancelAuth gets a successful reply. Every coroutine here
 * is launched in the activity's or the wait dialog's lifecycle scope, so it stops with that owner.
 */
package com.torvivo.www.utils.dialog

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.torvivo.www.R
import com.torvivo.www.net.getFilterBase
import com.torvivo.www.net.model.AuthRolePerson
import com.torvivo.www.net.model.ResGrantReqModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.AuthSocketModel
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.now
import com.torvivo.www.utils.picker.DialogModel
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.picker.pickerList
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach

/**
 * Delegates to the activity version; the host activity must be a BaseActivity, or the cast throws.
 */
fun Fragment.dialogAuth(
    authCode: String? = null,
    discId: String? = null,
    favorableMoney: Double? = null,
    singleDisCount: Double? = null,
    wholeDisCount: Double? = null,
    block: () -> Unit
) {
    val after = this.requireActivity() as BaseActivity
    after.dialogAuth(authCode, discId, favorableMoney, singleDisCount, wholeDisCount, block)
}

fun BaseActivity.dialogAuth(
    authCode: String? = null,
    discId: String? = null,
    favorableMoney: Double? = null,
    singleDisCount: Double? = null,
    wholeDisCount: Double? = null,
    block: () -> Unit
) {
    // The person list request is sent as soon as the dialog is built, but the click handlers are
    // set inside onEach, so the authorizer field and the buttons get their handlers only once a
    // response arrives.
    this.dialogCustom(R.layout.dialog_auth) {
        val dialogModel = this
        this@dialogAuth.netClient.getPersonByAuth(
            authCode, discId, favorableMoney,
            singleDisCount, wholeDisCount
        ).onEach { res ->
            var selPerson: AuthRolePerson? = null
            // Null entries are dropped and a missing list becomes empty, so the picker can open
            // with no choices.
            val personList = res.retData?.authRolePersonList?.filterNotNull() ?: emptyList()
            // selPerson is a local shared by both click handlers: the picker writes it and submit
            // reads it, so submitting before picking sends null as the person.
            dialogModel.setClick(intArrayOf(R.id.dialog_auth_person)) {
                this@dialogAuth.pickerList(
                    "授权人",
                    personList,
                    selPerson,
                    null,
                    { it.personName.oe }) {
                    selPerson = it
                    it.personName.oe.let { dialogModel.setText(R.id.dialog_auth_person, it) }
                }
            }

            dialogModel.dismissBy(R.id.dialog_cancel)
            dialogModel.setClick(intArrayOf(R.id.dialog_submit)) {
                // The grant request repeats the list request's values plus the chosen person, with
                // a progress dialog while it runs; if isSuccess fails, the auth dialog stays open.
                this@dialogAuth.netClient.grantReqAuth(
                    authCode, discId, favorableMoney,
                    singleDisCount, wholeDisCount, selPerson
                ).dialogProgress(this@dialogAuth.me).onEach { grant ->
                    if (grant.isSuccess(this@dialogAuth.me)) {
                        //拿到grant结果model可以取消授权
                        this@dialogAuth.dialogCustom(R.layout.dialog_auth_wait) {
                            val dialogModelWait = this
                            // Touch and back cannot close the wait dialog, so closing is left to
                            // the cancel button, the countdown and the socket result.
                            dialogModelWait.dialog.setCanceledOnTouchOutside(false)
                            dialogModelWait.dialog.setCancelable(false)
                            dialogModelWait.setText(
                                R.id.dialog_auth_code,
                                grant.retData?.logOptId.oe1
                            )
                            dialogModelWait.setText(
                                R.id.dialog_auth_time,
                                formatDate("yyyy-MM-dd HH:mm:ss", now)
                            )
                            (15 * 60).downTo(0).asFlow().onEach {
                                // The countdown emits 900 down to 0, showing each value as mm:ss
                                // before a one-second delay; 754 gives 754 / 60 = 12 and 754 % 60
                                // = 34, shown as 12:34.
                                val minute = it / 60 //计算目前有几分
                                val second = it % 60 //计算目前有几秒
                                String.format("%02d:%02d", minute, second).let {
                                    dialogModelWait.setText(R.id.dialog_auth_time_count_time, it)
                                }
                            }.onEach {
                                delay(1000)
                            }.onCompletion {
                                //倒计时结束后自动取消授权
                                this@dialogAuth.cancelAuth(grant, dialogModelWait) {
                                    // This message and the dismiss run only if the server confirms
                                    // the cancellation; on failure the wait dialog stays open.
                                    this@dialogAuth.dialog("授权超时，已自动取消")
                                    dialogModelWait.dismiss()
                                }
                            }.launchIn((dialogModelWait.dialog as LifecycleOwner).lifecycleScope)

                            //取消按钮
                            dialogModelWait.setClick(intArrayOf(R.id.dialog_auth_cancel)) {
                                // cancelAuth is started from the confirmation dialog's callback,
                                // not directly from the button.
                                this@dialogAuth.dialog("是否确认取消该次授权") {
                                    this@dialogAuth.cancelAuth(grant, dialogModelWait) {
                                        dialogModelWait.dialog.dismiss()
                                    }
                                }
                            }
                            //监听授权结果，如果成功跳出所有弹框
                            this@dialogAuth.socketClient.getFilterBase().onEach {
                                // Only messages of request type 61 are handled; their retData is
                                // parsed as JSON into AuthSocketModel.
                                when (it.requestType) {
                                    61 -> {
                                        it.retData?.let {
                                            GSON.fromJson<AuthSocketModel>(it,
                                                object : TypeToken<AuthSocketModel>() {}.type)
                                                ?.let {
                                                    //筛选相同授权码的消息
                                                    if (it.logOpt?.id == grant.retData?.logOptId) {
                                                        // State 2 runs the caller's block and closes the
                                                        // wait dialog, and state 3 reports a rejection; any
                                                        // other state leaves the dialog and countdown
                                                        // running.
                                                        when (it.logOpt?.state) {
                                                            2 -> {
                                                                block()
                                                                dialogModelWait.dialog.dismiss()
                                                            }
                                                            3 -> {
                                                                this@dialogAuth.dialog("您发起的授权已被驳回")
                                                                dialogModelWait.dialog.dismiss()
                                                            }
                                                        }
                                                    }
                                                }
                                        }
                                    }
                                }
                            }.launchIn((dialogModelWait.dialog as LifecycleOwner).lifecycleScope)

                        }
                        // The auth dialog closes right after the wait dialog is created, so the
                        // wait dialog replaces it.
                        dialogModel.dismiss()
                    }
                }.launchIn(this@dialogAuth.lifecycleScope)

            }
        }.launchIn(this@dialogAuth.lifecycleScope)
    }

}

/**
 * Asks the server to cancel the grant by its logOptId while showing progress; block runs only when
 * the reply passes isSuccess, and the call runs in the given dialog's lifecycle scope, so it stops
 * if that lifecycle ends first.
 */
private fun BaseActivity.cancelAuth(grant: ResGrantReqModel, dialogModel: DialogModel, block: () -> Unit) {
    this.netClient.grantCancelAuth(grant.retData?.logOptId).dialogProgress(this@cancelAuth.me).filter { it.isSuccess(this@cancelAuth.me) }.onEach { block() }.launchIn((dialogModel.dialog as LifecycleOwner).lifecycleScope)
}

/*
 * Signs the user in and out. cleanLogin tears down session state in a fixed order: a log entry, an
 * optional preference wipe, logout on four repositories, socket messages, WorkManager cancellation
 * and App.clean. exitLogin opens LoginActivity first, then cleans, then finishes the caller.
 * LoginActivity keeps isSmsLogin as its only state, and it picks which credential submit sends. A
 * successful login returns allowOrgList; with more than one entry the user picks one in a wheel
 * dialog, otherwise the first allowed entry is used. loginSwitch then runs, and its isTech result
 * picks the home screen.
 */
package com.torvivo.www.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.work.WorkManager
import com.github.androidpicker.wheelview.widget.WheelView
import com.torvivo.www.App
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isLogin
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.repository.HandCardRepository
import com.torvivo.www.repository.RoomRepository
import com.torvivo.www.repository.TechRepository
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.agreement
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogPrivacyPolicy
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getAgreePrivacy
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.hideSoftInputMethod
import com.torvivo.www.utils.highLightLink
import com.torvivo.www.utils.jumpToWebView
import com.torvivo.www.utils.log.LogEnum
import com.torvivo.www.utils.log.LogService
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.privacy
import com.torvivo.www.utils.pwdHide
import com.torvivo.www.utils.pwdShow
import com.torvivo.www.utils.shp
import com.torvivo.www.utils.spanClick
import kotlin.system.exitProcess
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.onEach

/**
 * With cleanCache false, everything in shp is kept and only the repository, socket, work and App
 * state are reset.
 */
fun Context.cleanLogin(cleanCache:Boolean=true){
    LogService.writeLog(LogEnum.LOG_SOCKET,"socket=>退出登录")
    if(cleanCache){
        // clear() drops every key in shp, not just login fields; apply() changes memory at once
        // and writes to disk in the background.
        shp.edit().clear().apply()
    }

    RoomRepository.shared().logout()
    TechRepository.shared().logout()
    HandCardRepository.shared().logout()
    FyRepository.shared().logout()

    // The safe call skips this message when App.instance or its socketClient is null, so cleanup
    // still goes on without a connection.
    App.instance?.socketClient?.sendInter(1002)

    WorkManager.getInstance(this).cancelAllWork()
    (applicationContext as App).clean()
    // Only a BaseActivity receiver sends this second socket message; other contexts skip it.
    if (this is BaseActivity){
        socketClient.sendInter(1)
    }
}

fun FragmentActivity.exitLogin(cleanCache:Boolean =true){
    // The login screen is started before the state is cleared and before this activity finishes,
    // so a screen stays in front during teardown.
    startActivity(Intent(this,LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    cleanLogin(cleanCache)
    finish()
}

// Static call form of exitLogin.
@JvmName("exitLoginForm") fun exitLogin(activity: FragmentActivity, cleanCache: Boolean = true) = activity.exitLogin(cleanCache)

class LoginActivity : BaseActivity(R.layout.activity_login) {
    // False means password mode; the two tab rows set it, and each submit reads it again.
    var isSmsLogin = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<CheckBox>(R.id.login_protocol).highLightLink()
        // The spans depend on character positions: the first 8 characters are the plain lead-in, 8
        // to 16 is the first bracketed title, and 16 to length (24) is the second. Editing the
        // text means updating these indices.
        findViewById<CheckBox>(R.id.login_protocol).text = SpannableString("我已经阅读并同意《用户服务协议》《用户隐私协议》").apply {
            setSpan(spanClick(this@LoginActivity) {
                jumpToWebView(this@LoginActivity, agreement)
            }, 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(spanClick(this@LoginActivity) {
                jumpToWebView(this@LoginActivity, privacy)
            }, 16, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // Both fields are prefilled from the stored user only when isLogin is true.
        if (isLogin(this)) {
            findViewById<EditText>(R.id.login_phone).setText(getUser(this).phone.getOe())
            findViewById<EditText>(R.id.login_pwd).setText(getUser(this).password.getOe())
        }
        findViewById<Button>(R.id.login_submit).onClick {
            this@LoginActivity.hideSoftInputMethod(this@LoginActivity.findViewById<EditText>(R.id.login_pwd))
            // Nothing is sent until the protocol box is checked; the toast asks the user to accept
            // the agreement first.
            if (!this@LoginActivity.findViewById<CheckBox>(R.id.login_protocol).isChecked) {
                showToast("请先同意用户协议");
                return@onClick
            }

            val phone = this@LoginActivity.findViewById<EditText>(R.id.login_phone).text.toString()
            // 登录
            (if (isSmsLogin) {
                netClient.login(phone, code = this@LoginActivity.findViewById<EditText>(R.id.login_code).text.getStr())
            } else {
                netClient.login(phone, this@LoginActivity.findViewById<EditText>(R.id.login_pwd).text.toString())
            }).dialogProgress(me).sub {
                if (isSuccess(me)) {
                    retData?.apply {
                        // 授权项控制实现，实现管理员端与技术员端控制
                        if ((allowOrgList?.size ?: 0) > 1) {
                            dialogCustom(this@LoginActivity, R.layout.dialog_role_choose) {
                                val wheelView = findDialogView<WheelView>(R.id.login_role_choose)
                                // Entries are mapped in list order, so wheelView.currentPosition
                                // indexes allowOrgList directly.
                                wheelView.setData(allowOrgList!!.map { "${it.orgName}:${it.roleName}" })
                                dismissBy(R.id.dialog_role_close)
                                findDialogView<View>(R.id.login_role_submit).onClick {
                                    val go = allowOrgList!![wheelView.currentPosition]
                                    // isAllow must be exactly true (null is rejected), while
                                    // pwdValid blocks only an explicit false (null passes).
                                    if (go.isAllow != true) {
                                        showToast("暂不支持该角色登录，请联系管理员开启")
                                        return@onClick
                                    }
                                    if (go.pwdValid == false) {
                                        showToast("您选择的门店的账号密码与当前密码不符")
                                        return@onClick
                                    }
                                    netClient.loginSwitch(
                                        phone,
                                        go.orgId,
                                        go.personId,
                                        go.roleId,
                                        this@LoginActivity.findViewById<EditText>(R.id.login_pwd).text.toString()
                                    ).dialogProgress(me)
                                        .onEach {
                                            // The first onEach dismisses the role dialog on any
                                            // emission, before the success check, so it closes
                                            // even when the switch fails.
                                            this@dialogCustom.dismiss()
                                        }
                                        .onEach {
                                            if (it.isSuccess(me)) {
                                                if (it.retData?.isWeekPwd == true) {
                                                    // A weak password posts 1019 before the home
                                                    // screen opens.
                                                    busSendReplay(1019)
                                                }
                                                // isTech true opens HomeActivity; false or null
                                                // opens HomeManagerActivity.
                                                jumpFinish(if (it.retData?.isTech == true) HomeActivity::class.java else HomeManagerActivity::class.java)
                                            }
                                        }
                                        .sub()
                                }

                            }
                        } else {
                            // With zero or one entries there is no dialog, and the pwdValid check
                            // done in the dialog path is not applied here.
                            val go = allowOrgList?.firstOrNull { it.isAllow == true }
                            if (go != null) {
                                netClient.loginSwitch(
                                    phone,
                                    go.orgId,
                                    go.personId,
                                    go.roleId,
                                    this@LoginActivity.findViewById<EditText>(R.id.login_pwd).text.toString()
                                ).dialogProgress(me)
                                    .onEach {
                                        if (it.isSuccess(me)) {
                                            if (it.retData?.isWeekPwd == true) {
                                                busSendReplay(1019)
                                            }
                                            jumpFinish(if (it.retData?.isTech == true) HomeActivity::class.java else HomeManagerActivity::class.java)
                                        }
                                    }
                                    .sub()
                            } else {
                                showToast("没有可登录的角色")
                            }
                        }
                    }
                }
            }
        }
        findViewById<TextView>(R.id.login_pwd_forget).onClick {
            jump(PwdForgetActivity::class.java)
        }
        // codeView is the tapped view, so the countdown below changes that button and not another
        // one.
        findViewById<TextView>(R.id.login_pwd_get_code).onClick { codeView ->
            this@LoginActivity.findViewById<EditText>(R.id.login_phone).text.getStr().let {
                // Only emptiness is checked; any non-empty text is sent as the phone number.
                if (it.isEmpty()) {
                    showToast("请填写正确的手机号");
                    return@onClick
                }
                // The confirmation dialog shows the number, and the SMS is requested only from its
                // callback.
                this@LoginActivity.dialog(String.format("是否向%s\n发送短信验证码", it)) { _ ->
                    netClient.loginSmsSend(it).dialogProgress(me).sub {
                        if (isSuccess(this@LoginActivity)) {
                            showToast("短信发送成功")
                            // 倒计时期间禁用获取验证码按钮
                            (60 downTo 0).asFlow()
                                .onEach {
                                    // codeView is the tapped code TextView, so the label and
                                    // enabled state apply to that button.
                                    codeView.apply {
                                        // Values run 60 down to 0, 61 steps. For example, 60 shows
                                        // "60s…", and 0 restores the original label.
                                        text = if (it != 0) {
                                            String.format("%ds后重新发送", it)
                                        } else {
                                            "获取验证码"
                                        }
                                        // The button is re-enabled only on the final value 0,
                                        // about 60 seconds after sending, because each step waits
                                        // 1 second after updating.
                                        isEnabled = it == 0
                                    }
                                }
                                .onEach {
                                    delay(1000L)
                                }
                                .sub()
                        }
                    }
                }
            }
        }
        findViewById<ImageView>(R.id.login_pwd_show).onClick {
            // The selected flag tracks the toggle; selected calls pwdHide and unselected calls
            // pwdShow.
            it.isSelected = !it.isSelected
            if (it.isSelected) {
                this@LoginActivity.findViewById<EditText>(R.id.login_pwd).pwdHide()
            } else {
                this@LoginActivity.findViewById<EditText>(R.id.login_pwd).pwdShow()
            }
        }
        findViewById<RelativeLayout>(R.id.rl_loginps).onClick {
            isSmsLogin = true
            this@LoginActivity.findViewById<LinearLayout>(R.id.ll_loginps).visibility = View.VISIBLE
            this@LoginActivity.findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
            // isSmsLogin was set just above, so these two lines always show the SMS row and hide
            // the password row here.
            this@LoginActivity.findViewById<RelativeLayout>(R.id.login_sms_layout).visibility = if (isSmsLogin) View.VISIBLE else View.GONE
            this@LoginActivity.findViewById<RelativeLayout>(R.id.login_pwd_layout).visibility = if (isSmsLogin) View.GONE else View.VISIBLE
            this@LoginActivity.findViewById<TextView>(R.id.tv_loginps).setTextColor(getColor(com.torvivo.www.R.color.black))
            this@LoginActivity.findViewById<TextView>(R.id.tv_login).setTextColor(getColor(com.torvivo.www.R.color.black2))
        }
        findViewById<RelativeLayout>(R.id.rl_login).onClick {
            isSmsLogin = false
            this@LoginActivity.findViewById<LinearLayout>(R.id.ll_loginps).visibility = View.GONE
            this@LoginActivity.findViewById<LinearLayout>(R.id.ll_login).visibility = View.VISIBLE
            // The same expressions as the SMS tab, now giving the opposite visibility because
            // isSmsLogin is false.
            this@LoginActivity.findViewById<RelativeLayout>(R.id.login_sms_layout).visibility = if (isSmsLogin) View.VISIBLE else View.GONE
            this@LoginActivity.findViewById<RelativeLayout>(R.id.login_pwd_layout).visibility = if (isSmsLogin) View.GONE else View.VISIBLE
            this@LoginActivity.findViewById<TextView>(R.id.tv_loginps).setTextColor(getColor(com.torvivo.www.R.color.black2))
            this@LoginActivity.findViewById<TextView>(R.id.tv_login).setTextColor(getColor(com.torvivo.www.R.color.black))
        }
        // The first callback ends the process with exitProcess(0). The trailing callback emits 1
        // on privacySubject and stores agree_privacy as true.
        if (!getAgreePrivacy()) {
            dialogPrivacyPolicy(this@LoginActivity, {
                exitProcess(0)
            }) {
                this.app.privacySubject.tryEmit(1)
                getAppShp(this).edit().putBoolean("agree_privacy", true).apply()
            }
        }
    }
}

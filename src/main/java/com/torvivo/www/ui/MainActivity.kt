/*
 * Splash screen that decides where the app opens and offers an app update first. onCreate sends
 * users who have not accepted the privacy terms straight to login. Otherwise a stored session is
 * checked again through login, org switch and profile fetch, and any failure clears the login.
 * Then, as for a logged-out user, it fetches update info and either shows an update dialog or
 * calls the local start() to route onward. update() downloads and verifies the package and keeps
 * its path in apkUrl, so onActivityResult can start the install again.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isLogin
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.delayBy
import com.torvivo.www.utils.getAgreePrivacy
import com.torvivo.www.utils.getFetchUpdateParam
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.getVersionCode
import com.torvivo.www.utils.installApk
import com.torvivo.www.utils.isApkOk2
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialog
import java.io.File

class MainActivity : BaseActivity(R.layout.activity_main) {


    /**
     * Despite the name, this holds the absolute file path of the last downloaded package that
     * passed verification, not a URL. It is set only in update()'s success branch and stays null
     * until then.
     */
    var apkUrl:String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(!getAgreePrivacy()) {
            jumpFinish(LoginActivity::class.java)
        }else{

            // Local routing helper, defined here so the nested callbacks below can close over it.
            // It reads isLogin() again each time, so calling it after cleanLogin() sends the user
            // to login. A logged-in technician goes to HomeActivity and any other role goes to
            // HomeManagerActivity.
            fun start() {
                if (isLogin()) {
                    if (user.isTech) jumpFinish(HomeActivity::class.java)
                    else jumpFinish(HomeManagerActivity::class.java)
                } else {
                    jumpFinish(LoginActivity::class.java)
                }
            }

            if (isLogin()) {
                // The saved phone and password are replayed to refresh the session. A missing
                // phone is sent as an empty string rather than null.
                val loginP = user.phone ?: ""
                val loginPwd = user.password
                sub(netClient.login(loginP, loginPwd)) {
                    if (isSuccess()) {
                        // Picks the org entry that matches both the stored orgId and roleId. With
                        // no match, org is null.
                        val org = retData?.allowOrgList?.find { i->i.orgId == user.orgId&&i.roleId == user.roleId }
                        // This is true only when a match exists and isAllow is exactly false. A
                        // null isAllow falls to the else branch and continues with the switch.
                        if(org ?.isAllow == false){
                            cleanLogin()
                            start()
                        }else org ?.run {
                            // The matched org's orgId, personId and roleId come from the run
                            // receiver. The ?: branch below runs when org is null, because
                            // org?.run then yields null.
                            sub(netClient.loginSwitch(user.phone ?: "",orgId,personId,roleId,user.password)) {
                                if (isSuccess()) {
                                    if(retData?.isWeekPwd == true){
                                        // Runs only when the server flags the password as weak,
                                        // and the login flow still carries on after it.
                                        busSendReplay(1019)
                                    }
                                    sub(netClient.getPerson()){
                                        if(retData != null) {
                                            // The lambda passed with onBack hides the splash
                                            // progress bar for this request. From here on, the
                                            // update check is the same as in the logged-out branch
                                            // below.
                                            sub(onBack(netClient.fetchUpdate(getFetchUpdateParam())) {
                                                findViewById<ProgressBar>(R.id.splash_progress).visibility = View.GONE
                                            }) {
                                                val updateInfo = retData
                                                if (updateInfo != null) {
                                                    // Compares the installed version code with the
                                                    // server's version code parsed to an int. For
                                                    // example, installed 12 against server "13" shows a
                                                    // dialog, while 13 against "13" skips to the delayed
                                                    // start().
                                                    if (getVersionCode() < getIntValue(updateInfo.versionCode)) {
                                                        // A forced update has no way forward without
                                                        // installing: cancel finishes the activity, so the
                                                        // user is never routed.
                                                        if (updateInfo.enForce == true) {
                                                            dialog(
                                                                msg = updateInfo.content,
                                                                style = 3,
                                                                title = "更新提示",
                                                                isConfirmCancel = false,
                                                                cancelClick = { finish() },
                                                                confirmClick = {
                                                                    update(updateInfo.downloadUrl)
                                                                }
                                                            )
                                                        } else {
                                                            // An optional update lets cancel continue into the
                                                            // app through start().
                                                            dialog(
                                                                msg = updateInfo.content,
                                                                style = 3,
                                                                title = "更新提示",
                                                                isConfirmCancel = true,
                                                                cancelClick = { start() },
                                                                confirmClick = {
                                                                    update(updateInfo.downloadUrl)
                                                                }
                                                            )
                                                        }
                                                    } else {
                                                        // When already up to date, routing waits 500 ms
                                                        // instead of leaving the splash at once.
                                                        delayBy(500) {
                                                            start()
                                                        }
                                                    }
                                                } else {
                                                    // With no update info, routing happens immediately.
                                                    start()
                                                }
                                            }
                                        }else{
                                            cleanLogin()
                                            start()
                                        }
                                    }

                                } else {
                                    cleanLogin()
                                    start()
                                }
                            }
                        }?:let{
                            cleanLogin()
                            start()
                        }
                    } else {
                        cleanLogin()
                        start()
                    }
                }
            } else {
                // Logged-out path, which skips the session checks and only runs the update check.
                sub(onBack(netClient.fetchUpdate(getFetchUpdateParam())) {
                    findViewById<ProgressBar>(R.id.splash_progress).visibility = View.GONE
                }) {
                    val updateInfo = retData
                    if (updateInfo != null) {
                        if (getVersionCode() < getIntValue(updateInfo.versionCode)) {
                            if (updateInfo.enForce == true) {
                                dialog(
                                    msg = updateInfo.content,
                                    style = 3,
                                    title = "更新提示",
                                    isConfirmCancel = false,
                                    cancelClick = { finish() },
                                    confirmClick = {
                                        update(updateInfo.downloadUrl)
                                    }
                                )
                            } else {
                                dialog(
                                    msg = updateInfo.content,
                                    style = 3,
                                    title = "更新提示",
                                    isConfirmCancel = true,
                                    cancelClick = { start() },
                                    confirmClick = {
                                        update(updateInfo.downloadUrl)
                                    }
                                )
                            }
                        } else {
                            delayBy(500) {
                                start()
                            }
                        }
                    } else {
                        start()
                    }
                }

            }
        }
    }

    /**
     * retryCount limits how many times a failed verification leads to a fresh download. With the
     * default of 3, at most four downloads happen before giving up. A null url does nothing, so
     * the dialog's confirm leaves the screen unchanged.
     */
    private fun update(url:String?, retryCount:Int = 3){
        if(url == null)return
        findViewById<ProgressBar>(R.id.splash_progress).visibility = View.VISIBLE
        // The three callbacks are, in order: failure (an exception message), progress (an integer
        // percent) and completion (the downloaded File).
        downloadClient.download(url, {
            findViewById<TextView>(R.id.splash_tips).text = String.format("下载失败：%s", it.message)
            findViewById<ProgressBar>(R.id.splash_progress).visibility = View.GONE
        }, {
            // %% prints a literal percent sign, so progress 45 shows as 45%.
            findViewById<TextView>(R.id.splash_tips).text = String.format("下载中：%d%%", it)
        }, {
            if(isApkOk2(it.absolutePath)){
                findViewById<TextView>(R.id.splash_tips).text = "下载完成"
                // The install button lets the user retry the install by hand if the automatic
                // install below is dismissed.
                findViewById<Button>(R.id.splash_install).onClick { _ ->
                    installApk(it.absolutePath)
                }
                findViewById<Button>(R.id.splash_install).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.splash_progress).visibility = View.GONE
                apkUrl = it.absolutePath
                installApk(it.absolutePath)//自动安装
            }else{
                if(retryCount>0) {
                    val count = retryCount - 1
                    // The attempt number shown is 3 - count. The first failure, with retryCount 3,
                    // gives count 2 and shows 1. This assumes the default starting value of 3.
                    showToast("安装包验证失败，重试次数 ${3-count}", 1)
                    update(url, count)
                }else{
                    // The final failure message is posted after 50 ms rather than set directly
                    // inside the callback.
                    delayBy(50){
                        findViewById<TextView>(R.id.splash_tips).text = "下载失败：安装包验证失败，请卸载重装"
                        findViewById<Button>(R.id.splash_install).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.splash_progress).visibility = View.GONE
                    }
                }
            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // On returning with request code 10086, the install is attempted again with the stored
        // path, but only if a verified download exists.
        if(requestCode == 10086){
            apkUrl?.run {
                installApk(this)
            }
        }
    }
}

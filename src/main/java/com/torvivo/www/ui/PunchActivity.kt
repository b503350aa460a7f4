/*
 * Shows the signed-in user's attendance screen, with name, date, a ticking clock and today's on-
 * and off-duty punch state, and lets the user punch only while the connected Wi-Fi is accepted by
 * the server. onCreate subscribes to network changes. Each change resets supportDoAttCard and,
 * when Wi-Fi is connected, sends the SSID and BSSID to netClient.vailWifi. Only an accepted
 * network triggers update(), which loads the attendance record, fills the rows and wires the punch
 * button. A successful punch calls update() again so the screen shows the new state.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.core.view.isVisible
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqDoAttCardModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.wifi.WiFiPunchHelper
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getHasWifiConnect
import com.torvivo.www.utils.getNetworkFlow
import com.torvivo.www.utils.getNow
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getWifiInfo
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.jumpToWifiSettings
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.onClick
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

class PunchActivity : BaseActionbarActivity() {

    /**
     * Written by the network subscription and read at click time, so a punch is refused if Wi-Fi
     * drops or moves to an unaccepted network after the record was shown.
     */
    var supportDoAttCard = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_punch)
        setTitleActivity("考勤打卡")

        findViewById<TextView>(R.id.punch_name).text = "${user.code} ${user.name}"
        findViewById<TextView>(R.id.punch_date).text = formatDate("yyyy-MM-dd EE", getNow())
        val avatar = findViewById<ImageFilterView>(R.id.punch_avatar)
        // The empty URL leaves the fallback image, chosen by sex: 0 selects the female default and
        // any other value the male one.
        avatar.loadUrl("", if (user.sex == 0) R.mipmap.ic_default_female else R.mipmap.ic_default_male)

        WiFiPunchHelper.getWiFiBean(this)

        sub(getNetworkFlow()) {
            // Cleared first so acceptance from a previous network does not linger while the new
            // check is pending or when no Wi-Fi is connected.
            supportDoAttCard = false
            if (getHasWifiConnect()) {
                val info = getWifiInfo()
                sub(netClient.vailWifi(info.ssid, info.bssid).map { it.retData?.result }) {
                    // A missing retData or result counts as not accepted.
                    supportDoAttCard = this ?: false
                    if (supportDoAttCard) {
                        //当前WIFI可打卡
                        findViewById<TextView>(R.id.punch_wifi).text = "当前WIFI可打卡"
                        // The record is loaded only after acceptance; on a refused or missing
                        // network the rows keep whatever they showed before.
                        update()
                    } else {
                        findViewById<TextView>(R.id.punch_wifi).text =
                            String.format("当前WIFI不可打卡", getWifiInfo().ssid)
                    }
                }
            } else {
                findViewById<TextView>(R.id.punch_wifi).text = "wifi未连接"
            }


        }

        // Set at once so the clock is not blank before the first tick below.
        findViewById<TextView>(R.id.punch_time).text = formatDate("HH:mm", getNow())
        // refresh the clock once per second
        sub((Int.MAX_VALUE downTo 0).asFlow()
            .onEach {
                // The range holds Int.MAX_VALUE items, about 68 years at one per second, so the
                // ticker runs for the life of the subscription; each item sets the text, then
                // waits one second.
                findViewById<TextView>(R.id.punch_time).text = formatDate("HH:mm", getNow())
            }.onEach { delay(1000L) })

        findViewById<TextView>(R.id.punch_wifi)
            .onClick {
                jumpToWifiSettings()
            }

    }

    fun update() {
        // Only successful responses with non-null retData reach the block, whose receiver is that
        // data, so stime, attDate, msg and the rest are its fields.
        sub(netClient.getPerAttResponse().filter { it.isSuccess() }.mapNotNull { it.retData }) {

            findViewById<TextView>(R.id.punch_time_on).text = String.format("上班 %s", stime.getOe1())
            findViewById<TextView>(R.id.punch_time_off).text = String.format("下班 %s", etime.getOe1())
            findViewById<TextView>(R.id.punch_date).text = attDate + " " + attWeek
            // An empty on-duty punch time means not yet clocked in, shown with the "_n" icon and
            // 未打卡; otherwise the other icon and the punch time.
            if (oStimeStr.getOe().isEmpty()) {
                val nav_up: Drawable = resources.getDrawable(R.mipmap.user_kaoqin_gougou_n)
                // setCompoundDrawables draws nothing for a drawable without bounds, so its
                // intrinsic size is set first.
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                findViewById<TextView>(R.id.punch_time_on_status).setCompoundDrawables(nav_up, null, null,
                    null)
                findViewById<TextView>(R.id.punch_time_on_status).text = "未打卡"
            } else {
                val nav_up: Drawable = resources.getDrawable(R.mipmap.user_kaoqin_gougou)
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                findViewById<TextView>(R.id.punch_time_on_status).setCompoundDrawables(nav_up, null, null,
                    null)
                findViewById<TextView>(R.id.punch_time_on_status).text = oStimeStr.getOe()
            }

            // Same choice for the off-duty punch.
            if (oEtimeStr.getOe().isEmpty()) {
                val nav_up: Drawable = resources.getDrawable(R.mipmap.user_kaoqin_gougou_n)
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                findViewById<TextView>(R.id.punch_time_off_status)
                    .setCompoundDrawables(nav_up, null, null, null)
                findViewById<TextView>(R.id.punch_time_off_status).text = "未打卡"
            } else {
                val nav_up: Drawable = resources.getDrawable(R.mipmap.user_kaoqin_gougou)
                nav_up.setBounds(0, 0, nav_up.minimumWidth, nav_up.minimumHeight)
                findViewById<TextView>(R.id.punch_time_off_status)
                    .setCompoundDrawables(nav_up, null, null, null)
                findViewById<TextView>(R.id.punch_time_off_status).text = oEtimeStr.getOe()
            }

            // Mode 0 is the case the click handler refuses, so it gets the disabled background.
            findViewById<RelativeLayout>(R.id.punch_btn).background =
                resources.getDrawable(if (doAttCardMode == 0) R.mipmap.icon_btn_disb else R.mipmap.icon_btn)

            findViewById<TextView>(R.id.punch_msg).text = msg

            // Each badge is hidden when its text is empty.
            findViewById<TextView>(R.id.tv_s_status).isVisible = !clockinOnWork.getOe().isEmpty()
            findViewById<TextView>(R.id.tv_e_status).isVisible = !clockinOffWork.getOe().isEmpty()
            findViewById<TextView>(R.id.tv_s_status).text = clockinOnWork
            findViewById<TextView>(R.id.tv_e_status).text = clockinOffWork
            findViewById<TextView>(R.id.punch_status).text = doAttCardModeName.getOe()

            // Captures this record's fields, so a punch always sends the record loaded by the
            // latest update().
            val doAtt = {

                val req = ReqDoAttCardModel(me)
                req.attId = attId
                req.stime = stime
                req.etime = etime
                req.classId = classId
                req.personName = user.name
                req.personCode = user.code
                req.doType = doAttCardMode

                val flow = netClient.doAttCard(req)
                sub(flow) {
                    takeIf { base ->
                        base.isSuccess(this@PunchActivity)
                    }?.run {
                        //打卡成功
                        showToast("${doAttCardModeName}成功")
                        // After a success, notifies through the socket client, then reloads so the
                        // rows and button reflect the punch.
                        socketClient.sendInter(2)
                        update()
                    }

                }
            }

            // The listener is replaced on every update(), so clicks use the newest doAtt.
            findViewById<RelativeLayout>(R.id.punch_btn)
                .onClick {
                    // Both conditions are needed: mode 1 with supportDoAttCard false still shows
                    // 当前不支持打卡.
                    if (doAttCardMode != 0 && supportDoAttCard) {
                        // Users with isTech set must pass authCheck with this code before
                        // punching; others punch directly.
                        if (user.isTech) {
                            authCheck("APP_JSD_CZ_KQ") {
                                doAtt()
                            }
                        } else {
                            doAtt()
                        }
                    } else {
                        showToast("当前不支持打卡")
                    }

                }
        }
    }

}

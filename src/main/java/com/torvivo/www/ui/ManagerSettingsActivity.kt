/*
 * Shows the settings screen and wires all of its controls in onCreate. An update check compares
 * the installed version code with the server's and can open a download link. One text opens the
 * agreement in a web view, and another shows the version name. A volume slider keeps its position
 * in shared preferences under SETTINGS_VOLUME.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSeekBar
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.agreement
import com.torvivo.www.utils.fetchUpdateParam
import com.torvivo.www.utils.getAudioManager
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.getShp
import com.torvivo.www.utils.getVersionCode
import com.torvivo.www.utils.getVersionName
import com.torvivo.www.utils.jumpToUrl
import com.torvivo.www.utils.jumpToWebView
import com.torvivo.www.utils.max
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress

class ManagerSettingsActivity : BaseActionbarActivity(R.layout.activity_manager_settings) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("设置")
        findViewById<TextView>(R.id.settings_check_time).setText("2025-04-24 17:24:52")
        findViewById<TextView>(R.id.settings_check_for_update).onClick {

            netClient.fetchUpdate(fetchUpdateParam).dialogProgress(me)
                .sub {
                    // Only a strictly larger server value counts as an update: installed 12
                    // against server 13 opens the update dialog, while 13 against 13 shows the
                    // up-to-date message.
                    if (getVersionCode(this@ManagerSettingsActivity) < getIntValue(retData?.versionCode)) {
                        this@ManagerSettingsActivity.dialog(
                            msg = retData?.content,
                            title = "发现更新"
                        ) {
                            // Runs only when the user accepts the update dialog, and opens the
                            // download URL the server sent.
                            this@ManagerSettingsActivity.jumpToUrl(retData?.downloadUrl)
                        }
                    } else {
                        this@ManagerSettingsActivity.dialog("当前已是最新版本")
                    }
                }
        }
        findViewById<TextView>(R.id.tv_prompt).onClick {
            jumpToWebView(this@ManagerSettingsActivity, agreement)
        }
        findViewById<TextView>(R.id.tv_version).text = getVersionName(this)
        findViewById<TextView>(R.id.settings_clean).onClick {
            this@ManagerSettingsActivity.dialog("缓存清除成功")
        }
        // Restores the slider from preferences and falls back to 100 when nothing has been saved
        // yet.
        findViewById<AppCompatSeekBar>(R.id.settings_volume).progress =
            getShp().getInt(SETTINGS_VOLUME, 100)
        findViewById<AppCompatSeekBar>(R.id.settings_volume).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Every progress change is written at once, whether or not the user made it; apply
                // saves in the background, so dragging does not block the UI thread.
                getShp().edit().putInt(SETTINGS_VOLUME, progress).apply()
                getAudioManager().max(4)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }


}

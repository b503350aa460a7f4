/*
 * Builds a DeviceBox from the locked MAC field, the typed name and the picked scene, and posts it
 * through boxAdd behind a progress dialog. The screen closes only when the response reports
 * success; otherwise it stays open.
 */
package com.torvivo.www.ui

import android.app.Activity
import android.os.Bundle
import android.widget.Button
import com.torvivo.www.R
import com.torvivo.www.net.model.bean.DeviceBox
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerList

/** Adds the box whose MAC was scanned (extra "id"); on success the list reloads through RESULT_OK. */
class BoxManagerAddActivity : BaseActionbarActivity(R.layout.activity_box_manager_add) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("添加盒子")
        val mac = findViewById<InfoInputView>(R.id.box_add_mac)
        mac.value = intent.getStringExtra("id")
        // The MAC comes only from the extra and is not editable here.
        mac.valueEnable = false
        val channelInfo = findViewById<InfoInputShowView>(R.id.box_add_channel)
        // Starts on the hall, so a box submitted without opening the picker goes out as channel 1.
        channelInfo.value = "大厅"
        channelInfo.onClick {
            // The picker opens on the current choice and writes the picked name back into the
            // field. Submit maps that name to a channel number.
            pickerList("选择场景", listOf("大厅", "钟房"), channelInfo.value) { channelInfo.value = it }
        }
        findViewById<Button>(R.id.box_add_submit).onClick {
            val box = DeviceBox().apply {
                this.mac = mac.value
                // The name is read when submit is tapped and is sent as typed, including empty.
                name = findViewById<InfoInputView>(R.id.box_add_name).value
                // 1 is the hall; the clock room is sent as 2, as the edit screen does.
                channel = if (channelInfo.value == "大厅") 1 else 2
            }
            netClient.boxAdd(box).dialogProgress(me).sub {
                if (isSuccess(me)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }
}

/*
 * Shows a list of boxes in a RecyclerView and lets each row be deleted or opened for editing. The
 * list comes from netClient.boxList() on create and is fetched again whenever the add or edit
 * screen returns, through the forResult callbacks. The add menu starts a QR scan, and
 * onActivityResult looks up the scanned text by MAC to open either the edit screen or the add
 * screen. How each row is laid out depends on its channel: 1 gets the hall fields, any other value
 * the tech fields.
 */
package com.torvivo.www.ui

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.integration.android.IntentIntegrator
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.forResult
import com.torvivo.www.utils.scanStart
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.tapadoo.alerter.Alerter
import kotlinx.coroutines.flow.mapNotNull

class BoxManagerListActivity : BaseActionbarActivity(R.layout.activity_box_manager_list) {

    /**
     * The result callback reloads the whole list, so a newly added box shows up without a manual
     * refresh.
     */
    private val add = forResult(BoxManagerAddActivity::class.java) {
        showList()
    }

    /**
     * Launched with a box id, both from a row's detail button and after a scan matches a known
     * box; its callback also reloads the list.
     */
    internal val edit = forResult(BoxManagerEditActivity::class.java) {
        showList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleActivity("盒子管理")

        // The notice is given a very long duration, but scanStart runs right away without waiting
        // for it to be dismissed.
        onMenu("添加") {
            Alerter.create(this@BoxManagerListActivity)
                .setTitle("权限说明")
                .setText("盒子添加功能需要相机扫描二维码，需要您授予相机和读取手机存储的权限")
                .setDuration(10000000000L)
                .setBackgroundColorRes(R.color.color_primary)
                .show()
            scanStart()
        }

        showList()
    }

    private fun showList() {
        // mapNotNull drops responses whose retData is null, so nothing is rendered for them.
        netClient.boxList().mapNotNull { it.retData }
            .sub {
                // Null entries are removed before binding; a null box list is passed on as null.
                adapterCreate(R.layout.item_box_list, deviceBoxList?.filterNotNull(), R.layout.empty_data) {
                    onHasItem {
                        setImageResource(
                            R.id.item_box_list_label,
                            if (channel == 1) R.mipmap.icon_label_dt else R.mipmap.icon_label_zf
                        )
                        setText(R.id.item_box_list_name, name)
                        setText(R.id.item_box_list_mac, mac)
                        setText(R.id.item_box_list_org_name, orgName)
                        setClick(R.id.item_box_list_delete) {
                            dialog("是否删除盒子") {
                                // The id comes from the adapter's nullable item, so it can be null
                                // here.
                                netClient.boxDelete(this@adapterCreate.item?.id)
                                    .dialogProgress(me)
                                    .sub {
                                        // The row is removed locally only when the delete
                                        // succeeds, which avoids a full refetch.
                                        if (isSuccess(this@BoxManagerListActivity)) {
                                            this@adapterCreate.removeItem()
                                        }
                                    }
                            }
                        }

                        setClick(R.id.item_box_list_detail) {
                            edit.launch(this@adapterCreate.item?.id)
                        }

                        // The four setGone calls split the row into two exclusive groups: the
                        // tech-room layout always gets the opposite flag of the other three.
                        val hall = channel == 1

                        setGone(R.id.item_box_list_show_tech_layout,!hall)
                        setGone(R.id.item_box_list_show_tech_room_layout,hall)
                        setGone(R.id.item_box_list_show_room_layout,!hall)
                        setGone(R.id.item_box_list_show_floor_layout,!hall)

                        if (channel == 1) {
                            setText(R.id.item_box_list_tech_show,if(isShowTech==true) "显示" else "不显示")
                            // joinType 1 entries fill the room text and joinType 2 entries the
                            // floor text; for example, joins (1,"A") and (1,null name) give
                            // "A、--".
                            setText(R.id.item_box_list_room,deviceBoxJoinList?.filter { it?.joinType==1 }.orEmpty().filterNotNull().joinToString("、") { it.joinName?:"--" })
                            setText(R.id.item_box_list_floor,deviceBoxJoinList?.filter { it?.joinType==2 }.orEmpty().filterNotNull().joinToString("、") { it.joinName?:"--" })
                            setText(R.id.item_box_list_tech_room_num,roomNum?:"--")
                        } else {
                            setText(R.id.item_box_list_tech_room_num,techNum?:"--")
                            setText(R.id.item_box_list_tech_room_name,techRoomName)
                        }
                    }
                }.withRecyclerView(findViewById<RecyclerView>(R.id.box_manager_list_rv))
            }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The scanned code is a box MAC: edit the box if it is known, otherwise add it
        val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data)
        // A null result or null contents, as with a cancelled scan or a request that was not a
        // scan, does nothing.
        result?.contents?.apply {
            netClient.getDeviceBoxByMac(this)
                .dialogProgress(me)
                .sub {
                    val deviceBox = retData?.deviceBox
                    if (deviceBox != null) {
                        edit.launch(deviceBox.id)
                    } else {
                        // No box matches, so the scanned text itself is handed to the add screen.
                        add.launch(this@apply)
                    }
                }
        }
    }

}

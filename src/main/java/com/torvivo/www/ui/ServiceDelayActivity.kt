/*
 * Adds extra service time to a guest's running service, using the item, count and sales technician
 * chosen on this screen. The screen starts from the item code, hand code and category passed in
 * the intent, then looks up the current item in the full item list for that category. The local
 * newItem and techCode are shared by the item lookup, the two pickers and the submit handler.
 * Submit builds a ReqClockAddTechModel from them and the counter. In hand-plate mode it first
 * shows a dialog for the hand card code; otherwise a confirmation dialog sends the request
 * directly.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ReqClockAddTechModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.CounterClockView
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.dialogTitle
import com.torvivo.www.utils.picker.getDuring
import com.torvivo.www.utils.picker.pickerInvite
import com.torvivo.www.utils.picker.pickerItemList
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class ServiceDelayActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_delay)
        setTitleActivity("客人加钟")

        val handCode = intent.getStringExtra("handCode")
        val oldItemCode = intent.getStringExtra("itemCode")
        // cate falls back to 0 when the extra is missing, which keeps the invite row hidden,
        // because only category 2 shows it.
        val cate  = intent.getIntExtra("cate", 0)

        val numView = findViewById<CounterClockView>(R.id.service_delay_num)
        // These locals are captured by the lambdas below. The lookup and the picker both write
        // newItem, so whichever runs last decides what submit sends.
        var newItem: PersonItem? = null
        var techCode: String? = null

        // Opens the item picker with the current selection and the logged-in user's code; the
        // callback refreshes the detail card from the chosen item.
        val choose1 = {
            pickerItemList(
                    newItem, isAll = false,
                    techCode = getUser(this).code
            ) { _, it ->
                newItem = it
                findViewById<TextView>(R.id.service_delay_name_new).text = it?.itemName
                findViewById<TextView>(R.id.service_delay_during_new).text =
                        String.format("%d分钟", getOe(it?.getDuring()))
                findViewById<TextView>(R.id.service_delay_price_new).text =
                        String.format("￥%s", it?.addPrice)

                // With no item, the empty chooser row shows and the detail card hides; with an
                // item, it is the other way round.
                findViewById<InfoInputShowView>(R.id.service_delay_item).visibility =
                        if (newItem == null) View.VISIBLE else View.GONE
                findViewById<RelativeLayout>(R.id.service_delay_new).visibility =
                        if (newItem == null) View.GONE else View.VISIBLE
            }
        }

        // Look up the item currently on the clock among all items of this category
        flowOf(oldItemCode).map { ic ->
            netClient.getItemListAll(intArrayOf(cate)).retData?.find { it?.code == ic }
        }.sub {
            // If no item in the category matches the old code, find yields null, and the empty
            // chooser row is shown instead of the card.
            newItem = this
            if (this != null) {
                findViewById<TextView>(R.id.service_delay_name_new).text = name
                findViewById<TextView>(R.id.service_delay_during_new).text =
                        String.format("%d分钟", getOe(getDuring()))
                findViewById<TextView>(R.id.service_delay_price_new).text =
                        String.format("￥%s", addPrice)
            }

            findViewById<InfoInputShowView>(R.id.service_delay_item).visibility =
                    if (newItem == null) View.VISIBLE else View.GONE
            findViewById<RelativeLayout>(R.id.service_delay_new).visibility =
                    if (newItem == null) View.GONE else View.VISIBLE
        }

        // Both the empty row and the filled card reopen the same picker, so the item can be
        // changed at any time.
        findViewById<InfoInputShowView>(R.id.service_delay_item).onClick {
            choose1()
        }
        findViewById<RelativeLayout>(R.id.service_delay_new).onClick {
            choose1()
        }

        findViewById<InfoInputShowView>(R.id.service_delay_invite).onClick {
            pickerInvite {
                // The picked entry's second value becomes the salesCode sent on submit; the third
                // is only shown next to it.
                techCode = second
                it.setValue(String.format("（%s）%s", second, third))
            }
        }

        findViewById<Button>(R.id.service_delay_submit).onClick {
            // The room code is read when submit is tapped, and it is sent in both branches.
            val roomCode = intent.getStringExtra("roomCode")
            if (isHandPlate(this@ServiceDelayActivity)) {
                this@ServiceDelayActivity.dialogTitle(
                        R.layout.dialog_hand_show,
                        title = "录入消费客人信息"
                ) {
                    setText(R.id.dialog_hand_room_code, roomCode)

                    // The hand code field is pre-filled from the intent, but its current text is
                    // what gets sent.
                    val et = findDialogView<TextView>(R.id.dialog_hand_code)!!
                    et.text = handCode

                    onSubmit {
                        netClient.clockAddTech(ReqClockAddTechModel(me).apply {
                            count = numView.getCount()
                            // Falls back to code when itemCode is null, for example when the
                            // item's itemCode is missing.
                            itemCode = newItem?.itemCode ?: newItem?.code
                            salesCode = techCode
                            handCardCode = et.text.getStr()
                            this.roomCode = roomCode
                        }).dialogProgress(me).sub {
                            // Only a successful response closes the dialog and the screen; on
                            // failure both stay open so the user can retry.
                            if (isSuccess(this@ServiceDelayActivity)) {
                                dismiss()
                                finish()
                            }
                        }
                    }
                }
            } else {
                // Without a hand plate, no hand card code is sent and a plain confirmation is
                // enough.
                this@ServiceDelayActivity.dialog("确认加钟") {
                    netClient.clockAddTech(ReqClockAddTechModel(me).apply {
                        count = numView.getCount()
                        itemCode = newItem?.itemCode ?: newItem?.code
                        salesCode = techCode
                        this.roomCode = roomCode
                    }).dialogProgress(me).sub {
                        if (isSuccess(this@ServiceDelayActivity)) finish()
                    }
                }
            }
        }

        findViewById<InfoInputShowView>(R.id.service_delay_invite).visibility =
                if (cate == 2) View.VISIBLE else View.GONE
        // For category 2 the logged-in user is preset as the inviting technician, so submit sends
        // their code unless another is picked. In other categories techCode stays null.
        if (cate == 2) {
            findViewById<InfoInputShowView>(R.id.service_delay_invite).setValue(String.format(
                    "（%s）%s", getUser(this).code, getUser(this).name
            ))
            techCode = getUser(this).code
        }
    }
}

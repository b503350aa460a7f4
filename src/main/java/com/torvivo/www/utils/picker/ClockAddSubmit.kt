/*
 * Builds the add-clock request when submit is clicked and sends it through doNet, with
 * ClockAddDismiss to close the picker.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqClockAddTechModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.InfoInputNumView
import kotlin.jvm.internal.Ref

internal class ClockAddSubmit(
    private val activity: BaseActivity,
    private val pickerTitle: PickerModel,
    private val itemCode: Ref.ObjectRef<String>,
    private val pi: ResConsumeListModel.RetData.Consume
) : (View) -> Unit {
    override fun invoke(view: View) {
        val netClient = activity.netClient
        val req = ReqClockAddTechModel(activity.me)
        req.apply {
            // The count is read from the dialog's number input at click time and converted to
            // Float.
            count =
                pickerTitle.findDialogView<InfoInputNumView>(R.id.clock_add_item_num).count
                    .toFloat()
            // Reads the shared holder, so an item chosen in the picker replaces the record's
            // original code.
            this.itemCode = this@ClockAddSubmit.itemCode.element
            techCode = pi.techCode
            // The sales code is the same technician code just assigned.
            salesCode = techCode
            roomCode = pi.roomCode
            // The hand card code is sent only when isHandPlate holds for the activity.
            if (isHandPlate(activity)) {
                handCardCode = pi.handCardCode
            }
        }
        doNet(netClient.clockAddTech(req), activity.me, "加钟成功", ClockAddDismiss(pickerTitle))
    }
}

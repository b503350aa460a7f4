/*
 * Handles the checkout button on the consume-add screen. An empty cart only shows a toast.
 * Otherwise it defines a deferred submit lambda and opens a customer-info dialog, passing that
 * lambda to the dialog callback along with the shared room, hand-code and seller references. The
 * lambda sorts cart rows by category into one request, then sends it as a supplement or a new
 * order under a progress dialog. Because the references are Ref boxes, the lambda reads their
 * contents when it runs, not when it is created.
 */
package com.torvivo.www.ui

import android.widget.Button

import com.torvivo.www.R
import com.torvivo.www.net.model.ConsumeExtraItem
import com.torvivo.www.net.model.ConsumeItem
import com.torvivo.www.net.model.Dispatch
import com.torvivo.www.net.model.ReqDoOrderModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.dialogTitle
import com.torvivo.www.utils.picker.getDuring

import kotlin.Triple
import kotlin.jvm.internal.Ref

/**
 * Implementing Function1<Button, Unit> lets an instance be used wherever a (Button) -> Unit click
 * handler is expected; roomID and handCode are mutable boxes shared with the caller.
 */
internal class CheckoutClickListener(
        private val activity: ConsumeAddActivity,
        private val roomID: Ref.ObjectRef<String?>,
        private val handCode: Ref.ObjectRef<String?>
) : Function1<Button, Unit> {
    override fun invoke(p1: Button) {
        // Stops before any dialog opens, so an empty order can never be submitted from here.
        val check = activity.adapterCar.data.isEmpty()
        if (check) {
            activity.showToast("购物车为空")
            return
        }
        // Starts as null; only its second (code) and third (name) parts are read, and the
        // logged-in user fills in while it stays null.
        val seller = Ref.ObjectRef<Triple<String, String, String>?>()
        val doIt1: () -> Unit
        doIt1 = {
            val dataCar = activity.adapterCar.data
            val reqDoOrderModel = ReqDoOrderModel(activity.me).apply {
                roomCode = roomID.element
                salesCode = seller.element?.second ?: getUser(activity).code
                salesName = seller.element?.third ?: getUser(activity).name
                // Without hand-plate mode the hand card code is not set, leaving the model's own
                // value.
                if (isHandPlate(activity)) {
                    handCardCode = handCode.element
                }
                // Categories 3 and 4 become consume items, 2 extra items and 1 dispatches; a row
                // with any other category is left out of the request.
                consumeItemList = dataCar.filter {
                    it.category == 3 || it.category == 4
                }.map {
                    // Category 3 items carry a selected spec, the others carry bound items
                    if (it.category != 3) {
                        ConsumeItem().apply {
                            // For the id and name the item-specific field wins, while for the code
                            // the plain code field is preferred over itemCode.
                            itemId = if (it.itemId != null) it.itemId else it.id
                            itemName = if (it.itemName != null) it.itemName else it.name
                            itemCode = if (it.code != null) it.code else it.itemCode
                            num = getIntValue(it.count)
                            this.salesCode = getUser(activity).code
                            this.salesName = getUser(activity).name
                            if (isHandPlate(activity)) {
                                handCardCode = handCode.element
                            }
                            this.items = it.bindItemList
                        }
                    } else {
                        ConsumeItem().apply {
                            itemId = if (it.itemId != null) it.itemId else it.id
                            itemCode = if (it.code != null) it.code else it.itemCode
                            itemName = if (it.itemName != null) it.itemName else it.name
                            skuId = it.selSpec?.id
                            // Spec values are joined with dashes, so ["L", "Red"] gives "L-Red";
                            // there is no name when there is no spec or it has no values.
                            skuName = if (it.selSpec?.propVals != null) it.selSpec?.propVals!!.joinToString("-") else null
                            num = getIntValue(it.count)
                            this.salesCode = getUser(activity).code
                            this.salesName = getUser(activity).name
                            if (isHandPlate(activity)) {
                                handCardCode = handCode.element
                            }
                        }
                    }
                }
                consumeExtraItemList = dataCar.filter { it.category == 2 }.map {
                    ConsumeExtraItem().apply {
                        duration = getDuring(it)
                        itemCode = it.code
                        num = it.count
                        remark = ""
                        salesCode = getUser(activity).code
                        salesName = getUser(activity).name
                        clockType = it.clockType
                        isForce = it.isForce
                        techCode = it.techCode
                        sex = it.sex
                        if (isHandPlate(activity)) {
                            handCardCode = handCode.element
                        }
                    }
                }
                dispatchList = dataCar.filter { it.category == 1 }.map {
                    Dispatch().apply {
                        sex = it.sex
                        itemCode = it.code
                        // The integer count is widened for the dispatch, e.g. 2 becomes 2.0.
                        itemNum = it.count.toFloat()
                        clockType = it.clockType
                        isForce = it.isForce
                        if (isHandPlate(activity)) {
                            handCardCode = handCode.element
                        }
                        techCode = it.techCode
                        this.salesCode = getUser(activity).code
                        this.salesName = getUser(activity).name
                    }
                }
            }
            activity.sub((if (activity.bu) activity.netClient.supplement(reqDoOrderModel)
            else activity.netClient.doOrder(reqDoOrderModel)).dialogProgress(activity.me)) {
                // Runs as the callback handed to sub with the submit call.
                activity.finish()
            }
        }
        // The flag is true when the launching intent carried no "handCode" extra.
        val onInput = CustomerInfoDialogCallback(activity, roomID, handCode, activity.intent.getStringExtra("handCode") == null, seller, doIt1)
        // The dialog receiver goes to the callback, so submission happens only through that
        // callback, never directly here.
        activity.dialogTitle(R.layout.dialog_hand_show, "录入消费客人信息") { onInput(this) }
    }

}

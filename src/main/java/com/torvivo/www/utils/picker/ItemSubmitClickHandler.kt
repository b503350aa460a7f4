/*
 * Submit listener for the item change. It builds a ReqChangeItemModel from the consume id, the
 * itemId Ref and the logged-in user, then sends it through doNet with a success message and
 * ItemSubmitDismiss to close the dialog.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.user
import android.view.View
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.ReqChangeItemModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.hasAuth
import kotlin.jvm.internal.Ref

internal class ItemSubmitClickHandler(private val activity: BaseActivity,
                                      private val consume: ResConsumeListModel.RetData.Consume,
                                      private val itemId: Ref.ObjectRef<String>,
                                      private val item: Ref.ObjectRef<PersonItem>,
                                      private val pickerTitle: PickerModel) : ((View) -> Unit) {
    override fun invoke(v: View) {
        doNet(activity.netClient.changeItem(ReqChangeItemModel(activity.me).apply {
            consumeId = consume.consumeId
            // A qualified this is needed because the request's own itemId shadows the handler's
            // field inside apply.
            itemId = this@ItemSubmitClickHandler.itemId.element
            mecType = 2
            operator = activity.user.name
            salesCode = activity.user.code
            isForce = item.element?.isForce
            // Sent as the result of the current user's permission check for that code.
            isChangeForLowAuth = activity.hasAuth("APP_LP_XF_GJHDJ")
        }), activity.me, "更换成功", ItemSubmitDismiss(pickerTitle))
    }
}

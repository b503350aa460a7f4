/*
 * Handles a technician-list response. It keeps only entries whose code matches the current user's
 * code and drops duplicate codes. The result is stored in the shared holder and shown as
 * name(code) labels, and v4 is set to "是" and disabled when the first kept entry qualifies.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.ResTechListModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.ui.view.InfoBooleanView
import com.torvivo.www.ui.view.InfoInputShowView
import kotlin.jvm.internal.Ref

internal class ConsumeTechListHandler(
    private val choosed: Ref.ObjectRef<List<TechnicianInfo>?>,
    private val activity: BaseActivity,
    private val techCodeView: InfoInputShowView,
    private val v4: InfoBooleanView
) : (ResTechListModel) -> Unit {
    override fun invoke(sub: ResTechListModel) {
        // A null retData sets the holder to null and skips the display and the v4 check.
        choosed.element = sub.retData?.filter {
            // The user is looked up again for every entry.
            getUser(activity.baseContext).code == it.code
        }?.distinctBy { it.code }?.also { list ->
            techCodeView.setValue(list.joinToString(",", transform = TechNameLabel))

            if ((list.firstOrNull()?.personState == 5) || (list.firstOrNull()?.isAddWork == true)) {
                v4.setValue("是")
                v4.isEnabled = false
            }
        }
    }
}

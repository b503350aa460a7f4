/*
 * Confirms the picker's result on click. If the adapter holds at least one code, its list goes to
 * block and the dialog is dismissed. An empty list shows a toast and leaves the dialog open.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder

/**
 * 手牌选择的结果确认
 * @property adapter BaseQuickAdapter<String, EasyHolder<String>>
 * @property activity BaseActivity
 * @property block Function1<List<String>, Unit>
 * @property dialogModel DialogModel
 * @constructor
 */
class HandCardCodeConfirmClick(
    private val adapter: BaseQuickAdapter<String, EasyHolder<String>>,
    private val activity: BaseActivity,
    private val block: (List<String>) -> Unit,
    private val dialogModel: DialogModel
) : (View) -> Unit {
    override fun invoke(v: View) {
        if (adapter.data.isEmpty()) {
            activity.showToast("请添加手牌")
        } else {
            // The callback runs before the dialog is dismissed.
            block(adapter.data)
            dialogModel.dismiss()
        }
    }
}

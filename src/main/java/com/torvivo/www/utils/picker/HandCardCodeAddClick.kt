/*
 * Adds a hand card code typed into an EditText to the picker's list adapter when the view is
 * clicked. A code already in the adapter or in has is rejected at once. Any other code is looked
 * up through the activity's network client, with the progress bar shown while the request runs.
 * Codes that come back are appended to the adapter. The request flow is collected in the dialog
 * model's dialogScope.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart

/**
 * 手牌选择的二次手牌录入
 * @property et EditText
 * @property adapter BaseQuickAdapter<String, EasyHolder<String>>
 * @property has List<String>?
 * @property activity BaseActivity
 * @property dialogModel DialogModel
 * @property progressView ProgressBar
 * @constructor
 */
class HandCardCodeAddClick(
    private val et: EditText,
    private val adapter: BaseQuickAdapter<String, EasyHolder<String>>,
    private val has: List<String>?,
    private val activity: BaseActivity,
    private val dialogModel: DialogModel,
    private val progressView: ProgressBar
) : (View) -> Unit {
    override fun invoke(v: View) {
        val toCode = et.text.toString()
        // A null has list counts as empty, so then only the adapter's codes are checked.
        if (toCode in adapter.data || toCode in (has ?: emptyList())) {
            activity.showToast("手牌重复")
            et.setText("")
            return
        }
        activity.netClient.getHandCardByCodes(listOf(toCode))
            .onStart {
                progressView.isVisible = true
            }.onCompletion {
                // onCompletion runs after success, error or cancellation, so the progress bar is
                // hidden in every case.
                progressView.isVisible = false
            }.onEach {
                if (it.isSuccess()) {
                    // Null entries and null codes are dropped. A null retData gives an empty list,
                    // which leads to the "not found" toast.
                    val hs = it.retData?.mapNotNull { it?.code }?.toMutableList() ?: emptyList()
                    if (hs.isNotEmpty()) {
                        adapter.addData(hs)
                    } else {
                        activity.showToast("手牌不存在")
                    }
                    et.setText("")
                } else {
                    // On failure the input text is kept, so the same code can be sent again.
                    activity.showToast(it.msg)
                }
            }.launchIn(dialogModel.dialog.dialogScope)
    }

}

/*
 * Click handler that opens the post picker over the names in a loaded post result and passes the
 * chosen value to GwSelected.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.utils.picker.pickerList

class GwPickerClick(
    private val fragment: TechManagerFragment, private val postResult: ResModel<List<PostModel>>
) :
    (TextView) -> Unit {
    override fun invoke(v: TextView) {
        // Posts with a null name are dropped, a null retData gives an empty list, and the tab's
        // current text is passed as the current choice.
        pickerList(
            fragment,
            "岗位",
            postResult.retData?.mapNotNull { it.name }?.getAll() ?: emptyList(),
            v.text.toString(),
            GwSelected(fragment)
        )
    }
}

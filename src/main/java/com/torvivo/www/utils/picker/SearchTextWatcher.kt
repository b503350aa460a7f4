/*
 * Mirrors the search box into the shared search reference and, after each edit, re-runs update on
 * the whole original list, not a previously shown subset.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher
import com.torvivo.www.ui.model.TechnicianInfo
import kotlin.jvm.internal.Ref

/**
 * 技师筛选 - 搜索框输入监听
 */
class SearchTextWatcher(private val search: Ref.ObjectRef<String?>, private val update: (List<TechnicianInfo>) -> Unit, private val originDataList: Ref.ObjectRef<List<TechnicianInfo>>) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        search.element = s?.toString()
        update(originDataList.element)
    }

    /**
     * Only afterTextChanged acts; this hook and onTextChanged are empty.
     */
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

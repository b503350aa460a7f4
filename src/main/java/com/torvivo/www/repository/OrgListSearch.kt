package com.torvivo.www.repository

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.utils.EasyHolder

/**
 * 本地搜索
 */
class OrgListSearch(
    private val adapter: BaseQuickAdapter<RetOrgModel, EasyHolder<RetOrgModel>>
) : (String) -> Unit {
    override fun invoke(key: String) {
        // Filters the currently shown data, so results only ever narrow. Clearing the key does not
        // bring back removed items.
        adapter.setNewInstance(adapter.data.filter { i -> TextUtils.isEmpty(key) || i.orgName?.contains(key) == true }.toMutableList())
    }
}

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
    private val orgList = adapter.data.toList()

    override fun invoke(key: String) {
        // Filters the list the adapter held at the start, so a shorter or cleared key widens the
        // results again.
        adapter.setNewInstance(orgList.filter { i -> TextUtils.isEmpty(key) || i.orgName?.contains(key) == true }.toMutableList())
    }
}

package com.torvivo.www.repository

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.RetOrgModel
import com.torvivo.www.utils.EasyHolder

internal class OrgSearchFilter(
    private val adapter: BaseQuickAdapter<RetOrgModel, EasyHolder<RetOrgModel>>
) : (String) -> Unit {
    private val orgList = adapter.data.toList()

    /**
     * An empty key keeps every item; otherwise the match is a case-sensitive substring, and items
     * with a null orgName are dropped. The list the adapter held at the start is filtered each
     * time, so a shorter key widens the results again.
     */
    override fun invoke(key: String) {
        val newData = orgList.filter { item ->
            TextUtils.isEmpty(key) || item.orgName?.contains(key) ?: false
        }.toMutableList()
        adapter.setNewInstance(newData)
    }
}

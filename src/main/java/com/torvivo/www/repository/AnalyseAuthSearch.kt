package com.torvivo.www.repository

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.net.model.AuthConfigModel
import com.torvivo.www.net.model.ResAuthConfigModel
import com.torvivo.www.utils.EasyHolder

/**
 * 1、用新值过滤旧数据
 * 2、刷新 RV
 */
class AnalyseAuthSearch(
    private val model: ResAuthConfigModel,
    private val outAdapter: BaseQuickAdapter<AuthConfigModel, EasyHolder<AuthConfigModel>>
) : (String) -> Unit {
    override fun invoke(key: String) {
        // Filters the full second level under APP_YYFX (the list shown) each time, so a shorter key
        // widens results again. An empty key keeps everything, and a null name never matches.
        val result = model.retData?.firstOrNull { it.code == "APP_YYFX" }?.subAuths?.filter { i -> TextUtils.isEmpty(key) || i.name?.contains(key) == true }?.toMutableList()
        outAdapter.setNewInstance(result)
    }
}

/*
 * Fills the analysis-permission picker dialog from the auth config. It sets checked flags on up to
 * three levels under the APP_YYFX root from checkedAuths and gathers the checked nodes into
 * selAuthList. It then shows the second level through OutAdapterBinder, which shares selAuthList,
 * rootData and block. Both the search button and the text changes, debounced by 200 ms, run
 * AnalyseAuthSearch. collectLatest keeps invoke suspended until the text-change flow completes.
 */
package com.torvivo.www.repository

import android.view.View
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.net.model.AuthConfigModel
import com.torvivo.www.net.model.ResAuthConfigModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getChangeFlow
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.showSoftInputMethod
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.PickerModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.debounce

/**
 * 创建封装
 * 用户分析权限 弹框
 */
class AnalyseAuthSetup(
    private val pickerTitle: PickerModel,
    private val pickerAnalyseAuth: BaseActivity,
    private val checkedAuths: List<String>?,
    private val block: (List<AuthConfigModel>, DialogLifeCycle) -> Unit
) : suspend (ResAuthConfigModel) -> Unit {
    /**
     * 初始化搜索框、勾选状态、权限列表与搜索
     */
    override suspend fun invoke(model: ResAuthConfigModel) {
        // 控件 搜索布局 -- 默认隐藏
        pickerTitle.findDialogView<View>(com.mxkl.sass.R.id.layout_search).visibility = View.GONE
        // 设置搜索框提示语
        val editSearch = pickerTitle.findDialogView<AppCompatEditText>(com.mxkl.sass.R.id.view_search)
        editSearch.hint = "请输入搜索权限名称"
        // 设置搜索框 触摸事件：重新获取焦点并弹出键盘
        editSearch.setOnTouchListener { v, _ ->
            v.isFocusable = false
            v.isFocusableInTouchMode = false
            v.clearFocus()
            v.isFocusable = true
            v.isFocusableInTouchMode = true
            v.requestFocus()
            pickerAnalyseAuth.showSoftInputMethod(v, 1)
            // Returning true consumes the touch, so the box's own touch handling does not run.
            true
        }


        val viewSearch = pickerTitle.findDialogView<ShadowLayout>(com.mxkl.sass.R.id.btn_search)


        // 选择结果
        val selAuthList = mutableListOf<AuthConfigModel>()

        // 按已选权限回显三级权限的勾选状态

        // 跳过一级 APP_YYFX
        var rootData = model.retData?.firstOrNull { it.code == "APP_YYFX" }
        // Second-level nodes; null when no root has code APP_YYFX, which skips all the marking
        // below.
        val data = rootData?.subAuths
        data?.forEach { d ->
            d.checked = (checkedAuths?.contains(d.code) == true)
            if (d.checked) {
                selAuthList.add(d)
            }
            // A parent is added before its children, so selAuthList follows tree order; nodes
            // below the third level are left as they are.
            d.subAuths?.forEach { dd ->
                dd.checked = (checkedAuths?.contains(dd.code) == true)
                if (dd.checked) {
                    selAuthList.add(dd)
                }
                dd.subAuths?.forEach { ddd ->
                    ddd.checked = (checkedAuths?.contains(ddd.code) == true)
                    if (ddd.checked) {
                        selAuthList.add(ddd)
                    }
                }
            }
        }


        // 创建适配 第 2级权限布局
        val outAdapter = adapterCreate(
            com.torvivo.www.R.layout.item_layout_auth_group,
            data,
            convert = OutAdapterBinder(pickerTitle, selAuthList, pickerAnalyseAuth, rootData, block)
        )
            .withRecyclerView(pickerTitle.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))


        // 过滤
        val search = AnalyseAuthSearch(model, outAdapter)
        // 过滤触发
        val flow = editSearch.getChangeFlow().debounce(200L)
        // 按钮点击过滤
        viewSearch.onClick(back = OrgListSearchClick(search, editSearch))
        // 遍历 + 过滤
        flow.collectLatest(OrgListSearchAction(search))


    }

}

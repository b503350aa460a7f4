/*
 * Shows a list of people and reports taps through a shared flow without changing any list itself.
 * Each row counts as selected when its code matches someone in selSelected. A tap emits -1 for a
 * selected person or 1 for an unselected one, then redraws the list so the highlight follows
 * whatever selSelected holds at that moment. loadData fills the list and can filter it by a search
 * key.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.MutableSharedFlow

class StaffFragment(
    val selSelected: List<RetDataPerson>,
    val dataList : List<RetDataPerson>,
    private val subject: MutableSharedFlow<Pair<Int, RetDataPerson>>
): BaseFragment(R.layout.fragment_staff_new){
    // The system re-creates a page with no arguments when the screen is recreated; the picker
    // dialog is gone by then, so the page holds nobody.
    constructor() : this(emptyList(), emptyList(), MutableSharedFlow())

    /**
     * This is set when the list is bound in onViewCreated, and loadData does nothing before that.
     */
    private var adapter : BaseQuickAdapter<RetDataPerson, EasyHolder<RetDataPerson>>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 创建适配器
        val adapter = adapterCreate(
            R.layout.item_layout_staff,
            dataList
        ){
            onHasItem {
                // Selection matches on code alone, so people sharing a code, or all lacking one,
                // are highlighted alike.
                val sel = selSelected.firstOrNull { it.code == code }!=null
                setText(R.id.text_code,code.oe)
                setTextColor(R.id.text_code,if (sel) Color.parseColor("#4F4A96") else Color.parseColor("#9B9B9B"))
                setText(com.mxkl.sass.R.id.text_name,name.oe)
                setTextColor(com.mxkl.sass.R.id.text_name,if (sel) Color.parseColor("#4F4A96") else Color.parseColor("#9B9B9B"))
                getView<ShadowLayout>(com.mxkl.sass.R.id.layout_content).run {
                    setLayoutBackground(Color.parseColor(if (sel) "#F1F0FF" else "#EEEEEE"))
                    setStrokeColor(Color.parseColor(if (sel) "#CFCBFF" else "#00000000"))
                }
                setClick(com.mxkl.sass.R.id.layout_content){
                    subject.tryEmit((if (sel) -1 else 1) to item!!)
                    // The local adapter is still being built here, so this name resolves to the
                    // class field, which is set before any row can be tapped.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        // 绑定适配器
        this.adapter = withRecyclerView(
            adapter,
            requireView().findViewById<RecyclerView>(R.id.rv_content))
        loadData()//加载数据
    }

    fun loadData(key:String?=null){
        adapter?.run {
            this.setNewInstance(
                dataList.mapNotNull {
                    when{
                        key==null-> it
                        it.code?.contains(key).oe ||
                            it.name?.contains(key).oe -> it
                        else -> null
                    }
                }.toMutableList()
            )
        }
    }
}

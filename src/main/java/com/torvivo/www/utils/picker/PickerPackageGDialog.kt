/*
 * Lets the user pick packages to generate from a list of consume records, shown as a bottom
 * dialog. Consumes without an itemId are dropped, the rest are grouped by hand card code or room
 * code, and then each configured package fetched from the server is matched against each group
 * once for every time that group's consumes can fill it. The matches are listed under one header
 * row per group. Ticking a row stores a copy that holds the consumes it uses, and the other rows'
 * checkboxes stay visible only while the group's unclaimed consumes can still compose them.
 */
package com.torvivo.www.utils.picker

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.PackageModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.withRecyclerView

/**
 * A null cList counts as no consumes; block is called only with a non-empty list, after the dialog
 * is dismissed.
 */
class PickerPackageGDialog(
    private val activity: BaseActivity,
    private val cList: List<ResConsumeListModel.RetData.Consume>?,
    val block: (List<PackageModel>) -> Unit
) : DialogLifeCycle(activity, R.style.dialogPicker) {
    private lateinit var consumeList: List<ResConsumeListModel.RetData.Consume>
    /**
     * Keyed by the grouping code, chosen per isHandPlate(activity); every group lookup below uses
     * these keys.
     */
    private lateinit var consumeGroupList: Map<String, List<ResConsumeListModel.RetData.Consume>>

    /**
     * Candidate packages per group key; one PackageModel instance appears once for each time the
     * group can fill it.
     */
    private val packageGroupList = mutableMapOf<String, MutableList<PackageModel>>()
    /**
     * Picked package copies per group key; each copy carries the row position in sIndex and the
     * consumes it claims in matchItems.
     */
    val sPackageGroupList = mutableMapOf<String, MutableList<PackageModel>>()
    private var adapter: BaseQuickAdapter<PackageModel, EasyHolder<PackageModel>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentV =
         LayoutInflater.from(activity).inflate(R.layout.picker_layout_package_g, null)
        setContentView(contentV)
        val model = DialogModel(contentV, this)
        model.onInit()
        window?.run {
            setBackgroundDrawable(ColorDrawable(0x00_000000))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.dialogAnim)
        }
        // Must come after onInit, since the response handler reads consumeGroupList and adapter,
        // which onInit sets.
        loadData()
    }

    private fun DialogModel.onInit() {
        consumeList =
            mutableListOf<ResConsumeListModel.RetData.Consume>().apply {
                addAll(cList ?: listOf())
                removeAll { it.itemId.isNullOrEmpty() }
            }
        consumeGroupList = consumeList.groupBy { if (isHandPlate(activity)) it.handCardCode.getOe() else it.roomCode.getOe() }
        setClick(R.id.btn_cancel) { dismiss() }
        // Returns early with a toast when nothing is picked, so block never gets an empty list.
        setClick(com.mxkl.sass.R.id.btn_ensure) {
            val dList = sPackageGroupList.values.flatten()
            if (dList.isEmpty()) {
                activity.showToast("请选择需生成的套餐")
                return@setClick
            }
            dismiss()
            block(dList)
        }
        // Type 1 rows are group headers and type 0 rows are packages, matching the itemType values
        // loadData assigns.
        adapter = multiItemAdapterCreate(
            arrayOf(1 to R.layout.item_layout_package_header, 0 to R.layout.item_layout_package),
            dataList,
            convert = { onHasItem {
                when (itemViewType) {
                    1 -> {
                        val showCode = it.showCode.getOe()
                        text(R.id.tv_picker_package_g_header, "$showCode ${it.childSize.getOe()}个消费项目")
                    }
                    0 -> {
                        text(R.id.tv_name_item_package, it.name.getOe())
                        text(R.id.tv_desc_item_package, it.name.getOe())
                        val matchItems = it.matchItems ?: mutableListOf()
                        // 向上查找所属分组的头部，取得分组 key
                        val position = layoutPosition
                        // take(position + 1) keeps this row and the rows above it, so lastOrNull
                        // finds the nearest header at or above it, whose showCode is the group
                        // key.
                        val key = dataList.take(position + 1).lastOrNull { h -> h.itemType == 1 }?.showCode.getOe()
                        checkBox(R.id.cb_item_package) { isChecked ->
                            val sList = sPackageGroupList.getOrPut(key) { mutableListOf() }
                            if (isChecked) {
                                // generateSelPackage returns null only for a null package, so a
                                // ticked row always adds one copy.
                                generateSelPackage(key, it, position)?.let { s -> sList.add(s) }
                            } else {
                                // Rows are matched by position rather than by object, because the
                                // same PackageModel fills several rows.
                                sList.removeAll { s -> s.sIndex == position }
                            }
                            // The other rows are redrawn, so their checkboxes follow what the
                            // group's consumes can still compose.
                            notifyDataChange()
                        }
                        val selected = sPackageGroupList[key]?.any { s -> s.sIndex == position } == true
                        // A picked row keeps its checkbox so it can be unticked; its own claimed
                        // consumes are excluded when checking the group, so canComposePackage may
                        // fail for it.
                        setGone(R.id.cb_item_package, !selected && !canComposePackage(key, it))
                        text(R.id.tv_price_item_package, "¥${it.price.getOe()}")
                        text(R.id.tv_num_item_package, "X ${matchItems.count().getOe()}")
                        text(R.id.tv_subtotal_item_package, "小计：¥${it.nowPrice.getOe()}")
                        // The subtotal shows only when nowPrice differs from price.
                        setGone(R.id.tv_subtotal_item_package, it.nowPrice == it.price)
                    }
                    else -> run {}
                }
            } },
        ).withRecyclerView(findDialogView(R.id.rv_package))
    }

    /**
     * Builds the copy stored for a picked row, claiming consumes that no other pick in the same
     * group has taken.
     */
    fun generateSelPackage(key: String, p: PackageModel?, index: Int): PackageModel? {
        if (p != null) {
            val result = p.copy()
            result.sIndex = index
            if (result.matchItems == null) {
                result.matchItems = mutableListOf()
            } else {
                result.matchItems?.clear()
            }
            val tmpConsumeList = mutableListOf<ResConsumeListModel.RetData.Consume>()
            tmpConsumeList.addAll(consumeGroupList[key] ?: listOf())
            // 排除已被选中套餐占用的消费项
            (sPackageGroupList[key] ?: listOf()).forEach { selected ->
                val selConsumeIds = selected.matchItems?.map { it.consumeId.getOe() } ?: listOf()
                val needRemove = mutableListOf<Int>()
                selConsumeIds.forEach { consumeId ->
                    tmpConsumeList.forEachIndexed { i, c ->
                        if (consumeId == c.consumeId) {
                            needRemove.add(i)
                        }
                    }
                }
                // The indexes refer to the list before this call and are turned into elements
                // first; removeAll then drops every element equal to one of them.
                tmpConsumeList.removeAll(needRemove.map { tmpConsumeList[it] })
            }
            // One entry per unit needed, so an item with count 2 adds its itemId twice; a null
            // count counts as 1.
            val pItemIds = mutableListOf<String>()
            p.items?.forEach { i ->
                pItemIds.addAll(Array(i.count ?: 1) { i.itemId.getOe() })
            }
            val matchItems = mutableListOf<ResConsumeListModel.RetData.Consume>()
            pItemIds.forEach { itemId ->
                val matchItem = tmpConsumeList.firstOrNull { it.itemId == itemId }
                if (matchItem != null) {
                    // Every remaining consume with that consumeId is dropped, so one consume
                    // record fills at most one unit. Example: the package needs A×2 and c1=A,
                    // c2=A, c3=B remain, so matchItems become c1 and c2.
                    tmpConsumeList.removeAll { it.consumeId == matchItem.consumeId }
                    matchItems.add(matchItem.copy())
                }
            }
            result.matchItems = matchItems
            return result
        }
        return null
    }

    /**
     * Tells whether the group's consumes, minus those claimed by existing picks, still cover every
     * item count of the package.
     */
    fun canComposePackage(key: String, p: PackageModel?): Boolean {
        val tmpConsumeList = mutableListOf<ResConsumeListModel.RetData.Consume>()
        tmpConsumeList.addAll(consumeGroupList[key] ?: listOf())
        // 排除已被选中套餐占用的消费项
        (sPackageGroupList[key] ?: listOf()).forEach { selected ->
            val selConsumeIds = selected.matchItems?.map { it.consumeId.getOe() } ?: listOf()
            val needRemove = mutableListOf<Int>()
            selConsumeIds.forEach { consumeId ->
                tmpConsumeList.forEachIndexed { index, c ->
                    if (consumeId == c.consumeId) {
                        needRemove.add(index)
                    }
                }
            }
            tmpConsumeList.removeAll(needRemove.map { tmpConsumeList[it] })
        }
        val pItemIds = mutableListOf<String>()
        p?.items?.forEach { i ->
            pItemIds.addAll(Array(i.count ?: 1) { i.itemId.getOe() })
        }
        val matchItem = mutableListOf<ResConsumeListModel.RetData.Consume>()
        tmpConsumeList.forEach { c ->
            if (pItemIds.contains(c.itemId)) {
                matchItem.add(c.copy())
            }
        }
        var match = true
        // Returns true when p is null or has no items, because the loop then never runs.
        for (i in p?.items ?: listOf()) {
            // 比较需求数量和满足的数量
            if ((i.count ?: 1) > matchItem.filter { it.itemId == i.itemId }.size) {
                match = false
                break
            }
        }
        return match
    }

    /**
     * Holds the header and package rows in display order; the row key lookup reads it by adapter
     * position.
     */
    val dataList = mutableListOf<PackageModel>()

    /** Redraws the rows after a pick changes */
    fun notifyDataChange() = adapter?.notifyDataSetChanged()
    private fun loadData() {
        activity.sub(activity.netClient.getConfigPackageList()) {
            if (isSuccess()){
                // 开始匹配套餐
                retData?.forEach { p->
                    val pItemIds = mutableListOf<String>()
                    p.items?.forEach {
                        for (i in 0 until (it.count ?: 1)) {
                            //生成根据重复个数增加itemId数组
                            pItemIds.add(it.itemId.getOe())
                        }
                    }
                    // Each package is matched against every group independently; the groups do not
                    // share consumes.
                    consumeGroupList.forEach { (k, oList) ->
                        matchGeneratePackage(k, p, pItemIds, oList)
                    }
                }

            }
            // Runs on failure too, so the list is rebuilt from whatever packageGroupList holds,
            // and groups left empty get no header.
            dataList.clear()
            packageGroupList.forEach { (k,list) ->
                if (list.isNotEmpty()){

                    // A header carries its group key in showCode and the number of package rows
                    // under it in childSize.
                    dataList.add(PackageModel().apply {
                        itemType = 1
                        childSize = list.size.getOe()
                        showCode = k
                    })
                    dataList.addAll(list)
                }
            }
            // The adapter gets a copy, so row order in dataList and the adapter stays the same,
            // and the key lookup relies on that.
            adapter?.setNewInstance(dataList.toMutableList())
        }
    }


    /**
     * Adds p to group k's candidates once for each time oList can fill it, removing the used
     * consumes and recursing on the rest.
     */
    private fun matchGeneratePackage(
        k: String,
        p: PackageModel,
        pItemIds: List<String>,
        oList: List<ResConsumeListModel.RetData.Consume>
    ) {
        val tmpConsumeList = mutableListOf<ResConsumeListModel.RetData.Consume>()
        tmpConsumeList.addAll(oList)
        val matchItem = mutableListOf<ResConsumeListModel.RetData.Consume>()
        tmpConsumeList.forEach { c ->
            if (pItemIds.contains(c.itemId.getOe())) {
                // 符合条件选择进来
                matchItem.add(c.copy())
            }
        }
        // A package with no items matches nothing, so the recursion below always ends.
        var match = p.items?.isNotEmpty() == true
        // Fails when any item needs more units than the consumes carrying its itemId can supply.
        p.items?.forEach { pItem ->
            pItem.run {
                // 比较需求数量和满足的数量
                if ((count ?: 1) > matchItem.filter { c->
                        c.itemId == itemId
                    }.size) {
                    match = false
                    // This only ends the check for the current item; later items are still
                    // checked, but match stays false.
                    return@forEach
                }
            }
        }
        if (match) {
            // 说明这个套餐匹配成功
            packageGroupList.getOrPut(k){ mutableListOf()}.add(p)
            // 移除已经被占用的消费项
            // 不能选择与已完成的匹配项
            p.items?.forEachIndexed { _, i ->
                repeat(i.count ?: 1) {
                    // Removes one consume per unit needed, the first whose itemId matches.
                    val indexOfFirst = tmpConsumeList.indexOfFirst {
                        it.itemId == i.itemId
                    }
                    if (indexOfFirst != -1) {
                        tmpConsumeList.removeAt(indexOfFirst)
                    }
                }
            }
            // Example: consumes A, A, A, B with a package needing A×1 match three times; the
            // fourth call sees only B, fails, and stops.
            if (tmpConsumeList.isNotEmpty()) {
                // 生成另外一个
                matchGeneratePackage(k, p, pItemIds, tmpConsumeList)
            }
        }
    }
}

/** Shows the package picker for the consumes; block gets the packages chosen to generate. */
fun pickerPackageG(
    activity: BaseActivity,
    list: List<ResConsumeListModel.RetData.Consume>?,
    block: (List<PackageModel>) -> Unit
) = PickerPackageGDialog(activity, list, block).show()

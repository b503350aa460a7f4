package com.torvivo.www.ui

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.freelib.multiitem.adapter.BaseItemAdapter
import com.freelib.multiitem.adapter.holder.BaseViewHolder
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager
import com.freelib.multiitem.helper.ItemDragHelper
import com.freelib.multiitem.item.UniqueItemManager
import com.freelib.multiitem.listener.OnItemClickListener
import com.freelib.multiitem.listener.OnItemDragListener
import com.freelib.multiitem.listener.OnItemLongClickListener
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.ext.sub
import com.torvivo.www.net.model.ReqClassicModel
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/*
* 技术规程列表
* */
class ManagerTechClassicActivity : BaseActivity() {

    private val exchageDataList = mutableListOf<RetDataPerson>()

    private val originDataList = mutableListOf<RetClassicModel>()

    private val dataList = mutableListOf<UniqueItemManager>()

    private lateinit var adapter: BaseItemAdapter

    private lateinit var dragHelper: ItemDragHelper

    private fun loadData() {
        launch {
            // No retData becomes an empty list, so the screen still clears and the dialog still
            // closes.
            val classicList = withContext(Dispatchers.IO) {
                netClient.classicListModel(ReqClassicModel())
                    .mapNotNull { it.retData }
                    .firstOrNull()
            } ?: listOf()
            // 逐个规程加载对应人员
            classicList.forEach { i ->
                i.persons = withContext(Dispatchers.IO) {
                    // One request per rule, run one after another, so load time grows with the
                    // rule count. A null result leaves persons null, which onBindViewHolder shows
                    // as an empty list.
                    netClient.getPersonListWith(2, 2, i.id)
                        .mapNotNull { it.retData }
                        .firstOrNull()
                }
            }
            // Both lists are replaced together so adapter positions keep matching originDataList.
            // The loading dialog is closed only here, after all person requests have finished.
            withContext(Dispatchers.Main) {
                originDataList.clear()
                originDataList.addAll(classicList)
                dataList.clear()
                dataList.addAll(classicList.map { UniqueItemManager(RecyclerViewManager(it)) })
                adapter.notifyDataSetChanged()
                loading?.dismiss()
            }
        }
    }

    private var loading: DialogLifeCycle? = null

    override fun initView() {
        loading = loadingDialog(this)
        adapter = BaseItemAdapter()
        adapter.setDataItems(dataList)
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // dispatchTouchEvent reads dragHelper, so it must be assigned here before any touch
        // reaches the activity.
        dragHelper = ItemDragHelper(recyclerView)
        dragHelper.setOnItemDragListener(OnBaseDragListener())
        loadData()
    }

    // 拖动需要接管触摸事件
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean =
        dragHelper.onTouch(ev) || super.dispatchTouchEvent(ev)

    inner class RecyclerViewManager(
        val classic: RetClassicModel
    ) : BaseViewHolderManager<UniqueItemManager>() {
        var baseItemAdapter: BaseItemAdapter? = null

        // The inner person adapter is built once per created holder. Binding only swaps its items.
        override fun onCreateViewHolder(holder: BaseViewHolder) {
            super.onCreateViewHolder(holder)
            baseItemAdapter = BaseItemAdapter().apply {
                register(RetDataPerson::class.java, PersonViewManager())
                setOnItemLongClickListener(ItemLongClickHandler(this@ManagerTechClassicActivity))
                setOnItemClickListener(
                    ItemClickHandler(this@ManagerTechClassicActivity, this@RecyclerViewManager)
                )
            }
            holder.getView<RecyclerView>(R.id.recycler_person).apply {
                layoutManager = LinearLayoutManager(context)
                adapter = baseItemAdapter
            }
        }

        override fun onBindViewHolder(holder: BaseViewHolder, data: UniqueItemManager) {
            with(holder) {
                getView<AppCompatTextView>(R.id.text_classic).text = classic.classicName
                // Bind replaces the rows with this rule's persons, so a recycled holder never
                // keeps another rule's people.
                baseItemAdapter?.setDataItems(classic.persons ?: listOf())

                //查看编辑
                getView<View>(R.id.btn_more).setOnClickListener(
                    ClassicClickAction(this@ManagerTechClassicActivity, this@RecyclerViewManager)
                )
            }
        }

        override fun getItemLayoutId(): Int = R.layout.recycler_item_tech_data
    }

    class ClassicClickAction(
        private val activity: ManagerTechClassicActivity,
        private val manager: RecyclerViewManager
    ) : (View) -> Unit {
        override fun invoke(p1: View) {
            val bundle = Bundle()
            // The receiving screen must read this parcel under the same "Classic" key.
            bundle.putParcelable("Classic", manager.classic)
            activity.jump(ManagerClassicAddedEditActivity::class.java, bundle)
        }
    }

    class ItemClickHandler(
        private val activity: ManagerTechClassicActivity,
        private val manager: RecyclerViewManager
    ) : OnItemClickListener() {
        override fun onItemClick(holder: BaseViewHolder?) {
            holder?.run {
                val data = itemData as? RetDataPerson
                // Tapping a person toggles selection by id. removeAll also drops duplicates that
                // share the same id.
                val containsId =
                    activity.exchageDataList.any { it.id == data?.id }
                if (containsId) {
                    activity.exchageDataList.removeAll { it.id == data?.id }
                } else {
                    data?.run { activity.exchageDataList.add(this) }
                }

                // Redraws only the tapped row so its selected state updates.
                manager.baseItemAdapter?.notifyItemChanged(itemPosition)
                activity.findViewById<AppCompatTextView>(R.id.text_sel_count)
                    .setText("已选 ${activity.exchageDataList.size}")
            }
        }
    }

    //item长按拖动
    class ItemLongClickHandler(private val activity: ManagerTechClassicActivity) :
        OnItemLongClickListener() {
        override fun onItemLongClick(viewHolder: BaseViewHolder) {
            // A long press hands the row to the activity-wide helper, which then gets touches
            // through dispatchTouchEvent.
            activity.dragHelper.startDrag(viewHolder)
        }
    }

    inner class OnBaseDragListener : OnItemDragListener() {
        override fun onDragFinish(recyclerView: RecyclerView?, itemRecyclerPos: Int, itemPos: Int) {
            super.onDragFinish(recyclerView, itemRecyclerPos, itemPos)
            // Persists originDataList, the order loaded from the server. DragFinishCallback
            // reloads everything on failure and only redraws on success.
            netClient.saveClassicLocalData(originDataList)
                .sub(DragFinishCallback(this@ManagerTechClassicActivity))
        }
    }

    class DragFinishCallback(private val activity: ManagerTechClassicActivity) :
        (ResModel<RetResultModel>) -> Unit {
        override fun invoke(res: ResModel<RetResultModel>) {
            // On failure, data is fetched again so the list drops the unsaved drag order.
            if (!res.isSuccess()) {
                // 提交失败时重新拉取，恢复拖动前的数据
                activity.loadData()
                activity.showToast(
                    msg = res.msg ?: "网络波动，请稍后重试"
                )
            } else {
                activity.adapter.notifyDataSetChanged()
            }
        }
    }
}

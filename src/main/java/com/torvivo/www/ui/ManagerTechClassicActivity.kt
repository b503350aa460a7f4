/*
 * Lets a manager view technicians grouped by shift and move them between shifts. loadData fetches
 * the shifts, adds an extra group for unscheduled technicians, loads each group's people on the IO
 * dispatcher, and hands the result to showClassicList on the main thread. The outer vertical list
 * holds one RecyclerViewManager per shift, and each one has its own three-column grid built by
 * TextViewDragManager. A long press starts a drag that saves the person to the target shift and
 * then reloads. A tap toggles the person in exchageDataList, which the exchange screen receives,
 * and two picked shifts can also have their people swapped.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.freelib.multiitem.adapter.BaseItemAdapter
import com.freelib.multiitem.adapter.holder.BaseViewHolder
import com.freelib.multiitem.adapter.holder.BaseViewHolderManager
import com.freelib.multiitem.helper.ItemDragHelper
import com.freelib.multiitem.helper.ViewScaleHelper
import com.freelib.multiitem.item.UniqueItemManager
import com.freelib.multiitem.listener.OnItemClickListener
import com.freelib.multiitem.listener.OnItemDragListener
import com.freelib.multiitem.listener.OnItemLongClickListener
import com.torvivo.www.R
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.decoration.SpaceDividerDecoration
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.pickerClassic
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.toArrayList

import kotlinx.android.synthetic.main.activity_manager_classic.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 技师班次管理
 */
class ManagerTechClassicActivity : BaseActivity(R.layout.activity_manager_classic) {

    /**
     * onDragFinish looks up the target shift here by outer recycler position, so this list must
     * stay in the same order as the rows in dataList.
     */
    val originDataList: MutableList<RetClassicModel> = mutableListOf()
    /**
     * Set by the two picker callbacks. layout_swap and swapClassic both refuse to run while either
     * of these is null.
     */
    var swapFromClass: RetClassicModel? = null
    var swapToClass: RetClassicModel? = null
    var loading: DialogLifeCycle? = null

    // 多功能拖拽
    private lateinit var horizontalRecycler: RecyclerView

    lateinit var adapter: BaseItemAdapter

    // 拖拽
    lateinit var dragHelper: ItemDragHelper

    // 缩放
    private lateinit var scaleHelper: ViewScaleHelper

    // 需要交换的数据
    val exchageDataList: MutableList<RetDataPerson> = mutableListOf()

    /**
     * Given to the outer adapter. The cancel handler casts each element's viewHolderManager to
     * RecyclerViewManager, so every entry added here must use that manager.
     */
    val dataList:MutableList<UniqueItemManager> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the action bar down by the status bar height so it is not drawn under the status
        // bar.
        val _layoutParams = layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        _layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        layoutActionBar.layoutParams = _layoutParams
        view_back.onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        view_add_classic.onClick {
            jump(ManagerClassicAddedEditActivity::class.java)
        }
        layout_swap_from.onClick {
            // The chosen shift is only stored here. Nothing is sent until layout_swap is tapped.
            pickerClassic(2, swapFromClass, false) {
                swapFromClass = it
            }
        }
        layout_swap_to.onClick {
            pickerClassic(2, swapToClass, false) {
                swapToClass = it
            }
        }
        layout_swap.onClick {
            if (swapFromClass==null || swapToClass==null){
                showToast("请选择需要对调的班次")
                return@onClick
            }
            swapClassic()
        }
        view_ensure.onClick {
            if (exchageDataList.isEmpty()) {
                showToast("请选择需要换班的技师")
                return@onClick
            }
            exchangedClassic()
        }
        // The outer list is vertical. ViewScaleHelper scales panel_content and, through
        // addVerticalView, this list and every group row view.
        horizontalRecycler = findViewById(R.id.rv_parent)
        val _divider = SpaceDividerDecoration(
            Color.parseColor("#F3F4F6"),
            getDp(10)
        )
        horizontalRecycler.addItemDecoration(_divider)
        adapter = BaseItemAdapter()
        adapter.setDataItems(dataList)
        horizontalRecycler.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        horizontalRecycler.adapter = adapter
        dragHelper = ItemDragHelper(horizontalRecycler)
        dragHelper.setOnItemDragListener(OnBaseDragListener())
        scaleHelper = ViewScaleHelper()
        scaleHelper.setContentView(panel_content)
        scaleHelper.addVerticalView(horizontalRecycler)
        view_cancel.onClick {
            exchageDataList.clear()
            // Every group row has its own adapter, so each one must redraw to clear its
            // highlights. baseItemAdapter is still null for a group whose view holder has not been
            // created yet.
            dataList.forEach {
                val _manager = (it.viewHolderManager as RecyclerViewManager)
                _manager.baseItemAdapter?.notifyDataSetChanged()
            }
            text_sel_count.text = "已选 ${exchageDataList.size}"
        }
        doubleTapToggleScale()
        loadData()
        // Event 1031 clears the selection before reloading. Event 1032 reloads and keeps the
        // current selection.
        busListen(1031) {
            exchageDataList.clear()
            text_sel_count.text = "已选 ${exchageDataList.size}"
            loadData()
        }
        busListen(1032) {
            loadData()
        }
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // The progress dialog is created once and reused on later loads.
        if (loading == null) {
            loading = dialogProgress()
        } else {
            loading?.show()
        }
        lifecycleScope.launch(Dispatchers.IO) {
            val _classicList = mutableListOf<RetClassicModel>()
            // The async call is awaited at once, so the shift request finishes before any person
            // request starts. A null result is treated as no shifts.
            val _list = async {
                loadClassicList()
            }.await()
            _classicList.addAll(_list ?: mutableListOf())
            val _item = RetClassicModel()
            _item.id = ""
            _item.name = "未排班技师"
            _classicList.add(_item)
            // Person lists are fetched one group at a time. For example, three shifts plus the
            // extra group make four sequential requests.
            for (dataItem in _classicList) {
                val _person = async {
                    loadPersonList(dataItem)
                }.await()
                // A group keeps only people whose classId equals its own id and whose deptId is 2.
                // If the request returns null, personList stays null.
                dataItem.personList = _person?.filter { dataItem.id == it.classId && it.deptId == 2 }
            }
            withContext(Dispatchers.Main) {
                showClassicList(_classicList)
            }
        }
    }

    /**
     * 交换班次
     */
    private fun swapClassic() {
        if (swapToClass != null && swapFromClass != null) {
            // Two shifts with the same id are rejected before any request is sent.
            if (swapToClass?.id == swapFromClass?.id) {
                showToast("对调的班次不能相同")
                return
            }
            if (loading == null) {
                loading = dialogProgress()
            } else {
                loading?.show()
            }
            lifecycleScope.launch(Dispatchers.IO) {
                // The from-to save finishes before the to-from save begins. Both results go to
                // handleSwapResult together on the main thread.
                val _model1 = async {
                    savePersonClassFromTo()
                }.await()
                val _model2 = async {
                    savePersonClassToFrom()
                }.await()
                withContext(Dispatchers.Main) {
                    handleSwapResult(_model1, _model2)
                }
            }
        }else{
            showToast("请选择需要对调的班次")
        }
    }

    /**
     * 交换班次
     */
    private fun exchangedClassic() {
        if (exchageDataList.isEmpty()) {
            showToast("请选择需要换班的技师")
            return
        }
        // The selected technicians are passed as a parcelable ArrayList under the key
        // "exchageDataList".
        val _bundle = Bundle()
        _bundle.putParcelableArrayList(
            "exchageDataList", exchageDataList.toArrayList()
        )
        jump(ManagerClassicExchangeActivity::class.java, _bundle)
    }

    inner class OnBaseDragListener : OnItemDragListener() {

        /**
         * While scale mode is on, this returns the helper's current scale. Otherwise it returns
         * the listener's default.
         */
        override fun getScale(): Float {
            return if (scaleHelper.isInScaleMode) {
                scaleHelper.scale
            } else super.getScale()
        }

        /**
         * 拖拽完成后的回调
         * @param recyclerView RecyclerView
         * @param itemRecyclerPos Int RecyclerView的位置
         * @param itemPos Int  Item中数据的位置
         */
        override fun onDragFinish(recyclerView: RecyclerView, itemRecyclerPos: Int, itemPos: Int) {
            super.onDragFinish(recyclerView, itemRecyclerPos, itemPos)
            // Dropping a person back into the group it came from sends no request.
            if (originalRecyclerPosition == itemRecyclerPos) {
                return
            }
            // The save carries only the dragged person. If dragItemData is not a RetDataPerson, an
            // empty list is sent to the target shift, and the screen reloads afterwards.
            val _classicModel = originDataList[itemRecyclerPos]
            sub(
                netClient.savePersonClass(
                    _classicModel.id,
                    if (dragItemData is RetDataPerson) listOf(
                        (dragItemData as RetDataPerson)
                    ) else listOf()
                )
            ) {
                loadData()
            }
        }
    }

    /**
     * 支持双击进行缩放效果
     */
    private fun doubleTapToggleScale() {
        val _gestureDetector = GestureDetector(
            this,
            object : GestureDetector.SimpleOnGestureListener() {
                override fun onDoubleTap(e: MotionEvent): Boolean {
                    scaleHelper.toggleScaleModel()
                    return super.onDoubleTap(e)
                }
            })
        // Only a double tap toggles scale mode. The listener returns the detector's result, so a
        // touch counts as consumed only when the detector handles it.
        horizontalRecycler.setOnTouchListener { _, event ->
            _gestureDetector.onTouchEvent(event)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The drag helper sees every touch first. When it consumes the event, normal dispatch to
        // the views is skipped.
        return dragHelper.onTouch(ev) || super.dispatchTouchEvent(ev)
    }

    /**
     * Draws one shift as a row with a title and a grid of its people. The grid is built from this
     * shift's personList as it was when the manager was created.
     */
    inner class RecyclerViewManager(val classic: RetClassicModel) :
        BaseViewHolderManager<UniqueItemManager>() {

        var baseItemAdapter: BaseItemAdapter? = null

        override fun getItemLayoutId(): Int {
            return R.layout.item_layout_classic_recycler
        }

        override fun onCreateViewHolder(holder: BaseViewHolder) {
            super.onCreateViewHolder(holder)
            val _holder = holder.itemView
            _holder.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            // 添加需要缩放的View
            scaleHelper.addVerticalView(_holder)
            val _recyclerGroup: RecyclerView = getView(_holder, R.id.item_group_recycler)
            // 布局管理器,显示以及方向
            val _layoutManager = GridLayoutManager(_holder.context, 3)
            _recyclerGroup.layoutManager = _layoutManager
            // Each row gets its own adapter that renders RetDataPerson items with
            // TextViewDragManager. This field keeps the adapter made most recently.
            baseItemAdapter = BaseItemAdapter()
            baseItemAdapter?.register(RetDataPerson::class.java, TextViewDragManager())
            baseItemAdapter?.setDataItems(
                classic.personList ?: mutableListOf<RetDataPerson>()
            )
            _recyclerGroup.adapter = baseItemAdapter
            // 长按开始拖拽
            baseItemAdapter?.setOnItemLongClickListener(OnItemLongClickListener {
                dragHelper.startDrag(it)
                true
            })
            // 点击选中或取消选中技师
            baseItemAdapter?.setOnItemClickListener(OnItemClickListener { viewHolder ->
                val _person = viewHolder.itemData as RetDataPerson
                // removeAll returns true when the person was already selected, so one tap selects
                // and the next tap deselects. For example, tapping id 7 twice leaves the selection
                // count unchanged.
                if (!exchageDataList.removeAll { it.id == _person.id }) {
                    exchageDataList.add(_person)
                }
                // Only this row is redrawn. Highlighted cards in other rows stay as they were
                // until their own adapters refresh.
                baseItemAdapter?.notifyDataSetChanged()
                text_sel_count.text = "已选 ${exchageDataList.size}"
            })
        }

        override fun onBindViewHolder(holder: BaseViewHolder, data: UniqueItemManager) {
            // 无技师时的空布局
            val _isEmpty = getView<View>(holder, R.id.layout_empty)
            // The empty placeholder appears when personList is null or has no entries.
            _isEmpty.visibility = if ((classic.personList ?: mutableListOf()).isEmpty()) View.VISIBLE else View.GONE
            // 展示的title
            val _title: TextView = getView(holder.itemView, R.id.item_group_name)
            // The time range is added only when both times are non-empty after getOe. For example,
            // Morning with 09:00 and 18:00 gives "Morning 09:00-18:00".
            _title.text = if (classic.sTime.getOe().isEmpty() || classic.eTime.getOe().isEmpty()) {
                classic.name.getOe()
            } else {
                "${classic.name.getOe()} ${classic.sTime.getOe()}-${classic.eTime.getOe()}"
            }
            // 标题的点击事件
            val _layoutClassic: View = getView(holder.itemView, R.id.layout_title)
            _layoutClassic.onClick {
                val _bundle = Bundle()
                // Opens the add/edit screen with this shift passed as a parcelable under
                // "Classic". The add button at the top opens the same screen without any extras.
                _bundle.putParcelable("Classic", classic)
                jump(ManagerClassicAddedEditActivity::class.java, _bundle)
            }
        }

    }

    /**
     * Draws one technician card. Its colors and icon depend on whether the technician is in
     * exchageDataList.
     */
    inner class TextViewDragManager : BaseViewHolderManager<RetDataPerson>() {

        override fun onBindViewHolder(holder: BaseViewHolder, data: RetDataPerson) {
            // 标签布局
            val _layoutContent = getView<View>(holder, R.id.layout_content)
            // 工号
            val _code: TextView = getView(holder, R.id.text_code)
            // 名称
            val _name: TextView = getView(holder, R.id.text_name)
            // 性别标签
            val _sex: ImageView = getView(holder, R.id.image_sex)
            _code.text = data.code.getOe()
            _name.text = data.name.getOe()
            // Selection is matched by id, not by object identity, so cards rebuilt after a reload
            // still show as selected.
            val _isSelect = exchageDataList.find { it.id == data.id } != null

            _layoutContent.setBackgroundColor(if (_isSelect) Color.parseColor("#3D31DE") else Color.parseColor("#F5F5F5"))
            _code.setTextColor(if (_isSelect) Color.parseColor("#FFFFFF") else Color.parseColor("#9B9B9B"))
            _name.setTextColor(if (_isSelect) Color.parseColor("#FFFFFF") else Color.parseColor("#9B9B9B"))
            // A sex value of 1 picks the male icons, and every other value picks the female ones.
            // The "_2" variants are used when the card is selected.
            val _ic_male = if (data.sex == 1) R.mipmap.icon_sex_male else R.mipmap.icon_sex_female
            val _ic_male_sel = if (data.sex == 1) R.mipmap.icon_sex_male_2 else R.mipmap.icon_sex_female_2
            _sex.setBackgroundResource(if (_isSelect) _ic_male_sel else _ic_male)
        }

        override fun getItemLayoutId(): Int {
            return R.layout.item_lalyout_classic_tech
        }
    }

}

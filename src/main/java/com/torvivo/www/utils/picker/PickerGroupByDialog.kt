/*
 * Bottom dialog for picking one group-buy voucher for a consumption record, from either the normal
 * list or the diff list. loadData fetches both lists once, and each tab switch rebuilds the
 * ViewPager pages from the active list through showData. Pages share the subject flow, whose
 * collector stores the pick in selGroupBy and pushes it to every page. The ensure button passes
 * the pick to PickerGroupByOsDialog, and block runs only after that dialog reports completion.
 */
package com.torvivo.www.utils.picker

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.GroupByModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.RetGroupByModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.intValue
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withViewPager
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

internal class PickerGroupByDialog(private val activity: BaseActivity, private val initConsume: ResConsumeListModel.RetData.Consume, private val block: () -> Unit) : DialogLifeCycle(activity, R.style.dialogPicker) {

    private lateinit var consume: ResConsumeListModel.RetData.Consume

    private val groupByList: MutableList<GroupByModel> = mutableListOf()

    private val groupByDiffList: MutableList<GroupByModel> = mutableListOf()

    private lateinit var btnGroupBy: AppCompatTextView

    private lateinit var dividerGroupBy: View

    private lateinit var btnGroupByDiff: AppCompatTextView

    private lateinit var layoutTab: TabLayout

    private lateinit var vpContent: ViewPager2

    /**
     * Selects the source list (false for groupByList, true for groupByDiffList) and is also sent
     * to pickerGroupByOS as the diff flag.
     */
    private var isDiff = false

    private var fragments: List<GroupByFragment>? = null

    /**
     * The current pick survives tab and list switches because showData passes it into each new
     * page.
     */
    private var selGroupBy: GroupByModel? = null

    /**
     * With no replay, a page created later does not get earlier picks. One extra slot buffers a
     * pick while the collector is busy, and SUSPEND makes a further emit wait instead of dropping
     * it.
     */
    private val subject = MutableSharedFlow<Pair<Boolean, GroupByModel>>(
        replay = 0, extraBufferCapacity = 1, BufferOverflow.SUSPEND
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this.activity).inflate(R.layout.picker_layout_group_by, null)
        setContentView(view)
        DialogModel(view, this).onInit()
        window?.run {
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this.setGravity(Gravity.BOTTOM)
            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.setWindowAnimations(R.style.dialogAnim)
        }
        this.consume = this.initConsume
        this.activity.sub(this.subject) {
            // A pair whose first value is true selects its voucher, and a false first value clears
            // the pick; for example (false, x) sets selGroupBy to null whatever x is.
            selGroupBy = if (first) second else null
            fragments?.forEach { it.update(selGroupBy) }
        }
        loadData()
    }

    private fun DialogModel.onInit() {
        this@PickerGroupByDialog.btnGroupBy = findDialogView(R.id.btn_group_by)
        this@PickerGroupByDialog.btnGroupBy.onClick { actionGroupBy() }
        this@PickerGroupByDialog.btnGroupByDiff = findDialogView(R.id.btn_group_by_diff)
        this@PickerGroupByDialog.btnGroupByDiff.onClick { actionGroupByDiff() }
        this@PickerGroupByDialog.dividerGroupBy = findDialogView(R.id.divider_group_by)
        this@PickerGroupByDialog.layoutTab = findDialogView(com.mxkl.sass.R.id.layout_tab)
        this@PickerGroupByDialog.vpContent = findDialogView(R.id.layout_vp)
        setClick(com.mxkl.sass.R.id.btn_ensure) {
            if (selGroupBy == null) return@setClick this@PickerGroupByDialog.activity.showToast("请选择团购券")
            this@PickerGroupByDialog.activity.me.pickerGroupByOS(
                this@PickerGroupByDialog.initConsume,
                isDiff,
                selGroupBy!!
            ) {
                // This runs when the redeem dialog finishes, so this list closes first and the
                // caller's callback fires only after a voucher was confirmed.
                this@onInit.dismiss()
                this@PickerGroupByDialog.block()
            }
        }
    }

    private fun actionGroupBy() {
        isDiff = false
        // Slides the divider under the normal-list button by animating its start margin from 98dp
        // to 18dp over 250 ms; actionGroupByDiff runs the reverse.
        ValueAnimator.ofInt(98.dp, 18.dp).apply {
            duration = 250
            repeatCount = 0
            addUpdateListener {
                val params = dividerGroupBy.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = it.animatedValue.intValue.oe
                dividerGroupBy.layoutParams = params
            }
        }.start()
        showData()
    }

    private fun actionGroupByDiff() {
        isDiff = true
        ValueAnimator.ofInt(18.dp, 98.dp).apply {
            duration = 250
            repeatCount = 0
            addUpdateListener {
                val params = dividerGroupBy.layoutParams as ViewGroup.MarginLayoutParams
                params.marginStart = it.animatedValue.intValue.oe
                dividerGroupBy.layoutParams = params
            }
        }.start()
        showData()
    }

    /**
     * A failed response leaves both lists unchanged and builds no pages, and the progress dialog
     * closes either way. A null retData or a null list is stored as empty.
     */
    private fun loadData() {
        val loading = this.activity.dialogProgress()
        loading.show()
        this.activity.sub<ResModel<RetGroupByModel>>(this.activity.netClient.getGroupByItemList(this.initConsume.consumeId, this.initConsume.itemId)) {
            if (isSuccess()) {
                groupByList.clear()
                groupByDiffList.clear()
                groupByList.addAll(retData?.items ?: listOf())
                groupByDiffList.addAll(retData?.diffs ?: listOf())
                showData()
            }
            loading.dismiss()
        }
    }

    private fun showData() {
        // Page 0 holds every voucher of every group flattened, followed by one page per group. For
        // example, group A with 2 items and group B with 3 give pages of 5, 2 and 3 items.
        this.fragments = if (!this.isDiff) listOf<GroupByFragment>().toMutableList().apply {
            this.add(GroupByFragment(this@PickerGroupByDialog.groupByList.map { it.items ?:listOf() }.flatten(), this@PickerGroupByDialog.selGroupBy, this@PickerGroupByDialog.isDiff, this@PickerGroupByDialog.subject))

            this.addAll(this@PickerGroupByDialog.groupByList.map { GroupByFragment(it.items ?: listOf(), this@PickerGroupByDialog.selGroupBy, this@PickerGroupByDialog.isDiff, this@PickerGroupByDialog.subject) })
        } else listOf<GroupByFragment>().toMutableList().apply {
            this.add(GroupByFragment(this@PickerGroupByDialog.groupByDiffList.map { it.items ?:listOf() }.flatten(), this@PickerGroupByDialog.selGroupBy, this@PickerGroupByDialog.isDiff, this@PickerGroupByDialog.subject))

            this.addAll(this@PickerGroupByDialog.groupByDiffList.map { GroupByFragment(it.items ?: listOf(), this@PickerGroupByDialog.selGroupBy, this@PickerGroupByDialog.isDiff, this@PickerGroupByDialog.subject) })
        }
        // Keeps all pages alive. The count is at least 1 because the all page is always present,
        // and ViewPager2 rejects values below 1 other than its default constant.
        this.vpContent.offscreenPageLimit = this.fragments!!.size
        val adapter = this.activity.adapterViewPager(this.fragments!!)
        // Titles line up with the pages: one leading title for the all page, then the group names
        // in the same order as the per-group pages.
        val tabs = if (!this.isDiff) arrayOf("全部") + this.groupByList.map { it.name.oe } else arrayOf("全部") + this.groupByDiffList.map { it.name.oe }
        adapter.withViewPager(this.vpContent, this.layoutTab, *tabs)
    }
}

/*
 * Shows a dialog anchored to the bottom of the screen that lists members and their cards in a
 * RecyclerView, with rows grouped into shadowed blocks. show fills the base confirm layout's stub
 * with a list and binds dataList through a two-type adapter whose binder receives block. It then
 * adds two decorations driven by groupBlock: one spaces each group's first row and the list end,
 * the other draws a rounded shadow over each group's index range. groupBlock sizes are read in
 * order, so the blocks only line up with rows when they sum to dataList's size.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewStub
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.MemberCardFrom
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.mosect.arecyclershadow.LinearRoundShadow
import com.mosect.ashadow.RoundShadow
import java.util.Arrays

/**
 * groupBlock holds the sizes of consecutive row groups in dataList, in list order.
 */
class PickerMemberDialog(
    private val activity: BaseActivity,
    private val dataList: List<MultiItemEntity>,
    private val groupBlock: List<Int>,
    private val from: MemberCardFrom,
    val block: (DialogLifeCycle, MemberOptType, MemberModel?, List<MemberCardModel?>?) -> Unit

) : DialogLifeCycle(activity, R.style.dialogPicker) {

    override fun show() {
        // The content view must be set before any findViewById below, or those lookups find
        // nothing.
        super.setContentView(R.layout.dialog_base_confirm)
        // view
        val vp= findViewById<View>(R.id.dialog_base_view_sub) as ViewStub
        vp.layoutResource = R.layout.simple_rv_vertical
        val rvContainer = vp.inflate()
        // 修正容器
        val height = if (rvContainer.getHeight() < 0) rvContainer.getHeight() else LinearLayoutCompat.LayoutParams.MATCH_PARENT
        rvContainer.layoutParams = LinearLayoutCompat.LayoutParams(
            LinearLayoutCompat.LayoutParams.MATCH_PARENT,
            height
        )
        val pickerModel = PickerModel(findViewById<View>(R.id.dialog_base_view), this)
        pickerModel.findDialogView<View>(com.mxkl.sass.R.id.layout_root).setBackgroundColor(Color.parseColor("#FFFFFF"))
        val rvContent = pickerModel.findDialogView(com.mxkl.sass.R.id.simple_rv_vertical) as RecyclerView
        // 数据
        val data = this.dataList.toMutableList<MultiItemEntity>()
        // Maps item type 1 to member info rows and type 2 to card rows, so every entity's itemType
        // should be one of these.
        val itemType = arrayOf(
            (1 to R.layout.item_layout_member_info),
            (2 to R.layout.item_layout_member_card)
        )
        multiItemAdapterCreate(
            itemType,
            data,
            convert = MemberPickerBinder(
                from, activity, block, pickerModel, this.dataList
            )
        )
            .withRecyclerView(rvContent)
            .withEmptyLayout(R.layout.empty_data_img2)
        rvContent.addItemDecoration( object : RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                // Walks the group sizes to find the group holding this row. With groupBlock [1,3]
                // and index 2, the loop stops at the second group with from=1 and to=4, so no top
                // gap is added.
                val index = parent.getChildAdapterPosition(view)
                var from = 0
                var to = 0
                for (it in groupBlock) {
                    from = to
                    to += it
                    if (index < to) break
                }
                // Only the first row of a group gets the 10dp top gap.
                if (index == from){
                    outRect.top = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10f,activity.resources.displayMetrics).toInt()
                }
                // The last row gets a 20dp bottom gap.
                if (index == dataList.size -1){
                    outRect.bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20f,activity.resources.displayMetrics).toInt()
                }
                // Every row is inset 12dp on both sides.
                outRect.left = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,12f,activity.resources.displayMetrics).toInt()
                outRect.right = outRect.left
            }

        })
        // 添加阴影
        val linearRoundShadow = LinearRoundShadow()
        rvContent.addItemDecoration(linearRoundShadow)
        var from = 0
        var to = 0
        // Each group becomes one shadow block over rows from to to-1, so [1,3] gives blocks 0..0
        // and 1..3.
        for (group in groupBlock) {
            from = to
            to += group
            linearRoundShadow.block().apply {
                setStart(from)
                setEnd(to - 1)
                setShadowKey(RoundShadow.Key().apply {
                    radii = FloatArray(8)
                    // All eight radii values, an x and a y for each of the four corners, are set
                    // to 4dp.
                    Arrays.fill(radii, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,4F,activity.resources.displayMetrics))
                    solidColor = Color.parseColor("#ffffff")
                    shadowRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,8F,activity.resources.displayMetrics)
                    shadowColor = Color.parseColor("#EEC7C7C7")
                })
            }
        }
        // The submit handler is empty.
        pickerModel.onSubmitDismiss {
        }
        this.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setGravity(Gravity.BOTTOM)
            // The window has a fixed height of 520dp and fills the screen width.
            it.setLayout(WindowManager.LayoutParams.MATCH_PARENT, 520.dp)
            it.setWindowAnimations(R.style.dialogAnim)
        }
        findViewById<TextView>(R.id.dialog_base_title).text = "选择会员卡"
        findViewById<View>(R.id.dialog_base_cancel).onClick {
            dismiss()
        }
        // super.show runs last so the window settings above already apply when the dialog appears.
        super.show()
    }
}

/** Shows the member and card picker; block gets the dialog, the chosen action, the member and its cards. */
fun pickerMember(
    activity: BaseActivity,
    list: List<MultiItemEntity>,
    groupBlock: List<Int>,
    from: MemberCardFrom,
    block: (DialogLifeCycle, MemberOptType, MemberModel?, List<MemberCardModel?>?) -> Unit
) = PickerMemberDialog(activity, list, groupBlock, from, block).show()

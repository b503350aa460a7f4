/*
 * Shows a form for adding or editing one staff record, held in itemData, which is taken from the
 * launching intent in edit mode or built with default values in add mode. onCreate wires the
 * pickers, toggles and keyboard handling. renderUi then fills the inputs from itemData and
 * registers change handlers that write edits back into that same object, so itemData is the state
 * the whole form reads and mutates. Picker rows open dialogs built from itemData's current ids and
 * names, and two collapsible sections animate their heights on tap. loadData fetches three lists:
 * one is passed to LoadDataTask on the IO dispatcher, and the other two turn the saved level and
 * room ids into display names.
 */
package com.torvivo.www.ui

import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.dm
import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.RetManagerTechModel
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onChange
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.SortedMap

class ManagerTechEditActivity : BaseActivity(R.layout.activity_manager_tech_edit) {
    /**
     * Whether the more-info section is open; it starts false, so that section is laid out at
     * height 0 until the first tap.
     */
    var isExpanded: Boolean = false

    /**
     * Whether the skill list is open; it also starts false, so the list begins at height 0.
     */
    var isSkillExpanded: Boolean = false

    lateinit var adapter: BaseQuickAdapter<PersonItem, EasyHolder<PersonItem>>

    /**
     * The record being added or edited; after onCreate it is never null, because a default record
     * is created when the intent carries none.
     */
    var itemData: RetDataPerson? = null

    var dataList: MutableList<PersonItem> = mutableListOf()

    var dataGroup: SortedMap<String, List<PersonItem>>? = null

    /**
     * Indexed by personUpClockScene minus one, so scene 1 maps to index 0 and scene 4 to index 3.
     */
    val clockAuths = listOf("所有能做的项目", "仅限派工项目", "高于派工项目", "自由选项目")

    /**
     * Null when the intent had no "position" extra, because the -1 default is turned into null in
     * onCreate.
     */
    var position: Int? = null

    /**
     * True only when a record arrived through the intent; it locks the code field and chooses the
     * title.
     */
    var isEdit: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The top margin is set to the status bar height so the action bar sits below it; the
        // params are assigned back so the change is applied.
        val layoutParams  = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = layoutParams

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        itemData = intent.getParcelableExtra("data")
        // getIntExtra needs a default, so -1 marks a missing position and the next line turns it
        // into null.
        position = intent.getIntExtra("position", -1)
        if (position == -1) position = null

        if (itemData != null) {
            isEdit = true
        } else {
            // Add mode starts from these fixed defaults, with orgId taken from the current user,
            // so the new record already belongs to that organisation.
            itemData = RetDataPerson().apply {
                deptId = 2
                isMajor = 1
                isJob = true
                aIClockAuth = 2
                orgId = getUser(this@ManagerTechEditActivity).orgId
                discount = 1.0
            }
        }

        KeyboardPatch.patch(this).setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup) {
                    // If the reported keyboard height is 0, 500 is used instead; 101.getDp() is
                    // then subtracted. For example, 0 becomes 500 minus 101.getDp(). When the
                    // keyboard hides, the panel animates back to 0.
                    var h = if (keyboardHeight == 0) 500 else keyboardHeight
                    h -= 101.getDp()
                    updatePanelHeight(h)
                } else {
                    updatePanelHeight(0)
                }
            }
        }).enable()

        findViewById<AppCompatTextView>(R.id.view_title).text = if (isEdit) "修改成员" else "添加成员"
        renderUi()

        // Sets the collapsed or expanded height before the first draw, so the first tap animates
        // from the right starting value.
        findViewById<LinearLayoutCompat>(R.id.layout_more_info).layoutParams.height = if (isExpanded) 310.getDp() else 0.getDp()

        findViewById<LinearLayoutCompat>(R.id.view_more_info).onClick {
            val targetHeight = if (isExpanded) 0.getDp() else 310.getDp()
            isExpanded = !isExpanded
            // The start value is read from the live layout params, so a run begins from wherever
            // an earlier animation left the height.
            val currentHeight = this@ManagerTechEditActivity.findViewById<LinearLayoutCompat>(R.id.layout_more_info).layoutParams.height
            val animator = ValueAnimator.ofInt(currentHeight, targetHeight).apply {
                duration = 250
            }
            animator.addUpdateListener { anim: ValueAnimator ->
                this@ManagerTechEditActivity.findViewById<LinearLayoutCompat>(R.id.layout_more_info).layoutParams.height = anim.animatedValue as Int
                this@ManagerTechEditActivity.findViewById<LinearLayoutCompat>(R.id.layout_more_info).requestLayout()
            }
            // isExpanded flips on the tap itself. A tap during the 250 ms run sees the new value
            // and animates back toward the other target.
            animator.start()
        }

        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so an open list fills its parent and a closed
        // one is 0 high.
        findViewById<RecyclerView>(R.id.view_list).layoutParams.height = if (!isSkillExpanded) 0.getDp() else -1

        findViewById<LinearLayoutCompat>(R.id.view_more_skill).onClick {
            val targetHeight = if (isSkillExpanded) 0.getDp() else -1
            isSkillExpanded = !isSkillExpanded
            this@ManagerTechEditActivity.findViewById<RecyclerView>(R.id.view_list).layoutParams.height = targetHeight
            val currentHeight = this@ManagerTechEditActivity.findViewById<RecyclerView>(R.id.view_list).layoutParams.height
            val animator = ValueAnimator.ofInt(currentHeight, targetHeight).apply {
                duration = 250
            }

            animator.addUpdateListener { anim: ValueAnimator ->
                this@ManagerTechEditActivity.findViewById<RecyclerView>(R.id.view_list).layoutParams.height = anim.animatedValue as Int
                this@ManagerTechEditActivity.findViewById<RecyclerView>(R.id.view_list).requestLayout()
            }

            animator.start()
        }

        // Each picker gets a fresh model filled from itemData's current fields; when itemData has
        // no value, the field is left null.
        findViewById<ShadowLayout>(R.id.layout_post).onClick {
            dialogPost(PostModel().apply {
                id = itemData?.postId
                name = itemData?.postName
                postType = itemData?.postType
            })
        }

        findViewById<ShadowLayout>(R.id.layout_classic).onClick {
            dialogClassic(RetClassicModel().apply {
                id = itemData?.classId
                name = itemData?.className
            })
        }

        findViewById<ShadowLayout>(R.id.layout_level).onClick {
            dialogTechLevel(RetManagerTechModel().apply {
                id = itemData?.levelId
            })
        }

        findViewById<ShadowLayout>(R.id.layout_tech_room).onClick {
            dialogTechRoom(RetManagerTechModel().apply {
                id = itemData?.techRoomId
                name = itemData?.techRoomName
            })
        }

        findViewById<ShadowLayout>(R.id.layout_entry_time).onClick {
            // The stored text is parsed as "yyyy-MM-dd HH:mm:ss" only when it is non-null and
            // non-empty; otherwise the dialog receives null.
            dialogEntryTime(
                if (itemData?.hireDate != null && !itemData!!.hireDate.isEmpty()) {
                    parseDate("yyyy-MM-dd HH:mm:ss", itemData?.hireDate)
                } else {
                    null
                })
        }

        findViewById<ShadowLayout>(R.id.layout_birthday).onClick {
            dialogBirthday(
                if (itemData?.birthday != null && !itemData!!.birthday.isEmpty()) {
                    parseDate("yyyy-MM-dd HH:mm:ss", itemData?.birthday)
                } else {
                    null
                })
        }

        findViewById<ShadowLayout>(R.id.layout_clock_model).onClick {
            // Scene 1 to 4 gives one of the four labels; a null scene, or any value outside that
            // range such as 0 or 5, passes null.
            dialogClockModel(itemData?.personUpClockScene?.let {
                it - 1
            }?.let {
                if (it >= 0 && it < clockAuths.size) {
                    clockAuths[it]
                } else {
                    null
                }
            })
        }

        findViewById<ShadowLayout>(R.id.view_ensure).onClick {
            actionEnsure()
        }

        val lm = findViewById<RecyclerView>(R.id.view_list).layoutManager

        // Only a GridLayoutManager gets the span lookup; with any other manager, manager is null
        // and the assignment below is skipped.
        val manager = if (lm !is GridLayoutManager) {
            null
        } else {
            lm
        }
        manager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Reads dataList by adapter position, so the list and the adapter must hold the
                // same order. Type 0 rows take one span and all other types take two.
                return if (dataList[position].itemType == 0) 1 else 2
            }
        }

        // View type 1 uses the title layout and type 0 uses the item layout, matching the itemType
        // values the span lookup checks.
        adapter = multiItemAdapterCreate(
            arrayOf(Pair(1, R.layout.item_layout_manager_tech_title),
            Pair(0, R.layout.item_layout_manager_tech_item)),
            dataList
        ) {
            onHasItem(PersonItemRenderer(this, this@ManagerTechEditActivity))
        }.withRecyclerView(findViewById(R.id.view_list))

        loadData()
    }

    private fun loadData() {

        // The item list for ids 1 and 2 is handed to LoadDataTask inside a coroutine on
        // Dispatchers.IO, with this@sub passing the receiver of sub's callback.
        sub(netClient.getItemList(intArrayOf(1, 2))) {
            lifecycleScope.launch(Dispatchers.IO) {
                LoadDataTask(this@ManagerTechEditActivity, this@sub).run()
            }
        }

        sub(netClient.getTechLeveList(2)) {
            // Shows the name of the level whose id equals itemData.levelId; if none matches, the
            // name is null and goes through getOe().
            findViewById<AppCompatTextView>(R.id.view_level).setText(retData?.find {
                it.id == itemData?.levelId
            }?.name.getOe())
        }

        sub(netClient.getTechRoomList()) {
            // Same lookup for the tech room, matched on techRoomId.
            findViewById<AppCompatTextView>(R.id.view_tech_room).setText(
                retData?.find {
                    it.id == itemData?.techRoomId
                }?.name.getOe()
            )
        }
    }

    /**
     * Animates the bottom panel's height from its current layout value to targetHeight, and is
     * called on each keyboard show or hide.
     */
    private fun updatePanelHeight(targetHeight: Int) {
        val currentHeight = findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height

        val animator = ValueAnimator.ofInt(currentHeight, targetHeight).apply {
            duration = 200 // 动画时长 200ms
        }

        animator.addUpdateListener { animation: ValueAnimator ->
            findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height = animation.animatedValue as Int
            findViewById<FrameLayout>(R.id.layout_panel).requestLayout()
        }

        animator.start()
    }

    private fun renderUi() {
        // In edit mode the code field is disabled and styled flat grey with no stroke; in add mode
        // it is white with a 1 dp stroke converted to pixels.
        findViewById<AppCompatEditText>(R.id.view_code).isEnabled = !isEdit
        findViewById<ShadowLayout>(R.id.layout_code).setLayoutBackground(if (isEdit) Color.parseColor("#F7F7F7") else Color.parseColor("#FFFFFF"))
        findViewById<ShadowLayout>(R.id.layout_code).setStrokeWidth(if (isEdit) 0f else TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm))
        findViewById<ShadowLayout>(R.id.layout_code).setStrokeColor(if (isEdit) 0 else Color.parseColor("#E1E1E1"))

        findViewById<AppCompatEditText>(R.id.view_code).setText(itemData?.code.getOe())
        // Each onChange handler writes the typed text straight into itemData, so the object always
        // holds the form's latest values.
        findViewById<AppCompatEditText>(R.id.view_code).onChange { itemData?.code = it}
        findViewById<AppCompatEditText>(R.id.view_name).setText(itemData?.name.getOe())
        findViewById<AppCompatEditText>(R.id.view_name).onChange { itemData?.name = it}

        // Redraws both sex options from itemData.sex: 1 marks male, and any other value, including
        // null, marks female.
        fun renderSexUi() {
            val drawableChecked = resources.getDrawable(R.mipmap.ic_checked_circle, null)
            // setCompoundDrawables uses the drawable's own bounds, so the bounds must be set first
            // or the icon would not show at its natural size.
            drawableChecked.setBounds(0, 0, drawableChecked.minimumWidth, drawableChecked.minimumHeight)
            val drawableUnChecked = resources.getDrawable(R.mipmap.ic_unchecked_circle, null)
            drawableUnChecked.setBounds(0, 0, drawableUnChecked.minimumWidth, drawableUnChecked.minimumHeight)
            when (itemData?.sex) {
                1 -> {
                    findViewById<AppCompatTextView>(R.id.view_male).setCompoundDrawables(drawableChecked, null, null, null)
                    findViewById<AppCompatTextView>(R.id.view_female).setCompoundDrawables(drawableUnChecked, null, null, null)
                }
                else -> {
                    findViewById<AppCompatTextView>(R.id.view_male).setCompoundDrawables(drawableUnChecked, null, null, null)
                    findViewById<AppCompatTextView>(R.id.view_female).setCompoundDrawables(drawableChecked, null, null, null)
                }
            }
        }
        renderSexUi()
        // A tap stores the new value and then redraws both options, so exactly one stays checked.
        findViewById<AppCompatTextView>(R.id.view_male).onClick {
            itemData?.sex = 1
            renderSexUi()
        }
        findViewById<AppCompatTextView>(R.id.view_female).onClick {
            itemData?.sex = 0
            renderSexUi()
        }

        findViewById<AppCompatEditText>(R.id.view_phone).setText(itemData?.phone.getOe())
        findViewById<AppCompatEditText>(R.id.view_phone).onChange {
            itemData?.phone = it
        }

        findViewById<AppCompatTextView>(R.id.view_post).setText(itemData?.postName.getOe())
        findViewById<AppCompatTextView>(R.id.view_classic).setText(itemData?.className)
        // A null hireDate shows an empty string; otherwise the stored "yyyy-MM-dd HH:mm:ss" text
        // is parsed and shown as "yyyy-MM-dd".
        findViewById<AppCompatTextView>(R.id.view_entry_time).text =
            if (itemData?.hireDate == null) ""
            else formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", itemData?.hireDate))

        findViewById<AppCompatEditText>(R.id.view_idcard).setText(itemData?.idCard.getOe())
        findViewById<AppCompatEditText>(R.id.view_idcard).onChange { itemData?.idCard = it }
        findViewById<AppCompatEditText>(R.id.view_birthplace).setText(itemData?.birthplace.getOe())
        findViewById<AppCompatEditText>(R.id.view_birthplace).onChange { itemData?.birthplace = it }
        findViewById<AppCompatTextView>(R.id.view_birthday).text =
            if (itemData?.birthday == null) ""
            else formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", itemData?.birthday))

        findViewById<AppCompatEditText>(R.id.view_address).setText(itemData?.address.getOe())
        findViewById<AppCompatEditText>(R.id.view_address).onChange { itemData?.address = it }
        findViewById<AppCompatEditText>(R.id.view_experience).setText(itemData?.industryExp.getOe())
        findViewById<AppCompatEditText>(R.id.view_experience).onChange { itemData?.industryExp = it }

        // Same scene-to-label mapping as the clock-model picker, but a null or out-of-range scene
        // shows an empty string instead of null.
        findViewById<AppCompatTextView>(R.id.view_clock_model).text = itemData?.personUpClockScene?.let { it - 1 }?.let {
            if (it >= 0 && it < clockAuths.size) {
                clockAuths[it]
            } else {
                ""
            }
        } ?: ""
    }
}

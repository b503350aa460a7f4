/*
 * Shows a form for adding a new member record or editing an existing one, all held in a single
 * mutable RetDataPerson. onCreate reads the intent extras and picks edit or add mode. It then
 * wires up the keyboard-driven bottom panel, the collapsible extra-info section and the picker
 * taps. renderUi fills the inputs and binds change listeners, so typing writes straight back into
 * itemData. The ensure button hands that shared object to actionEnsure.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import androidx.core.graphics.toColorInt
import com.torvivo.www.R
import com.torvivo.www.dm
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.bean.PostModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.onChange
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import kotlinx.android.synthetic.main.activity_manager_floor_edit.*

class ManagerFloorEditActivity: BaseActivity(R.layout.activity_manager_floor_edit) {

    // Comes from the "data" extra. When that extra is absent, onCreate replaces the null with a
    // default record, so it is non-null after onCreate.
    var itemData: RetDataPerson? = null
    // A value of -1 from the intent is turned into null, so null here means no position was
    // passed.
    var position: Int? = null
    // Set only in onCreate when a record arrives. renderUi reads it to lock the code field.
    var isEdit = false
    // Holds the target state of the extra-info section. It is flipped when the tap starts the
    // animation, not when the animation ends.
    private var isExpanded = false
    // Kept so that a new tap can cancel an animation that is still running before it starts the
    // next one.
    private var moreInfoAnimator: ValueAnimator? = null
    // aIClockAuth is 1-based into this list. A value of 1 maps to index 0 and 7 maps to index 6;
    // 0, 8 or any other value falls outside and shows no label.
    val clockAuths = listOf("全部权限", "技师权限", "迎宾权限", "服务员权限", "清房权限", "配送权限", "无权限",)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /**
         * 顶部导航栏边距处理
         */
        val layoutParams = this.layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams
        // Pushes the action bar down by the status bar height so that it is not drawn under the
        // status bar.
        layoutParams.topMargin = StatusBarUtil.shared(

        ).getStatusBarHeight(this)
        this.layoutActionBar.layoutParams = layoutParams
        this.view_back.onClick {
            this@ManagerFloorEditActivity.onBackPressedDispatcher.onBackPressed()
        }

        this.itemData = this.intent.getParcelableExtra("data")
        this.position = this.intent.getIntExtra("position", -1)
        // For example, a missing extra gives the default -1, which becomes null.
        this.position = if (this.position == -1) { null } else { this.position }

        if (this.itemData != null) {
            this.isEdit = true
        } else {
            // Defaults for a new member. orgId comes from the stored user, and discount 1.0 is the
            // starting value.
            this.itemData = RetDataPerson().apply {
                this.deptId = 1
                this.isMajor = 1
                this.isJob = true
                this.orgId = getUser(this@ManagerFloorEditActivity).orgId
                this.discount = 1.0
            }
        }

        // The panel grows when the keyboard appears and shrinks back to 0 when it hides.
        KeyboardPatch.patch(this).setKeyboardListener (object :
            KeyboardPatch.OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup) {
                    var keyboardHeight1 = keyboardHeight
                    // Some devices report 0 while the keyboard is shown, so a fixed 500 px is used
                    // instead.
                    if (keyboardHeight1 == 0) {
                        // 未取得键盘高度时使用默认值
                         keyboardHeight1 = 500
                    }
                    // Takes 101 dp off the keyboard height. For example, if 101.dp came to 303 px,
                    // the 500 px fallback would give a 197 px panel.
                    keyboardHeight1 -= 101.dp
                    updatePanelHeight(keyboardHeight1.toInt())
                } else {
                    updatePanelHeight(0)
                }
            }

        }).enable()

        this.view_title.text = if (this.isEdit) "修改成员" else "添加成员"
        // Must run after itemData is settled, because it reads every field and binds listeners to
        // this same object.
        renderUi()

        // Sets the starting height with no animation. Because isExpanded starts false, the section
        // opens collapsed.
        this.layout_more_info.layoutParams.height = if (this.isExpanded) 316.dp else 0.dp

        this.view_more_info.onClick {
            this@ManagerFloorEditActivity.moreInfoAnimator?.cancel()
            // The target is chosen before the flag flips. A collapsed section opens to 316 dp and
            // an open one closes to 0.
            val finalHeight = if (this@ManagerFloorEditActivity.isExpanded) 0.dp else 316.dp
            this@ManagerFloorEditActivity.isExpanded = !this@ManagerFloorEditActivity.isExpanded
            // Starts from the current height, not a fixed end, so a cancelled run continues
            // smoothly from wherever it stopped.
            val animator = ValueAnimator.ofInt(layout_more_info.layoutParams.height, finalHeight)
            this@ManagerFloorEditActivity.moreInfoAnimator = animator
            animator.duration = 250
            animator.addUpdateListener { valueAnimator ->
                val layoutParams = layout_more_info.layoutParams
                layoutParams.height = valueAnimator.animatedValue as Int
                layout_more_info.requestLayout()
            }
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {
                    // The flag flips when the tap starts the animation, so a tap during a running
                    // animation reverses toward the opposite target.
                }
                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}

            })
            animator.start()
        }

        // Builds a PostModel from the record's current post id, name and type and passes it to
        // dialogPost. Each field is null when the record has none.
        this.layout_post.onClick {
            val activity = this@ManagerFloorEditActivity
            val postModel = PostModel().apply {
                this.id = activity.itemData?.postId
                this.name = activity.itemData?.postName
                this.postType = activity.itemData?.postType
            }
            dialogPost(postModel)
        }

        // Builds a RetClassicModel from the current class id and name and passes it to
        // dialogClassic.
        this.layout_classic.onClick {
            val activity = this@ManagerFloorEditActivity
            val classicModel = RetClassicModel().apply {
                this.id = activity.itemData?.classId
                this.name = activity.itemData?.className
            }
            dialogClassic(classicModel)
        }

        this.layout_entry_time.onClick {
            val activity = this@ManagerFloorEditActivity
            // A stored hireDate is parsed as "yyyy-MM-dd HH:mm:ss". A null or empty value passes
            // null.
            dialogEntryTime(
                activity.itemData?.hireDate?.let {
                    if (!it.isEmpty()) {
                        parseDate("yyyy-MM-dd HH:mm:ss", it)
                    } else {
                        null
                    }
                }
            )
        }
        this.layout_birthday.onClick {
            val activity = this@ManagerFloorEditActivity
            // Uses the same parsing as the entry time. A null or empty birthday passes null.
            dialogBirthday(
                activity.itemData?.birthday?.let {
                    if (!it.isEmpty()) {
                        parseDate("yyyy-MM-dd HH:mm:ss", it)
                    } else {
                        null
                    }
                }
            )
        }

        this.layout_clock_model.onClick {
            val activity = this@ManagerFloorEditActivity
            // Converts the stored 1-based auth value into its label, or null when the value is
            // null or out of range.
            dialogClockModel(
                activity.itemData?.aIClockAuth?.let {
                    if (it - 1 in activity.clockAuths.indices) {
                        activity.clockAuths[it - 1]
                    } else {
                        null
                    }
                }
            )
        }

        view_ensure.onClick {
            actionEnsure()
        }

    }

    // Each call starts a new 200 ms animator from the panel's present height toward the requested
    // one.
    private fun updatePanelHeight(height: Int) {
        val animator = ValueAnimator.ofInt(this.layout_panel.layoutParams.height, height)
        animator.duration = 200
        animator.addUpdateListener { valueAnimator ->
            val layoutParams = this.layout_panel.layoutParams
            layoutParams.height = valueAnimator.animatedValue as Int
            this@ManagerFloorEditActivity.layout_panel.requestLayout()
        }
        animator.start()
    }

    private fun renderUi() {
        // The code can only be typed in add mode. In edit mode the box turns grey and its stroke
        // is removed.
        view_code.isEnabled = !isEdit
        layout_code.setLayoutBackground(if (isEdit) "#F7F7F7".toColorInt() else "#FFFFFF".toColorInt())
        layout_code.setStrokeWidth(
            if (isEdit) {
                0f
            } else {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, dm)
            }
        )
        layout_code.setStrokeColor(
            if (isEdit) {
                0x00000000
            } else {
                "#E1E1E1".toColorInt()
            }
        )
        view_code.setText(this.itemData?.code.getOe())
        // Every edit is written straight into itemData, so it always holds the latest text with no
        // separate read at save time.
        view_code.onChange {
            this.itemData?.code = it
        }
        view_name.setText(this.itemData?.name.getOe())
        view_name.onChange {
            this.itemData?.name = it
        }
        // Rebuilds both radio drawables on each call. Setting bounds is required because
        // setCompoundDrawables does not size them.
        val renderSexUi = {
            val drawableChecked = resources.getDrawable(R.mipmap.ic_checked_circle, null)
            drawableChecked.setBounds(0, 0, drawableChecked.minimumWidth, drawableChecked.minimumHeight)
            val drawableUnChecked = resources.getDrawable(R.mipmap.ic_unchecked_circle, null)
            drawableUnChecked.setBounds(0, 0, drawableUnChecked.minimumWidth, drawableUnChecked.minimumHeight)
            when (itemData?.sex) {
                // Only sex 1 checks the male option. 0, null or any other value shows the female
                // option as checked.
                1 -> {
                    view_male.setCompoundDrawables(drawableChecked, null, null, null)
                    view_female.setCompoundDrawables(drawableUnChecked, null, null, null)
                }
                else -> {
                    view_male.setCompoundDrawables(drawableUnChecked, null, null, null)
                    view_female.setCompoundDrawables(drawableChecked, null, null, null)
                }
            }
        }
        renderSexUi()
        this.view_male.onClick {
            itemData?.sex = 1
            renderSexUi()
        }
        this.view_female.onClick {
            itemData?.sex = 0
            renderSexUi()
        }
        view_phone.setText(this.itemData?.phone.getOe())
        view_phone.onChange {
            this.itemData?.phone = it
        }


        // Has no change listener. The post is changed through the layout_post tap instead.
        view_post.setText(this.itemData?.postName.getOe())


        this.view_classic.text = this.itemData?.className

        // A null hireDate shows empty text. Otherwise the stored timestamp is reformatted to date
        // only, dropping the time part.
        view_entry_time.text = if (this.itemData?.hireDate == null) "" else formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", this.itemData?.hireDate))

        view_idcard.setText(this.itemData?.idCard.getOe())
        view_idcard.onChange {
            this.itemData?.idCard = it
        }

        view_birthplace.setText(this.itemData?.birthplace.getOe())
        view_birthplace.onChange {
            this.itemData?.birthplace = it
        }

        // Uses the same conversion as the entry time, applied to birthday.
        view_birthday.text = if (this.itemData?.birthday == null) "" else formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", this.itemData?.birthday))

        view_address.setText(this.itemData?.address.getOe())
        view_address.onChange {
            this.itemData?.address = it
        }

        view_experience.setText(this.itemData?.industryExp.getOe())
        view_experience.onChange {
            this.itemData?.industryExp = it
        }
        // Shows an empty string when aIClockAuth is null or outside 1 to 7. Otherwise it shows the
        // matching entry of clockAuths.
        view_clock_model.text = this.itemData?.aIClockAuth?.let {
            if (it - 1 in this.clockAuths.indices) {
                this.clockAuths[it - 1]
            } else {
                ""
            }
        } ?: ""
    }

}

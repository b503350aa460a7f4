/*
 * Shows a member's sex on two text views by giving the male and female labels a checked or
 * unchecked circle icon on their left. Both drawables are loaded again on every invoke, so it can
 * be called after each change to member.sex to redraw the state.
 */
package com.torvivo.www.utils.picker

import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity

internal class RenderSexUiAction(
    private val activity: BaseActivity,
    private val member: MemberModel?,
    private val viewMale: AppCompatTextView,
    private val viewFemale: AppCompatTextView
) : () -> Unit {
    override fun invoke() {
        val drawableChecked: Drawable =
            activity.resources.getDrawable(R.mipmap.ic_checked_circle, null)
        // setCompoundDrawables uses the bounds already on a drawable, so each icon is sized to its
        // minimum width and height here, or it would draw with empty bounds.
        drawableChecked.setBounds(
            0,
            0,
            drawableChecked.minimumWidth,
            drawableChecked.minimumHeight
        )
        val drawableUnChecked: Drawable =
            activity.resources.getDrawable(R.mipmap.ic_unchecked_circle, null)
        drawableUnChecked.setBounds(
            0,
            0,
            drawableUnChecked.minimumWidth,
            drawableUnChecked.minimumHeight
        )

        // Sex 1 checks male, and 0, null or any other value checks female, so a member with no sex
        // set shows female selected.
        when (member?.sex) {
            1 -> {
                viewMale.setCompoundDrawables(drawableChecked, null, null, null)
                viewFemale.setCompoundDrawables(drawableUnChecked, null, null, null)
            }
            0 -> {
                viewMale.setCompoundDrawables(drawableUnChecked, null, null, null)
                viewFemale.setCompoundDrawables(drawableChecked, null, null, null)
            }
            else -> {
                viewMale.setCompoundDrawables(drawableUnChecked, null, null, null)
                viewFemale.setCompoundDrawables(drawableChecked, null, null, null)
            }
        }
    }
}

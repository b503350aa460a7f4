/*
 * Fills one technician row. Code, shift and state text get colors from ThemeTechUtil chosen by
 * dark mode, state and clock type. A wait or overtime label appears only for states 2 and 7. The
 * background and stroke are set, along with a sex icon and a check mark when the code appears in
 * the selected adapter. One instance is created per holder and invoked with each item bound to it.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.view.View

import androidx.core.view.isVisible

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.themes.ThemeTechUtil
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getOe

class TechItemBinder(val holder: EasyHolder<TechnicianInfo>,val isDark: Boolean, private val adapter: BaseQuickAdapter<TechnicianInfo, EasyHolder<TechnicianInfo>>) :
    (TechnicianInfo) -> Unit {

    override fun invoke(item: TechnicianInfo) {
        holder.setText(R.id.item_artificer_id, item.code)
            .setTextColor(R.id.item_artificer_id, ThemeTechUtil.shared().techCodeTxtColor(isDark, item.personState, item.clockType))
            .setText(R.id.item_artificer_type, item.className)
            .setTextColor(R.id.item_artificer_type,ThemeTechUtil.shared().techClassicTxtColor(isDark, item.personState, item.clockType))
            .setText(R.id.item_artificer_status, item.personStateStr)
            .setTextColor(R.id.item_artificer_status, ThemeTechUtil.shared().techStatusTxt(isDark, item.personState, item.consumeState, getOe(item.consumeDuration), item.clockType))
            .setText(R.id.item_duration, (if (getOe(item.totalDuration) < 0) "超时" else "预等")
                    + getOe(item.totalDuration).toString() + "'")
            .setGone(R.id.item_duration, item.personState !in listOf(2, 7)
            ).setTextColor(
                R.id.item_duration,
                Color.parseColor(if (getOe(item.totalDuration) < 0) "#D0021B" else "#417505")
            )
        //当前技师是否已被选中
        val checked = adapter.data.any { it.code == holder.item?.code }

        (holder.getView<ShadowLayout>(R.id.item_root)).apply {
            setLayoutBackground(ThemeTechUtil.shared().techBgColor(
                isDark,
                item.personState,
                item.clockType
            ))
            // The stroke uses the same color as the background, so the border matches the fill.
            setStrokeColor(
                ThemeTechUtil.shared().techBgColor(
                    isDark,
                    item.personState,
                    item.clockType
                )
            )
        }
        // Membership is checked by code against holder.item, so the mark only refreshes when the
        // main adapter is notified after a selection change.
        holder.getView<View>(R.id.item_checked).isVisible = checked
        // Sex 1 shows the male icon and any other value the female one; dark mode uses the _2
        // variants.
        holder.setImageResource(R.id.item_artificer_sex,
            if (item.sex == 1) {
                if (isDark) R.mipmap.icon_sex_male_2 else R.mipmap.icon_sex_male
            } else {
                if (isDark) R.mipmap.icon_sex_female_2 else R.mipmap.icon_sex_female
            }
        )

    }
}

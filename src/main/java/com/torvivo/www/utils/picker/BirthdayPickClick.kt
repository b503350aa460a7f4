/*
 * Opens a date picker when a view is clicked, spanning from eighty years back to today and preset
 * to the member's stored birthday; the picked value goes to BirthdayPicked.
 */
package com.torvivo.www.utils.picker

import android.view.View
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.parseDate

// 生日选择
internal class BirthdayPickClick(
    private val member: MemberModel?,
    private val activity: BaseActivity,
    private val dialogModel: DialogModel
) : (View) -> Unit {
    override fun invoke(it: View) {
        // The birthday is parsed with the same full date-time pattern that BirthdayPicked writes,
        // so stored values round-trip.
        activity.pickerDate(
            DateEntity.yearOnFuture(-80),
            DateEntity.today(),
            DateEntity.target(parseDate("yyyy-MM-dd HH:mm:ss", member?.birthday)),
            "选择时间",
            BirthdayPicked(
                member,
                dialogModel
            )
        )
    }
}

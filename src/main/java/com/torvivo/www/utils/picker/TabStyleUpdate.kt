/*
 * Syncs the dialog's two verification tabs with verifyMethod, which is read fresh on each call: 1
 * shows the password layout and 2 shows the SMS code layout. The tab that matches gets the first
 * color and the other tab gets the second.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import com.mxkl.sass.R
import kotlin.jvm.internal.Ref

// "更新 Tab 样式"回调——随 verifyMethod 变化同步切换 tab / 容器的可见性与文字颜色
internal class TabStyleUpdate(
    private val dialogModel: DialogModel,
    private val verifyMethod: Ref.IntRef
) : () -> Unit {
    override fun invoke() {
        dialogModel.setVisible(R.id.layout_pwd, verifyMethod.element == 1)
        dialogModel.setTextColor(
            R.id.tab_password,
            if (verifyMethod.element == 1) Color.parseColor("#4A4A4A") else Color.parseColor(
                "#9B9B9B"
            )
        )
        // A value other than 1 or 2 hides both layouts and gives both tabs the second color.
        dialogModel.setVisible(R.id.layout_sms_code, verifyMethod.element == 2)
        dialogModel.setTextColor(
            R.id.tab_sms_code,
            if (verifyMethod.element == 2) Color.parseColor("#4A4A4A") else Color.parseColor(
                "#9B9B9B"
            )
        )
    }
}

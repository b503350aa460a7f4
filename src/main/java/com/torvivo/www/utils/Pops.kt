/*
 * Inflates a layout, hands it wrapped in a LifePop to the caller's block, then shows it as a
 * drop-down anchored to the receiver view. popupNormal first sets outside touch, wrap-content size
 * and focus, then runs the block; popupCustom leaves every setting to the block.
 */
package com.torvivo.www.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

fun <T : View> T.popupNormal(
    @LayoutRes layout: Int,
    gravity: Int = Gravity.END,
    xoff: Int = 0,
    yoff: Int = 0,
    block: (popup: LifePop, contentView: View) -> Unit
) {
    popupCustom(
        layout,
        gravity,
        xoff,
        yoff
    ) { pp, view ->
        pp.apply {
            isOutsideTouchable = true
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isFocusable = true
        }
        block(pp, view)
    }
}

fun <T : View> T.popupCustom(
    @LayoutRes layout: Int,
    gravity: Int = Gravity.END,
    xoff: Int = 0,
    yoff: Int = 0,
    block: (popup: LifePop, contentView: View) -> Unit
) {
    LayoutInflater.from(context).inflate(layout, null).also { content ->
        val w = content.width
        LifePop(content).also { pp ->
            block(pp, content)
            // The block runs before this call, so whatever it sets on the popup is in place when
            // it is shown; the offsets pass through .dp first.
            pp.showAsDropDown(
                this,
                xoff.dp,
                yoff.dp,
                gravity
            )
        }
    }
}

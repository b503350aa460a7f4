/*
 * A RecyclerView that, inside a ViewPager2, turns off the pager's user input while a drag moves
 * more vertically than horizontally, and turns it back on when the gesture ends.
 * dispatchTouchEvent does the tracking and then always passes the event on, and getViewPager2
 * walks up the parents to the nearest ViewPager2.
 */
package com.torvivo.www.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

class RecyclerViewAtViewPager2: RecyclerView {
    private var startX = 0f
    private var startY = 0f
    constructor(context: Context): super(context)
    constructor(context: Context, attrs: AttributeSet?): super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when(ev.action) {
            MotionEvent.ACTION_DOWN -> {
                //记录按下坐标
                startX = ev.x
                startY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                //记录移动坐标
                val endX = ev.x
                val endY = ev.y
                //计算
                val disX = abs(endX - startX)
                val disY = abs(endY - startY)

                // The start point moves each time, so every check sees only the step since the
                // last MOVE: a step of dx 3, dy 5 turns the pager off.
                startX = endX
                startY = endY

                // Once off, the pager stays off through later horizontal steps until UP or CANCEL.
                if (disY > disX) {
                    getViewPager2(parent)?.isUserInputEnabled = false
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                getViewPager2(parent)?.isUserInputEnabled = true
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun getViewPager2(vp: ViewParent): ViewPager2? {
        return if (vp is ViewPager2) vp else {
            vp.parent?.let { getViewPager2(it) }
        }
    }
}

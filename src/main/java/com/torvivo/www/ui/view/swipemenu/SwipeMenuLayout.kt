/*
 * Lays the content child at full row width and the menu children one after another past its right
 * edge, then reveals them by scrolling the whole group between 0 and menuWidth, the menus' summed
 * width. onInterceptTouchEvent watches a gesture until it moves sideways past the touch slop, then
 * takes it. onTouchEvent follows the finger and, on release, settles fully open or closed through
 * the OverScroller, which computeScroll steps frame by frame. menuWidth is recomputed on every
 * measure and bounds both dragging and opening.
 */
package com.torvivo.www.ui.view.swipemenu

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.OverScroller
import kotlin.math.abs

/**
 * A row whose first child is the content and whose other children are menu buttons to its right.
 * Swiping left reveals the buttons; the row settles open or closed.
 */
class SwipeMenuLayout(ctx: Context, attrs: AttributeSet? = null) : ViewGroup(ctx, attrs) {
    private val scroller = OverScroller(ctx)
    private val touchSlop = ViewConfiguration.get(ctx).scaledTouchSlop
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false
    private var menuWidth = 0

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // With no children the row measures 0×0 and nothing else is measured.
        val content = getChildAt(0) ?: return setMeasuredDimension(0, 0)
        measureChild(content, widthMeasureSpec, heightMeasureSpec)
        val height = content.measuredHeight
        val menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        menuWidth = 0
        for (i in 1 until childCount) {
            val menu = getChildAt(i)
            // Menus size their own width, and their height is forced to the content's so buttons
            // fill the row.
            measureChild(menu, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), menuHeight)
            menuWidth += menu.measuredWidth
        }
        // Only the content sets the measured size; the menus lie outside it and are reached by
        // scrolling.
        setMeasuredDimension(resolveSize(content.measuredWidth, widthMeasureSpec), height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var left = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            // Row 1080 px with menus 200 and 150: content 0–1080, menus 1080–1280 and 1280–1430,
            // menuWidth 350.
            val width = if (i == 0) r - l else child.measuredWidth
            child.layout(left, 0, left + width, child.measuredHeight)
            left += width
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                dragging = false
            }
            // A sideways move past the slop becomes a swipe of the row.
            MotionEvent.ACTION_MOVE -> if (abs(ev.x - downX) > touchSlop) {
                dragging = true
                // Keeps an enclosing list from taking over the gesture once the row is swiped.
                parent?.requestDisallowInterceptTouchEvent(true)
            }
        }
        // Returning true hands the rest of the gesture to onTouchEvent, and the touched child gets
        // a cancel.
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Moving left raises scrollX, clamped to 0..menuWidth: lastX 300, x 280 adds 20.
                scrollTo((scrollX + (lastX - event.x).toInt()).coerceIn(0, menuWidth), 0)
                lastX = event.x
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With menuWidth 350 the midpoint is 175: scrollX 176 opens, 175 closes.
                if (scrollX > menuWidth / 2) smoothOpen() else smoothClose()
                dragging = false
            }
        }
        // Consuming every event, the down included, keeps the following moves and up coming here.
        return true
    }

    fun smoothClose() = smoothScrollTo(0)

    fun smoothOpen() = smoothScrollTo(menuWidth)

    private fun smoothScrollTo(x: Int) {
        // Animates over 250 ms from the current offset; dx is negative when closing.
        scroller.startScroll(scrollX, 0, x - scrollX, 0, 250)
        postInvalidateOnAnimation()
    }

    override fun computeScroll() {
        // computeScrollOffset turns false once the scroll ends, which stops the redraw loop.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.currX, 0)
            postInvalidateOnAnimation()
        }
    }
}

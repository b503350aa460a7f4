/*
 * Draws the day cells of a single-week row for the calendar library's WeekView, with the same look
 * as the month view. The selected day gets a filled circle, today gets a lighter circle when
 * unselected, scheme days get a coloured dot, and the day number is drawn on top. These callbacks
 * receive only x, so the vertical position y comes from the inherited view rather than from a
 * parameter. onDrawSelected and onDrawText both recolour the shared mSelectedPaint right before
 * drawing with it.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView
import com.torvivo.www.R
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.floatValue

class SimpleWeekView(ctx: Context) : WeekView(ctx) {

    private val mTextPaint = Paint()
    private val mSchemeBasicPaint = Paint()

    // radius of circle for mark
    private var mRadio = getDp(2).floatValue
    private var mPadding = 0
    private var mSchemeBaseLine = 0f

    init {
        mTextPaint.textSize = getDp(8).floatValue
        mTextPaint.color = -0x1
        mTextPaint.isAntiAlias = true
        mTextPaint.isFakeBoldText = true

        mSchemeBasicPaint.isAntiAlias = true
        mSchemeBasicPaint.style = Paint.Style.FILL
        mSchemeBasicPaint.textAlign = Paint.Align.CENTER
        mSchemeBasicPaint.color = -0x12ACAD
        mSchemeBasicPaint.isFakeBoldText = true

        mPadding = getDp(4)

        val metrics = mSchemeBasicPaint.getFontMetrics()
        // Computed as the dot radius, minus the font descent, plus half the font's full line
        // height (bottom minus top), plus 1dp.
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + getDp(1)

        //选中的日历背景
        var paint = Paint().apply {
            color = Color.parseColor("#FFE7C1")
        }
        mSelectedPaint = paint
    }

    /**
     * 绘制选中的日子
     *
     * @param canvas     canvas
     * @param calendar   日历日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme 是否是标记的日期
     * @return true 则绘制onDrawScheme，因为这里背景色不是是互斥的
     */
    override fun onDrawSelected(canvas: Canvas, calendar: Calendar?, x: Int, hasScheme: Boolean): Boolean {
        mSelectedPaint.style = (Paint.Style.FILL)
        mSelectedPaint.setColor(resources.getColor(R.color.color_primary))

        // Draws a circle of radius 16dp centred in the cell; for example, x 90, mItemWidth 60, y 0
        // and mItemHeight 50 give a centre of (120, 25).
        canvas.drawCircle(
            ((mItemWidth / 2 + x).floatValue),
            (y + mItemHeight.floatValue / 2),
            (getDp(16).floatValue), mSelectedPaint
        )
        return true;
    }

    /**
     * 绘制标记的事件日子
     */
    override fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int) {
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        // The dot sits 1dp right of the cell centre and 5dp above the cell's bottom edge, and each
        // day's scheme colour sets its colour.
        canvas.drawCircle(
            x + mItemWidth.floatValue / 2 + getDp(1).floatValue,
            y + mItemHeight - getDp(5).floatValue,
            (mRadio),
            mSchemeBasicPaint
        )
    }

    /**
     * text
     *
     * @param canvas     canvas
     * @param calendar   日历calendar
     * @param x          日历Card x起点坐标
     * @param hasScheme 是否是标记的日期
     * @param isSelected 是否选中
     */
    override fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, hasScheme: Boolean, isSelected: Boolean) {
        // Uses integer division: for mItemWidth 45 and x 90, cx is 112.
        val cx = x + mItemWidth / 2

        //寻找并标记今天的日历
        if (calendar.isCurrentDay() && !isSelected) {
            mSelectedPaint.style = Paint.Style.FILL
            canvas.drawCircle(
                ((mItemWidth / 2 + x).floatValue),
                (y + mItemHeight.floatValue / 2),
                (getDp(16).floatValue), mSelectedPaint.apply {
                    setColor(resources.getColor(R.color.color_primary_light_1))
                }
            )
        }
        // The text paint is chosen in this order: selected wins over scheme, then today, then
        // current month, then days of other months.
        if (isSelected) {
            canvas.drawText(
                calendar.getDay().toString(), cx.toFloat(), mTextBaseLine + y,
                mSelectTextPaint.apply {
                    setColor(Color.WHITE)
                })
        } else if (hasScheme) {
            canvas.drawText(
                calendar.getDay().toString(), cx.toFloat(), mTextBaseLine + y,
                if (calendar.isCurrentDay()) mCurDayTextPaint.apply {
                    setColor(resources.getColor(R.color.color_primary))
                } else if (calendar.isCurrentMonth()) mSchemeTextPaint.apply {
                    setColor(Color.BLACK)
                } else mOtherMonthTextPaint
            )
        } else {
            canvas.drawText(
                calendar.getDay().toString(), cx.toFloat(), mTextBaseLine + y,
                if (calendar.isCurrentDay()) mCurDayTextPaint
                else if (calendar.isCurrentMonth()) mCurMonthTextPaint else mOtherMonthTextPaint
            )
        }

    }
}

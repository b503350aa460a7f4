/*
 * Draws a pill-shaped on/off switch on its own canvas and keeps one boolean state. Taps and
 * setChecked both go through the isChecked setter, which ignores repeats, redraws and then tells
 * the single listener. onMeasure asks for 48×28 dp and onDraw fits the track and knob into the
 * padded area.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * An on/off switch: a rounded track with a round knob, toggled by a tap. Every change of state,
 * by a tap or in code, is reported to the listener.
 */
class SwitchButton(ctx: Context, attrs: AttributeSet? = null) : View(ctx, attrs) {
    fun interface OnCheckedChangeListener {
        fun onCheckedChanged(view: SwitchButton, isChecked: Boolean)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val track = RectF()
    private var listener: OnCheckedChangeListener? = null

    /**
     * JvmName keeps this setter from clashing with setChecked(Boolean).
     */
    @set:JvmName("setCheckedValue")
    var isChecked = false
        set(value) {
            // Setting the current state again neither redraws nor calls the listener.
            if (field == value) return
            field = value
            invalidate()
            listener?.onCheckedChanged(this, value)
        }

    init {
        isClickable = true
        setOnClickListener { isChecked = !isChecked }
    }

    fun setChecked(checked: Boolean) {
        isChecked = checked
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val d = resources.displayMetrics.density
        // At density 2 the wanted size is 96×56 px; resolveSize keeps it under AT_MOST, uses the
        // spec size under EXACTLY.
        setMeasuredDimension(resolveSize((48 * d).toInt(), widthMeasureSpec), resolveSize((28 * d).toInt(), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        track.set(paddingLeft.toFloat(), paddingTop.toFloat(), (width - paddingRight).toFloat(), (height - paddingBottom).toFloat())
        // r is half the track height: a 56 px track gives r 28, a knob of radius 22.4, centred 28
        // px in from one end.
        val r = track.height() / 2
        paint.color = if (isChecked) Color.parseColor("#3D31DE") else Color.parseColor("#E1E1E1")
        canvas.drawRoundRect(track, r, r, paint)
        paint.color = Color.WHITE
        val cx = if (isChecked) track.right - r else track.left + r
        canvas.drawCircle(cx, track.centerY(), r * 0.8f, paint)
    }
}

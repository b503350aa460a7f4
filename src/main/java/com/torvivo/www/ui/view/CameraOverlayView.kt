package com.torvivo.www.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The frame over the camera preview for scanning a card: the view is dimmed except a centred
 * card-shaped window (the ID card's 85.6 x 54 mm). previewRect is that window in view pixels, or
 * null before the view is laid out.
 */
class CameraOverlayView(ctx: Context, attrs: AttributeSet? = null) : View(ctx, attrs) {
    var previewRect: RectF? = null
        private set

    private val dim = Paint().apply { color = Color.parseColor("#99000000") }
    private val frame = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val path = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // 85% of the width, and no more than 60% of the height.
        var width = w * 0.85f
        var height = width / CARD_RATIO
        if (height > h * 0.6f) {
            height = h * 0.6f
            width = height * CARD_RATIO
        }
        val left = (w - width) / 2
        val top = (h - height) / 2
        previewRect = RectF(left, top, left + width, top + height)
    }

    override fun onDraw(canvas: Canvas) {
        val rect = previewRect ?: return
        path.reset()
        path.fillType = Path.FillType.EVEN_ODD
        path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
        path.addRect(rect, Path.Direction.CW)
        canvas.drawPath(path, dim)
        canvas.drawRect(rect, frame)
    }

    companion object {
        private const val CARD_RATIO = 85.6f / 54f
    }
}

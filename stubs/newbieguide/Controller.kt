// Stand-in for the NewbieGuide library (com.app.hubert.guide.core): shows the guide's pages, one
// at a time, in a dimmed layer over the activity that leaves the highlighted views clear.
package com.app.hubert.guide.core

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class Controller internal constructor(private val builder: Builder) {
    private var layer: FrameLayout? = null

    // Replaces the page on screen with the page at index; past the last page the guide is removed.
    fun showPage(index: Int) {
        val page = builder.pages.getOrNull(index) ?: return remove()
        val first = layer == null
        layer?.let { (it.parent as? ViewGroup)?.removeView(it) }
        val activity = builder.activity
        val decor = activity.window.decorView as ViewGroup
        val newLayer = Layer(page.highLights.map { it.rectIn(decor) })
        if (page.layoutRes != 0) {
            val content = LayoutInflater.from(activity).inflate(page.layoutRes, newLayer, false)
            newLayer.addView(content)
            // The page's click ids go on to the next page.
            page.clickIds.forEach { id -> content.findViewById<View>(id)?.setOnClickListener { showPage(index + 1) } }
            page.inflatedListener?.onLayoutInflated(content, this)
        }
        if (page.everywhereCancelable) newLayer.setOnClickListener { showPage(index + 1) } else newLayer.isClickable = true
        decor.addView(newLayer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        layer = newLayer
        if (first) builder.guideListener?.onShowed(this)
        builder.pageListener?.onPageChanged(index)
    }

    // Takes the guide off the screen.
    fun remove() {
        val l = layer ?: return
        (l.parent as? ViewGroup)?.removeView(l)
        layer = null
        builder.guideListener?.onRemoved(this)
    }

    private fun View.rectIn(decor: ViewGroup): RectF {
        val at = IntArray(2).also { getLocationInWindow(it) }
        val base = IntArray(2).also { decor.getLocationInWindow(it) }
        val left = (at[0] - base[0]).toFloat()
        val top = (at[1] - base[1]).toFloat()
        return RectF(left, top, left + width, top + height)
    }

    // The dim layer: paints everything but the highlighted rectangles.
    @SuppressLint("ViewConstructor")
    private inner class Layer(private val holes: List<RectF>) : FrameLayout(builder.activity) {
        private val paint = Paint().apply { color = 0xB2000000.toInt() }
        private val path = Path()

        init {
            setWillNotDraw(false)
        }

        override fun onDraw(canvas: Canvas) {
            path.reset()
            path.fillType = Path.FillType.EVEN_ODD
            path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            holes.forEach { path.addRect(it, Path.Direction.CW) }
            canvas.drawPath(path, paint)
        }
    }
}

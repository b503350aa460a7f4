/*
 * Caps a RecyclerView's measured height and width at optional pixel limits read from layout
 * attributes. The constructors read the limits once, and onMeasure rewrites each incoming spec
 * before passing it to RecyclerView's own measuring. A limit of -1 leaves that axis unchanged.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import kotlin.math.min

class MaxSizeRecyclerView : RecyclerView {
    /**
     * Height limit in pixels. The value -1 is also the default when the attribute is absent and
     * means no limit, while any value of 0 or more caps the height.
     */
    private var maxHeight = -1
    private var maxWidth = -1

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context, attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        if (attrs == null)
            return
        // When attrs is null, the early return above keeps both limits at -1. The TypedArray is
        // recycled right after the two reads.
        val a = context.obtainStyledAttributes(attrs, R.styleable.MaxSizeRecyclerView, defStyleAttr, 0)
        // index 0: max height, index 1: max width
        maxHeight = a.getDimensionPixelSize(0, -1)
        maxWidth = a.getDimensionPixelSize(1, -1)
        a.recycle()

    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val hSize = MeasureSpec.getSize(heightSpec)
        // Example with maxHeight 300: AT_MOST 500 becomes AT_MOST 300, EXACTLY 500 becomes EXACTLY
        // 300, and UNSPECIFIED becomes AT_MOST 300, so the list can still measure shorter than the
        // cap.
        val heightMeasureSpec =
            if (maxHeight < 0) {
                heightSpec
            } else
                when (MeasureSpec.getMode(heightSpec)) {
                    MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                        min(hSize, maxHeight), MeasureSpec.AT_MOST)
                    MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(
                        maxHeight, MeasureSpec.AT_MOST)
                    MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(
                        min(hSize, maxHeight), MeasureSpec.EXACTLY)
                    else -> MeasureSpec.makeMeasureSpec(
                        maxHeight, MeasureSpec.AT_MOST)
                }
        val wSize = MeasureSpec.getSize(widthSpec)
        // Rewritten exactly like the height spec, but using maxWidth.
        val widthMeasureSpec =
            if (maxWidth < 0) {
                widthSpec
            } else
                when (MeasureSpec.getMode(widthSpec)) {
                    MeasureSpec.AT_MOST -> MeasureSpec.makeMeasureSpec(
                        min(wSize, maxWidth), MeasureSpec.AT_MOST)
                    MeasureSpec.UNSPECIFIED -> MeasureSpec.makeMeasureSpec(
                        maxWidth, MeasureSpec.AT_MOST)
                    MeasureSpec.EXACTLY -> MeasureSpec.makeMeasureSpec(
                        min(wSize, maxWidth), MeasureSpec.EXACTLY)
                    else -> MeasureSpec.makeMeasureSpec(
                        maxWidth, MeasureSpec.AT_MOST)
                }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}

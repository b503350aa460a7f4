// Stand-in for MPAndroidChart (com.github.mikephil.charting.utils): the area a chart draws its
// data in.
package com.github.mikephil.charting.utils

import android.graphics.RectF

class ViewPortHandler {
    val contentRect = RectF()
}

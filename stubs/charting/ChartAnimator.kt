// Stand-in for MPAndroidChart (com.github.mikephil.charting.animation): the stand-in draws charts
// without animation, so the animator holds nothing.
package com.github.mikephil.charting.animation

class ChartAnimator

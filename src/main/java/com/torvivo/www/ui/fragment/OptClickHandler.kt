package com.torvivo.www.ui.fragment

import android.view.View
import com.torvivo.www.ui.view.swipemenu.SwipeMenuLayout

// The row's 操作 button opens its swipe menu, as a swipe does.
internal class OptClickHandler(private val swipeMenuLayout: SwipeMenuLayout) : (View) -> Unit {
    override fun invoke(v: View) {
        swipeMenuLayout.smoothOpen()
    }
}

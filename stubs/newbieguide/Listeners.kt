// Stand-in for the NewbieGuide library (com.app.hubert.guide.listener): the guide's callbacks.
package com.app.hubert.guide.listener

import android.view.View
import com.app.hubert.guide.core.Controller

interface OnGuideChangedListener {
    fun onShowed(controller: Controller)

    fun onRemoved(controller: Controller)
}

fun interface OnPageChangedListener {
    fun onPageChanged(page: Int)
}

fun interface OnLayoutInflatedListener {
    fun onLayoutInflated(view: View, controller: Controller)
}

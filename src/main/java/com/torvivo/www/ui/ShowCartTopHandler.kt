/*
 * Makes consume_car_top visible again and ignores the ImageView argument; it undoes the GONE set
 * by HideCartTopHandler.
 */
package com.torvivo.www.ui

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.torvivo.www.R

internal class ShowCartTopHandler(private val activity: ConsumeAddActivity) : (ImageView)->Unit {
    override fun invoke(it: ImageView) {
        activity.findViewById<RelativeLayout>(R.id.consume_car_top).visibility = View.VISIBLE
    }
}

/*
 * Sets the consume_car_top layout to GONE so it takes no space, whatever view is passed in.
 */
package com.torvivo.www.ui

import android.view.View
import android.widget.RelativeLayout
import com.torvivo.www.R

internal class HideCartTopHandler(private val activity: ConsumeAddActivity) : (View)->Unit {
    override fun invoke(it: View) {
        activity.findViewById<RelativeLayout>(R.id.consume_car_top).visibility = View.GONE

    }
}

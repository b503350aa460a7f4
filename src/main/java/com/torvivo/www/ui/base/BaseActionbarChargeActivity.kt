package com.torvivo.www.ui.base

import android.os.Bundle
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.utils.getStatusBarHeight
import com.torvivo.www.utils.onClick

open class BaseActionbarChargeActivity(val layout: Int?): BaseActivity() {

    /**
     * A null value leaves the shown title unchanged. The setter writes only to the view.
     */
    @JvmName("titleActivityForm") fun setTitleActivity(title: String?) {
        titleActivity = title
    }

    var titleActivity: String? = null
        set(value) {
            if (value != null) {
                findViewById<TextView>(R.id.base_charge_title).text = value
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout?.let { setContentView(it) }
    }

    /**
     * Inflates the given layout into the charge frame and offsets the bar below the status bar.
     */
    override fun setContentView(layoutResID: Int) {
        // The charge frame is loaded first, and the caller's layout fills its stub.
        super.setContentView(R.layout.activity_charge_base)
        val baseContentLayout = findViewById<ViewStub>(R.id.base_charge_content)
        baseContentLayout.setLayoutResource(layoutResID)
        baseContentLayout.inflate()
        findViewById<TextView>(R.id.base_charge_back).onClick { onBackPressed() }
        // The cast assumes a RelativeLayout parent. Reassigning the params applies the status-bar
        // margin.
        val ll =  findViewById<RelativeLayout>(R.id.base_charge_actionbar).layoutParams as RelativeLayout.LayoutParams
        ll.topMargin = getStatusBarHeight()
        findViewById<RelativeLayout>(R.id.base_charge_actionbar).layoutParams = ll
    }

}

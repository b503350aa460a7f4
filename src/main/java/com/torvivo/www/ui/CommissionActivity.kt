/*
 * Offsets the action bar below the status bar by setting its top margin to the status bar height.
 * It also makes the back view hand a press to the back dispatcher, so registered callbacks and
 * default finishing still apply.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.onClick

class CommissionActivity : BaseActivity(R.layout.activity_commission) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layoutParams =
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin =
            StatusBarUtil.shared().getStatusBarHeight(this)
        // Assigning the params back is what makes the view lay out again with the new margin.
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams =
            layoutParams
        findViewById<AppCompatTextView>(R.id.baseBackView).onClick {
            onBackPressedDispatcher.onBackPressed()
        }
    }
}

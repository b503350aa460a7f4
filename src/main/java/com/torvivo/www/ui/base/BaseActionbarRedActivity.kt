package com.torvivo.www.ui.base

import android.os.Bundle
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.onClick

open class BaseActionbarRedActivity(private val layoutRes: Int? = null) : BaseActivity() {

    protected lateinit var baseContentLayout: ViewStub

    @JvmName("titleActivityForm") fun setTitleActivity(title: CharSequence) {
        titleActivity = title
    }

    protected var titleActivity: CharSequence
        get() {
            return findViewById<TextView>(R.id.baseTitleView).text
        }
        set(value) {
            findViewById<TextView>(R.id.baseTitleView).text = value
        }
    protected var titleMenu: CharSequence
        get() {
            // This uses the baseMenuViewr id from the red frame, so onMenu and titleMenu target
            // that view here.
            return findViewById<TextView>(R.id.baseMenuViewr).text
        }
        set(value) {
            findViewById<TextView>(R.id.baseMenuViewr).text = value
        }

    protected var titleBack: CharSequence
        get() {
            return findViewById<TextView>(R.id.baseBackView).text
        }
        set(value) {
            findViewById<TextView>(R.id.baseBackView).text = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutRes?.let { setContentView(it) }
    }

    override fun setContentView(layoutResID: Int) {
        // The red frame is loaded first, so a fresh stub exists for the caller's layout on every
        // call.
        super.setContentView(R.layout.activity_action_bar_red)

        baseContentLayout = findViewById<ViewStub>(R.id.baseContentLayout)
        baseContentLayout.setLayoutResource(layoutResID)
        baseContentLayout.inflate()
        findViewById<TextView>(R.id.baseBackView).onClick { onBackPressed() }
        // The cast needs only MarginLayoutParams, so any parent whose params support margins will
        // do.
        val layoutParams = (findViewById<LinearLayoutCompat>(R.id.layout_action_bar)
            .layoutParams as ViewGroup.MarginLayoutParams).apply {
                topMargin = StatusBarUtil.shared().getStatusBarHeight(me)
            }
        findViewById<LinearLayoutCompat>(R.id.layout_action_bar).layoutParams = layoutParams
    }

    fun onMenu(txt: String = "Menu", click: (TextView) -> Unit) {
        this.titleMenu = txt
        findViewById<TextView>(R.id.baseMenuViewr).onClick { click(it) }
     }
}

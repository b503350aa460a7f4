package com.torvivo.www.ui.base

import android.os.Bundle
import android.view.ViewStub
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.torvivo.www.R
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.onClick

open class BaseActionbarActivity(private val layoutRes: Int? = null) : BaseActivity() {

    protected lateinit var baseContentLayout: ViewStub

    /**
     * Each access looks the view up again. Use before setContentView fails because the view does
     * not exist yet.
     */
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
            return findViewById<TextView>(R.id.baseMenuView).text
        }
        set(value) {
            findViewById<TextView>(R.id.baseMenuView).text = value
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
        // A null layoutRes skips inflation, so the subclass must call setContentView itself before
        // touching the title properties.
        layoutRes?.let { setContentView(it) }
    }

    /**
     * Inflates the given layout into the action bar frame and offsets the bar below the status bar.
     */
    override fun setContentView(layoutResID: Int) {
        // The shared frame is loaded first and the caller's layout goes into its ViewStub. A stub
        // inflates only once, so each call reloads the frame to get a new one.
        super.setContentView(R.layout.activity_action_bar)
        baseContentLayout = findViewById<ViewStub>(R.id.baseContentLayout)
        baseContentLayout.setLayoutResource(layoutResID)
        baseContentLayout.inflate()
        findViewById<TextView>(R.id.baseBackView).onClick { onBackPressed() }
        // The cast assumes a RelativeLayout parent. The params are reassigned so the status-bar
        // margin takes effect.
        val ll =  findViewById<LinearLayoutCompat>(R.id.baseActionLayout).layoutParams as RelativeLayout.LayoutParams
        ll.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<LinearLayoutCompat>(R.id.baseActionLayout).layoutParams = ll
    }

    /**
     *
     * Default text - Menu, onClick
     */
    fun onMenu(txt: String = "Menu", click: (TextView) -> Unit) {
        this.titleMenu = txt
        findViewById<TextView>(R.id.baseMenuView).onClick { click(it) }
    }
}

// Stand-in for the Alerter library (com.tapadoo.alerter): a banner with a title and a text at the
// top of the activity, closed by a tap, after its duration, or by hide().
package com.tapadoo.alerter

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

class Alerter private constructor(private val activity: Activity) {
    private val banner = LinearLayout(activity).apply {
        orientation = LinearLayout.VERTICAL
        val pad = (16 * activity.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        setBackgroundColor(Color.DKGRAY)
    }
    private val title = TextView(activity).apply {
        setTextColor(Color.WHITE)
        setTypeface(typeface, Typeface.BOLD)
    }
    private val text = TextView(activity).apply { setTextColor(Color.WHITE) }
    private var duration = 3000L

    init {
        banner.addView(title)
        banner.addView(text)
        banner.setOnClickListener { remove() }
    }

    fun setTitle(title: CharSequence): Alerter {
        this.title.text = title
        return this
    }

    fun setText(text: CharSequence): Alerter {
        this.text.text = text
        return this
    }

    // How long the banner stays, in milliseconds.
    fun setDuration(duration: Long): Alerter {
        this.duration = duration
        return this
    }

    fun setBackgroundColorRes(colorRes: Int): Alerter {
        banner.setBackgroundColor(ContextCompat.getColor(activity, colorRes))
        return this
    }

    // Puts the banner over the top of the activity's content, replacing any banner shown before.
    fun show(): Alerter {
        hide()
        val decor = activity.window.decorView as ViewGroup
        decor.addView(banner, FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        current = WeakReference(this)
        banner.postDelayed({ remove() }, duration)
        return this
    }

    private fun remove() {
        (banner.parent as? ViewGroup)?.removeView(banner)
        if (current?.get() === this) current = null
    }

    companion object {
        private var current: WeakReference<Alerter>? = null

        @JvmStatic
        fun create(activity: Activity): Alerter = Alerter(activity)

        // Closes the banner on screen, if any.
        @JvmStatic
        fun hide() {
            current?.get()?.remove()
        }
    }
}

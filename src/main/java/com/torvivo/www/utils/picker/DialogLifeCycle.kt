/*
 * A Dialog that acts as its own LifecycleOwner. The registry moves to CREATED when the window
 * attaches and to DESTROYED when it detaches, so coroutines launched in dialogScope are cancelled
 * once the dialog leaves the screen. The other helpers look up views in the dialog's content by
 * id.
 */
package com.torvivo.www.utils.picker

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.coroutineScope
import com.torvivo.www.utils.onClick

open class DialogLifeCycle(
    ctx: Context, style: Int = android.R.style.Theme_Dialog,
) : Dialog(ctx, style), LifecycleOwner {
    private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The state never goes past CREATED, so work gated on STARTED or RESUMED never runs here.
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
    }

    val dialogScope: LifecycleCoroutineScope get() = mLifecycleRegistry.coroutineScope

    override fun onDetachedFromWindow() {
        // DESTROYED is set before the superclass detaches, so dialogScope work is cancelled first.
        mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        super.onDetachedFromWindow()
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    fun setClick(id: Int, click: (View) -> Unit) = findViewById<View>(id).onClick { click(it) }

    /**
     * A null text leaves the view untouched.
     */
    fun setText(id: Int, text: String?) = text?.let { getView<TextView>(id).setText(it) }

    fun <T : View> getView(id: Int): T = findViewById<T>(id)
}

/*
 * Wraps a view in a PopupWindow that is its own LifecycleOwner: the lifecycle starts at CREATED
 * and moves to DESTROYED on dismiss, after any dismiss listener the caller set has run.
 */
package com.torvivo.www.utils

import android.view.View
import android.widget.PopupWindow
import androidx.annotation.IdRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

class LifePop(val view: View) : PopupWindow(view), LifecycleOwner {
    var mLifecycleRegistry: LifecycleRegistry

    init {
        mLifecycleRegistry = LifecycleRegistry(this)
        mLifecycleRegistry.currentState = Lifecycle.State.CREATED
        // This listener is set once on the superclass, and the override below only stores the
        // caller's listener, so replacing that listener never skips the DESTROYED step.
        super.setOnDismissListener {
            mOnDismissListener?.onDismiss()
            mLifecycleRegistry.currentState = Lifecycle.State.DESTROYED
        }
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }


    private var mOnDismissListener: OnDismissListener? = null
    override fun setOnDismissListener(onDismissListener: OnDismissListener) {
        mOnDismissListener = onDismissListener
    }


    fun setClick(@IdRes id: Int, click: View.() -> Unit) =
        view.findViewById<View>(id).onClick { it.click() }

    fun setClickDismiss(@IdRes id: Int, click: View.() -> Unit) = setClick(id) {
        click()
        dismiss()
    }
}

// Stand-in for AndroidPicker's dialog base (com.github.androidpicker.dialog): a dialog whose
// subclass makes the content view; it is set and initialised when the dialog is first shown.
package com.github.androidpicker.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View

abstract class BaseDialog(activity: Activity) : Dialog(activity) {
    abstract fun createContentView(): View

    // Sets up the views once the content view is in place.
    open fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createContentView())
        initView()
    }
}

// Stand-in for AndroidPicker's option picker (com.github.androidpicker.wheelpicker): a dialog at
// the bottom of the screen with a title, cancel and OK, and one wheel of options.
package com.github.androidpicker.wheelpicker

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.github.androidpicker.dialog.BaseDialog
import com.github.androidpicker.wheelpicker.contract.OnOptionPickedListener
import com.github.androidpicker.wheelview.widget.WheelView

class OptionPicker(activity: Activity) : BaseDialog(activity) {
    private val wheel = WheelView(activity)
    private val titleView = TextView(activity).apply {
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
    }
    private var listener: OnOptionPickedListener? = null

    override fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setData(data: List<*>) = wheel.setData(data)

    fun setDefaultValue(value: Any?) = wheel.setDefaultValue(value)

    fun setOnOptionPickedListener(listener: OnOptionPickedListener) {
        this.listener = listener
    }

    override fun createContentView(): View {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val bar = LinearLayout(context).apply {
            setPadding(pad, pad, pad, pad)
            addView(button("取消") { dismiss() })
            addView(titleView, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(button("确定") {
                if (wheel.data.isNotEmpty()) listener?.onOptionPicked(wheel.currentPosition, wheel.getCurrentItem())
                dismiss()
            })
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            addView(bar)
            addView(wheel, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    override fun initView() {
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun button(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        setTextColor(Color.DKGRAY)
        setOnClickListener { onClick() }
    }
}

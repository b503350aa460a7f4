/*
 * Shows a labelled row with a title, a value text and a required marker, on a RelativeLayout that
 * subclasses extend. Hint and value share the one value TextView and are told apart only by text
 * colour. The constructor first injects an optional layout resource, then reads the InfoView
 * styleable attributes to fill title, hint, value and the required flag.
 */
package com.torvivo.www.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvivo.www.R

@ViewAtta(R.layout.layout_item_infoview)
abstract class InfoView(ctx: Context, attr: AttributeSet, layoutRes: Int? = null) : RelativeLayout(ctx, attr) {
    var str: String? = null

    open var title: String?
        set(value) {
            titleView?.text = value
        }
        get() = titleView?.text.toString()

    open var value: String?
        get() = valueView?.text.toString()
        set(value) {
            // A null value leaves the current text, such as a hint, and its colour in place.
            if (value != null) {
                valueView?.text = value
                valueView?.setTextColor(resources.getColor(R.color.color_normal))
            }
        }

    open var isRequire: Boolean
        get() = requireView?.visibility == VISIBLE
        set(write) {
            // GONE frees the marker's space; the getter is true only for VISIBLE, so INVISIBLE
            // reads as false.
            requireView?.visibility = if (write) VISIBLE else View.GONE
        }

    /**
     * Writes into the same view as value, so a hint replaces any value text, and the getter
     * returns whatever that view currently shows.
     */
    open var hint: String?
        get() = valueView?.text.toString()
        set(value) {
            valueView?.text = value
            valueView?.setTextColor(resources.getColor(R.color.color_999))
        }

    /** The value setter in the form its callers use. */
    @JvmName("setValueOf")
    fun setValue(v: String?) {
        value = v
    }

    var valueEnable:Boolean
        get() = valueView?.isEnabled?:false
        set(v){valueView?.isEnabled = v}


    @ViewAtta(R.id.title)
    protected open val titleView: TextView? = null

    @ViewAtta(R.id.value)
    protected open val valueView: TextView? = null

    @ViewAtta(R.id.require)
    protected open val requireView: View? = null

    init {
        if (layoutRes != null) {
            inject(layoutRes)
        }
        // The value attribute is read here and applied again once the attributes are processed
        var initValue: String? = null
        obt(attr, R.styleable.InfoView) {

            // Order matters: hint is set after value and overwrites its text, then the 666 colour
            // replaces the hint colour.
            this@InfoView.title = hasString(2)
            this@InfoView.value = hasString(3)
            this@InfoView.hint = hasString(0)

            this@InfoView.valueView?.setTextColor(this.resources.getColor(R.color.color_666))


            initValue = hasString(3)
            this@InfoView.isRequire = this.hasBoolean(1)

        }
        // Puts the value attribute back over the hint; if it is null, the hint text stays in the
        // 666 colour.
        this.value = initValue
    }

}

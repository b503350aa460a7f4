package com.torvivo.www.ui.view

import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Marks a view class with its layout, or a view property with the id of its view.
 */
annotation class ViewAtta(val value: Int)

/**
 * Inflates the layout into this view group.
 */
fun ViewGroup.inject(layout: Int) {
    LayoutInflater.from(context).inflate(layout, this, true)
}

/**
 * Reads this view's styled attributes in the block, then recycles them.
 */
fun View.obt(attrs: AttributeSet?, styleable: IntArray, block: TypedArray.() -> Unit) {
    val a = context.obtainStyledAttributes(attrs, styleable)
    try {
        a.block()
    } finally {
        a.recycle()
    }
}

// The has* readers give null (or 0, false) when the attribute is not set.
fun TypedArray.hasString(index: Int): String? = if (hasValue(index)) getString(index) else null

fun TypedArray.hasInt(index: Int): Int? = if (hasValue(index)) getInt(index, 0) else null

fun TypedArray.hasBoolean(index: Int): Boolean = getBoolean(index, false)

fun TypedArray.hasDouble(index: Int): Double = if (hasValue(index)) getFloat(index, 0f).toDouble() else 0.0

fun TypedArray.hasResource(index: Int): Int = getResourceId(index, 0)

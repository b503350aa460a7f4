/*
 * Holds an icon resource id, a label and a click action that does nothing by default.
 */
package com.torvivo.www.utils

data class IconModel(val icon: Int, val name: String, val click: () -> Unit = {})

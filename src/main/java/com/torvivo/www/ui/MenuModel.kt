/*
 * Holds one menu entry: an icon resource id, a display name, and a no-argument action to invoke.
 */
package com.torvivo.www.ui

class MenuModel(
    val icon: Int,
    val name: String,
    val action: () -> Unit
)

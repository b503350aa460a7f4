/*
 * One menu row: icon resource, label, and the action run on click.
 */
package com.torvivo.www.ui.fragment

class TechManagerModel(
    val icon: Int, val name: String, val action: () -> Unit
)

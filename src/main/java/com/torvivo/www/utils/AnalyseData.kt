/*
 * A named, optional Double value with an Int dot field and a mutable checked flag.
 */
package com.torvivo.www.utils

data class AnalyseData(
    val name: String,
    val value: Double?,
    val dot: Int,
    override var checked: Boolean = false
) : ItemCheckable

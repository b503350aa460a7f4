package com.torvivo.www.utils.picker

/**
 * An entry that a wheel picker shows by its label.
 */
interface Showable {
    fun getShow(): String?
}

/*
 * Wraps a string that counts as equal when it fully matches the other Reg's string, read as a
 * regex.
 */
package com.torvivo.www.ui

class Reg(private val w: String) {
    override fun equals(other: Any?): Boolean {
        return other is Reg && Regex(other.w).matches(w)
    }
}

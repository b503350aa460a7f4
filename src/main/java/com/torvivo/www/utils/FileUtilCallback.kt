/*
 * Single-method callback that reports a boolean success flag when an operation finishes.
 */
package com.torvivo.www.utils

interface FileUtilCallback {
    fun onResult(success: Boolean)
}

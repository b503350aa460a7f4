/*
 * Holds one permission's name, grant result and rationale flag.
 */
package com.torvivo.www.utils

data class Permission(
    val permission: String,
    val isGranted: Boolean,
    val shouldShowRational: Boolean = false
)

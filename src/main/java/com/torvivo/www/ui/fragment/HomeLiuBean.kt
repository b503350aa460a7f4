/*
 * Two text values and an attendance count, carried as HomeLiuModel's RetData.
 */
package com.torvivo.www.ui.fragment

data class HomeLiuBean(
    val OrderPassenger: String,
    val CheckoutPassenger: String,
    val Attendance: Int
)

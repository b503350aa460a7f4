package com.torvivo.www.ui.fragment

/**
 * Two-digit month and day joined by a dot, as a date pattern.
 */
const val FORMAT_DAY = "MM.dd"

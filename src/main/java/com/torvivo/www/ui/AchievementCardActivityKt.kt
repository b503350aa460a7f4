/*
 * Top-level public constant naming the filter key, usable from any file.
 */
package com.torvivo.www.ui

const val KEY_FILTER = "key_filter"

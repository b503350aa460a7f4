package com.torvivo.www.ui

/**
 * Top-level key string, so it is reachable from any file in this package.
 */
const val KEY_CATE_TYPE = "cate_type"

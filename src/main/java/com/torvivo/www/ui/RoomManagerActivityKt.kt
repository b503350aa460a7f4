/*
 * Declares a top-level string constant ALL for the ui package.
 */
package com.torvivo.www.ui

const val ALL = "全部"

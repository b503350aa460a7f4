package com.torvivo.www.ui

/**
 * Key "info" for the pay result, shared by sender and reader.
 */
const val PAY_RESULT_INFO = "info"

/*
 * Holds the shared Bundle key for page types and three payment labels.
 */
package com.torvivo.www.ui

const val KEY_OBJ_INFO = "key_obj"

val PAYS = listOf("支付宝", "微信", "现金")

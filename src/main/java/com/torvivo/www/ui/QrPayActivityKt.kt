/*
 * Defines string key constants for QR type and payment id values under the JVM class name
 * QrPayActivityKt.
 */
@file:JvmName("QrPayActivityKt")

package com.torvivo.www.ui

const val KEY_QR_TYPE_OPT = "key_type_opt"
const val KEY_QR_TYPE_PAY = "key_type_pay"
const val KEY_QR_PAYMENT_ID = "key_payment_id"

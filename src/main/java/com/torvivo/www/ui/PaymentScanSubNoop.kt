/*
 * A single shared function object whose invoke ignores its argument.
 */
package com.torvivo.www.ui

/** 默认空操作 */
internal object PaymentScanSubNoop : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}

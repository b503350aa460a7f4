/*
 * Passes s straight to block and returns once it runs, without suspending itself.
 */
package com.torvivo.www.ui

// 在协程中调用 block
internal suspend fun paymentScanSubBlock(s: Any?, block: (Any?) -> Unit) {
    block(s)
}

/*
 * Makes a no-argument block usable as a function type by delegating invoke to it.
 */
package com.torvivo.www.ui

private class PaymentScanBusListenBlock(private val block: () -> Unit) : () -> Unit by block

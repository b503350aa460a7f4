/*
 * A suspendable callable that does nothing when invoked.
 */
package com.torvivo.www.repository

class PickerAuthPersonNoOp {
    suspend operator fun invoke() {}
}

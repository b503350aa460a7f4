/*
 * Provides a no-op callback: invoking it does nothing and returns Unit.
 */
package com.torvivo.www.utils.picker

object ChangeSuccessCallback : () -> Unit
{
    override fun invoke() {
    }
}

/*
 * A Double listener whose invoke body is empty, so calls have no effect.
 */
package com.torvivo.www.utils.picker

internal object CountViewMaleChange : Function1<Double, Unit> {
    override operator fun invoke(v: Double) {}
}

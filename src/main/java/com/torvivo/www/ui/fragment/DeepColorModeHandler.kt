/*
 * Stores a new deep color mode value, refreshes the fragment's list with a copy of its data, then
 * records the mode globally.
 */
package com.torvivo.www.ui.fragment

import kotlin.jvm.internal.Ref

internal class DeepColorModeHandler(
    private val newDeepColorMode: Ref.IntRef,
    private val fragment: HandCodeManagerFragment
){
    suspend operator fun invoke (
        it: Int
    ) {
        newDeepColorMode.element = it
        // Passing a fresh copy of the adapter's own data, rather than the same list, makes it take
        // the list again.
        fragment.adapter.setNewInstance(fragment.adapter.data.toMutableList())
        isDeepColorMode = newDeepColorMode.element
    }
}

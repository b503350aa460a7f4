/*
 * Adapts a plain search callback into a suspendable callable that takes the search key.
 */
package com.torvivo.www.repository

class PickerAuthPersonSearch(private val search: (String) -> Unit) {
    suspend operator fun invoke(key: String) {
        search(key)
    }
}

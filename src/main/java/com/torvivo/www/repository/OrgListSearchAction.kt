/*
 * Wraps a plain search function as the suspending collector for text changes.
 */
package com.torvivo.www.repository

/**
 * 本地搜索 键入
 */
class OrgListSearchAction(
    private val search: (String) -> Unit
) : suspend (String) -> Unit {
    override suspend fun invoke(key: String) = search(key)
}

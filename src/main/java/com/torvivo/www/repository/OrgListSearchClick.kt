/*
 * Runs the search when the search button is clicked.
 */
package com.torvivo.www.repository

import androidx.appcompat.widget.AppCompatEditText
import com.lihang.ShadowLayout

/**
 * 本地搜索 点击
 */
class OrgListSearchClick(
    private val search: (String) -> Unit,
    private val editSearch: AppCompatEditText
) : (ShadowLayout) -> Unit {
    /**
     * Reads the text at click time, so an empty box passes an empty key.
     */
    override fun invoke(v: ShadowLayout) = search(editSearch.text.toString())
}

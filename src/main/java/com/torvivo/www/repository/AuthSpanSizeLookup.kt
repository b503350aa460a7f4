/*
 * Sizes grid cells by position: placeholder entries in subAuthList take 4 spans, a full row in the
 * four-column permission grid, and all others take 1.
 */
package com.torvivo.www.repository

import androidx.recyclerview.widget.GridLayoutManager
import com.torvivo.www.net.model.AuthConfigModel

/**占位项独占一行*/
class AuthSpanSizeLookup(private val subAuthList: List<AuthConfigModel>) :
    GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (subAuthList[position].placeholder) 4 else 1
    }
}

/*
 * Sends one search string to four fragments in a fixed order: main, ext, goods, then package. The
 * string is trimmed separately for each call.
 */
package com.torvivo.www.ui

/**
 * 将输入的文字去掉首尾空白后加载到各列表
 */
internal class SearchTextLoader(
    private val mainFragment: ItemFragment,
    private val extFragment: ItemFragment,
    private val goodFragment: GoodsFragment,
    private val packageFragment: ItemFragment): (String)->Unit{
    override fun invoke(it: String) {
        mainFragment.load(it.trim())
        extFragment.load(it.trim())
        goodFragment.load(it.trim())
        packageFragment.load(it.trim())
    }

}

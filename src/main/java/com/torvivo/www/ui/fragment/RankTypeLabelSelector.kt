/*
 * Gives the text a picker shows for an option by returning the pair's label.
 */
package com.torvivo.www.ui.fragment

internal object RankTypeLabelSelector : (Pair<String, Int>) -> String {
    override fun invoke(i: Pair<String, Int>): String {
        return i.first
    }
}

/*
 * Gives each holder a PairItemBinder, through onHasItem, for three-column name/value rows.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

val PairHolderBinder: (EasyHolder<Pair<String, Double>>) -> Unit = {
    it.onHasItem(PairItemBinder(it))
}

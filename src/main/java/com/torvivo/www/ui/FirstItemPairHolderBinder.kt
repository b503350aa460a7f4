/*
 * Gives each holder a FirstItemPairItemBinder, which shows only the top row's separator.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.EasyHolder

val FirstItemPairHolderBinder: (EasyHolder<Pair<String, Double>>) -> Unit = {
    it.onHasItem(FirstItemPairItemBinder(it))
}

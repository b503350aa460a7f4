/*
 * Hands each holder it receives a ShowOnUiHandler, built from that holder and the activity,
 * through onHasItem.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder

internal class AdapterCreateHandler(private val activity: ConsumeAddActivity) : (EasyHolder<PersonItem>)->Unit {

    override fun invoke(it: EasyHolder<PersonItem>) {
        it.onHasItem(ShowOnUiHandler(it, activity))
    }
}

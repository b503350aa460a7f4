/*
 * Ignores the item it receives and calls showOnUI on the stored holder with the activity, true and
 * the bu flag.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.PersonItem
import com.torvivo.www.utils.EasyHolder

internal class ShowOnUiHandler(private val holder: EasyHolder<PersonItem>, private val activity: ConsumeAddActivity) : (PersonItem)->Unit {
    override fun invoke(item1: PersonItem) {
        holder.showOnUI(activity, true, activity.bu)
    }
}

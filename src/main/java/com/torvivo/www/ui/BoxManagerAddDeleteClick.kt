package com.torvivo.www.ui

import android.view.View
import com.torvivo.www.utils.EasyHolder

/** The delete mark of an added row: removes that row from its list. */
internal class BoxManagerAddDeleteClick(private val holder: EasyHolder<String>) : (View) -> Unit {
    override fun invoke(view: View) {
        holder.removeItem()
    }
}

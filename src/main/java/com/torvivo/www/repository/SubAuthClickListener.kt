package com.torvivo.www.repository

import com.torvivo.www.net.model.AuthConfigModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.checkMultiple

/**
 * A third-level right toggles on tap, and the selection follows its new state.
 */
class SubAuthClickListener(private val selAuthList: MutableList<AuthConfigModel>) :
    (EasyHolder<AuthConfigModel>) -> Unit {
    override fun invoke(holder: EasyHolder<AuthConfigModel>) {
        holder.onItemClick {
            checkMultiple()
            if (item.checked) selAuthList.add(item) else selAuthList.remove(item)
        }
    }
}

/*
 * Adapter setup callback: it registers an InitViewHasItem binder on each holder and passes along
 * the org flag, the card state and the fragment so each menu cell can decide whether it is
 * enabled.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.utils.EasyHolder

internal class InitViewAdapterCreate(
    private val isCurrentOrg: Boolean,
    private val cardState: MemberCardState,
    private val fragment: CardStoredFragment
) : (EasyHolder<String>) -> Unit {
    override fun invoke(adapterCreate: EasyHolder<String>) {
        adapterCreate.onHasItem(
            InitViewHasItem(
                adapterCreate,
                isCurrentOrg,
                cardState,
                fragment
            )
        )
    }
}

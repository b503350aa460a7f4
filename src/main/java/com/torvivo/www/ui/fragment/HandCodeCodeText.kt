/*
 * Maps a hand card to the display text that getOe produces from its code.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.utils.getOe

private object HandCodeCodeText : (HandCardInfo) -> CharSequence {
    override fun invoke(p1: HandCardInfo): CharSequence {
        return p1.code.getOe()
    }

}

/*
 * Reads the member card's integral as a Double each time it is invoked.
 */
package com.torvivo.www.utils.picker

import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.utils.getOe

class TotalIntegralFunction(
    private val card: MemberCardModel?
) : () -> Double {
    override fun invoke(): Double {
        return card?.integral.getOe().toDouble()
    }

}

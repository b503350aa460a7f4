// Stand-in for the AShadow library (com.mosect.ashadow): the look of a rounded shadow.
package com.mosect.ashadow

object RoundShadow {
    // Corner radii (eight values, as for a Path round rect), fill colour and shadow of a block.
    class Key {
        var radii = FloatArray(8)
        var solidColor = 0
        var shadowRadius = 0f
        var shadowColor = 0
    }
}

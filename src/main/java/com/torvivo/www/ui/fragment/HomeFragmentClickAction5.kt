/*
 * Click action that opens ConsumeAddActivity with channel 3, and adds the room and hand-card codes
 * unless the clock state is 4.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.ConsumeAddActivity

//点击消费加项
internal class HomeFragmentClickAction5(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {
        // A null clockInfo fails this check, so the else branch runs and passes null codes.
        if (fragment.app.clockInfo?.state == 4){
            fragment.jump(ConsumeAddActivity::class.java,
                "channel" to 3)
        }else{
            fragment.jump(
                ConsumeAddActivity::class.java,
                "roomCode" to fragment.app.clockInfo?.roomCode,
                "handCode" to fragment.app.clockInfo?.handCardCode,
                "channel" to 3
            )
        }
    }
}

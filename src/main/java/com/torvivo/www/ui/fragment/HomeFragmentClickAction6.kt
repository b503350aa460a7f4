/*
 * Click action that builds a Bundle and opens ConsumeAddActivity with it. Both branches set bu to
 * true and channel to 3, and only the else branch adds the room and hand-card codes.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import com.torvivo.www.ui.ConsumeAddActivity

//点击消费加项
internal class HomeFragmentClickAction6(private val fragment: HomeFragment) : () -> Unit {
    override operator fun invoke() {

        val args = Bundle()
        // In state 4 no codes are sent. A null clockInfo goes to else and stores null strings.
        if (fragment.app.clockInfo?.state == 4){
            args.putBoolean("bu", true)
            args.putInt("channel", 3)
        }else{
            args.putBoolean("bu", true)
            args.putInt("channel", 3)
            args.putString("roomCode", fragment.app.clockInfo?.roomCode)
            args.putString("handCode", fragment.app.clockInfo?.handCardCode)
        }

        fragment.jump(ConsumeAddActivity::class.java, args)
    }
}

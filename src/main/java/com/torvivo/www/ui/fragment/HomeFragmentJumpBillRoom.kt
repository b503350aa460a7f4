/*
 * Click handler that opens the bill room choosing screen through the fragment's jump.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.BillRoomChooseActivity

class HomeFragmentJumpBillRoom(private val fragment: HomeFragment) : () -> Unit {

    override fun invoke() {
        fragment.jump(BillRoomChooseActivity::class.java)
    }
}

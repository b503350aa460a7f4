/*
 * Shows a vertical list of personal messages of one type, loaded from the network once the view is
 * created. The type comes from getDataInt; it picks the request and the sublist of the response,
 * null entries are dropped, and an item adapter with an empty-data layout is bound to the layout's
 * RecyclerView.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResPersonMsgListModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.mapNotNull

class MsgListFragment : BaseFragment(R.layout.simple_rv_vertical) {

    fun getType() = getDataInt()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getNetClient().getPersonMsgList(getType())
            .mapNotNull { it.retData }.mapNotNull { it.msgListByType(getType()) }.sub {
                adapterCreate<ResPersonMsgListModel.MsgModel>(
                    R.layout.item_msg_sys, it.filterNotNull(), R.layout.empty_data_img2
                ) {
                    onHasItem {
                        setText(R.id.item_msg_clock_title, optAction.getOe1())
                        setText(R.id.item_msg_clock_time, optTime.getOe1())
                    }
                }.withRecyclerView(
                    this@MsgListFragment.view!!.findViewById<RecyclerView>(R.id.simple_rv_vertical)
                )
            }
    }

}

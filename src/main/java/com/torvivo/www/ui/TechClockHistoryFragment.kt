/*
 * Lists a technician's consume records in a vertical RecyclerView and shows an empty-data image
 * when the list is empty. Each row turns clock type and item name, room, hand card, order time,
 * start, dispatch and end times into labeled strings. The hand-card line is shown only when
 * isHandPlate is set, and the cancel mark only when isCancel is true.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView

import com.torvivo.www.R
import com.torvivo.www.net.model.ResTechDetailSkillModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.withRecyclerView

class TechClockHistoryFragment : BaseFragment(R.layout.simple_rv_vertical) {

    /**
     * Evaluated again on each access. Falls back to a new empty list when getDataList returns
     * null, so the adapter never receives null.
     */
    val data_2: ArrayList<ResTechDetailSkillModel.ConsumeDetail>
        get() = getDataList() ?: arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter takes the list once, here; later reads of data_2 may return a different
        // list.
        val adapter = adapterCreate(R.layout.item_tech_detail_clock, data_2, R.layout.empty_data_img2) {
            onHasItem {


                val name = String.format("（%s）%s", clockTypeName, itemName.oe1)
                setText(R.id.item_tech_detail_clock_name, name)

                val roomCodeText = String.format("房间：%s", roomCode.oe1)
                setText(R.id.item_tech_detail_clock_room_code, roomCodeText)

                val handCardCodeText = String.format("手牌：%s", handCardCode.oe1)



                setText(R.id.item_tech_detail_clock_hand_code, handCardCodeText)
                setVisible(R.id.item_tech_detail_clock_hand_code, isHandPlate)

                val createTime = String.format("下单：%s", cTime.oe1)
                setText(R.id.item_tech_detail_clock_time_create, createTime)

                val clockUpTime = String.format("上钟时间：%s", sTime.oe1)
                setText(R.id.item_tech_detail_clock_time_up, clockUpTime)

                // waitTime is printed as it is, without the oe1 step the other fields get.
                val sendTime = String.format("派工：%s", waitTime)
                setText(R.id.item_tech_detail_clock_time_send, sendTime)

                val clockDownTime = String.format("下钟时间：%s", eTime.oe1)
                setText(R.id.item_tech_detail_clock_time_down, clockDownTime)


                // Written as == true, so false, and null if allowed, both hide the mark.
                setVisible(R.id.item_tech_detail_clock_cancel, isCancel == true)


            }
        }


        // requireView gives this fragment's own layout, so the RecyclerView is found inside it.
        adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.simple_rv_vertical))
    }
}

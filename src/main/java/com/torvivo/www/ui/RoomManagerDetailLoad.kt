/*
 * Fills the room detail screen from one RoomModel, driven by its roomState tag. The tag-keyed
 * getters pick colors, the image and button backgrounds, while the when blocks choose texts and
 * visibility. Click handlers get the activity, and the action handlers also get the room code.
 * State 1 also shows a four-item action menu, and states 3 and 5 turn timestamps into minute
 * counts against now. The function ends by requesting the room's consume list for
 * RoomRemarkUpdateHandler.
 */
package com.torvivo.www.ui

import android.content.res.ColorStateList
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.now
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withRecyclerView
import kotlin.math.abs

/**
 * Each call sets visibility, colors, texts and listeners on the views it touches. A later call
 * with another state overwrites them, except the remark text, which only state 5 sets.
 */
internal fun RoomManagerDetailActivity.bindRoomDetail(roomInfo: RoomModel) {
    val tag = roomInfo.roomState
    val code = getOe(roomInfo.roomCode)
    val msg = getOe(roomInfo.leaveMessage)

    findViewById<TextView>(R.id.room_detail_code).text = code
    findViewById<TextView>(R.id.room_detail_code).setTextColor(getTcTop(tag))

    findViewById<ImageView>(R.id.room_detail_back).imageTintList = ColorStateList.valueOf(getTcTop(tag))
    findViewById<ImageView>(R.id.room_detail_back).onClick(back = RoomManagerBackClick(this))

    findViewById<LinearLayoutCompat>(R.id.room_detail_top_layout).setBackgroundColor(getBgTop(tag))

    getImg(tag)?.let { findViewById<ImageView>(R.id.room_detail_img).setImageResource(it) }

    findViewById<TextView>(R.id.room_detail_remark).setTextColor(getTcRemark(tag))
    findViewById<TextView>(R.id.room_detail_remark_title).setTextColor(getTcRemarkTitle(tag))
    // The remark panel is hidden only for states 1 and 2.
    findViewById<LinearLayoutCompat>(R.id.room_detail_remark_layout).visibility =
        if (listOf(1, 2).contains(tag)) GONE else VISIBLE
    // State 1 shows the tips panel, but the when below gives it an empty tip.
    findViewById<LinearLayoutCompat>(R.id.room_detail_tips_layout).visibility =
        if (listOf(1, 2, 3, 5, 7).contains(tag)) VISIBLE else GONE
    findViewById<TextView>(R.id.room_detail_tips).setTextColor(getBgTop(tag))
    // For state 3 with a null triggerTime the let yields null, so the tip text is null.
    findViewById<TextView>(R.id.room_detail_tips).text = when (tag) {
        2 -> "休息中..."
        5 -> {
            // State 5 also fills the remark text as a side effect. No other state sets or clears
            // it. Its elapsed minutes truncate: 150000 ms since startDirtyTime shows 2.
            findViewById<TextView>(R.id.room_detail_remark).text = msg
            // minutes since cleaning started, 0 when the start time is unknown
            java.lang.String.format("房间打扫中，已打扫%d分钟", roomInfo.startDirtyTime?.let {
                (now - parseDate("yyyy-MM-dd'T'HH:mm:ss", it.toString()).time) / 60000
            } ?: 0L);
        }
        // Unlike state 5, this parses triggerTime with a space-separated pattern.
        3 -> {
            roomInfo.triggerTime?.let {
                val date = parseDate("yyyy-MM-dd HH:mm:ss", it)
                // Integer division truncates toward zero. A time 90 s ahead gives 1 and the first
                // format. One 30 s ahead gives 0, shown as overdue 0 minutes. One 5 minutes past
                // gives -5, shown through abs as 5.
                var t = (date.time - now) / 60000
                if (t > 0)
                    java.lang.String.format("%d分钟后", t);
                else {
                    java.lang.String.format("已超时%d分钟", abs(t));
                }
            }
        }
        7 -> {
            "房间维修中..."
        }
        else -> ""
    }
    findViewById<Button>(R.id.room_detail_btn_submit).setBackgroundResource(getBgBtn(tag))
    // States outside 1, 2, 3, 5 and 7 get an empty label. The click handler gets the tag so it can
    // choose the action.
    findViewById<Button>(R.id.room_detail_btn_submit).text = when (tag) {
        1 -> "开房"
        5 -> "清房完成"
        3 -> "预约入客"
        7 -> "维修完成"
        2 -> "休息完成"
        else -> ""
    }
    findViewById<Button>(R.id.room_detail_btn_submit).onClick(back = RoomActionClick(tag, this, code))

    // The menu layout and its open icon appear only for the empty-room state 1.
    findViewById<LinearLayoutCompat>(R.id.room_empty_manager_menu_layout).visibility =
        if (tag == 1) VISIBLE else GONE
    findViewById<ImageView>(R.id.room_empty_manager_menu).visibility = if (tag == 1) VISIBLE else GONE
    findViewById<ImageView>(R.id.room_empty_manager_menu).onClick(back = MenuOpenClick(this))
    findViewById<ImageView>(R.id.room_empty_manager_menu_min).onClick(back = MenuCloseClick(this))
    // The adapter is rebuilt on every call with four fixed entries. Each entry's handler is bound
    // to this activity and the room code.
    adapterCreate(
        R.layout.item_room_empty_manager, listOf(
            MenuModel(
                R.mipmap.icon_room_empty_menu_jspg, "技师派工",
                RoomManagerDetailConsumeAdd(this, code)
            ),
            MenuModel(R.mipmap.icon_room_empty_menu_spxd, "商品下单", RoomManagerDetailConsumeAddSecond(this, code)),
            MenuModel(R.mipmap.icon_room_empty_menu_swzf, "置为脏房", RoomManagerDetailSetDirty(this, code)),
            MenuModel(
                R.mipmap.icon_room_empty_menu_wxf, "维修房",
                RoomManagerDetailSetRepair(this, code)
            )
        )
    ) { RoomManagerDetailAdapterCreate(this) }.withRecyclerView(findViewById<RecyclerView>(R.id.room_empty_manager_menu_rv))

    findViewById<TextView>(R.id.room_detail_edit).visibility = if (tag == 3) VISIBLE else GONE
    findViewById<TextView>(R.id.room_detail_edit).onClick(back = RoomManagerDetailAppointmentClick(this, code))
    // The left button appears only for states 1 and 3. RoomManagerRoomButtonClick gets the tag to
    // tell them apart.
    findViewById<Button>(R.id.room_detail_btn_left).visibility = if (listOf(1, 3).contains(tag)) VISIBLE else GONE
    findViewById<Button>(R.id.room_detail_btn_left).text = when (tag) {
        1 -> "预约"
        3 -> "取消预约"
        else -> ""
    }
    findViewById<TextView>(R.id.room_detail_tips_pre_person).visibility = if (listOf(3).contains(tag)) VISIBLE else GONE
    // Uses the techCode of the first roomTechList entry. A null or empty list passes null to
    // getOe.
    findViewById<TextView>(R.id.room_detail_tips_pre_person).text =
        "预约人:${getOe(roomInfo.roomTechList?.firstOrNull()?.techCode)}"

    findViewById<TextView>(R.id.room_detail_tips_pre).visibility =
        if (listOf(1, 3).contains(tag)) VISIBLE else GONE
    findViewById<TextView>(R.id.room_detail_tips_pre).text = when (tag) {
        1 -> "请先开房再进行消费"
        3 -> "预计到达时间"
        else -> ""
    }

    findViewById<Button>(R.id.room_detail_btn_left).setBackgroundResource(getBgBtnLeft(tag))
    findViewById<Button>(R.id.room_detail_btn_left).setTextColor(getTcBtnLeft(tag))

    findViewById<Button>(R.id.room_detail_btn_left).onClick(back = RoomManagerRoomButtonClick(tag, this, code))
    findViewById<ImageView>(R.id.room_detail_msg).imageTintList =
        ColorStateList.valueOf(getTcRemarkEditImg(tag))
    findViewById<ImageView>(R.id.room_detail_msg).onClick(back = RoomRemarkClickHandler(this, code))
    // Asks for this room's consumes only, marked singleRoom, excluding cancelled ones. The result
    // goes to RoomRemarkUpdateHandler.
    sub(netClient.getConsumeListPC(ReqConsumeListModel(me).also {
        it.roomCode = roomInfo.roomCode
        it.singleRoom = true
        it.includeCancelConsume = false
    }), RoomRemarkUpdateHandler(this))
}

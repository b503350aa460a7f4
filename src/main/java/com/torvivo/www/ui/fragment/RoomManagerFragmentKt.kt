/*
 * Fills one room-management grid cell from a RoomModel. The room's state code decides which
 * labels, icons, counters and badges are hidden, and which ThemeRoomUtil colours and backgrounds
 * apply, with isDeepColorMode == 1 choosing the dark variant throughout. Default texts are set
 * first, then the when block on the state overwrites some of them with timing text worked out from
 * triggerTime or maxRemainTime. Two inner RecyclerViews show technician codes and card codes; they
 * take every touch and send each finger lift to the optional click callback. getStatusIcon
 * supplies the status icon, and getAll puts a "全部" entry in front of a string list.
 */
package com.torvivo.www.ui.fragment

import android.graphics.Color
import android.text.TextUtils
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.themes.ThemeRoomUtil
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.now
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.withRecyclerView
import kotlin.math.abs

/**
 * The block passed to onHasItem has the room as its receiver. click is called only from the two
 * inner lists; when it is null, taps on those lists do nothing.
 */
fun EasyHolder<RoomModel>.loadRoomItem(click: (()->Unit)? = null) {
    onHasItem {
        val room = this
        // The state is read once through getOe and reused below, though a few checks compare
        // room.roomState directly instead.
        val status = room.roomState.getOe()
        setText(R.id.item_manager_room_name, "${room.roomCode}")
        setTextColor(
            R.id.item_manager_room_name, ThemeRoomUtil.shared()
                .roomCodeTxtColor(isDeepColorMode == 1, status)
        )

        setText(R.id.item_manager_room_status, room.roomStateName.getOe())
        setGone(R.id.item_manager_room_status, status in listOf(3, 5, 7))
        setTextColor(R.id.item_manager_room_status, ThemeRoomUtil.shared()
            .roomStatusTxtColor(isDeepColorMode == 1, status))

        setGone(R.id.room_type, status in listOf(2, 3, 4, 6, 8))
        setText(R.id.room_type, room.roomTypeName.getOe())
        setTextColor(R.id.room_type, ThemeRoomUtil.shared()
            .roomTypeTxtColor(isDeepColorMode == 1, status))

        setGone(R.id.item_manager_room_rest_txt, status in listOf(1, 4, 5, 6, 7, 8))
        setTextColor(R.id.item_manager_room_rest_txt, ThemeRoomUtil.shared()
            .roomRestTxtColor(isDeepColorMode == 1, status))

        getStatusIcon(status)?.apply {
            setImageResource(R.id.item_manager_room_icon, this)
        }
        setVisible(R.id.item_manager_room_icon, status in listOf(2, 3, 5, 7))
        setGone(R.id.item_manager_pres, status in listOf(1, 4, 6, 8))
        setText(R.id.item_manager_pres, room.roomStateName.getOe())
        setTextColor(R.id.item_manager_pres, ThemeRoomUtil.shared()
            .roomBottomStatusColor(isDeepColorMode == 1, status))

        setGone(R.id.count, status in listOf(4, 6, 8))
        setText(R.id.count, "${room.bedCount}人间")
        setTextColor(R.id.count, ThemeRoomUtil.shared()
            .roomStatusTxtColor(isDeepColorMode == 1, status))
        setBackgroundDrawable(R.id.item_manager_room_bottom_layout, ThemeRoomUtil.shared()
            .roomBottomBg(isDeepColorMode == 1, status))
        setBackgroundDrawable(R.id.item_manager_room_layout, ThemeRoomUtil.shared()
            .roomBg(isDeepColorMode == 1, status))

        // A null isLink is not equal to false, so the link badge still shows for states 4, 6 and
        // 8. Its text falls back to "联" when linkName is empty.
        setGone(R.id.item_manager_room_linked, room.isLink == false || room.roomState !in listOf(4, 6, 8))
        setText(R.id.item_manager_room_linked_text, if (room.linkName.isEmpty()) "联" else room.linkName.getOe())
        setGone(R.id.item_manager_room_night, room.isNight == false || room.roomState !in listOf(4, 6, 8))
        // A leaveMessage holding the literal text "null" counts as no message, the same as an
        // empty one.
        setGone(R.id.item_manager_room_liu, status in listOf(1, 3, 5, 7) || room.leaveMessage == "null" || room.leaveMessage.isEmpty())
        setVisible(R.id.item_reset_night, (room.isNight.getOe() && room.roomState == 2))
        // The empty flag guards the timing text in the reservation, pending and waiting branches,
        // so they leave their default text when no trigger time exists.
        val t = room.triggerTime.getOe()
        val empty = TextUtils.isEmpty(t)
        val date = parseDate("yyyy-MM-dd HH:mm:ss", t)
        when (status) {
            2 -> {//休息
                setText(R.id.item_manager_room_status,
                    "休息${(abs(date.time - now) / 1000 / 60)}'")
                setTextColor(R.id.item_manager_room_status, Color.parseColor("#9B9B9B"))
                setText(R.id.item_manager_pres, "休息中")
            }
            3 -> {//预约
                if (!empty) {
                    // A positive value means the trigger time is still ahead. At 30 minutes ahead
                    // the text is "预计30'后到店". At 5 minutes past, min is -5 and the text is
                    // "已超时5'". Exactly 0 falls into the overtime text.
                    val min = (date.time - now) / 1000 / 60
                    setText(R.id.item_manager_room_rest_txt,
                        "预约人:${room.roomTechList?.firstOrNull()?.techCode.getOe()}\n" + if (min > 0) {
                            String.format("预计%d'后到店", min)
                        } else {
                            String.format("已超时%d'", abs(min))
                        }
                    )
                }
                setText(R.id.item_manager_pres, "预约中")
            }
            4 ->{//占用
                // A negative remaining time is shown as overtime in red, so -12 gives "超时12'".
                // Zero still counts as remaining and shows "剩余0'".
                if (room.maxRemainTime.getOe() < 0) {
                    setText(R.id.item_manager_room_status, String.format("超时%d'", abs(room.maxRemainTime.getOe())))
                    setTextColor(R.id.item_manager_room_status, Color.parseColor("#D0021B"))
                } else {
                    setText(R.id.item_manager_room_status, String.format("剩余%d'", room.maxRemainTime.getOe()))
                    setTextColor(R.id.item_manager_room_status, if (isDeepColorMode == 1) Color.WHITE else Color.parseColor("#6FD0C1"))
                }
            }
            5 -> {//脏房
                setText(R.id.item_manager_pres, "脏房")
            }
            6 -> {//待结
                if (!empty) {
                    val min = (date.time - now) / 1000 / 60
                    setText(R.id.item_manager_room_status, if (min > 0) {
                        String.format("待结%d'", min)
                    } else {
                        String.format("待结%d'", abs(min))
                    })
                }
            }
            7 -> {//维修
                setText(R.id.item_manager_pres, "维修中")
            }
            8 -> {//等待
                if (!empty) {
                    val min = (date.time - now) / 1000 / 60
                    setText(R.id.item_manager_room_status,if (min > 0) {
                        String.format("等待%d'", min)
                    } else {
                        String.format("等待%d'", abs(min))
                    })
                }
            }
        }
        // A null tech list becomes empty, and null entries are dropped before filtering.
        val techList = (room.roomTechList ?: listOf()).filterNotNull()
        // In state 6 only technicians with consumeState 4 are listed; in other states consumeState
        // 3 or an unClockOrWait flag qualifies. distinctBy keeps the first technician for each
        // code.
        val techCodeList = techList.filter {
            if (status == 6) {
                (it.consumeState in listOf(4))
            } else {
                (it.consumeState == 3) || it.unClockOrWait.getOe()
            }
        }.distinctBy { it.techCode }
        setVisible(R.id.item_manager_tech_img, !techCodeList.isEmpty())
        val itemTechCodeRv = getView<RecyclerView>(R.id.item_manager_tech_rv)
        // Returning true consumes every touch on the inner list, so it never scrolls or handles
        // taps itself. Each finger lift is passed to click instead.
        itemTechCodeRv.setOnTouchListener( { _, event ->
            if (event.action == MotionEvent.ACTION_UP) click?.invoke()
            true
        })
        adapterCreate(
            R.layout.item_room_manager_tech_code,
            techCodeList
        ) {
            onHasItem {
                val tech = this
                // Every item except the last gets a trailing comma, so the horizontal list reads
                // as one comma-separated line.
                setText(R.id.item_tech_code, "${tech.techCode}${if (layoutPosition != data.size - 1) "," else ""}",
                    (tech.consumeState == 2)
                )
                setTextColor(
                    R.id.item_tech_code, ThemeRoomUtil.shared()
                        .roomCenterTxtColor(isDeepColorMode == 1, status)
                )
            }
        }.withRecyclerView(getView<RecyclerView>(R.id.item_manager_tech_rv))
        // unClockOrWait must be exactly false, so technicians where it is null are left out of the
        // waiting text.
        val toList = techList.filter {
            (it.consumeState in listOf(1, 2)) && (it.unClockOrWait == false)
        }
        setText(R.id.item_manager_room_tech_wait, toList.joinToString(",") {
            // When techCode is null, the undispatched counts are shown instead, skipping zeros.
            // Sex1 = 2, Sex0 = 1 and Sex2 = 0 give "男2女1".
            it.techCode ?: String.format(
                "%s%s%s",
                "${if (it.unDispatchNumSex1 != 0) String.format("男%d", it.unDispatchNumSex1) else ""}",
                "${if (it.unDispatchNumSex0 != 0) String.format("女%d", it.unDispatchNumSex0) else ""}",
                "${if (it.unDispatchNumSex2 != 0) String.format("不限%d", it.unDispatchNumSex2) else ""}"
            )
        })

        setTextColor(
            R.id.item_manager_room_tech_wait, ThemeRoomUtil.shared()
                .roomCenterTxtColor(isDeepColorMode == 1, status)
        )
        setGone(R.id.item_manager_room_tech_wait, toList.isEmpty())
        val handCodeListRv = getView<RecyclerView>(R.id.item_manager_hand_code_rv)
        // Same touch handling as the tech list: every touch is consumed and only the finger lift
        // reaches click.
        handCodeListRv.setOnTouchListener( { _, event ->
            if (event.action == MotionEvent.ACTION_UP) click?.invoke()
            true
        })
        adapterCreate(
            R.layout.item_room_manager_tech_code,
            if (context.isHandPlate()) room.handCardCodeList else room.roomCards?.map { it.faceCode.getOe() }
        ) {
            onHasItem {
                val code = this
                setText(R.id.item_tech_code, "$code${if (position != data.size - 1) "," else ""}")
                setTextColor(
                    R.id.item_tech_code, ThemeRoomUtil.shared()
                        .roomCenterTxtColor(isDeepColorMode == 1, status)
                )
            }
        }.withRecyclerView(getView<RecyclerView>(R.id.item_manager_hand_code_rv))
        // A settled room shows "已结账". Otherwise totalConsume is shown with two decimals, so 128.5
        // becomes "¥128.50". With no total the text is empty.
        val text = if (room.isSettle == true) {
            "已结账"
        } else {
            if (room.totalConsume != null) {
                String.format("¥%.2f", room.totalConsume)
            } else {
                ""
            }
        }
        setText(R.id.item_manager_amount, text)
        setTextColor(R.id.item_manager_amount, ThemeRoomUtil.shared()
            .roomAmountTxtColor(isDeepColorMode == 1, status))
        // In state 8 a settled room shows the label with its background cleared by resource 0. An
        // unsettled room with an amount gets the themed background. Any other state-8 case reaches
        // the else branch, where the label is hidden.
        if (room.isSettle.getOe() && room.roomState == 8) {
            setGone(R.id.item_manager_amount, false)
            setBackgroundResource(R.id.item_manager_amount, 0)
        } else if (!room.isSettle.getOe() && room.roomState == 8 && text.isNotEmpty()) {
            setGone(R.id.item_manager_amount, false)
            setBackgroundDrawable(R.id.item_manager_amount, ThemeRoomUtil.shared()
                .roomAmountBgColor(isDeepColorMode == 1, status))
        } else {
            setGone(R.id.item_manager_amount, room.roomState in listOf(1, 2, 3, 5, 7, 8))
            setBackgroundDrawable(R.id.item_manager_amount, ThemeRoomUtil.shared()
                .roomAmountBgColor(isDeepColorMode == 1, status))
        }
        // The reservation row appears only for state 3 when a trigger time exists.
        setGone(R.id.item_manager_pre, status != 3 || empty)
        setGone(R.id.item_manager_tech_layout, status in listOf(1, 2, 3, 5, 7))
        setGone(R.id.item_manager_room_tech_wait, toList.isEmpty())
        // Card codes are hidden for states 1, 3, 5 and 7. Outside hand-plate mode they are also
        // hidden when the organisation setting isBindRoomCard is off or the room has no cards.
        setGone(R.id.item_manager_hand_code_layout, status in listOf(1, 3, 5, 7) || (!context.isHandPlate() && (!sysOrgSet?.isBindRoomCard.getOe() || (room.roomCards ?: listOf()).isEmpty())))
    }
}

/**
 * Returns the icon for states 2, 3, 5 and 7. Dark mode uses icon_status_N; the other mode uses the
 * doubled-digit variant. Any other state, or null, gives null.
 */
private fun getStatusIcon(statusIcon: Int?):Int? {
    return when (statusIcon) {
        2 -> {//休息
            if (isDeepColorMode == 1)
                R.mipmap.icon_status_2
            else
                R.mipmap.icon_status_22
        }
        3 -> {//预约
            if (isDeepColorMode == 1)
                R.mipmap.icon_status_3
            else
                R.mipmap.icon_status_33
        }
        5 -> {//脏房
            if (isDeepColorMode == 1)
                R.mipmap.icon_status_5
            else
                R.mipmap.icon_status_55
        }
        7 -> {//维修
            if (isDeepColorMode == 1)
                R.mipmap.icon_status_7
            else
                R.mipmap.icon_status_77
        }
        else -> null
    }
}

/**
 * Builds a new list with "全部" first and leaves the receiver unchanged. An empty list gives a list
 * holding only "全部".
 */
fun List<String>.getAll(): List<String> {
    return listOf("全部") + this
}

// Call form getAll(list).
@JvmName("getAllForm") fun getAll(list: List<String>) = list.getAll()

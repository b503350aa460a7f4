package com.torvivo.www.ui.view

import android.graphics.Color
import android.text.TextUtils
import com.torvivo.www.R
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.utils.now
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.parseDate

/**
 * Null or any unknown type falls back to the goods background.
 */
fun getBgType(bgType: Int?): Int {
    return when (bgType) {
        1 -> R.mipmap.item_room_manager_detail_type_main
        2 -> R.mipmap.item_room_manager_detail_ex
        else -> R.mipmap.item_room_manager_detail_type_goods
    }
}

/**
 * Order sets priority: a coupon group wins over cancel, cancel over donate, donate over settle.
 */
fun ResConsumeListModel.RetData.Consume.getFlag(): Int {
    return when {
        !TextUtils.isEmpty(this.couponGroupId) -> R.mipmap.ic_tuan
        this.isCancel -> R.mipmap.ic_refund
        this.isDonate -> R.mipmap.ic_donate
        this.isSettle -> R.mipmap.ic_settle
        else -> R.mipmap.ic_unsettle
    }
}

private fun ResConsumeListModel.RetData.Consume.isSettleState(): Boolean {
    val consume = this

    return TextUtils.isEmpty(consume.couponGroupId) && consume.isCancel == false && consume.isDonate == false &&
            consume.isSettle == true
}

fun ResConsumeListModel.RetData.Consume?.getColorClock(): Int {
    val consume = this
    return when (consume?.state) {
        1 -> Color.parseColor("#D0021B")

        2 -> Color.parseColor("#3997DF")

        // A running clock turns red once remainTime goes negative, meaning it is overtime.
        3 -> Color.parseColor(
            if (consume.remainTime.oe < 0) {
                "#FF0000"
            } else {
                "#13B880"
            }
        )

        4 -> Color.parseColor("#999999")

        else -> Color.parseColor("#222222")
    }
}

fun List<ResConsumeListModel.RetData.Consume>.stateStr(
    curr: ResConsumeListModel.RetData.Consume?
): String {
    // The clock currently running for the same room and tech, ignoring category 3 items.
    val onClockConsume = this.firstOrNull {
        it.itemCategory != 3 && it.roomCode == curr?.roomCode && it.techCode == curr?.techCode && it.state == 3
    }

    val noticeConsume = this.filter {
        it.itemCategory != 3 && it.roomCode == curr?.roomCode && it.techCode == curr?.techCode && it.isNotice == true
    }

    // Queue order is un-noticed waiting items first, then every noticed item of any state appended
    // after them.
    val oClockConsume = this.filter {
        it.itemCategory != 3 && it.roomCode == curr?.roomCode && it.techCode == curr?.techCode && it.state == 2
                && it.isNotice == false
    } + noticeConsume

    // Category 3 items only show text while in state 1; a null curr falls through to else.
    return when (curr?.state) {
        1 -> if (curr.itemCategory == 3) {
            "未派"
        } else {
            ""
        }

        2 -> if (curr.itemCategory == 3) {
            ""
        } else {
            val index = oClockConsume.indexOf(curr)

            if (onClockConsume != null) {
                if (onClockConsume.remainTime.oe < 0) {
                    // An overtime running clock means this item is due now, so the wait shows 0.
                    String.format("待钟：%s", 0)
                } else {
                    val onClockDuration = onClockConsume.remainTime ?: 0

                    // Each item ahead in the queue adds curr's duration: remainTime 10, duration
                    // 30, index 2 gives 10 + 60 = 70.
                    val waitDuration = if (index == -1) 0 else (curr.duration ?: 0) * index

                    String.format("待钟：%s'", onClockDuration + waitDuration)
                }
            } else {
                // With no running clock, the wait is the minutes since waitTime, truncated: 150000
                // ms gives 2.
                val waitDuration =
                    (now - "yyyy-MM-dd HH:mm:ss".parseDate(curr.waitTime).time) / 60000

                String.format("待钟：%s'", waitDuration)
            }
        }

        3 -> if (curr.itemCategory == 3) {
            ""
        } else {
            if (curr.remainTime.oe < 0) {
                // Negated so overtime reads as positive minutes: remainTime -5 shows 5.
                String.format("超时:%d'", -curr.remainTime.oe)
            } else {
                String.format("剩余：%s'", curr.remainTime)
            }
        }

        4 -> if (curr.itemCategory == 3) {
            ""
        } else {
            "已下钟"
        }

        else -> if (curr != null && curr.itemCategory == 3) {
            ""
        } else {
            "未安排"
        }
    }
}

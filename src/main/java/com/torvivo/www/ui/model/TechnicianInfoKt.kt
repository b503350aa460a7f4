/*
 * Binds one TechnicianInfo record onto a list row through an EasyHolder extension, setting texts,
 * text colours, icons, backgrounds and visibility of the row's views. withItem first stores the
 * caller's deep-color flag in the file-level isDeepColorMode. The private icon helpers below read
 * that stored flag instead of taking it as a parameter, so they must run only after that
 * assignment. Colours and backgrounds come from ThemeTechUtil, keyed on the deep-color flag,
 * person state and, for most views, clock type. The two maps give labels for status codes 1 to 10
 * and sex codes 0 and 1.
 */
package com.torvivo.www.ui.model

import android.text.TextUtils
import com.torvivo.www.R
import com.torvivo.www.themes.ThemeTechUtil
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.oe
import kotlin.math.abs

// 员工状态
val PERSON_STATUS: Map<Int, String> = mapOf(
    1 to "空闲",
    2 to "上钟",
    3 to "圈牌",
    4 to "预约",
    5 to "下班",
    6 to "休假",
    7 to "待钟",
    8 to "退钟",
    9 to "点钟",
    10 to "离职"
)

// 员工性别
val PERSON_SEX: Map<Int, String> = mapOf(
    0 to "女",
    1 to "男"
)

// 深色模式，1 为开启
private var isDeepColorMode: Int = 0

/**
 * 将 TechnicianInfo 绑定到列表项
 */
fun EasyHolder<TechnicianInfo>.withItem(item: TechnicianInfo, deepColorMode: Int) {
    // Shared with getMalRes, getFemalRes, getRoomImgRes and getProjImgRes. Any value other than 1
    // counts as normal mode, and binding a row overwrites the value left by the previous row.
    isDeepColorMode = deepColorMode

    apply {
        // 技师编号
        setText(R.id.item_manager_tech_code, item.code)

        // 根据主题设置技师编号文字颜色
        setTextColor(
            R.id.item_manager_tech_code,
            ThemeTechUtil.shared().techCodeTxtColor(isDeepColorMode == 1, item.personState, item.clockType)
        )

        // 根据性别和状态设置性别图标
        when (item.sex) {
            // Only sex 1 picks the male icon set; 0, null or any other value falls to the female
            // set.
            1 -> setImageResource(R.id.item_manager_tech_sex, getMalRes(item.personState))
            else -> setImageResource(R.id.item_manager_tech_sex, getFemalRes(item.personState))
        }

        // 设置班次名称
        setText(R.id.item_manager_tech_work_type, item.className)
        setTextColor(
            R.id.item_manager_tech_work_type,
            ThemeTechUtil.shared().techClassicTxtColor(isDeepColorMode == 1, item.personState, item.clockType))

        // 房号和钟类型
        setVisible(R.id.item_manager_tech_code_layout, (!TextUtils.isEmpty(item.consumeRoomCode)))
        // The room block above is hidden when consumeRoomCode is null or empty, but its background
        // and text below are still set.
        setBackgroundDrawable(
            R.id.item_manager_tech_code_layout,
            ThemeTechUtil.shared().techCenterBg(isDeepColorMode == 1, item.personState)
        )
        // Clock type 3 with room A01 gives "A01 / Call"; a null or unlisted clock type gives the 轮
        // suffix.
        setText(R.id.item_manager_tech_room_code, item.consumeRoomCode + " / " + item.clockType.getClockTypeText())
        setTextColor(
            R.id.item_manager_tech_room_code,
            ThemeTechUtil.shared().techCenterTxtColor(isDeepColorMode == 1, item.personState, item.clockType))
        // The icon depends only on the stored deep-color flag, not on the item.
        setBackgroundResource(R.id.item_manager_tech_room_img, getRoomImgRes())

        // 技师项目
        setVisible(R.id.item_tech_item_layout, (!TextUtils.isEmpty(item.consumeItemName)))
        setBackgroundDrawable(
            R.id.item_tech_item_layout,
            ThemeTechUtil.shared().techCenterBg(isDeepColorMode == 1, item.personState)
        )
        setText(R.id.item_tech_item_name, item.consumeItemName)
        setTextColor(
            R.id.item_tech_item_name,
            ThemeTechUtil.shared().techCenterTxtColor(isDeepColorMode == 1, item.personState, item.clockType))
        // Same deep-color rule as the room icon above.
        setBackgroundResource(R.id.item_tech_item_img, getProjImgRes())

        // 根据不同主题时设置技师状态文字的颜色
        setTextColor(
            R.id.item_manager_tech_status,
            ThemeTechUtil.shared().techStatusTxt(
                isDeepColorMode == 1, item.personState, item.consumeState,
                item.consumeDuration.oe, item.clockType)
        )

        // 根据不同的员工状态显示相应的文字
        when(item.personState) {
            // Only consumeState 3 compares remainTime with zero, so 5 shows 剩余5' and -3 shows
            // 超过3'. Any other consumeState shows 等待 with the absolute value, so 7 and -7 both show
            // 等待7'.
            7 -> {
                setText(
                    R.id.item_manager_tech_status,
                    when (item.consumeState) {
                        3 -> {
                            if (item.remainTime >= 0) {
                                "剩余${item.remainTime}\'"
                            } else {
                                "超过${abs(item.remainTime)}\'"
                            }
                        }
                        else -> { "等待${abs(item.remainTime)}\'" }
                    }
                )
            }

            // States 6, 3 and 4 show personStateName unchanged, the same as the fallback branch.
            6 -> {
                setText(R.id.item_manager_tech_status, item.personStateName)
            }

            3, 4 -> {
                setText(R.id.item_manager_tech_status, item.personStateName)
            }

            // Same rules as state 7, except that a negative remainTime under consumeState 3 is
            // prefixed 超时 rather than 超过.
            2 -> {
                setText(
                    R.id.item_manager_tech_status,
                    when(item.consumeState) {
                        3 -> {
                            if (item.remainTime >= 0) {
                                "剩余${item.remainTime}\'"
                            } else {
                                "超时${abs(item.remainTime)}\'"
                            }
                        }
                        else -> { "等待${abs(item.remainTime)}\'" }
                    }
                )
            }

            else -> {
                // Every state not matched above, null included, shows personStateName as it is.
                setText(R.id.item_manager_tech_status, item.personStateName)
            }
        }

        // 设置钟数信息，轮钟、点钟
        setText(
            R.id.item_manager_tech_clock_info,
            item.clockTypeNumInfo?.let { "轮%.0f 点%.0f".format(it.wheel, it.point) }
        )
        // In the clock-info text above, a null clockTypeNumInfo passes null text. Otherwise both
        // counts print with no decimal places, so wheel 3.0 and point 1.0 give 轮3 点1.
        setTextColor(
            R.id.item_manager_tech_clock_info,
            ThemeTechUtil.shared().techClockTxtColor(isDeepColorMode == 1, item.personState, item.clockType)
        )

        // 整体Item的背景色
        setBackgroundDrawable(
            R.id.rl_tean,
            ThemeTechUtil.shared().techBg(isDeepColorMode == 1, item.personState, item.clockType)
        )

        // 底部的item背景
        setBackgroundDrawable(
            R.id.item_manager_tech_bottom_layout,
            ThemeTechUtil.shared().techBottomBg(isDeepColorMode == 1, item.personState, item.clockType)
        )

        // 加、值、预
        setGone(R.id.tv_jia, !(item.isAddClass==true))
        // Comparing with true makes null behave like false, so each tag stays gone unless its flag
        // is exactly true.
        setGone(R.id.tv_zhi, !(item.isDuty==true))
        setGone(R.id.tv_yu, !(item.isAppointment==true))

    }
}

// 根据不同的状态，设置不同的ICon图片
private fun getMalRes(malRes: Int?): Int {
    // 男
    return when (malRes) {
        // In deep-color mode states 2, 6 and 7 get the _2 male icon; every other state, null
        // included, uses the default icon in both modes.
        2, 6, 7 -> {
            if (isDeepColorMode == 1) {
                R.mipmap.icon_sex_male_2
            } else {
                R.mipmap.icon_sex_male
            }
        }
        else -> { R.mipmap.icon_sex_male }
    }
}

/**
 * Works like getMalRes, but only states 2 and 7 switch icons; state 6 keeps the default female
 * icon even in deep-color mode.
 */
private fun getFemalRes(femalRes: Int?): Int {
    // 女
    return when (femalRes) {
        2, 7 -> {
            if (isDeepColorMode == 1) {
                R.mipmap.icon_sex_female_2
            } else {
                R.mipmap.icon_sex_female
            }
        }
        else -> { R.mipmap.icon_sex_female }
    }
}

/**
 * Returns the white room icon in deep-color mode and the gray one otherwise.
 */
private fun getRoomImgRes(): Int {
    return if (isDeepColorMode == 1) {
        R.mipmap.icon_tech_room_white
    } else {
        R.mipmap.icon_tech_room_gray
    }
}

/**
 * Same rule as getRoomImgRes, applied to the project icon.
 */
private fun getProjImgRes(): Int {
    return if (isDeepColorMode == 1) {
        R.mipmap.icon_tech_proj_white
    } else {
        R.mipmap.icon_tech_proj_gray
    }
}

// 钟类型文字：点2, Call3, 加4, 选5, 其他为轮
private fun Int?.getClockTypeText(): String {
    // Maps clock type to the suffix shown after the room code; null and every value outside 2 to
    // 5, such as 1, yield 轮.
    return when (this) {
        5 -> "选"
        4 -> "加"
        3 -> "Call"
        2 -> "点"
        else -> "轮"
    }
}

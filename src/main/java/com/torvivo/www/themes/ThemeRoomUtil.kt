/*
 * Maps a room's numeric status and a dark/light flag to the colors and rounded-rectangle drawables
 * of a room card: card background, bottom strip, status, code, type, rest, bottom-status, center
 * and amount text, and the amount badge. Statuses 1 to 8 match the Idle, Rest, Reserve, Clock,
 * Dirty, Settle, Repair and Guest palette fields, in that order. Every method asks
 * ThemesUtil.shared() for a status value, passes a non-null one through getOe, and uses that
 * result when it is non-null. Otherwise it picks the Dark or Light field by isDark. Drawables are
 * built new on each call; the shared instance keeps only the fixed palette.
 */
package com.torvivo.www.themes

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.toColorInt

import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe

/**
 * Holds no per-card state, so one instance from shared() serves every card; each call derives its
 * answer only from its arguments and the ThemesUtil lookup made during that call.
 */
class ThemeRoomUtil {

    companion object {
        /**
         * Volatile so a thread that reads a non-null value outside the lock sees a fully built
         * instance.
         */
        @Volatile
        private var shared: ThemeRoomUtil? = null

        @JvmStatic
        fun shared() = shared ?: synchronized(this) {
            // Checked again under the lock because two threads can both pass the outer check;
            // without it each could build its own instance.
            shared ?: ThemeRoomUtil().also { shared = it }
        }
    }

    /**
     * Fill for the outlined card styles and the last fallback for unmatched statuses in most
     * methods.
     */
    private var white = "#FFFFFF".toColorInt()
    /**
     * Fully transparent (alpha 00), so roomBottomBg draws no visible strip for a status without
     * its own case when no override is found.
     */
    private var transparent = "#00000000".toColorInt()

    // 房间卡 背景色lightColor
    private var roomBgIdleDark = "#F1F1F1".toColorInt()
    /**
     * The Idle fill above is the same in both variants; the other seven differ between the Dark
     * and Light sets.
     */
    private var roomBgRestDark = "#249DDB".toColorInt()
    private var roomBgReserveDark = "#F5A623".toColorInt()
    private var roomBgClockDark = "#6FD0C1".toColorInt()
    private var roomBgDirtyDark = "#8B572A".toColorInt()
    private var roomBgSettleDark = "#FF8F7A".toColorInt()
    private var roomBgRepairDark = "#636D76".toColorInt()
    private var roomBgGuestDark = "#81CAE8".toColorInt()

    // 房间卡 背景色darkColor
    private var roomBgIdleLight = "#F1F1F1".toColorInt()
    private var roomBgRestLight = "#A8DCF5".toColorInt()
    private var roomBgReserveLight = "#FFE29C".toColorInt()
    private var roomBgClockLight = "#EAFFF8".toColorInt()
    private var roomBgDirtyLight = "#99836F".toColorInt()
    private var roomBgSettleLight = "#FFE3EB".toColorInt()
    private var roomBgRepairLight = "#A9A9A9".toColorInt()
    private var roomBgGuestLight = "#EAEAFF".toColorInt()


    // 房间卡上状态字体色 背景色lightColor
    private var roomStatusTxtIdleDark = "#4A4A4A".toColorInt()
    /**
     * Most of these are white for the Dark set, while the Light set below uses grey, red or purple
     * for several statuses.
     */
    private var roomStatusTxtRestDark = "#FFFFFF".toColorInt()
    private var roomStatusTxtReserveDark = "#FFFFFF".toColorInt()
    private var roomStatusTxtClockDark = "#FFFFFF".toColorInt()
    private var roomStatusTxtDirtyDark = "#9B9B9B".toColorInt()
    private var roomStatusTxtSettleDark = "#FFFFFF".toColorInt()
    private var roomStatusTxtRepairDark = "#FFFFFF".toColorInt()
    private var roomStatusTxtGuestDark = "#FFFFFF".toColorInt()

    // 房间卡上状态字体色 背景色darkColor
    private var roomStatusTxtIdleLight = "#4A4A4A".toColorInt()
    private var roomStatusTxtRestLight = "#FFFFFF".toColorInt()
    /**
     * Reserve, Clock, Dirty and Repair share the same grey in the Light set.
     */
    private var roomStatusTxtReserveLight = "#9B9B9B".toColorInt()
    private var roomStatusTxtClockLight = "#9B9B9B".toColorInt()
    private var roomStatusTxtDirtyLight = "#9B9B9B".toColorInt()
    private var roomStatusTxtSettleLight = "#D0021B".toColorInt()
    private var roomStatusTxtRepairLight = "#9B9B9B".toColorInt()
    private var roomStatusTxtGuestLight = "#8339C5".toColorInt()

  // 房卡号码字体色 背景色lightColor
    private var roomCodeTxtIdleDark = "#222222".toColorInt()
    private var roomCodeTxtRestDark = "#222222".toColorInt()
    private var roomCodeTxtReserveDark = "#222222".toColorInt()
    /**
     * Clock, Settle and Guest get white digits in the Dark set because their Dark backgrounds are
     * filled with a stronger color.
     */
    private var roomCodeTxtClockDark = "#FFFFFF".toColorInt()
    private var roomCodeTxtDirtyDark = "#222222".toColorInt()
    private var roomCodeTxtSettleDark = "#FFFFFF".toColorInt()
    private var roomCodeTxtRepairDark = "#222222".toColorInt()
    private var roomCodeTxtGuestDark = "#FFFFFF".toColorInt()

    // 房卡号码字体色 背景色darkColor
    private var roomCodeTxtIdleLight = "#222222".toColorInt()
    private var roomCodeTxtRestLight = "#222222".toColorInt()
    private var roomCodeTxtReserveLight = "#222222".toColorInt()
    private var roomCodeTxtClockLight = "#222222".toColorInt()
    private var roomCodeTxtDirtyLight = "#222222".toColorInt()
    /**
     * Settle is the only Light status whose code text is not the shared dark grey.
     */
    private var roomCodeTxtSettleLight = "#D0021B".toColorInt()
    private var roomCodeTxtRepairLight = "#222222".toColorInt()
    private var roomCodeTxtGuestLight = "#222222".toColorInt()

    // 房间卡类型字体色 背景色lightColor
    private var roomTypeTxtIdleDark = "#222222".toColorInt()
    private var roomTypeTxtRestDark = "#222222".toColorInt()
    private var roomTypeTxtReserveDark = "#222222".toColorInt()
    private var roomTypeTxtClockDark = "#FFFFFF".toColorInt()
    private var roomTypeTxtDirtyDark = "#222222".toColorInt()
    private var roomTypeTxtSettleDark = "#FFFFFF".toColorInt()
    private var roomTypeTxtRepairDark = "#222222".toColorInt()
    private var roomTypeTxtGuestDark = "#FFFFFF".toColorInt()

    // 房间卡类型字体色 背景色darkColor
    private var roomTypeTxtIdleLight = "#222222".toColorInt()
    private var roomTypeTxtRestLight = "#222222".toColorInt()
    private var roomTypeTxtReserveLight = "#222222".toColorInt()
    private var roomTypeTxtClockLight = "#222222".toColorInt()
    private var roomTypeTxtDirtyLight = "#222222".toColorInt()
    private var roomTypeTxtSettleLight = "#222222".toColorInt()
    private var roomTypeTxtRepairLight = "#222222".toColorInt()
    private var roomTypeTxtGuestLight = "#222222".toColorInt()

    // 顶部时间及底部RESTING文字颜色 背景色lightColor
    private var roomRestTxtIdleDark = "#FFFFFF".toColorInt()
    /**
     * Rest keeps the same blue in both variants; every other status here is white except Reserve,
     * which is grey in both.
     */
    private var roomRestTxtRestDark = "#1BA9FB".toColorInt()
    private var roomRestTxtReserveDark = "#4A4A4A".toColorInt()
    private var roomRestTxtClockDark = "#FFFFFF".toColorInt()
    private var roomRestTxtDirtyDark = "#FFFFFF".toColorInt()
    private var roomRestTxtSettleDark = "#FFFFFF".toColorInt()
    private var roomRestTxtRepairDark = "#FFFFFF".toColorInt()
    private var roomRestTxtGuestDark = "#FFFFFF".toColorInt()

    // 顶部时间及底部RESTING文字 背景色darkColor
    private var roomRestTxtIdleLight = "#FFFFFF".toColorInt()
    private var roomRestTxtRestLight = "#1BA9FB".toColorInt()
    private var roomRestTxtReserveLight = "#4A4A4A".toColorInt()
    private var roomRestTxtClockLight = "#FFFFFF".toColorInt()
    private var roomRestTxtDirtyLight = "#FFFFFF".toColorInt()
    private var roomRestTxtSettleLight = "#FFFFFF".toColorInt()
    private var roomRestTxtRepairLight = "#FFFFFF".toColorInt()
    private var roomRestTxtGuestLight = "#FFFFFF".toColorInt()

    // 底部状态字体色 背景色lightColor
    private var roomBottomStatusIdleDark = "#FFFFFF".toColorInt()
    private var roomBottomStatusRestDark = "#FFFFFF".toColorInt()
    private var roomBottomStatusReserveDark = "#FFFFFF".toColorInt()
    private var roomBottomStatusClockDark = "#FFFFFF".toColorInt()
    private var roomBottomStatusDirtyDark = "#FFFFFF".toColorInt()
    private var roomBottomStatusSettleDark = "#FFFFFF".toColorInt()
    private var roomBottomStatusRepairDark = "#FFFFFF".toColorInt()
    private var roomBottomStatusGuestDark = "#FFFFFF".toColorInt()

    // 底部状态字体色 背景色darkColor
    private var roomBottomStatusIdleLight = "#FFFFFF".toColorInt()
    /**
     * Only Rest and Reserve differ from white here, both switching to grey in the Light set.
     */
    private var roomBottomStatusRestLight = "#4A4A4A".toColorInt()
    private var roomBottomStatusReserveLight = "#4A4A4A".toColorInt()
    private var roomBottomStatusClockLight = "#FFFFFF".toColorInt()
    private var roomBottomStatusDirtyLight = "#FFFFFF".toColorInt()
    private var roomBottomStatusSettleLight = "#FFFFFF".toColorInt()
    private var roomBottomStatusRepairLight = "#FFFFFF".toColorInt()
    private var roomBottomStatusGuestLight = "#FFFFFF".toColorInt()


    // 房金金额字体色 背景色lightColor
    private var roomAmountTxtIdleDark = "#FFFFFF".toColorInt()
    private var roomAmountTxtRestDark = "#FFFFFF".toColorInt()
    private var roomAmountTxtReserveDark = "#FFFFFF".toColorInt()
    private var roomAmountTxtClockDark = "#FFFFFF".toColorInt()
    private var roomAmountTxtDirtyDark = "#FFFFFF".toColorInt()
    private var roomAmountTxtSettleDark = "#FFFFFF".toColorInt()
    private var roomAmountTxtRepairDark = "#FFFFFF".toColorInt()
    private var roomAmountTxtGuestDark = "#FFFFFF".toColorInt()

    // 房间金额字体色 背景色darkColor
    private var roomAmountTxtIdleLight = "#FFFFFF".toColorInt()
    private var roomAmountTxtRestLight = "#FFFFFF".toColorInt()
    private var roomAmountTxtReserveLight = "#FFFFFF".toColorInt()
    /**
     * Clock and Guest are the only Light statuses whose amount text is grey rather than white.
     */
    private var roomAmountTxtClockLight = "#4A4A4A".toColorInt()
    private var roomAmountTxtDirtyLight = "#FFFFFF".toColorInt()
    private var roomAmountTxtSettleLight = "#FFFFFF".toColorInt()
    private var roomAmountTxtRepairLight = "#FFFFFF".toColorInt()
    private var roomAmountTxtGuestLight = "#4A4A4A".toColorInt()

    // 房间正中间字体色 背景色lightColor
    private var roomCenterTxtIdleDark = "#a1FFFFFF".toColorInt()
    /**
     * Rest uses opaque grey in the Dark set instead of the translucent white the other Dark
     * statuses use.
     */
    private var roomCenterTxtRestDark = "#9B9B9B".toColorInt()
    private var roomCenterTxtReserveDark = "#a1FFFFFF".toColorInt()
    private var roomCenterTxtClockDark = "#a1FFFFFF".toColorInt()
    private var roomCenterTxtDirtyDark = "#a1FFFFFF".toColorInt()
    private var roomCenterTxtSettleDark = "#a1FFFFFF".toColorInt()
    private var roomCenterTxtRepairDark = "#a1FFFFFF".toColorInt()
    private var roomCenterTxtGuestDark = "#a1FFFFFF".toColorInt()

    // 房间正中间字体色 背景色darkColor
    private var roomCenterTxtIdleLight = "#9B9B9B".toColorInt()
    private var roomCenterTxtRestLight = "#9B9B9B".toColorInt()
    private var roomCenterTxtReserveLight = "#9B9B9B".toColorInt()
    private var roomCenterTxtClockLight = "#9B9B9B".toColorInt()
    private var roomCenterTxtDirtyLight = "#9B9B9B".toColorInt()
    private var roomCenterTxtSettleLight = "#9B9B9B".toColorInt()
    private var roomCenterTxtRepairLight = "#9B9B9B".toColorInt()
    private var roomCenterTxtGuestLight = "#9B9B9B".toColorInt()

    // 房金金额背景色 背景色lightColor
    private var roomAmountBgIdleDark = "#FFFFFF".toColorInt()
    private var roomAmountBgRestDark = "#FFFFFF".toColorInt()
    private var roomAmountBgReserveDark = "#FFFFFF".toColorInt()
    /**
     * Alpha b0 is 176 of 255, roughly 69% opaque, letting the card behind show through the badge.
     */
    private var roomAmountBgClockDark = "#b02DADB1".toColorInt()
    private var roomAmountBgDirtyDark = "#FFFFFF".toColorInt()
    private var roomAmountBgSettleDark = "#F96666".toColorInt()
    private var roomAmountBgRepairDark = "#FFFFFF".toColorInt()
    /**
     * Alpha BB is 187 of 255, about 73% opaque.
     */
    private var roomAmountBgGuestDark = "#BB249DDB".toColorInt()

    // 房金金额背景色 背景色darkColor
    private var roomAmountBgIdleLight = "#FFFFFF".toColorInt()
    private var roomAmountBgRestLight = "#FFFFFF".toColorInt()
    private var roomAmountBgReserveLight = "#FFFFFF".toColorInt()
    private var roomAmountBgClockLight = "#CEFAE8".toColorInt()
    private var roomAmountBgDirtyLight = "#FFFFFF".toColorInt()
    private var roomAmountBgSettleLight = "#D0021B".toColorInt()
    private var roomAmountBgRepairLight = "#FFFFFF".toColorInt()
    private var roomAmountBgGuestLight = "#EFE5FF".toColorInt()

    // 房间卡片背景
    fun roomBg(isDark: Boolean, status: Int?): Drawable = GradientDrawable().apply {
        // One radius for all eight corner values, so every branch draws the card with four equal
        // corners.
        val r = getDp(2).toFloat()
        // Looked up once per call and shared by whichever branch runs; a null status goes to the
        // else branch below and is still passed to the lookup.
        val cTheme = ThemesUtil.shared().roomBg(status)
        when (status) {
            // Filled style: the status color is the fill itself, as for statuses 4, 6 and 8.
            1 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) }
                    ?: if (isDark) roomBgIdleDark else roomBgIdleLight))
            }

            // Outlined style used for statuses 2, 3, 5 and 7: a white fill with a 1-pixel stroke
            // in the status color. Example: isDark true, status 2, no override gives white with a
            // #249DDB border.
            2 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(white))
                // The override, when present, colors only the stroke; the white fill is fixed.
                setStroke(1, ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgRestDark else roomBgRestLight))
            }

            3 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(white))
                setStroke(1, ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgReserveDark else roomBgReserveLight))
            }

            4 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgClockDark else roomBgClockLight))

            }

            5 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(white))
                setStroke(1, ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgDirtyDark else roomBgDirtyLight))

            }

            6 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgSettleDark else roomBgSettleLight))
            }

            7 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(white))
                setStroke(1, ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgRepairDark else roomBgRepairLight))
            }

            8 -> {
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgGuestDark else roomBgGuestLight))
            }

           else -> {
                // An unmatched or null status still honors the override, falling back to a plain
                // white card.
                cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: white))
            }

        }
    }

    // 房间底部状态的颜色
    fun roomBottomBg(isDark: Boolean, status: Int): Drawable = GradientDrawable().apply {
        // Same corner radius as roomBg, so the strip's rounded bottom matches the card's bottom
        // corners.
        val r = getDp(2).toFloat()
        // Uses the card-background lookup, not the font lookup, so the strip matches the outline
        // color roomBg gives statuses 2, 3, 5 and 7.
        val cTheme = ThemesUtil.shared().roomBg(status)
        when (status) {
            2 -> {
                // The array holds x/y pairs for top-left, top-right, bottom-right and bottom-left;
                // zeroing the first four squares the top so the strip sits flush under the card
                // content.
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgRestDark else roomBgRestLight))
            }

            3 -> {
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgReserveDark else roomBgReserveLight))
            }

            5 -> {
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgDirtyDark else roomBgDirtyLight))
            }

            7 -> {
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBgRepairDark else roomBgRepairLight))
            }

            else -> {
                cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, r, r, r, r)
                // Statuses 1, 4, 6 and 8 land here too, so without an override their strip is
                // transparent over an already filled card.
                setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: transparent))
            }
        }
    }

    // 设置房间状态字体色
    fun roomStatusTxtColor(isDark: Boolean, status: Int?): Int {
        // Font-color override; a null status falls through to the else branch.
        val cTheme = ThemesUtil.shared().roomFont(status)
        return when (status) {
            // Statuses 1, 4, 6 and 8 accept the override; 2, 3, 5 and 7 ignore it and always use
            // the built-in pair.
            1 -> { cTheme?.run { getOe(cTheme) } ?: if (isDark) roomStatusTxtIdleDark else roomStatusTxtIdleLight}
            // Example: isDark false, status 2 returns roomStatusTxtRestLight (#FFFFFF) even when
            // roomFont(2) yields a color.
            2 -> { if (isDark) roomStatusTxtRestDark else roomStatusTxtRestLight}
            3 -> { if (isDark) roomStatusTxtReserveDark else roomStatusTxtReserveLight}
            4 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomStatusTxtClockDark else roomStatusTxtClockLight }
            5 -> { if (isDark) roomStatusTxtDirtyDark else roomStatusTxtDirtyLight}
            6 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomStatusTxtSettleDark else roomStatusTxtSettleLight }
            7 -> { if (isDark) roomStatusTxtRepairDark else roomStatusTxtRepairLight}
            // For any other status this method returns plain white without consulting the
            // override, unlike roomCodeTxtColor and roomTypeTxtColor.
            8 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomStatusTxtGuestDark else roomStatusTxtGuestLight }
            else -> { white}
        }
    }

    // 设置房间号码字体色
    fun roomCodeTxtColor(isDark: Boolean, status: Int?): Int {
        // Same font lookup as the status text, so one override colors status, code and type text
        // alike for the statuses that accept it.
        val cTheme = ThemesUtil.shared().roomFont(status)
        return when (status) {
            // As in roomStatusTxtColor, only 1, 4, 6 and 8 accept the override; the else branch
            // also accepts it before falling back to white.
            1 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCodeTxtIdleDark else roomCodeTxtIdleLight }
            2 -> { if (isDark) roomCodeTxtRestDark else roomCodeTxtRestLight}
            3 -> { if (isDark) roomCodeTxtReserveDark else roomCodeTxtReserveLight}
            4 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCodeTxtClockDark else roomCodeTxtClockLight }
            5 -> { if (isDark) roomCodeTxtDirtyDark else roomCodeTxtDirtyLight}
            6 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCodeTxtSettleDark else roomCodeTxtSettleLight }
            7 -> { if (isDark) roomCodeTxtRepairDark else roomCodeTxtRepairLight}
            8 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCodeTxtGuestDark else roomCodeTxtGuestLight }
            else -> {cTheme?.run { getOe(cTheme) } ?: white}
        }
    }

    // 设置房间类型字体色
    fun roomTypeTxtColor(isDark: Boolean, status: Int?): Int {
        val cTheme = ThemesUtil.shared().roomFont(status)
        return when (status) {
            // Follows the same override rule as roomCodeTxtColor: 1, 4, 6, 8 and unmatched
            // statuses accept it, while 2, 3, 5 and 7 do not.
            1 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomTypeTxtIdleDark else roomTypeTxtIdleLight }
            2 -> { if (isDark) roomTypeTxtRestDark else roomTypeTxtRestLight}
            3 -> { if (isDark) roomTypeTxtReserveDark else roomTypeTxtReserveLight}
            4 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomTypeTxtClockDark else roomTypeTxtClockLight }
            5 -> { if (isDark) roomTypeTxtDirtyDark else roomTypeTxtDirtyLight}
            6 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomTypeTxtSettleDark else roomTypeTxtSettleLight }
            7 -> { if (isDark) roomTypeTxtRepairDark else roomTypeTxtRepairLight}
            8 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomTypeTxtGuestDark else roomTypeTxtGuestLight }
            else -> { cTheme?.run { getOe(cTheme) } ?: white}
        }
    }

    // 设置顶部RESTING字体色
    fun roomRestTxtColor(isDark: Boolean, status: Int): Int {
        // Status is non-null here, unlike the card-background and status, code and type text
        // methods.
        val cTheme = ThemesUtil.shared().roomFont(status)
        return when (status) {
            // Covers the top time and bottom rest text; the Rest status keeps #1BA9FB in either
            // mode unless overridden, and Rest itself ignores the override.
            1 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomRestTxtIdleDark else roomRestTxtIdleLight }
            2 -> { if (isDark) roomRestTxtRestDark else roomRestTxtRestLight}
            3 -> { if (isDark) roomRestTxtReserveDark else roomRestTxtReserveLight}
            4 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomRestTxtClockDark else roomRestTxtClockLight }
            5 -> { if (isDark) roomRestTxtDirtyDark else roomRestTxtDirtyLight}
            6 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomRestTxtSettleDark else roomRestTxtSettleLight }
            7 -> { if (isDark) roomRestTxtRepairDark else roomRestTxtRepairLight}
            8 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomRestTxtGuestDark else roomRestTxtGuestLight }
            else -> {cTheme?.run { getOe(cTheme) } ?: white}
        }
    }

    // 设置底部状态色
    fun roomBottomStatusColor(isDark: Boolean, status: Int): Int {
        // Every status from 1 to 8 accepts the override here; only unmatched statuses skip it and
        // return white.
        val cTheme = ThemesUtil.shared().roomFont(status)
        return when (status) {
            // Example: isDark false, status 3, no override gives roomBottomStatusReserveLight
            // (#4A4A4A).
            1 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusIdleDark else roomBottomStatusIdleLight }
            2 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusRestDark else roomBottomStatusRestLight }
            3 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusReserveDark else roomBottomStatusReserveLight }
            4 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusClockDark else roomBottomStatusClockLight }
            5 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusDirtyDark else roomBottomStatusDirtyLight }
            6 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusSettleDark else roomBottomStatusSettleLight }
            7 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusRepairDark else roomBottomStatusRepairLight }
            8 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomBottomStatusGuestDark else roomBottomStatusGuestLight }
            else -> white
        }
    }

    // 设置房间中间字体色
    fun roomCenterTxtColor(isDark: Boolean, status: Int): Int {
        // Unmatched statuses return opaque white rather than the translucent white the Dark set
        // uses for most statuses.
        val cTheme = ThemesUtil.shared().roomFont(status)
        return when (status) {
            // Example: isDark true, status 1, no override gives #a1FFFFFF, the translucent white.
            1 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCenterTxtIdleDark else roomCenterTxtIdleLight }
            2 -> { if (isDark) roomCenterTxtRestDark else roomCenterTxtRestLight}
            3 -> { if (isDark) roomCenterTxtReserveDark else roomCenterTxtReserveLight}
            4 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCenterTxtClockDark else roomCenterTxtClockLight }
            5 -> { if (isDark) roomCenterTxtDirtyDark else roomCenterTxtDirtyLight}
            6 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCenterTxtSettleDark else roomCenterTxtSettleLight }
            7 -> { if (isDark) roomCenterTxtRepairDark else roomCenterTxtRepairLight}
            8 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomCenterTxtGuestDark else roomCenterTxtGuestLight }
            else -> white
        }
    }

    // 设置房间金额字体色
    fun roomAmountTxtColor(isDark: Boolean, status: Int): Int {
        // Overrides apply to 1, 4, 6 and 8 only, matching the status, code and type text rule.
        val cTheme = ThemesUtil.shared().roomFont(status)
        return when (status) {
            1 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountTxtIdleDark else roomAmountTxtIdleLight }
            2 -> { if (isDark) roomAmountTxtRestDark else roomAmountTxtRestLight}
            3 -> { if (isDark) roomAmountTxtReserveDark else roomAmountTxtReserveLight}
            // Example: isDark false, status 4, no override gives #4A4A4A, grey text on the light
            // mint badge (#CEFAE8).
            4 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountTxtClockDark else roomAmountTxtClockLight }
            5 -> { if (isDark) roomAmountTxtDirtyDark else roomAmountTxtDirtyLight}
            6 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountTxtSettleDark else roomAmountTxtSettleLight }
            7 -> { if (isDark) roomAmountTxtRepairDark else roomAmountTxtRepairLight}
            8 -> {cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountTxtGuestDark else roomAmountTxtGuestLight }
            else -> white
        }
    }

    // 设置房间金额背景色
    fun roomAmountBgColor(isDark: Boolean, status: Int): Drawable {
        // A larger radius than the card's so the small amount badge renders with fully rounded
        // ends.
        val r = getDp(11).toFloat()
        // Uses its own badge lookup, separate from both the card background and font lookups.
        val cTheme = ThemesUtil.shared().roomAmountBg(status)
        return GradientDrawable().apply {
            when (status) {
                // Every status, including unmatched ones, accepts the override; the branches
                // differ only in which fallback pair they use.
                1 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgIdleDark else roomAmountBgIdleLight))
                }

                2 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgRestDark else roomAmountBgRestLight))
                }

                3 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgReserveDark else roomAmountBgReserveLight))
                }

                4 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgClockDark else roomAmountBgClockLight))
                }

                5 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgDirtyDark else roomAmountBgDirtyLight))
                }

                6 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    // Example: isDark true, status 6, no override fills the badge with #F96666;
                    // the Light set uses #D0021B.
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgSettleDark else roomAmountBgSettleLight))
                }

                7 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgRepairDark else roomAmountBgRepairLight))
                }

                8 -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: if (isDark) roomAmountBgGuestDark else roomAmountBgGuestLight))
                }

                else -> {
                    cornerRadii = floatArrayOf(r, r, r, r, r, r, r, r)
                    // An unmatched status still gets the badge shape, white unless an override is
                    // found.
                    setColor(ColorStateList.valueOf(cTheme?.run { getOe(cTheme) } ?: white))
                }
            }
        }
    }
}

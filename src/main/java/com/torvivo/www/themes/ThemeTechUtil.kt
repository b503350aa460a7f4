/*
 * Turns a numeric state, a dark flag and, for state 2 only, a clock type into the colours and
 * rounded GradientDrawable backgrounds for one item view. States 1 to 10 each have their own
 * branch, and any other value, null included, falls to a default. Every method except techCenterBg
 * first asks ThemesUtil.shared() for a themed value and uses the fixed colour fields below only
 * when that lookup returns null. Background methods use the themed value directly as a colour,
 * while text methods pass a non-null themed value through getOe. The single instance comes from
 * the lazily created singleton, all colours are parsed once when it is built, and the methods keep
 * no mutable state of their own, so they can be called in any order.
 */
package com.torvivo.www.themes

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getOe

/**
 * Holds the fallback colour tables, grouped by visual element and split into a Dark and a Light
 * set per state, plus the methods that choose among them.
 */
class ThemeTechUtil {

    companion object {
        /**
         * Volatile, so a thread that reads a non-null instance without taking the lock sees a
         * fully constructed object; the field is only written inside synchronized(this).
         */
        @Volatile
        private var shared: ThemeTechUtil? = null
        @JvmStatic
        fun shared(): ThemeTechUtil {
            // Double-checked locking: the first null check skips the lock once the instance
            // exists, and the second check inside the lock ensures that two threads racing on the
            // first call still create only one instance.
            return shared ?: synchronized(this) { shared ?: ThemeTechUtil().also { shared = it } }
        }
    }

    /**
     * The fill that techBg uses for states 3 to 6, where the themed or fallback colour goes to the
     * border instead; techBgColor returns it for those same states.
     */
    private val white = Color.parseColor("#FFFFFF")
    /**
     * Background used by techBg, techBgColor and techBottomBg when the state is null or outside 1
     * to 10 and ThemesUtil has no value; isDark is not consulted in that case.
     */
    private val techBgDefault = Color.parseColor("#F1F1F1")

    /**
     * Dark background set, one field per state in branch order: 1 Idle, 2 Clock, 3 Circle, 4 Pres,
     * 5 OffWork, 6 Holiday, 7 WaitClock, 8 RefundClock, 9 PointClock, 10 Resignation. The same
     * naming and order hold for every group below.
     */
    private val techBgIdleDark = Color.parseColor("#F1F1F1")
    private val techBgClockDark = Color.parseColor("#6FD0C1")
    private val techBgCircleDark = Color.parseColor("#E4C7FF")
    private val techBgPresDark = Color.parseColor("#FFE094")
    private val techBgOffWorkDark = Color.parseColor("#BFBFBF")
    private val techBgHolidayDark = Color.parseColor("#EC949F")
    private val techBgWaitClockDark = Color.parseColor("#81CAE8")
    private val techBgRefundClockDark = Color.parseColor("#F1F1F1")
    private val techBgPointClockDark = Color.parseColor("#F1F1F1")
    private val techBgResignationDark = Color.parseColor("#F1F1F1")

    /**
     * Light background set, chosen when isDark is false. techBottomBg also uses the Circle entry
     * as a solid fill, so its light state 3 bottom strip matches the white fill techBg uses for
     * that state.
     */
    private val techBgIdleLight = Color.parseColor("#F1F1F1")
    private val techBgClockLight = Color.parseColor("#EAFFF8")
    private val techBgCircleLight = Color.parseColor("#FFFFFF")
    private val techBgPresLight = Color.parseColor("#FFEBE4")
    private val techBgOffWorkLight = Color.parseColor("#BFBFBF")
    private val techBgHolidayLight = Color.parseColor("#EC949F")
    private val techBgWaitClockLight = Color.parseColor("#EAEAFF")
    private val techBgRefundClockLight = Color.parseColor("#F1F1F1")
    private val techBgPointClockLight = Color.parseColor("#F1F1F1")
    private val techBgResignationLight = Color.parseColor("#F1F1F1")

    /**
     * Centre background colours are read only by techCenterBg, which never asks ThemesUtil, so
     * these fields are the only source of its colour.
     */
    private val techCenterBgDefault = Color.parseColor("#9B9B9B")

    private val techCenterBgIdleDark = Color.parseColor("#9B9B9B")
    /**
     * The eight-digit form puts alpha first, so 1A is 26 of 255, roughly 10 percent opaque black,
     * and whatever lies under the centre shape shows through.
     */
    private val techCenterBgClockDark = Color.parseColor("#1A000000")
    private val techCenterBgCircleDark = Color.parseColor("#E4C7FF")
    private val techCenterBgPresDark = Color.parseColor("#FFE094")
    private val techCenterBgOffWorkDark = Color.parseColor("#9B9B9B")
    private val techCenterBgHolidayDark = Color.parseColor("#9B9B9B")
    private val techCenterBgWaitClockDark = Color.parseColor("#1A000000")
    private val techCenterBgRefundClockDark = Color.parseColor("#9B9B9B")
    private val techCenterBgPointClockDark = Color.parseColor("#9B9B9B")
    private val techCenterBgResignationDark = Color.parseColor("#9B9B9B")

    /**
     * Light centre set. The Pres and WaitClock entries use the same low alpha over grey, while
     * Circle is fully opaque.
     */
    private val techCenterBgIdleLight = Color.parseColor("#9B9B9B")
    private val techCenterBgClockLight = Color.parseColor("#1A000000")
    private val techCenterBgCircleLight = Color.parseColor("#9A9A9A")
    private val techCenterBgPresLight = Color.parseColor("#1A9A9A9A")
    private val techCenterBgOffWorkLight = Color.parseColor("#9B9B9B")
    private val techCenterBgHolidayLight = Color.parseColor("#9B9B9B")
    private val techCenterBgWaitClockLight = Color.parseColor("#1A9A9A9A")
    private val techCenterBgRefundClockLight = Color.parseColor("#9B9B9B")
    private val techCenterBgPointClockLight = Color.parseColor("#1A000000")
    private val techCenterBgResignationLight = Color.parseColor("#9B9B9B")

    /**
     * Centre text fallbacks. techCenterTxtColor consults the theme in every state, so these apply
     * only when techFont returns null.
     */
    private val techCenterTxtColorDefault = Color.parseColor("#9B9B9B")

    private val techCenterTxtColorIdleDark = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorClockDark = Color.parseColor("#FFFFFF")
    private val techCenterTxtColorCircleDark = Color.parseColor("#9013FE")
    private val techCenterTxtColorPresDark = Color.parseColor("#F5A623")
    private val techCenterTxtColorOffWorkDark = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorHolidayDark = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorWaitClockDark = Color.parseColor("#FFFFFF")
    private val techCenterTxtColorRefundClockDark = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorPointClockDark = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorResignationDark = Color.parseColor("#9B9B9B")

    /**
     * Every light centre text colour is the same grey except Circle, so in light mode only state 3
     * stands out unless a theme supplies a colour.
     */
    private val techCenterTxtColorIdleLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorClockLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorCircleLight = Color.parseColor("#4A4A4A")
    private val techCenterTxtColorPresLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorOffWorkLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorHolidayLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorWaitClockLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorRefundClockLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorPointClockLight = Color.parseColor("#9B9B9B")
    private val techCenterTxtColorResignationLight = Color.parseColor("#9B9B9B")

    /**
     * Classic text fallbacks. For states 3 to 6, techClassicTxtColor never asks the theme, so
     * these fields always decide the colour there.
     */
    private val techClassicTxtColorDefault = Color.parseColor("#9B9B9B")

    private val techClassicTxtColorIdleDark = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorClockDark = Color.parseColor("#FFFFFF")
    private val techClassicTxtColorCircleDark = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorPresDark = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorOffWorkDark = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorHolidayDark = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorWaitClockDark = Color.parseColor("#FFFFFF")
    private val techClassicTxtColorRefundClockDark = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorPointClockDark = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorResignationDark = Color.parseColor("#9B9B9B")

    private val techClassicTxtColorIdleLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorClockLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorCircleLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorPresLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorOffWorkLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorHolidayLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorWaitClockLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorRefundClockLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorPointClockLight = Color.parseColor("#9B9B9B")
    private val techClassicTxtColorResignationLight = Color.parseColor("#9B9B9B")

    /**
     * Status text fallbacks read by techStatusTxt. Dark mode uses one field per state, while light
     * mode for states 2 and 7 also depends on cState and duration.
     */
    private val techStatusTxtDefault = Color.parseColor("#9B9B9B")

    private val techStatusTxtIdleDark = Color.parseColor("#9B9B9B")
    private val techStatusTxtClockDark = Color.parseColor("#FFFFFF")
    private val techStatusTxtCircleDark = Color.parseColor("#9013FE")
    private val techStatusTxtPresDark = Color.parseColor("#F5A623")
    private val techStatusTxtOffWorkDark = Color.parseColor("#4A4A4A")
    private val techStatusTxtHolidayDark = Color.parseColor("#D0021B")
    private val techStatusTxtWaitClockDark = Color.parseColor("#FFFFFF")
    private val techStatusTxtRefundClockDark = Color.parseColor("#9B9B9B")
    private val techStatusTxtPointClockDark = Color.parseColor("#9B9B9B")
    private val techStatusTxtResignationDark = Color.parseColor("#9B9B9B")

    /**
     * Light status set. In light mode, state 2 with a cState other than 2 or 3 does not read
     * techStatusTxtClockLight; it uses techClockTxtColorClockLight from the clock text group
     * instead.
     */
    private val techStatusTxtIdleLight = Color.parseColor("#9B9B9B")
    private val techStatusTxtClockLight = Color.parseColor("#9B9B9B")
    /**
     * Light sub-state colours for state 2: Wait for cState 2, Remain for cState 3 with positive
     * duration, and Timeout for cState 3 with zero or negative duration.
     */
    private val techStatusTxtClockWaitLight = Color.parseColor("#2274D4")
    private val techStatusTxtClockRemainLight = Color.parseColor("#417505")
    private val techStatusTxtClockTimeoutLight = Color.parseColor("#D0021B")
    private val techStatusTxtCircleLight = Color.parseColor("#9013FE")
    private val techStatusTxtPresLight = Color.parseColor("#F5A623")
    private val techStatusTxtOffWorkLight = Color.parseColor("#4A4A4A")
    private val techStatusTxtHolidayLight = Color.parseColor("#D0021B")
    private val techStatusTxtWaitClockLight = Color.parseColor("#9B9B9B")
    /**
     * The same three sub-state colours for state 7, chosen by the same cState and duration rules.
     */
    private val techStatusTxtWaitClockWaitLight = Color.parseColor("#2274D4")
    private val techStatusTxtWaitClockRemainLight = Color.parseColor("#417505")
    private val techStatusTxtWaitClockTimeoutLight = Color.parseColor("#D0021B")
    private val techStatusTxtRefundClockLight = Color.parseColor("#9B9B9B")
    private val techStatusTxtPointClockLight = Color.parseColor("#9B9B9B")
    private val techStatusTxtResignationLight = Color.parseColor("#9B9B9B")

    /**
     * Clock text fallbacks. Every dark entry is white except Idle, and every light entry is the
     * same grey.
     */
    private val techClockTxtColorDefault = Color.parseColor("#9B9B9B")

    private val techClockTxtColorIdleDark = Color.parseColor("#9B9B9B")
    private val techClockTxtColorClockDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorCircleDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorPresDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorOffWorkDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorHolidayDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorWaitClockDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorRefundClockDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorPointClockDark = Color.parseColor("#FFFFFF")
    private val techClockTxtColorResignationDark = Color.parseColor("#FFFFFF")

    /**
     * The light clock Clock entry here is also the final light fallback for state 2 in
     * techStatusTxt.
     */
    private val techClockTxtColorIdleLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorClockLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorCircleLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorPresLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorOffWorkLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorHolidayLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorWaitClockLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorRefundClockLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorPointClockLight = Color.parseColor("#9B9B9B")
    private val techClockTxtColorResignationLight = Color.parseColor("#9B9B9B")

    /**
     * Code text fallbacks. Like the classic group, states 3 to 6 in techCodeTxtColor ignore the
     * theme and always use these fields.
     */
    private val techCodeTxtColorDefault = Color.parseColor("#4A4A4A")

    private val techCodeTxtColorIdleDark = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorClockDark = Color.parseColor("#FFFFFF")
    private val techCodeTxtColorCircleDark = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorPresDark = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorOffWorkDark = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorHolidayDark = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorWaitClockDark = Color.parseColor("#FFFFFF")
    private val techCodeTxtColorRefundClockDark = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorPointClockDark = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorResignationDark = Color.parseColor("#4A4A4A")

    private val techCodeTxtColorIdleLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorClockLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorCircleLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorPresLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorOffWorkLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorHolidayLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorWaitClockLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorRefundClockLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorPointClockLight = Color.parseColor("#4A4A4A")
    private val techCodeTxtColorResignationLight = Color.parseColor("#4A4A4A")

    /** techBg **/
    fun techBg(isDark: Boolean, state: Int?, clockType: Int?): Drawable {
        // Creates a new GradientDrawable on every call, so callers never share one drawable's
        // mutable state. States 1, 2 and 7 to 10 get a solid fill, states 3 to 6 get a white fill
        // with a one-unit border in the state colour, and all four corners share one radius.
        val shape = GradientDrawable()
        // getDp(2) is converted to float because cornerRadii takes a float array.
        val corner = getDp(2).toFloat()
        // The themed background is looked up by state alone. Null means no theme value, and each
        // branch then falls back to the Dark or Light field. State 2 ignores this value and does
        // its own lookup.
        val cTheme = ThemesUtil.shared().techBg(state)
        // A null state matches none of the numbered branches and goes to else.
        when(state) {
            1 -> {
                // cornerRadii takes eight values: an x and y radius for the top-left, top-right,
                // bottom-right and bottom-left corners in that order. Eight equal values round
                // every corner the same way.
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                // Example: with state 1, no theme value and isDark false, the Elvis falls through
                // and the fill is techBgIdleLight; any non-null theme colour wins regardless of
                // isDark.
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgIdleDark else techBgIdleLight)
            }
            2 -> {
                // Only state 2 keys the theme by both state and clockType, so different clock
                // types can get different backgrounds. A null result here falls back to the fixed
                // Clock colour even if the state-only lookup would have returned a value.
                val cTypeTheme = ThemesUtil.shared().techBg(state, clockType)
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTypeTheme ?: if (isDark == true) techBgClockDark else techBgClockLight)
            }
            3 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                // State 3 keeps the fill white whatever the theme says; the themed or fallback
                // colour is used for the outline below.
                shape.color = ColorStateList.valueOf(white)
                // setStroke's width is given in raw units and is not passed through getDp, so the
                // border stays one unit thick on every screen density.
                shape.setStroke(1, ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgCircleDark else techBgCircleLight))
            }
            4 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(white)
                shape.setStroke(1, ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgPresDark else techBgPresLight))
            }
            5 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(white)
                shape.setStroke(1, ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgOffWorkDark else techBgOffWorkLight))
            }
            6 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(white)
                shape.setStroke(1, ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgHolidayDark else techBgHolidayLight))
            }
            7 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                // States 7 to 10 return to the solid-fill pattern of state 1, using their own Dark
                // and Light fields.
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgWaitClockDark else techBgWaitClockLight)
            }
            8 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgRefundClockDark else techBgRefundClockLight)
            }
            9 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgPointClockDark else techBgPointClockLight)
            }
            10 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgResignationDark else techBgResignationLight)
            }
            else -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                // Neither isDark nor clockType matters here: the result is the theme value for the
                // given state, or techBgDefault.
                shape.color = ColorStateList.valueOf(cTheme ?: techBgDefault)
            }
        }
        return shape
    }

    /** techBgColor **/
    fun techBgColor(isDark: Boolean, state: Int?, clockType: Int?): Int {
        // Returns as an Int the same fill colour that techBg sets for the same arguments. For
        // states 3 to 6 that is always white, even when a theme colour exists, because techBg puts
        // that colour on the border rather than the fill.
        val cTheme = ThemesUtil.shared().techBg(state)
        val txt = when(state) {
            1 -> {
                cTheme ?: if (isDark == true) techBgIdleDark else techBgIdleLight
            }
            2 -> {
                // State 2 repeats techBg's clockType-specific lookup, so the two methods agree for
                // every clock type.
                val cTypeTheme = ThemesUtil.shared().techBg(state, clockType)
                cTypeTheme ?: if (isDark == true) techBgClockDark else techBgClockLight
            }
            3 -> {
                // States 3 to 6 return white without reading cTheme or isDark, matching techBg's
                // fill.
                white
            }
            4 -> {
                white
            }
            5 -> {
                white
            }
            6 -> {
                white
            }
            7 -> {
                cTheme ?: if (isDark == true) techBgWaitClockDark else techBgWaitClockLight
            }
            8 -> {
                cTheme ?: if (isDark == true) techBgRefundClockDark else techBgRefundClockLight
            }
            9 -> {
                cTheme ?: if (isDark == true) techBgPointClockDark else techBgPointClockLight
            }
            10 -> {
                cTheme ?: if (isDark == true) techBgResignationDark else techBgResignationLight
            }
            else -> {
                // A null or unknown state gives the theme value or techBgDefault, as in techBg.
                cTheme ?: techBgDefault
            }
        }
        return txt
    }

    /** techBottomBg **/
    fun techBottomBg(isDark: Boolean, state: Int?, clockType: Int?): Drawable {
        // Builds a background with square top corners and rounded bottom corners. Unlike techBg,
        // states 3 to 6 here are solid fills in the state colour with no border, so the same theme
        // value that techBg uses as an outline becomes this strip's fill.
        val shape = GradientDrawable()
        // Uses the same 2 getDp radius as techBg, so the rounded bottom corners line up with a
        // techBg shape of the same state.
        val corner = getDp(2).toFloat()
        // The same state-only theme lookup as techBg. State 2 again replaces it with the clockType
        // lookup below.
        val cTheme = ThemesUtil.shared().techBg(state)
        when(state) {
            1 -> {
                // The first four zeros make the top-left and top-right x and y radii zero, so only
                // the bottom-right and bottom-left corners are rounded.
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgIdleDark else techBgIdleLight)
            }
            2 -> {
                // State 2 keys the theme by clockType here as well, keeping this strip consistent
                // with techBg for the same clock type.
                val cTypeTheme = ThemesUtil.shared().techBg(state, clockType)
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTypeTheme ?: if (isDark == true) techBgClockDark else techBgClockLight)
            }
            3 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                // State 3 fills with the Circle colour directly. In light mode with no theme that
                // is white, while in dark mode it is the colour techBg draws as the border.
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgCircleDark else techBgCircleLight)
            }
            4 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgPresDark else techBgPresLight)
            }
            5 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgOffWorkDark else techBgOffWorkLight)
            }
            6 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgHolidayDark else techBgHolidayLight)
            }
            7 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgWaitClockDark else techBgWaitClockLight)
            }
            8 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgRefundClockDark else techBgRefundClockLight)
            }
            9 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgPointClockDark else techBgPointClockLight)
            }
            10 -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(cTheme ?: if (isDark == true) techBgResignationDark else techBgResignationLight)
            }
            else -> {
                shape.cornerRadii = floatArrayOf(0f, 0f, 0f, 0f, corner, corner, corner, corner)
                // A null or unknown state uses the theme value or techBgDefault, without regard to
                // isDark.
                shape.color = ColorStateList.valueOf(cTheme ?: techBgDefault)
            }
        }
        return shape
    }

    /** techCenterBg **/
    fun techCenterBg(isDark: Boolean, state: Int?): Drawable {
        // Produces a fully rounded centre shape with a larger getDp(9) radius. The colour comes
        // only from the techCenterBg fields: ThemesUtil is never consulted, and there is no
        // clockType parameter.
        val shape = GradientDrawable()
        val corner = getDp(9).toFloat()
        // Each numbered state picks its Dark or Light field by isDark. The fill is never null
        // because no lookup can fail.
        when(state) {
            1 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgIdleDark else techCenterBgIdleLight)
            }
            2 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgClockDark else techCenterBgClockLight)
            }
            3 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgCircleDark else techCenterBgCircleLight)
            }
            4 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgPresDark else techCenterBgPresLight)
            }
            5 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgOffWorkDark else techCenterBgOffWorkLight)
            }
            6 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgHolidayDark else techCenterBgHolidayLight)
            }
            7 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgWaitClockDark else techCenterBgWaitClockLight)
            }
            8 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgRefundClockDark else techCenterBgRefundClockLight)
            }
            9 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgPointClockDark else techCenterBgPointClockLight)
            }
            10 -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                shape.color = ColorStateList.valueOf(if (isDark == true) techCenterBgResignationDark else techCenterBgResignationLight)
            }
            else -> {
                shape.cornerRadii = floatArrayOf(corner, corner, corner, corner, corner, corner, corner, corner)
                // The else branch, which also handles a null state, always uses
                // techCenterBgDefault, even in dark mode.
                shape.color = ColorStateList.valueOf(techCenterBgDefault)
            }
        }
        return shape
    }

    /** techCenterTxtColor **/
    fun techCenterTxtColor(isDark: Boolean, state: Int?, clockType: Int?): Int {
        // Text colours use techFont rather than techBg. A non-null result is passed through getOe
        // to get the Int colour, and null falls back to the fixed fields. This method consults the
        // theme in every branch.
        val cTheme = ThemesUtil.shared().techFont(state)
        val txt = when(state) {
            1 -> {
                // Example: for state 1, if techFont(1) returns null and isDark is true, the result
                // is techCenterTxtColorIdleDark; any non-null theme value is passed through getOe
                // and returned regardless of isDark.
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorIdleDark else techCenterTxtColorIdleLight
            }
            2 -> {
                // clockType only matters for state 2; in every other state it is ignored.
                val cTypeTheme = ThemesUtil.shared().techFont(state, clockType)
                if (cTypeTheme != null) getOe(cTypeTheme) else if (isDark == true) techCenterTxtColorClockDark else techCenterTxtColorClockLight
            }
            3 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorCircleDark else techCenterTxtColorCircleLight
            }
            4 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorPresDark else techCenterTxtColorPresLight
            }
            5 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorOffWorkDark else techCenterTxtColorOffWorkLight
            }
            6 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorHolidayDark else techCenterTxtColorHolidayLight
            }
            7 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorWaitClockDark else techCenterTxtColorWaitClockLight
            }
            8 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorRefundClockDark else techCenterTxtColorRefundClockLight
            }
            9 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorPointClockDark else techCenterTxtColorPointClockLight
            }
            10 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCenterTxtColorResignationDark else techCenterTxtColorResignationLight
            }
            else -> {
                // A null or unknown state returns getOe of the theme value, or
                // techCenterTxtColorDefault.
                if (cTheme != null) getOe(cTheme) else techCenterTxtColorDefault
            }
        }
        return txt
    }

    /** techClassicTxtColor **/
    fun techClassicTxtColor(isDark: Boolean, state: Int?, clockType: Int?): Int {
        // Follows the same pattern as techCenterTxtColor, except that states 3 to 6 skip the theme
        // entirely. For those states, a themed font value has no effect on classic text.
        val cTheme = ThemesUtil.shared().techFont(state)
        val txt = when(state) {
            1 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClassicTxtColorIdleDark else techClassicTxtColorIdleLight
            }
            2 -> {
                val cTypeTheme = ThemesUtil.shared().techFont(state, clockType)
                // State 2 uses the clockType-specific theme and then the Clock fallback, as in the
                // other text methods.
                if (cTypeTheme != null) getOe(cTypeTheme) else if (isDark == true) techClassicTxtColorClockDark else techClassicTxtColorClockLight
            }
            3 -> {
                // States 3 to 6 read only isDark. cTheme is computed above but not used in these
                // branches.
                if (isDark == true) techClassicTxtColorCircleDark else techClassicTxtColorCircleLight
            }
            4 -> {
                if (isDark == true) techClassicTxtColorPresDark else techClassicTxtColorPresLight
            }
            5 -> {
                if (isDark == true) techClassicTxtColorOffWorkDark else techClassicTxtColorOffWorkLight
            }
            6 -> {
                if (isDark == true) techClassicTxtColorHolidayDark else techClassicTxtColorHolidayLight
            }
            7 -> {
                // From state 7 onward the theme applies again.
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClassicTxtColorWaitClockDark else techClassicTxtColorWaitClockLight
            }
            8 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClassicTxtColorRefundClockDark else techClassicTxtColorRefundClockLight
            }
            9 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClassicTxtColorPointClockDark else techClassicTxtColorPointClockLight
            }
            10 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClassicTxtColorResignationDark else techClassicTxtColorResignationLight
            }
            else -> {
                // Null or unknown state: getOe of the theme value, or the classic default.
                if (cTheme != null) getOe(cTheme) else techClassicTxtColorDefault
            }
        }
        return txt
    }

    /** techStatusTxt **/
    fun techStatusTxt(isDark: Boolean, state: Int?, cState: Int?, duration: Int, clockType: Int?): Int {
        // Status text can change with two extra inputs, cState and duration, but only for states 2
        // and 7 in light mode with no theme value. In every other case these two inputs are
        // ignored.
        val cTheme = ThemesUtil.shared().techFont(state)
        val txt = when(state) {
            1 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtIdleDark else techStatusTxtIdleLight
            }
            2 -> {
                val cTypeTheme = ThemesUtil.shared().techFont(state, clockType)
                // Priority for state 2 is: clockType theme value, then the dark Clock colour when
                // isDark is true, then a light colour chosen by cState. A theme value therefore
                // overrides the sub-state colours in both modes.
                if (cTypeTheme != null) getOe(cTypeTheme) else if (isDark == true) techStatusTxtClockDark else
                when(cState) {
                    2 -> techStatusTxtClockWaitLight
                    // Example: with cState 3, a duration of 5 gives the Remain colour, while a
                    // duration of 0 or -1 gives Timeout. cState 2 gives Wait whatever the
                    // duration, and any other cState, including null, gives
                    // techClockTxtColorClockLight.
                    3 -> if (duration > 0) techStatusTxtClockRemainLight else techStatusTxtClockTimeoutLight
                    else -> techClockTxtColorClockLight
                }
            }
            3 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtCircleDark else techStatusTxtCircleLight
            }
            4 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtPresDark else techStatusTxtPresLight
            }
            5 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtOffWorkDark else techStatusTxtOffWorkLight
            }
            6 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtHolidayDark else techStatusTxtHolidayLight
            }
            7 -> {
                // State 7 follows the same order as state 2, but its theme lookup ignores
                // clockType, and it ends on its own techStatusTxtWaitClockLight fallback.
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtWaitClockDark else
                when(cState) {
                    2 -> techStatusTxtWaitClockWaitLight
                    // Same duration rule as state 2: only a strictly positive duration picks
                    // Remain.
                    3 -> if (duration > 0) techStatusTxtWaitClockRemainLight else techStatusTxtWaitClockTimeoutLight
                    else -> techStatusTxtWaitClockLight
                }
            }
            8 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtRefundClockDark else techStatusTxtRefundClockLight
            }
            9 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtPointClockDark else techStatusTxtPointClockLight
            }
            10 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techStatusTxtResignationDark else techStatusTxtResignationLight
            }
            else -> {
                // Null or unknown state: getOe of the theme value, or techStatusTxtDefault,
                // regardless of cState and duration.
                if (cTheme != null) getOe(cTheme) else techStatusTxtDefault
            }
        }
        return txt
    }

    /** techClockTxtColor **/
    fun techClockTxtColor(isDark: Boolean, state: Int?, clockType: Int?): Int {
        // Uses the same theme-first rule as techCenterTxtColor in all ten states. Because most
        // fallbacks are identical, without a theme the result is white in dark mode for states 2
        // to 10, grey for state 1, and grey for every state in light mode.
        val cTheme = ThemesUtil.shared().techFont(state)
        val txt = when(state) {
            1 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorIdleDark else techClockTxtColorIdleLight
            }
            2 -> {
                val cTypeTheme = ThemesUtil.shared().techFont(state, clockType)
                // State 2 uses the clockType theme lookup, then falls back to the white or grey
                // Clock field.
                if (cTypeTheme != null) getOe(cTypeTheme) else if (isDark == true) techClockTxtColorClockDark else techClockTxtColorClockLight
            }
            3 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorCircleDark else techClockTxtColorCircleLight
            }
            4 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorPresDark else techClockTxtColorPresLight
            }
            5 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorOffWorkDark else techClockTxtColorOffWorkLight
            }
            6 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorHolidayDark else techClockTxtColorHolidayLight
            }
            7 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorWaitClockDark else techClockTxtColorWaitClockLight
            }
            8 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorRefundClockDark else techClockTxtColorRefundClockLight
            }
            9 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorPointClockDark else techClockTxtColorPointClockLight
            }
            10 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techClockTxtColorResignationDark else techClockTxtColorResignationLight
            }
            else -> {
                // A null or unknown state returns the themed value or the grey default.
                if (cTheme != null) getOe(cTheme) else techClockTxtColorDefault
            }
        }
        return txt
    }

    /** techCodeTxtColor **/
    fun techCodeTxtColor(isDark: Boolean, state: Int?, clockType: Int?): Int {
        // Mirrors techClassicTxtColor: the theme applies to states 1, 2, 7 to 10 and the default,
        // while states 3 to 6 always use the fixed code colours.
        val cTheme = ThemesUtil.shared().techFont(state)
        val txt = when(state) {
            1 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCodeTxtColorIdleDark else techCodeTxtColorIdleLight
            }
            2 -> {
                val cTypeTheme = ThemesUtil.shared().techFont(state, clockType)
                // The fixed state 2 colours differ by mode: white in dark, the dark grey default
                // in light.
                if (cTypeTheme != null) getOe(cTypeTheme) else if (isDark == true) techCodeTxtColorClockDark else techCodeTxtColorClockLight
            }
            3 -> {
                // States 3 to 6 never read the theme, so only isDark selects between their Dark
                // and Light fields, which currently hold the same value.
                if (isDark == true) techCodeTxtColorCircleDark else techCodeTxtColorCircleLight
            }
            4 -> {
                if (isDark == true) techCodeTxtColorPresDark else techCodeTxtColorPresLight
            }
            5 -> {
                if (isDark == true) techCodeTxtColorOffWorkDark else techCodeTxtColorOffWorkLight
            }
            6 -> {
                if (isDark == true) techCodeTxtColorHolidayDark else techCodeTxtColorHolidayLight
            }
            7 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCodeTxtColorWaitClockDark else techCodeTxtColorWaitClockLight
            }
            8 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCodeTxtColorRefundClockDark else techCodeTxtColorRefundClockLight
            }
            9 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCodeTxtColorPointClockDark else techCodeTxtColorPointClockLight
            }
            10 -> {
                if (cTheme != null) getOe(cTheme) else if (isDark == true) techCodeTxtColorResignationDark else techCodeTxtColorResignationLight
            }
            else -> {
                // Null or unknown state: getOe of the theme value, or techCodeTxtColorDefault.
                if (cTheme != null) getOe(cTheme) else techCodeTxtColorDefault
            }
        }
        return txt
    }
}

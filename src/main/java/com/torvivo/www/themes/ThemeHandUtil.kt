/*
 * Maps a numeric status code and a dark/light flag to the colors and rounded backgrounds used to
 * draw one item, all through a single shared instance. Callers get that instance from shared() and
 * pass the same isDark and status into handBg, handAmountBg and the three text-color methods. Each
 * of these switches on codes 1 through 8 and falls back to a default for any other code. The two
 * background methods build a new GradientDrawable on every call, while the text methods return
 * plain color ints. All colors are parsed once, when the instance is built, and never change
 * afterwards.
 */
package com.torvivo.www.themes

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.toColorInt
import com.torvivo.www.utils.getDp
import kotlin.jvm.JvmStatic

/**
 * Holds only immutable color ints, so one instance serves every caller once shared() has published
 * it. The constructor is public, so separate instances holding identical values can still be
 * created.
 */
class ThemeHandUtil {
    companion object {
        /**
         * Volatile makes the instance written inside the lock visible to the unlocked read on
         * other threads, so they see a fully built object rather than a stale null.
         */
        @Volatile
        private var shared: ThemeHandUtil? = null

        /**
         * JvmStatic exposes this as a static method on ThemeHandUtil for Java callers, as well as
         * on the companion.
         */
        @JvmStatic
        fun shared(): ThemeHandUtil {
            // The unlocked read handles the common case, and the second check inside the lock
            // stops two racing first callers from each building an instance. The field is written
            // only inside the lock, when the instance is built.
            return shared ?: synchronized(this) {
                shared ?: ThemeHandUtil().also { shared = it }
            }
        }
    }

    /**
     * Background fill colors, one per status in a dark and a light variant, plus a default for
     * unknown codes. toColorInt throws IllegalArgumentException on a malformed string, so a bad
     * literal here fails the first shared() call. Six-digit literals get full opacity. Several
     * entries repeat a value: the default and both idle variants match, and statuses 2 to 8 share
     * one value per mode. To change one status color, edit only that field.
     */
    private val handBgDefault = "#F1F1F1".toColorInt()
    private val handBgIdleDark = "#F1F1F1".toColorInt()
    private val handBgOccupationDark =
        "#6FD0C1".toColorInt()
    private val handBgDeactivateDark = "#6FD0C1".toColorInt()
    private val handBgKeepCardsDark = "#6FD0C1".toColorInt()
    private val handBgLockingDark = "#6FD0C1".toColorInt()
    private val handBgPreTimeOutDark = "#6FD0C1".toColorInt()
    private val handBgTimeOutDark = "#6FD0C1".toColorInt()
    private val handBgOverConsumeDark = "#6FD0C1".toColorInt()
    private val handBgIdleLight = "#F1F1F1".toColorInt()
    private val handBgOccupationLight = "#EAFFF8".toColorInt()
    private val handBgDeactivateLight = "#EAFFF8".toColorInt()
    private val handBgKeepCardsLight = "#EAFFF8".toColorInt()
    private val handBgLockingLight = "#EAFFF8".toColorInt()
    private val handBgPreTimeOutLight = "#EAFFF8".toColorInt()
    private val handBgTimeOutLight = "#EAFFF8".toColorInt()
    private val handBgOverConsumeLight = "#EAFFF8".toColorInt()


    /**
     * Fill colors for the amount badge drawn by handAmountBg, keyed the same way. Idle and default
     * again share one value, and statuses 2 to 8 share one value per mode.
     */
    private val handAmountBgDefault = "#F1F1F1".toColorInt()
    private val handAmountBgIdleDark = "#F1F1F1".toColorInt()
    private val handAmountBgOccupationDark = "#2DADB1".toColorInt()
    private val handAmountBgDeactivateDark = "#2DADB1".toColorInt()
    private val handAmountBgKeepCardsDark = "#2DADB1".toColorInt()
    private val handAmountBgLockingDark = "#2DADB1".toColorInt()
    private val handAmountBgPreTimeOutDark = "#2DADB1".toColorInt()
    private val handAmountBgTimeOutDark = "#2DADB1".toColorInt()
    private val handAmountBgOverConsumeDark = "#2DADB1".toColorInt()
    private val handAmountBgIdleLight = "#F1F1F1".toColorInt()
    private val handAmountBgOccupationLight = "#CEFAE8".toColorInt()
    private val handAmountBgDeactivateLight = "#CEFAE8".toColorInt()
    private val handAmountBgKeepCardsLight = "#CEFAE8".toColorInt()
    private val handAmountBgLockingLight = "#CEFAE8".toColorInt()
    private val handAmountBgPreTimeOutLight = "#CEFAE8".toColorInt()
    private val handAmountBgTimeOutLight = "#CEFAE8".toColorInt()
    private val handAmountBgOverConsumeLight = "#CEFAE8".toColorInt()

    /**
     * Status text colors split the codes into groups that are the same in both modes. Idle and
     * pre-timeout match the default, codes 2 to 5 share one value, and codes 7 and 8 share
     * another.
     */
    private val handStatusTxtDefault = "#4A4A4A".toColorInt()
    private val handStatusTxtIdleDark = "#4A4A4A".toColorInt()
    private val handStatusTxtOccupationDark = "#13B880".toColorInt()
    private val handStatusTxtDeactivateDark = "#13B880".toColorInt()
    private val handStatusTxtKeepCardsDark = "#13B880".toColorInt()
    private val handStatusTxtLockingDark = "#13B880".toColorInt()
    private val handStatusTxtPreTimeOutDark = "#4A4A4A".toColorInt()
    /**
     * toColorInt reads eight-digit literals as #AARRGGBB, so the first pair sets alpha explicitly.
     */
    private val handStatusTxtTimeOutDark = "#FFFF0000".toColorInt()
    private val handStatusTxtOverConsumeDark = "#FFFF0000".toColorInt()
    private val handStatusTxtIdleLight = "#4A4A4A".toColorInt()
    private val handStatusTxtOccupationLight = "#13B880".toColorInt()
    private val handStatusTxtDeactivateLight = "#13B880".toColorInt()
    private val handStatusTxtKeepCardsLight = "#13B880".toColorInt()
    private val handStatusTxtLockingLight = "#13B880".toColorInt()
    private val handStatusTxtPreTimeOutLight = "#4A4A4A".toColorInt()
    private val handStatusTxtTimeOutLight = "#FFFF0000".toColorInt()
    private val handStatusTxtOverConsumeLight = "#FFFF0000".toColorInt()

    /**
     * Amount text colors: every dark variant shares one value that differs from the default, and
     * every light variant equals the default. For codes 1 to 8, isDark alone decides the result.
     */
    private val handAmountTxtDefault = "#4A4A4A".toColorInt()
    private val handAmountTxtIdleDark = "#FFFFFF".toColorInt()
    private val handAmountTxtOccupationDark = "#FFFFFF".toColorInt()
    private val handAmountTxtDeactivateDark = "#FFFFFF".toColorInt()
    private val handAmountTxtKeepCardsDark = "#FFFFFF".toColorInt()
    private val handAmountTxtLockingDark = "#FFFFFF".toColorInt()
    private val handAmountTxtPreTimeOutDark = "#FFFFFF".toColorInt()
    private val handAmountTxtTimeOutDark = "#FFFFFF".toColorInt()
    private val handAmountTxtOverConsumeDark = "#FFFFFF".toColorInt()
    private val handAmountTxtIdleLight = "#4A4A4A".toColorInt()
    private val handAmountTxtOccupationLight = "#4A4A4A".toColorInt()
    private val handAmountTxtDeactivateLight = "#4A4A4A".toColorInt()
    private val handAmountTxtKeepCardsLight = "#4A4A4A".toColorInt()
    private val handAmountTxtLockingLight = "#4A4A4A".toColorInt()
    private val handAmountTxtPreTimeOutLight = "#4A4A4A".toColorInt()
    private val handAmountTxtTimeOutLight = "#4A4A4A".toColorInt()
    private val handAmountTxtOverConsumeLight = "#4A4A4A".toColorInt()
    /**
     * Secondary text colors: the light variants and dark idle all equal the default, while dark
     * statuses 2 to 8 share one value.
     */
    private val handOtherTxtDefault = "#4A4A4A".toColorInt()
    private val handOtherTxtIdleDark = "#4A4A4A".toColorInt()
    private val handOtherTxtOccupationDark = "#FFFFFF".toColorInt()
    private val handOtherTxtDeactivateDark = "#FFFFFF".toColorInt()
    private val handOtherTxtKeepCardsDark = "#FFFFFF".toColorInt()
    private val handOtherTxtLockingDark = "#FFFFFF".toColorInt()
    private val handOtherTxtPreTimeOutDark = "#FFFFFF".toColorInt()
    private val handOtherTxtTimeOutDark = "#FFFFFF".toColorInt()
    private val handOtherTxtOverConsumeDark = "#FFFFFF".toColorInt()
    private val handOtherTxtIdleLight = "#4A4A4A".toColorInt()
    private val handOtherTxtOccupationLight = "#4A4A4A".toColorInt()
    private val handOtherTxtDeactivateLight = "#4A4A4A".toColorInt()
    private val handOtherTxtKeepCardsLight = "#4A4A4A".toColorInt()
    private val handOtherTxtLockingLight = "#4A4A4A".toColorInt()
    private val handOtherTxtPreTimeOutLight = "#4A4A4A".toColorInt()
    private val handOtherTxtTimeOutLight = "#4A4A4A".toColorInt()
    private val handOtherTxtOverConsumeLight = "#4A4A4A".toColorInt()

    /**
     * Builds a fresh GradientDrawable on each call, so a caller can change the result without
     * affecting other views. Every branch sets the same uniform corners and differs only in the
     * fill. For example, handBg(true, 2) fills with handBgOccupationDark, while handBg(true, 0),
     * or any code outside 1 to 8, fills with handBgDefault.
     */
    fun handBg(isDark: Boolean, status: Int): Drawable {
        val bgDrawable = GradientDrawable()
        // The value from getDp(2) becomes the radius for all four corners.
        val radius = getDp(2).toFloat()
        when (status) {
            1 -> {
                // cornerRadii takes eight values: an x and a y radius for each corner, in the
                // order top-left, top-right, bottom-right, bottom-left. Eight equal values give
                // evenly rounded corners. Each branch builds its own array instead of sharing one.
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                // ColorStateList.valueOf wraps one color for every view state, so the fill does
                // not change on press or focus.
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgIdleDark else handBgIdleLight)
            }

            2 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgOccupationDark else handBgOccupationLight)

            }

            3 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgDeactivateDark else handBgDeactivateLight)
            }

            4 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgKeepCardsDark else handBgKeepCardsLight)
            }

            5 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgLockingDark else handBgLockingLight)
            }

            6 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgPreTimeOutDark else handBgPreTimeOutLight)
            }

            7 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgTimeOutDark else handBgTimeOutLight)
            }

            8 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handBgOverConsumeDark else handBgOverConsumeLight)
            }

            else -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

                // The fallback ignores isDark, so an unknown status looks the same in both modes.
                bgDrawable.color = ColorStateList.valueOf(handBgDefault)
            }
        }
        return bgDrawable
    }

    /**
     * Uses the same shape logic as handBg for the amount badge, with the larger radius from
     * getDp(9) and fills from the handAmountBg fields. For example, handAmountBg(false, 4) fills
     * with handAmountBgKeepCardsLight, and an unknown code falls back to handAmountBgDefault.
     */
    fun handAmountBg(isDark: Boolean, status: Int): Drawable {
        val bgDrawable = GradientDrawable()
        val radius = getDp(9).toFloat()

        when (status) {
            1 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgIdleDark else handAmountBgIdleLight)
            }

            2 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgOccupationDark else handAmountBgOccupationLight)

            }

            3 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgDeactivateDark else handAmountBgDeactivateLight)
            }

            4 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgKeepCardsDark else handAmountBgKeepCardsLight)
            }

            5 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgLockingDark else handAmountBgLockingLight)
            }

            6 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgPreTimeOutDark else handAmountBgPreTimeOutLight)
            }

            7 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgTimeOutDark else handAmountBgTimeOutLight)
            }

            8 -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
                bgDrawable.color =
                    ColorStateList.valueOf(if (isDark) handAmountBgOverConsumeDark else handAmountBgOverConsumeLight)
            }

            else -> {
                bgDrawable.cornerRadii =
                    floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)

                bgDrawable.color = ColorStateList.valueOf(handAmountBgDefault)
            }
        }
        return bgDrawable
    }

    /**
     * Returns a color int rather than a drawable, for direct use as a text color. For example,
     * handStatusTxtColor(false, 7) returns handStatusTxtTimeOutLight, and status 0 returns
     * handStatusTxtDefault in either mode.
     */
    fun handStatusTxtColor(isDark: Boolean, status: Int): Int {
        return when (status) {
            1 -> if (isDark) handStatusTxtIdleDark else handStatusTxtIdleLight
            2 -> if (isDark) handStatusTxtOccupationDark else handStatusTxtOccupationLight
            3 -> if (isDark) handStatusTxtDeactivateDark else handStatusTxtDeactivateLight
            4 -> if (isDark) handStatusTxtKeepCardsDark else handStatusTxtKeepCardsLight
            5 -> if (isDark) handStatusTxtLockingDark else handStatusTxtLockingLight
            6 -> if (isDark) handStatusTxtPreTimeOutDark else handStatusTxtPreTimeOutLight
            7 -> if (isDark) handStatusTxtTimeOutDark else handStatusTxtTimeOutLight
            8 -> if (isDark) handStatusTxtOverConsumeDark else handStatusTxtOverConsumeLight
            else -> handStatusTxtDefault
        }
    }

    /**
     * Same lookup over the handOtherTxt fields. With isDark true, codes 2 to 8 all give one shared
     * value, and code 1 gives the same value as the default.
     */
    fun handOtherTxtColor(isDark: Boolean, status: Int): Int {
        return when (status) {
            1 -> if (isDark) handOtherTxtIdleDark else handOtherTxtIdleLight
            2 -> if (isDark) handOtherTxtOccupationDark else handOtherTxtOccupationLight
            3 -> if (isDark) handOtherTxtDeactivateDark else handOtherTxtDeactivateLight
            4 -> if (isDark) handOtherTxtKeepCardsDark else handOtherTxtKeepCardsLight
            5 -> if (isDark) handOtherTxtLockingDark else handOtherTxtLockingLight
            6 -> if (isDark) handOtherTxtPreTimeOutDark else handOtherTxtPreTimeOutLight
            7 -> if (isDark) handOtherTxtTimeOutDark else handOtherTxtTimeOutLight
            8 -> if (isDark) handOtherTxtOverConsumeDark else handOtherTxtOverConsumeLight
            else -> handOtherTxtDefault
        }
    }

    /**
     * Same lookup over the handAmountTxt fields. handAmountTxtColor(true, 1) returns
     * handAmountTxtIdleDark, which differs from the handAmountTxtDefault returned for an unknown
     * code, so in dark mode an idle item and an unknown one get different amount text.
     */
    fun handAmountTxtColor(isDark: Boolean, status: Int): Int {
        return when (status) {
            1 -> if (isDark) handAmountTxtIdleDark else handAmountTxtIdleLight
            2 -> if (isDark) handAmountTxtOccupationDark else handAmountTxtOccupationLight
            3 -> if (isDark) handAmountTxtDeactivateDark else handAmountTxtDeactivateLight
            4 -> if (isDark) handAmountTxtKeepCardsDark else handAmountTxtKeepCardsLight
            5 -> if (isDark) handAmountTxtLockingDark else handAmountTxtLockingLight
            6 -> if (isDark) handAmountTxtPreTimeOutDark else handAmountTxtPreTimeOutLight
            7 -> if (isDark) handAmountTxtTimeOutDark else handAmountTxtTimeOutLight
            8 -> if (isDark) handAmountTxtOverConsumeDark else handAmountTxtOverConsumeLight
            else -> handAmountTxtDefault
        }
    }
}

/*
 * Builds the app's date and time picker dialogs as extension functions on activities, fragments
 * and contexts, plus small helpers for month and year wheels. Each picker opens a layout through
 * pickerTitle, configures the wheel layout found inside it with a range and default, then copies
 * the wheel selection into a Calendar inside the onSubmitDismiss callback. The calendar is created
 * when the dialog is built, so any field the wheels do not cover keeps that moment's value. The
 * fragment overloads delegate to their activity, and the Context overloads show nothing unless the
 * context is a BaseActivity.
 */
package com.torvivo.www.utils.picker

import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.github.androidpicker.wheelpicker.entity.DatimeEntity
import com.github.androidpicker.wheelpicker.entity.TimeEntity
import com.github.androidpicker.wheelpicker.impl.UnitDateFormatter
import com.github.androidpicker.wheelpicker.impl.UnitTimeFormatter
import com.github.androidpicker.wheelpicker.widget.DateWheelLayout
import com.github.androidpicker.wheelpicker.widget.DatimeWheelLayout
import com.github.androidpicker.wheelpicker.widget.TimeWheelLayout
import com.github.androidpicker.wheelview.widget.WheelView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.setOnPageChange
import com.torvivo.www.utils.withViewPager
import java.util.Calendar

/**
 * 选择日期时间
 */
fun BaseActivity.pickerDateTime(
    title: String = "",
    s: DatimeEntity = DatimeEntity.monthOnFuture(-6),
    e: DatimeEntity = DatimeEntity.now(),
    block: (cal:Calendar) -> Unit
) = pickerTitle(R.layout.picker_date_time_range, title) {
    // Created once per dialog, so seconds and milliseconds keep the dialog's creation time because
    // only year through minute are overwritten on submit.
    val c = Calendar.getInstance()
    val wheelLayout = findDialogView<DatimeWheelLayout>(R.id.picker_date_time_wheel).apply {
        setDateMode(0)
        setDateFormatter(UnitDateFormatter())
        setTimeFormatter(UnitTimeFormatter())
        setRange(s, e, DatimeEntity.now())
        setResetWhenLinkage(false, false)
    }
    onSubmitDismiss {
        val year = wheelLayout.selectedYear
        val month = wheelLayout.selectedMonth
        val day = wheelLayout.selectedDay
        val h = wheelLayout.selectedHour
        val m = wheelLayout.selectedMinute
        c.set(Calendar.YEAR, year)
        // Wheel months start at 1 while Calendar.MONTH starts at 0, so a selected 3 becomes 2,
        // which is March.
        c.set(Calendar.MONTH, month - 1)
        c.set(Calendar.DAY_OF_MONTH, day)
        // Calendar.set defers normalisation until the next read, so setting the day after the
        // month does not roll an out-of-range day mid-way.
        c.set(Calendar.HOUR_OF_DAY, h)
        c.set(Calendar.MINUTE, m)
        block(c)
    }
}

/**
 * 选择时间
 */
fun BaseActivity.pickerTime(
    title: String = "",
    selectTime: TimeEntity = TimeEntity.now(),
    stime: TimeEntity = TimeEntity.target(0, 0, 0),
    etime: TimeEntity = TimeEntity.target(23, 59, 59),
    block: (cal:Calendar) -> Unit
) = pickerTitle(R.layout.picker_time_range, title) {
    // The date part stays whatever day the dialog was created on; only hour, minute and second
    // come from the wheels.
    val c = Calendar.getInstance()
    val wheelLayout = findDialogView<TimeWheelLayout>(R.id.picker_time_wheel).apply {
        setTimeMode(1)
        setTimeFormatter(UnitTimeFormatter())
        setRange(stime, etime, selectTime)
        setResetWhenLinkage(false)
    }
    onSubmitDismiss {
        val h = wheelLayout.selectedHour
        val m = wheelLayout.selectedMinute
        val s = wheelLayout.selectedSecond
        c.set(Calendar.HOUR_OF_DAY, h)
        c.set(Calendar.MINUTE, m)
        c.set(Calendar.SECOND, s)
        block(c)
    }
}


fun Fragment.pickerDate(
    start: DateEntity,
    end: DateEntity,
    default: DateEntity,
    title: String = "",
    block: (timeStamp: Long) -> Unit
) = requireActivity().pickerDate(start, end, default, title, block)

fun Context.pickerDate(
    start: DateEntity,
    end: DateEntity,
    default: DateEntity,
    title: String = "",
    block: (timeStamp: Long) -> Unit
) {
    // Time of day is not reset, so the timestamp passed to block carries the creation time's hours
    // and minutes on the chosen date.
    val c = Calendar.getInstance()
    // Any Context that is not a BaseActivity returns without showing a dialog or calling block.
    if (this !is BaseActivity) return
    pickerTitle(R.layout.picker_date, title) {
        val wheelLayout = findDialogView<DateWheelLayout>(R.id.wheelLayout).apply {
            setDateMode(0)
            setDateLabel("年", "月", "日")
            setDateFormatter(UnitDateFormatter())
            setRange(start, end, default)
            setResetWhenLinkage(false)
        }
        onSubmitDismiss {
            val year = wheelLayout.selectedYear
            val month = wheelLayout.selectedMonth
            val day = wheelLayout.selectedDay
            c.set(Calendar.YEAR, year)
            c.set(Calendar.MONTH, month - 1)
            c.set(Calendar.DAY_OF_MONTH, day)
            block(c.time.time)
        }
    }
}

/**
 * 选择日期
 * 出生日期 选择
 */
fun Context.pickerBirthday(block: (timeStamp: Long) -> Unit) = pickerDate(
    start = DateEntity.target(1960, 1, 1),
    end = DateEntity.today(),
    default = DateEntity.target(1990, 2, 1),
    title = "生日",
    block = block
)

/**
 * 选择年月
 */
fun Context.pickerMonth(
    start: DateEntity,
    end: DateEntity,
    default: DateEntity,
    title: String = "",
    block: (timeStamp: Long) -> Unit
) {
    val c = Calendar.getInstance()
    // A non-BaseActivity context returns silently, as in pickerDate.
    if (this !is BaseActivity) return
    pickerTitle(R.layout.picker_date, title) {
        val wheelLayout = findDialogView<DateWheelLayout>(R.id.wheelLayout).apply {
            setDateMode(1)
            setDateLabel("年", "月", "")
            setDateFormatter(UnitDateFormatter())
            setRange(start, end, default)
            setResetWhenLinkage(false)
        }
        onSubmitDismiss {
            val year = wheelLayout.selectedYear
            val month = wheelLayout.selectedMonth
            // Captures today's day before the calendar is moved to the chosen month.
            val day = c.get(Calendar.DAY_OF_MONTH)
            // Moving to day 1 first keeps getActualMaximum from measuring an already-rolled month:
            // a pending 31 with February would normalise to March and report 31.
            c.set(Calendar.DAY_OF_MONTH, 1)
            c.set(Calendar.YEAR, year)
            // Today's day of month is kept, capped at the chosen month's last day, so the 31st in
            // February gives the 28th or 29th instead of rolling into March.
            c.set(Calendar.MONTH, month - 1)
            c.set(Calendar.DAY_OF_MONTH, minOf(day, c.getActualMaximum(Calendar.DAY_OF_MONTH)))
            block(c.time.time)
        }
    }
}

/**
 * 选择过期年月，范围为今天起二十年内
 */
fun Context.pickerExpireDate(block: (timeStamp: Long) -> Unit) {

    val c = Calendar.getInstance()
    // The end bound is exactly twenty years after today, same month and day.
    c.add(Calendar.YEAR, 20)

    return pickerMonth(
        start = DateEntity.today(),
        end = DateEntity.target(c),
        default = DateEntity.today(),
        title = "过期时间",
        block = block
    )
}


/**
 * 月份范围选择
 */
fun Fragment.pickerMonthRange(block: (range: Pair<String, String>) -> Unit) =
    requireActivity().pickerMonthRange(block)

fun FragmentActivity.pickerMonthRange(block: (range: Pair<String, String>) -> Unit) =
    pickerCustom(R.layout.dialog_picker_month) { with(it) {
        val pager = findDialogView<ViewPager2>(R.id.dialog_picker_month_vp)

        val defaultPicker = PickerMonthDefault()
        val customPicker = PickerMonthCustom()

        // Page 0 hosts defaultPicker and page 1 hosts customPicker; the tab titles follow the same
        // order.
        adapterViewPager(this@pickerMonthRange, defaultPicker, customPicker)
            .withViewPager(
                pager,
                findDialogView(R.id.dialog_picker_month_tab),
                *arrayOf("月份选择", "自定义"),
            )

        pager.setOnPageChange {
            // Reassigning layoutParams, not only mutating them, makes the view pick up the new
            // height: 400 dp on the first page and 550 dp on the second.
            dialogView.layoutParams = dialogView.layoutParams.apply {
                height = if (it == 0) getDp(400) else getDp(550)
            }
        }

        findDialogView<View>(R.id.dialog_picker_month_close).onClick { dismiss() }

        findDialogView<View>(R.id.dialog_picker_month_submit).onClick {
            // The range comes from whichever picker's page is showing at the moment of submit.
            block(if (pager.currentItem == 0) defaultPicker.getCurrentRange() else customPicker.getCurrentRange())
            dismiss()
        }
    } }


/**
 * Indexes the wheel's data list with its current position, so an empty list throws.
 */
val WheelView.currentData get() = data[currentPosition]

internal fun lastYears(): List<String> {
    val year = Calendar.getInstance().get(Calendar.YEAR)
    // Returns the current year and the two before it as strings, oldest first: for year Y, "Y-2",
    // "Y-1", "Y".
    return listOf("${year - 2}", "${year - 1}", "${year}")
}

/**
 * Holds Int values 1 to 12; callers needing strings map them.
 */
private val months = (1..12).toList()

private fun String.lastMonth(): List<String> {
    val c = Calendar.getInstance()
    val month = c.get(Calendar.MONTH)
    // When the receiver equals the current 1-based month, only months up to it are returned: in
    // May, "5" gives "1" through "5"; any other string gives "1" through "12".
    return if (this == "${month + 1}") (0..c.get(Calendar.MONTH)).map { "${it + 1}" }
    else months.map { "$it" }
}

internal fun WheelView.monthWith(wheelView: WheelView) {
    // Assigns the twelve Int months to the argument wheel; the receiver wheel is left unchanged.
    wheelView.data = months
}

/*
 * Two dialog builders let the user choose a discount percentage, one for a single item and one for
 * the whole order, and return the chosen ratio as a fraction through a callback. Each builder
 * keeps the working percentage in a local selDisc variable shared by a preset grid, a text field,
 * plus and minus buttons and a confirm button. Every input path goes through a renderUiEdit lambda
 * that stores the value and recomputes the estimated discount amount, then refreshes the grid so
 * the matching preset is highlighted. Confirming closes the dialog before the callback runs.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import androidx.appcompat.widget.AppCompatEditText
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.DiscType
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withGrid
import com.torvivo.www.utils.withRecyclerView

/**
 * 单划菜品的折扣比例
 */
fun BaseActivity.pickerSingleDis(disc: Double?, consume: ResConsumeListModel.RetData.Consume, block: (Double) -> Unit) {

    pickerCustom(this, R.layout.picker_layout_single_disc) {

        // The incoming ratio is a fraction and is scaled to a percentage, so 0.85 becomes 85.0 and
        // null becomes 100.0.
        var selDisc = (disc ?: 1.0) * 100

        // Preset percentages paired with their labels; a cell is highlighted only when selDisc
        // equals its first value exactly, so a typed 85 highlights none of them.
        val dataList = mutableListOf(
            (90.0 to "9折"), (80.0 to "8折"), (70.0 to "7折"),
            (60.0 to "6折"), (50.0 to "5折"), (40.0 to "4折"),
            (30.0 to "3折"), (20.0 to "2折"), (10.0 to "1折"),
        )

        setText(R.id.text_item_name, consume.itemName.oe)
        setText(R.id.text_item_price, getMoney(consume.price))

        // Stores the percentage and refreshes the amount hint; set is true for buttons and
        // presets, while the text watcher passes false because the field already holds the typed
        // text.
        val renderUiEdit = { disc: Double, set: Boolean ->

            selDisc = disc

            if (set) {
                setText(R.id.edit_disc, selDisc.getZeroPoint())
            }

            val org = getSysOrgSet()

            // 处理金额尾差
            val manualDiscAmount = DiscType.fromInt(org?.discType).handleAmountPoint(consume.price * consume.count * (1 - selDisc / 100))

            // 折扣金额
            setText(R.id.text_disc_hint, "预计折扣金额为${getMoney(manualDiscAmount)}元，实际金额以收银页面为准")
        }

        // Seeds the field and hint from the initial value. With price 20, count 2 and selDisc 85,
        // the hint amount is 40 × (1 − 0.85) = 6.0 before the organisation's DiscType rounding
        // rule is applied.
        renderUiEdit.invoke(selDisc, true)

        // Cells are styled from selDisc when they are bound, so every change to selDisc must be
        // followed by notifyDataSetChanged for the highlight to move.
        val adapter = adapterCreate<Pair<Double, String>>(R.layout.item_layout_dis, dataList) {

            onHasItem {

                setText(R.id.text_disc_name, second)

                val layoutDisc = getView<ShadowLayout>(R.id.layout_disc)
                layoutDisc.setStrokeColor(if (selDisc == first) Color.parseColor("#CFCBFF") else Color.parseColor("#EEEEEE"))
                layoutDisc.setLayoutBackground(if (selDisc == first) Color.parseColor("#F1F0FF") else Color.parseColor("#EEEEEE"))

                setTextColor(R.id.text_disc_name, Color.parseColor(if (selDisc == first) "#4F4A96" else "#9B9B9B"))

                setClick(R.id.layout_disc) {
                    // A preset tap writes its percentage into the field too, so the field and grid
                    // stay in step.
                    renderUiEdit.invoke(first, true)
                    this@adapterCreate.adapter?.notifyDataSetChanged()
                }
            }
        }.withRecyclerView(findDialogView<RecyclerView>(R.id.rv_disc).withGrid(3))

        val edit = findDialogView<AppCompatEditText>(R.id.edit_disc)
        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

            // The count != 0 check limits this to edits that insert characters. bText is the text
            // without the inserted characters, and cText is those inserted characters.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                s?. apply {

                    if (count != 0) {

                        val bText = s.subSequence(0, start).toString() + s.subSequence(start + count, s.length).toString()
                        val cText = s.subSequence(start, start + count).toString()

                        // Rejects a leading zero: typing "0" into an empty field clears it again.
                        if (bText.length == 0 && cText == "0") {
                            edit.setText(bText)
                        }

                        // 输入超出
                        if (s.toString().toDoubleOrNull().oe > 100) {
                            // A result above 100, for example typing 5 after "100" to get "1005",
                            // is rolled back to the text without the insertion, with the cursor
                            // placed at its end.
                            edit.setText(bText)
                            edit.setSelection(bText.length)
                        }
                    }
                }

                // Reads the field rather than s, so the value stored is the one left after any
                // rollback above; this also runs for deletions, which skip the checks.
                renderUiEdit(edit.text.toString().toDoubleOrNull().oe, false)
                adapter.notifyDataSetChanged()
            }
        }

        // The watcher is attached after the initial renderUiEdit call, so seeding the field at
        // start does not pass through the insertion checks.
        edit.addTextChangedListener(watcher)

        setClick(R.id.btn_add) {

            // Plus steps up one point and caps at 100, so 99.5 becomes 100.0 rather than 100.5.
            selDisc = (selDisc + 1).let {
                if (it > 100) 100.0 else it
            }
            renderUiEdit.invoke(selDisc, true)
            adapter.notifyDataSetChanged()
        }

        setClick(R.id.btn_reduce) {

            // Minus steps down one point with a floor of 10, the smallest preset; 10.5 becomes
            // 10.0 and 10.0 stays 10.0.
            selDisc = (selDisc - 1).let {
                if (it < 10) 10.0 else it
            }
            renderUiEdit.invoke(selDisc, true)
            adapter.notifyDataSetChanged()
        }

        setClick(com.mxkl.sass.R.id.btn_ensure) {

            // Typed text can leave selDisc at 0, for example after clearing the field, so confirm
            // then shows a toast and keeps the dialog open.
            if (selDisc <= 0) {
                this@pickerSingleDis.showToast("请选择或者输入折扣比例")
                return@setClick
            }

            dismiss()
            // Converts back to a fraction, so 80.0 reaches the callback as 0.8.
            block.invoke(selDisc.div(100))
        }
    }
}

/**
 * 整单的折扣比例
 */
fun BaseActivity.pickerWholeDis(disc: Double?, consumes: List<ResConsumeListModel.RetData.Consume>, block: (Double) -> Unit) {

    pickerCustom(this, R.layout.picker_layout_whole_disc) {

        // Same scaling as the single-item picker: a null ratio starts at 100 percent.
        var selDisc = (disc ?: 1.0) * 100

        val dataList = mutableListOf(
            (90.0 to "9折"), (80.0 to "8折"), (70.0 to "7折"),
            (60.0 to "6折"), (50.0 to "5折"), (40.0 to "4折"),
            (30.0 to "3折"), (20.0 to "2折"), (10.0 to "1折"),
        )

        // Shows the total of every item's totalAmount, whether or not it can be discounted.
        setText(com.mxkl.sass.R.id.text_total_amount, getMoney(consumes.sumOf { it.totalAmount }))

        // 可折扣菜品
        val canDisc = consumes.filter {
            // 可折扣
            it.isDisc.oe &&
                    // 非满减
                    !it.isFullcut.oe &&
                        // 非赠送
                        !it.isDonate &&
                            // 未参与优惠券
                            it.couponGroupId.oe.isEmpty() &&
                                // 未参与套餐
                                it.mealGroupId.oe.isEmpty()
        }

        // Only items that allow discount and are not in a full-reduction offer, not gifted, and
        // not tied to a coupon group or set-meal group count toward this total.
        setText(R.id.text_can_disc_amount, getMoney(canDisc.sumOf { it.totalAmount }))

        // Repeats the same filter on each call and applies the percentage to the discountable
        // total only; with a discountable total of 200 and selDisc 90 the amount before rounding
        // is 200 × 0.1 = 20.0.
        val renderUiEdit = { disc: Double, set: Boolean ->

            selDisc = disc

            if (set) {
                setText(R.id.edit_disc, selDisc.getZeroPoint())
            }

            val org = getSysOrgSet()
            val type = DiscType.fromInt(org?.discType)

            // 可折扣菜品
            val canDiscDish = consumes.filter {
                // 可折扣
                it.isDisc.oe &&
                        // 非满减
                        !it.isFullcut.oe &&
                        // 非赠送
                        !it.isDonate &&
                        // 未参与优惠券
                        it.couponGroupId.oe.isEmpty() &&
                        // 未参与套餐
                        it.mealGroupId.oe.isEmpty()
            }

            val amount = type.handleAmountPoint(canDiscDish.sumOf { it.totalAmount } * (1 - selDisc / 100))

            // 折扣金额
            setText(R.id.text_disc_hint, "预计折扣金额为${getMoney(amount)}元，实际金额以收银页面为准")
        }

        renderUiEdit.invoke(selDisc, true)

        val layoutToast = findDialogView<View>(R.id.layout_toast)
        // The flag means the toast is showing now: true fades it out over 250 ms and sets it GONE
        // when the fade ends, false sets it VISIBLE first and then fades it in.
        val doAnim = { isShow: Boolean ->

            if (isShow) {
                val hide = AlphaAnimation(1f, 0f)
                hide.apply {
                    duration = 250
                    repeatCount = 0
                    setAnimationListener(object : Animation.AnimationListener {

                        override fun onAnimationStart(p0: Animation?) {}

                        override fun onAnimationEnd(p0: Animation?) {
                            layoutToast.visibility = View.GONE
                        }

                        override fun onAnimationRepeat(p0: Animation?) {}
                    })
                    layoutToast.startAnimation(hide)
                    start()
                }
            } else {
                layoutToast.visibility = View.VISIBLE
                val show = AlphaAnimation(0f, 1f)
                show.apply {
                    duration = 250
                    repeatCount = 0
                    layoutToast.startAnimation(show)
                    start()
                }
            }
        }

        // Picks the branch from the current visibility, so each tap on the hint area flips the
        // toast.
        setClick(R.id.layout_disc_hint) {
            if (layoutToast.visibility == View.VISIBLE) {
                doAnim.invoke(true)
            } else {
                doAnim.invoke(false)
            }
        }

        // Same preset grid as the single-item picker; a tap updates the field, selDisc and the
        // hint, then rebinds every cell.
        val adapter = adapterCreate<Pair<Double, String>>(R.layout.item_layout_dis, dataList) {

            onHasItem {

                setText(R.id.text_disc_name, second)

                val layoutDisc = getView<ShadowLayout>(R.id.layout_disc)
                layoutDisc.setStrokeColor(if (selDisc == first) Color.parseColor("#CFCBFF") else Color.parseColor("#EEEEEE"))
                layoutDisc.setLayoutBackground(if (selDisc == first) Color.parseColor("#F1F0FF") else Color.parseColor("#EEEEEE"))

                setTextColor(R.id.text_disc_name, Color.parseColor(if (selDisc == first) "#4F4A96" else "#9B9B9B"))

                setClick(R.id.layout_disc) {
                    renderUiEdit.invoke(first, true)
                    this@adapterCreate.adapter?.notifyDataSetChanged()
                }
            }
        }.withRecyclerView(findDialogView<RecyclerView>(R.id.rv_disc).withGrid(3))

        val edit = findDialogView<AppCompatEditText>(R.id.edit_disc)
        val watcher = object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}

            // Same insertion checks as the single-item picker: a lone leading zero is cleared and
            // any value above 100 is reverted to the text before the insertion.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                s?. apply {

                    if (count != 0) {

                        val bText = s.subSequence(0, start).toString() + s.subSequence(start + count, s.length).toString()
                        val cText = s.subSequence(start, start + count).toString()

                        if (bText.length == 0 && cText == "0") {
                            edit.setText(bText)
                        }

                        // 输入超出
                        if (s.toString().toDoubleOrNull().oe > 100) {
                            edit.setText(bText)
                            edit.setSelection(bText.length)
                        }
                    }
                }

                // Uses the field's text after any rollback, then rebinds the grid so the highlight
                // follows the typed value.
                renderUiEdit.invoke(edit.text.toString().toDoubleOrNull().oe, false)
                adapter.notifyDataSetChanged()
            }
        }

        // Attached after the initial render, so the starting value is not checked by the watcher.
        edit.addTextChangedListener(watcher)

        // Plus is capped at 100 and minus floored at 10, as in the single-item picker.
        setClick(R.id.btn_add) {

            selDisc = (selDisc + 1).let {
                if (it > 100) 100.0 else it
            }
            renderUiEdit.invoke(selDisc, true)
            adapter.notifyDataSetChanged()
        }

        setClick(R.id.btn_reduce) {

            selDisc = (selDisc - 1).let {
                if (it < 10) 10.0 else it
            }
            renderUiEdit.invoke(selDisc, true)
            adapter.notifyDataSetChanged()
        }

        // Same confirm rule: a percentage at or below zero keeps the dialog open; otherwise it
        // closes and the callback receives selDisc divided by 100.
        setClick(com.mxkl.sass.R.id.btn_ensure) {

            if (selDisc <= 0) {
                this@pickerWholeDis.showToast("请选择或者输入折扣比例")
                return@setClick
            }

            dismiss()
            block.invoke(selDisc.div(100))
        }
    }
}

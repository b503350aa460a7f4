/*
 * Shows one employee's commission breakdown, built from a parcelable AnalysePerformanceSalaryModel
 * and a rank number that both come from the launching intent. onCreate fills the rank badge, name,
 * post, the performance, discount and commission cells, and the main and sub clock summaries. It
 * then calls showData, which builds four lists (clock items, sales, card sales and a fixed "other"
 * list) and wires section headers that expand or collapse them. All binding reads the shared
 * itemData field, so it must be assigned first, and nothing is rebound later.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalysePerformanceSalaryModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.AutoScrollTextView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getMoney1
import com.torvivo.www.utils.getMoney2
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.money
import com.torvivo.www.utils.money1
import com.torvivo.www.utils.money2
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toggleVisible
import com.torvivo.www.utils.withRecyclerView
import kotlin.properties.Delegates

/**
 * Expects the intent extras "index" (an Int) and "itemData" (an AnalysePerformanceSalaryModel
 * parcelable), and a layout that has every view id looked up below.
 */
class AnalysePerformanceSalaryDetailActivity : BaseActionbarActivity(R.layout.activity_salary_detail) {

    /**
     * Rank of this employee. Delegates.notNull makes any read before onCreate assigns it throw
     * IllegalStateException.
     */
    private var index by Delegates.notNull<Int>()
    /**
     * Assigned once in onCreate and read by every binding, including the adapter callbacks built
     * in showData.
     */
    lateinit var itemData: AnalysePerformanceSalaryModel
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("员工提成统计")
        // A missing "index" extra gives 0, which is not a podium rank, so the text badge is shown
        // instead of a medal.
        index = intent.getIntExtra("index", 0)
        // Because of the !!, a launch without an "itemData" parcelable fails here with a
        // NullPointerException rather than showing an empty screen.
        itemData = intent.getParcelableExtra("itemData")!!

        // Ranks 1 to 3 show a medal image and hide the text badge, and every other value does the
        // opposite, so exactly one of the two views is visible.
        findViewById<AppCompatImageView>(R.id.item_rank_img).visibility =
            if (listOf(1, 2, 3).contains(index)) View.VISIBLE else View.GONE
        when (index) {
            1 -> findViewById<AppCompatImageView>(R.id.item_rank_img).setImageResource(R.mipmap.ic_performance_rank1)
            2 -> findViewById<AppCompatImageView>(R.id.item_rank_img).setImageResource(R.mipmap.ic_performance_rank2)
            3 -> findViewById<AppCompatImageView>(R.id.item_rank_img).setImageResource(R.mipmap.ic_performance_rank3)
        }

        findViewById<AppCompatTextView>(R.id.item_rank_txt).visibility =
            if (!listOf(1, 2, 3).contains(index)) View.VISIBLE else View.GONE

        // Ranks below 10 are zero-padded to two digits. For example, 7 becomes "07", the default 0
        // becomes "00", and 12 stays "12".
        findViewById<AppCompatTextView>(R.id.item_rank_txt).text =
            if (index < 10) String.format("%02d", index) else index.toString()

        findViewById<AppCompatTextView>(R.id.item_name_code).text =
            String.format("%s %s", itemData.code.oe1, itemData.name.oe1)
        findViewById<AppCompatTextView>(R.id.item_post).text = itemData.potName.oe1
        findViewById<AppCompatTextView>(R.id.item_total_commission).text =
            "提成合计：${itemData.totalCommission.money}"

        // Performance and after-discount cells use money1, while the commission cells further down
        // use money, so the rows of one column can be formatted differently.
        findViewById<AutoScrollTextView>(R.id.item_clock_performance).text =
            itemData.upClockAmount.money1
        findViewById<AutoScrollTextView>(R.id.item_sales_performance).text =
            itemData.salesAmount.money1
        findViewById<AutoScrollTextView>(R.id.item_card_performance).text =
            itemData.sellingCardAmount.money1
        findViewById<AutoScrollTextView>(R.id.item_other_performance).text =
            itemData.otherAmount.money1
        findViewById<AutoScrollTextView>(R.id.item_clock_disc).text =
            itemData.upClofkAfterDisAmount.money1
        findViewById<AutoScrollTextView>(R.id.item_sales_disc).text =
            itemData.salesAfterDisAmount.money1
        // Card sales have no after-discount figure on this screen, so that cell always shows a
        // fixed dash.
        findViewById<AutoScrollTextView>(R.id.item_card_disc).text =
           "--"
        findViewById<AutoScrollTextView>(R.id.item_other_disc).text =
            itemData.otherAfterDisAmount.money1
        findViewById<AutoScrollTextView>(R.id.item_clock_commission).text =
            itemData.upClockCommission.money
        findViewById<AutoScrollTextView>(R.id.item_sales_commission).text =
            itemData.salesCommission.money
        findViewById<AutoScrollTextView>(R.id.item_card_commission).text =
            itemData.sellingCardCommission.money
        findViewById<AutoScrollTextView>(R.id.item_other_commission).text =
            itemData.otherCommission.money


        // When upClocks is null, neither clock summary label is set and both keep their layout
        // text.
        itemData.upClocks?.let {

            // Only category 1 items feed the main summary and only category 2 items feed the sub
            // summary. Category 3 or any other value is counted in neither. Each null count adds
            // 0.0 to its sum.
            val roundMainClock = it.filter { u -> u.itemCategory == 1 }
            val wheel1 = roundMainClock.sumOf { t -> t.wheel ?: 0.0 }
            val pointMain1 = roundMainClock.sumOf { t -> t.point ?: 0.0 }
            val addMain1 = roundMainClock.sumOf { t -> t.add ?: 0.0 }
            val callMain1 =
                roundMainClock.sumOf { t -> t.call ?: 0.0 }
            val bkMain1 = roundMainClock.sumOf { t -> t.buy ?: 0.0 }

            // mutableMapOf keeps insertion order, so the five sums always appear in the listed
            // order. For example, two main items with wheel counts 1.0 and 2.0 and all other
            // counts null join to "轮3.0 点0.0 加0.0 C0.0 M0.0", which then goes through oe before
            // the label prefix is added.
            findViewById<AutoScrollTextView>(R.id.view_clock_main_count).text = String.format(
                "%s %s",
                "主项",
                mutableMapOf(
                    "轮" to wheel1,
                    "点" to pointMain1,
                    "加" to addMain1,
                    "C" to callMain1,
                    "M" to bkMain1
                ).entries.joinToString(" ") { "${it.key}${String.format("%.1f", it.value)}" }.oe
            )

            // Same five sums as the main summary, taken over category 2 items only.
            val roundSubClock = it.filter { u -> u.itemCategory == 2 }
            val wheel2 = roundSubClock.sumOf { t -> t.wheel ?: 0.0 }
            val pointMain2 = roundSubClock.sumOf { t -> t.point ?: 0.0 }
            val addMain2 = roundSubClock.sumOf { t -> t.add ?: 0.0 }
            val callMain2 =
                roundSubClock.sumOf { t -> t.call ?: 0.0 }
            val bkMain2 = roundSubClock.sumOf { t -> t.buy ?: 0.0 }

            findViewById<AutoScrollTextView>(R.id.view_clock_ext_count).text = String.format(
                "%s %s",
                "附项",
                mutableMapOf(
                    "轮" to wheel2,
                    "点" to pointMain2,
                    "加" to addMain2,
                    "C" to callMain2,
                    "M" to bkMain2
                ).entries.joinToString(" ") { "${it.key}${String.format("%.1f", it.value)}" }.oe
            )
        }


        // Must run after itemData is assigned, because each adapter callback and header listener
        // reads it.
        showData()

    }

    /**
     * Binds the four section lists and their total labels, then attaches click handlers to the
     * four section headers. Each list is created once, with the data present at this moment.
     */
    private fun showData() {
        // The clock list is given upClocks directly, which may be null.
        adapterCreate(R.layout.item_analyse_salary_detail_clock,
            itemData.upClocks) {
            onHasItem {
                // Categories 1, 2 and 3 each have their own icon, and any other category falls
                // back to the category-1 icon.
                this@adapterCreate.setImageResource(
                    R.id.item_image, when (this.itemCategory) {
                        1 -> R.mipmap.icon_item_type_principal
                        2 -> R.mipmap.icon_item_type_deputy
                        3 -> R.mipmap.icon_item_type_shang
                        else -> R.mipmap.icon_item_type_principal
                    }
                )

                this@adapterCreate.setText(
                    R.id.item_name, String.format(
                        "%s（%s）",
                        this.itemName, this.turnover.money
                    )
                )
                this@adapterCreate.setText(R.id.item_commission, this.comm.money)


                // Total clock count, followed by only the non-zero clock kinds
                this@adapterCreate.setText(R.id.item_info,
                    String.format("%s个钟(%s)",
                        listOf(this.wheel,
                            this.point,
                            this.add,
                            this.call,
                            this.buy)
                            .sumOf { it ?: 0.0 }.oe,
                        mutableMapOf(
                            "轮" to this.wheel,
                            "点" to this.point,
                            "加" to this.add,
                            "Call" to this.call,
                            "M" to this.buy
                        ).filter { (it.value ?: 0.0) != 0.0 }
                            .entries.joinToString(",") { "${it.key}${String.format("%.1f", it.value ?: 0.0)}" }))

                // The flag passed to setGone is true on every row except the last one (position
                // equal to data.size - 1), so the last row alone gets the other separator state.
                this@adapterCreate.setGone(
                    R.id.item_separator,
                    this@adapterCreate.layoutPosition != this@adapterCreate.data.size - 1
                )
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_salary_detail_clock))

        adapterCreate(R.layout.item_analyse_salary_detail_sales,
            itemData.sales) {
            onHasItem {
                this@adapterCreate.setImageResource(
                    R.id.item_image, when (this.itemCategory) {
                        1 -> R.mipmap.icon_item_type_principal
                        2 -> R.mipmap.icon_item_type_deputy
                        3 -> R.mipmap.icon_item_type_shang
                        else -> R.mipmap.icon_item_type_principal
                    }
                )

                this@adapterCreate.setText(
                    R.id.item_name, String.format(
                        "%s（%s）",
                        this.itemName, this.turnover.money
                    )
                )

                // A null count is shown as 0.
                this@adapterCreate.setText(R.id.item_info,
                    "数量：${this.count ?: 0}")

                this@adapterCreate.setText(R.id.item_commission, this.comm.money)
                this@adapterCreate.setGone(
                    R.id.item_separator,
                    this@adapterCreate.layoutPosition != this@adapterCreate.data.size - 1
                )
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.home_achievement_rv_2))

        // Card rows map cardType 3 and 2 to their own icon and label, and any other value, null
        // included, to the stored-value kind. The icon and label when blocks must stay in step.
        adapterCreate(R.layout.item_analyse_salary_detail_card,
                itemData.sellingCard) {
                onHasItem {
                    val icon = when (this.cardType) {
                        3 -> R.mipmap.icon_card_ticket
                        2 -> R.mipmap.icon_card_equity
                        else -> R.mipmap.icon_card_stored
                    }
                    this@adapterCreate.setImageResource(
                        R.id.item_image, icon)
                    val cardType = when (this.cardType) {
                        3 -> "次卡售卡"
                        2 -> "权益售卡"
                        else -> "储值售卡"
                    }
                    this@adapterCreate.setText(R.id.item_name, cardType)
                    // money2 is converted with toString here, unlike the money values passed to
                    // setText elsewhere.
                    this@adapterCreate.setText(R.id.item_commission, this.comm.money2.toString())

                    this@adapterCreate.setText(R.id.item_performance, "业绩：${this.turnover.money}")
                    // The %.1f placeholders need oe to yield a floating-point value. Any other
                    // type makes String.format throw IllegalFormatConversionException.
                    this@adapterCreate.setText(R.id.item_new_count, String.format("%s:%.1f%s", "新开", this.newCount.oe, "张"))
                    this@adapterCreate.setText(R.id.item_recharge_count, String.format("%s:%.1f%s", "续充", this.rechargeCount.oe, "次"))

                    this@adapterCreate.setGone(
                        R.id.item_separator,
                        this@adapterCreate.layoutPosition != this@adapterCreate.data.size - 1
                    )
                }
            }.withRecyclerView(findViewById<RecyclerView>(R.id.home_achievement_rv_3))

        // The four labels are fixed, and their order must match the position cases below, because
        // each row's amount is chosen by layoutPosition rather than by its label.
        adapterCreate(R.layout.item_analyse_salary_detail_other, listOf("总钟奖励","点钟奖励","清房提成","酒水分摊")
                ) {
                onHasItem {
                    this@adapterCreate.setText(R.id.item_name, this@adapterCreate.item)
                    this@adapterCreate.setText(
                        R.id.item_commission,
                        when (this@adapterCreate.layoutPosition) {
                            // other may be null, in which case money is applied to a null value.
                            // Positions past 3 get an empty string.
                            0 -> itemData.other?.total.money
                            1 -> itemData.other?.point.money
                            2 -> itemData.other?.clean.money
                            3 -> itemData.other?.share.money
                            else -> ""
                        }
                    )

                    // Even positions (0 and 2) get the first colour and odd positions (1 and 3)
                    // get the second, so the flags alternate down the list.
                    this@adapterCreate.setBackgroundColor(
                        R.id.item_flag,
                        Color.parseColor(if (this@adapterCreate.layoutPosition % 2 == 0) "#D0021B" else "#F5A623")
                    )

                    this@adapterCreate.setGone(
                        R.id.item_separator,
                        this@adapterCreate.layoutPosition != this@adapterCreate.data.size - 1
                    )
                }
            }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_salary_detail_other))

        // These section totals repeat the same four commission fields shown in the top grid,
        // formatted with money.
        findViewById<AppCompatTextView>(R.id.view_clock_amount).text =
            "${itemData.upClockCommission.money}"
        findViewById<AppCompatTextView>(R.id.view_sales_amount).text =
            "${itemData.salesCommission.money}"
        findViewById<AppCompatTextView>(R.id.view_card_amount).text =
            "${itemData.sellingCardCommission.money}"
        findViewById<AppCompatTextView>(R.id.view_other_amount).text =
            "${itemData.otherCommission.money}"


        // The clock, sales and card headers toggle their list only when it has at least one entry.
        // A null list makes the safe call yield null, which is not equal to false, so it and an
        // empty list both force the section to GONE. An empty section therefore never opens.
        findViewById<LinearLayoutCompat>(R.id.header_sales_detail_clock).onClick {
            if (itemData.upClocks?.isNullOrEmpty() == false) {
                findViewById<LinearLayoutCompat>(R.id.layout_salary_detail_clock).toggleVisible()
            }else {
                findViewById<LinearLayoutCompat>(R.id.layout_salary_detail_clock).visibility = View.GONE
            }
        }
        findViewById<LinearLayoutCompat>(R.id.header_sales_detail_sales).onClick {
            if (itemData.sales?.isNullOrEmpty() == false) {
                findViewById<RecyclerView>(R.id.home_achievement_rv_2).toggleVisible()
            }else {
                findViewById<RecyclerView>(R.id.home_achievement_rv_2).visibility = View.GONE
            }
        }
        findViewById<LinearLayoutCompat>(R.id.header_sales_detail_card).onClick {
            if (itemData.sellingCard?.isNullOrEmpty() == false) {
                findViewById<RecyclerView>(R.id.home_achievement_rv_3).toggleVisible()
            }else {
                findViewById<RecyclerView>(R.id.home_achievement_rv_3).visibility = View.GONE
            }
        }
        // The other section always has four rows, so its header toggles without a check.
        findViewById<LinearLayoutCompat>(R.id.header_sales_detail_other).onClick {
            findViewById<LinearLayoutCompat>(R.id.layout_salary_detail_other).toggleVisible()
        }

    }
}

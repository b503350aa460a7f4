/*
 * Shows one day's commission breakdown, passed in through the intent, as four sections: clock,
 * sales, card and other. onCreate reads the time range and the day model, folds sales items that
 * share a name into one summed row each, fills the header texts and then calls loadData. loadData
 * fetches an organization setting and only then calls showData, which builds the four lists and
 * the section summaries. The setting is kept in salesWay and read while card rows bind, so
 * showData must run after it is set. Every row and section click opens a further detail screen
 * with the same sTime and eTime, not with the clicked item.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionDayModel
import com.torvivo.www.net.model.CommissionDetailModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.view.AutoScrollTextView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getMoney2
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toggleVisible
import com.torvivo.www.utils.withRecyclerView

/**
 * @describe （提成详情）
 */
class CommissionDetailActivity : BaseActionbarActivity(R.layout.activity_commission_detail) {
    /**
     * Passed unchanged to every detail screen opened from this activity.
     */
    lateinit var sTime: String
    lateinit var eTime: String
    lateinit var itemData: CommissionDayModel
    /**
     * Overwritten in onCreate, where a missing extra gives 0, not this initial 1. A value of 0
     * shows two rows in the other list; any other value shows four.
     */
    var from = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        from = intent.getIntExtra("from", 0)
        setTitleActivity("提成详情")
        // The !! makes onCreate throw if the caller leaves out sTime, eTime or itemData, so all
        // three must be in the intent.
        sTime = intent.getStringExtra("sTime")!!
        eTime = intent.getStringExtra("eTime")!!
        itemData = intent.getParcelableExtra("itemData")!!

        // Merge sales items with the same name into a single summed entry
        val itemGroup = itemData.sales?.items?.groupBy { it.itemName.getOe() }
        // groupBy keeps keys in first-seen order, so merged rows appear in the order their name
        // first occurs. Totals are written into the first item of each group, which then stands
        // for the whole group; the other items of that group are never added. Example: two items
        // named A with turnover 100 and 50 become one row whose turnover is the sum of both.
        itemGroup?.forEach {
            val u = it.value
            if(u.isNotEmpty()){
                val item = u.first()
                item.turnover = u.sumOf { it.turnover.getOe() }
                item.income = u.sumOf { it.income.getOe() }
                item.comm = u.sumOf { it.comm.getOe() }
                item.total = u.sumOf { it.total.getOe() }
                item.wheel = u.sumOf { it.wheel.getOe() }
                item.point = u.sumOf { it.point.getOe() }
                item.call = u.sumOf { it.call.getOe() }
                item.add = u.sumOf { it.add.getOe() }
                item.buy = u.sumOf { it.buy.getOe() }
                // salesData backs the sales adapter and is filled here before loadData runs, so it
                // is complete by the time showData binds it.
                salesData.add(item)
            }
        }

        // The clock section header is visible only for tech users; when it is gone, its toggle
        // cannot be tapped.
        findViewById<LinearLayoutCompat>(R.id.header_comm_detail_clock).visibility =
            if (user.isTech) View.VISIBLE else View.GONE
        findViewById<AppCompatTextView>(R.id.view_day).text = itemData.day ?: ""
        findViewById<AppCompatTextView>(R.id.view_commission).text = "当日提成合计：${itemData.comm.getMoney()}"
        loadData()
    }

    /**
     * Stays 1 if the request fails or saleCardWay is null; read when card rows bind.
     */
    var salesWay = 1

    private fun loadData() {
        // showData is called whether or not the request succeeds, so the lists are always built,
        // with salesWay kept at 1 on failure. Until this callback runs, no list has an adapter and
        // no section listener is set.
        sub(netClient.getSysOrgSet()) {
            if (isSuccess(this@CommissionDetailActivity)) {
                salesWay = retData?.saleCardWay ?: 1
            }
            showData()
        }
    }

    //1总钟奖 ，2点钟奖，3清房提成，4酒水分摊
    private fun showData() {
        // 点钟列表
        val itemClock = itemData.upClock?.items
        // Clock rows come straight from upClock.items with no merging, unlike the sales rows.
        adapterCreate(R.layout.item_commission_detail_clock, itemClock) {
            onHasItem {
                // Any category other than 1 to 3 falls back to the category 1 icon.
                val icon = when (itemCategory) {
                    1 -> R.mipmap.icon_item_type_principal
                    2 -> R.mipmap.icon_item_type_deputy
                    3 -> R.mipmap.icon_item_type_shang
                    else -> R.mipmap.icon_item_type_principal
                }
                setImageResource(R.id.item_image, icon)
                setText(
                    R.id.item_name,
                    "%s（%s）".format(itemName, turnover.getMoney())
                )
                // Only counts that are neither 0.0 nor null go into the bracketed breakdown below;
                // mapOf keeps insertion order, so the breakdown always follows 轮, 点, 加, Call, M.
                setText(R.id.item_commission, comm.getMoney2())

                // Zero and null counts are dropped. Example: wheel 1.0, point 0.0, add 0.5 with the
                // rest 0.0 gives "轮1.0,加0.5".
                val str = mapOf(
                    "轮" to wheel,
                    "点" to point,
                    "加" to add,
                    "Call" to call,
                    "M" to buy
                )
                    .filter { (it.value ?: 0.0) != 0.0 }
                    .map { "%s%.1f".format(it.key, it.value ?: 0.0) }
                    .joinToString(",")
                // The leading number is the sum of all five counts with null taken as 0.0.
                // Example: wheel 1.0, add 0.5 and the rest null give a sum of 1.5, with the
                // breakdown 轮1.0,加0.5 in brackets.
                setText(
                    R.id.item_clock_main_count,
                    "%.1f个钟(%s)".format(
                        listOf(wheel, point, add, call, buy).sumOf { it ?: 0.0 }.getOe(),
                        str
                    )
                )
                setText(com.mxkl.sass.R.id.item_clock_performance, "业绩金额：${turnover.getMoney()}")
                setText(R.id.item_clock_performance_disc, "折后业绩：${income.getMoney()}")
                setText(R.id.item_clock_base_comm, "基本提成${basicComm.getMoney()}")
                setText(R.id.item_clock_over_comm, "加班提成¥${overComm.getMoney()}")
                setText(R.id.item_clock_add_comm, "加钟类型${addClockComm.getMoney()}")
                setGone(R.id.item_separator, layoutPosition != data.size - 1)
            }
            // Every clock row opens the same clock detail screen with only the date range,
            // whichever row is tapped.
            onItemClick {
                jump(CommissionClockDetailActivity::class.java, Bundle().apply {
                    putString("sTime", sTime)
                    putString("eTime", eTime)
                })
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_comm_detail_clock))

        // 销售列表
        adapterCreate(R.layout.item_commission_detail_sales, salesData) {
            // Sales rows are the merged entries from onCreate, so their numbers are per-name
            // totals.
            onHasItem {
                val icon = when (itemCategory) {
                    1 -> R.mipmap.icon_item_type_principal
                    2 -> R.mipmap.icon_item_type_deputy
                    3 -> R.mipmap.icon_item_type_shang
                    else -> R.mipmap.icon_item_type_principal
                }
                setImageResource(R.id.item_image, icon)
                setText(
                    R.id.item_name,
                    "%s（%s）".format(itemName, turnover.getMoney())
                )
                // Category 3 rows show only total as the quantity and ignore the five clock
                // counts.
                if (itemCategory == 3) {
                    setText(R.id.item_clock_main_count, "数量：%.1f".format(total.getOe()))
                } else {
                    val str = mapOf(
                        "轮" to wheel,
                        "点" to point,
                        "加" to add,
                        "Call" to call,
                        "M" to buy
                    )
                        .filter { (it.value ?: 0.0) != 0.0 }
                        .map { "%s%.1f".format(it.key, it.value ?: 0.0) }
                        .joinToString(",")
                    // The string is empty only when every count is 0.0 or null. In that case the
                    // quantity is printed without the bracketed breakdown.
                    if (str.isEmpty()) {
                        // The quantity here is the sum of the five counts without a breakdown.
                        setText(R.id.item_clock_main_count, "数量：%.1f".format(wheel.getOe() + point.getOe() + add.getOe() + call.getOe() + buy.getOe()))
                    } else {
                        setText(R.id.item_clock_main_count, "数量：%.1f(%s)".format(listOf(wheel, point, add, call, buy).sumOf { it ?: 0.0 }.getOe(), str))
                    }
                }
                setText(com.mxkl.sass.R.id.item_clock_performance, "业绩金额：${turnover.getMoney()}")
                setText(R.id.item_clock_performance_disc, "折后业绩：${income.getMoney()}")
                setText(R.id.item_commission, comm.getMoney2())
                setGone(R.id.item_separator, layoutPosition != data.size - 1)
            }
            // As with clock rows, the tapped sales item is not passed on, only the date range.
            onItemClick {
                jump(CommissionSalesDetailActivity::class.java, Bundle().apply {
                    putString("sTime", sTime)
                    putString("eTime", eTime)
                })
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_comm_detail_sales))

        // 卡售
        adapterCreate(
            R.layout.item_commission_detail_card,
            itemData.sellingCard?.items
        ) {
            onHasItem {
                // cardType picks both the icon and the title; any type outside 1 to 3 is shown as
                // a stored-value card.
                val icon = when (cardType) {
                    1 -> R.mipmap.icon_card_stored
                    2 -> R.mipmap.icon_card_equity
                    3 -> R.mipmap.icon_card_ticket
                    else -> R.mipmap.icon_card_stored
                }
                setImageResource(R.id.item_image, icon)
                val name = when (cardType) {
                    1 -> "储值售卡"
                    2 -> "权益售卡"
                    3 -> "次卡售卡"
                    else -> "储值售卡"
                }
                setText(
                    R.id.item_name, name
                )
                setGone(R.id.item_commission, salesWay == 1 || (salesWay == 2))
                setText(R.id.item_commission, comm.getMoney2().toString())
                setText(R.id.item_performance, "业绩：${turnover.getMoney()}")
                // Card counts are printed with one decimal and the 张 suffix.
                setText(R.id.item_new_count, "%s:%.1f%s".format("新开", openNum.getOe(), "张"))
                setText(R.id.item_recharge_count, "%s:%.1f%s".format("续充", rechargeNum.getOe(), "张"))
                setGone(R.id.item_separator, layoutPosition != data.size - 1)
            }
            onItemClick {
                jump(CommissionCardDetailActivity::class.java, Bundle().apply {
                    putString("sTime", sTime)
                    putString("eTime", eTime)
                })
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_comm_detail_card))

        // 其他提成
        val otherData = if (from == 0) {
            listOf("清房提成", "酒水分摊")
        } else {
            listOf("总钟奖", "点钟奖", "清房提成", "酒水分摊")
        }
        adapterCreate(R.layout.item_commission_detail_other, otherData) {
            onHasItem {
                // item is the row label itself; the amount is picked by position, not by label.
                setText(R.id.item_name, item)
                // Every position in the lists above has a case, so comm is always replaced before
                // it is set.
                var comm = ""
                if (from == 0) {
                    when (layoutPosition) {
                        0 -> {
                            comm = itemData.other?.cleanComm.getMoney2()
                        }

                        1 -> {
                            comm = itemData.other?.shareComm.getMoney2()
                        }
                    }
                    setText(R.id.item_commission, comm)
                } else {
                    when (layoutPosition) {
                        0 -> {
                            comm = itemData.other?.total.getMoney2()
                        }

                        1 -> {
                            comm = itemData.other?.point.getMoney2()
                        }

                        2 -> {
                            comm = itemData.other?.cleanComm.getMoney2()
                        }

                        3 -> {
                            comm = itemData.other?.shareComm.getMoney2()
                        }
                    }
                    setText(R.id.item_commission, comm)
                }
                // Flag colors alternate by position: even rows get the first color, odd rows the
                // second.
                val flagColor =
                    if (layoutPosition % 2 == 0) Color.parseColor("#D0021B") else Color.parseColor(
                        "#F5A623"
                    )
                setBackgroundColor(R.id.item_flag, flagColor)
                setGone(R.id.item_separator, layoutPosition != data.size - 1)
            }
            // In the two-row case, position 0 opens the clean screen and any other position opens
            // the apportion screen. In the four-row case, only positions 2 and 3 open a screen;
            // tapping total or point does nothing.
            onItemClick {
                if (from == 0) {
                    if (layoutPosition == 0) {
                        jump(
                            CommissionCleanDetailActivity::class.java,
                            Bundle().apply {
                                putString("sTime", sTime)
                                putString("eTime", eTime)
                            })
                    } else {
                        jump(
                            CommissionApportionDetailActivity::class.java,
                            Bundle().apply {
                                putString("sTime", sTime)
                                putString("eTime", eTime)
                            })
                    }
                } else {
                    when (layoutPosition) {
                        2 -> {
                            jump(
                                CommissionCleanDetailActivity::class.java,
                                Bundle().apply {
                                    putString("sTime", sTime)
                                    putString("eTime", eTime)
                                })
                        }

                        3 -> {
                            jump(
                                CommissionApportionDetailActivity::class.java,
                                Bundle().apply {
                                    putString("sTime", sTime)
                                    putString("eTime", eTime)
                                })
                        }
                    }

                }
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_comm_detail_other))

        //点钟提成
        findViewById<LinearLayoutCompat>(R.id.layout_comm_detail_clock).onClick {
            // Tapping anywhere in the clock section body opens the same screen as tapping a clock
            // row.
            jump(CommissionClockDetailActivity::class.java, Bundle().apply {
                putString("sTime", sTime)
                putString("eTime", eTime)
            })
        }
        // The section summaries read the group-level fields of upClock, sales and sellingCard, not
        // the merged rows.
        findViewById<AppCompatTextView>(R.id.view_clock_amount).text =
            itemData.upClock?.comm.getMoney()

        findViewById<AutoScrollTextView>(R.id.view_clock_total_performance).text = "上钟业绩：${itemData.upClock?.turnover.getMoney()}"
        findViewById<AutoScrollTextView>(R.id.view_clock_total_performance_disc).text = "折后业绩：${itemData.upClock?.income.getMoney()}"

        // Unlike the rows, the main and extra lines keep zero counts: all five labels are always
        // shown, separated by spaces, with null printed as 0.0. Example: point 2.0 and the rest
        // null give 主项 轮0.0 点2.0 加0.0 Call0.0 M0.0.
        findViewById<AutoScrollTextView>(R.id.view_clock_main_count).text = "主项 %s".format(
            mapOf(
                "轮" to itemData.upClock?.main?.wheel,
                "点" to itemData.upClock?.main?.point,
                "加" to itemData.upClock?.main?.add,
                "Call" to itemData.upClock?.main?.call,
                "M" to itemData.upClock?.main?.buy
            ).map { "%s%.1f".format(it.key, it.value ?: 0.0) }
                .joinToString(" ")
        )

        findViewById<AutoScrollTextView>(R.id.view_clock_ext_count).text = "附项 %s".format(
            mapOf(
                "轮" to itemData.upClock?.extra?.wheel,
                "点" to itemData.upClock?.extra?.point,
                "加" to itemData.upClock?.extra?.add,
                "Call" to itemData.upClock?.extra?.call,
                "M" to itemData.upClock?.extra?.buy
            ).map { "%s%.1f".format(it.key, it.value ?: 0.0) }
                .joinToString(" ")
        )

        // These three come from upClock as a whole, while the same labels in clock rows come from
        // each row.
        findViewById<AutoScrollTextView>(R.id.view_clock_base_comm).text = "基本提成%s".format(itemData.upClock?.basicComm.getMoney())
        findViewById<AutoScrollTextView>(R.id.view_clock_over_comm).text = "加班提成%s".format(itemData.upClock?.overComm.getMoney())
        findViewById<AutoScrollTextView>(R.id.view_clock_add_comm).text = "加钟类型%s".format(itemData.upClock?.addClockComm.getMoney())

        // 销售提成
        findViewById<LinearLayoutCompat>(R.id.layout_comm_detail_sales).onClick {
            // Tapping the sales section body opens the same screen as tapping a sales row.
            jump(CommissionSalesDetailActivity::class.java, Bundle().apply {
                putString("sTime", sTime)
                putString("eTime", eTime)
            })
        }
        // The header amount is sales.comm as sent, not a sum of the merged rows.
        findViewById<AppCompatTextView>(R.id.view_sales_amount).text =
            itemData.sales?.comm.getMoney()
        findViewById<AutoScrollTextView>(R.id.view_sales_total_performance).text = "推销业绩：${itemData.sales?.turnover.getMoney()}"
        findViewById<AutoScrollTextView>(R.id.view_sales_total_performance_disc).text = "折后业绩：${itemData.sales?.income.getMoney()}"

        // 售卡提成
        findViewById<LinearLayoutCompat>(R.id.layout_comm_detail_card).onClick {
            // Tapping the card section body opens the same screen as tapping a card row.
            jump(CommissionCardDetailActivity::class.java, Bundle().apply {
                putString("sTime", sTime)
                putString("eTime", eTime)
            })
        }
        findViewById<AppCompatTextView>(R.id.view_card_amount).text =
            itemData.sellingCard?.comm.getMoney()
        findViewById<AutoScrollTextView>(R.id.view_card_total_performance).text = "总业绩：${itemData.sellingCard?.turnover.getMoney()}"

        // 其他提成
        findViewById<AppCompatTextView>(R.id.view_other_amount).text = itemData.other?.comm.getMoney()
        // Each header toggles only its own section body. These listeners are attached in showData,
        // so headers do not respond before the loadData callback has run.
        findViewById<LinearLayoutCompat>(R.id.header_comm_detail_clock).onClick {
            findViewById<LinearLayoutCompat>(R.id.layout_comm_detail_clock).toggleVisible()
        }
        findViewById<LinearLayoutCompat>(R.id.header_comm_detail_sales).onClick {
            findViewById<LinearLayoutCompat>(R.id.layout_comm_detail_sales).toggleVisible()
        }
        findViewById<LinearLayoutCompat>(R.id.header_comm_detail_card).onClick {
            findViewById<LinearLayoutCompat>(R.id.layout_comm_detail_card).toggleVisible()
        }
        findViewById<LinearLayoutCompat>(R.id.header_comm_detail_other).onClick {
            findViewById<LinearLayoutCompat>(R.id.layout_comm_detail_other).toggleVisible()
        }
    }

    /**
     * Declared last but initialized when the activity is constructed, before onCreate, so it
     * already exists when onCreate adds to it. Nothing in this activity clears it or adds to it
     * again.
     */
    private val salesData: MutableList<CommissionDetailModel> = mutableListOf()
}

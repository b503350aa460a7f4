/*
 * Shows a person's commission summary for a chosen time window. onViewCreated builds five tabs
 * (today, yesterday, this month, last month, custom) and maps each one to a start/end pair. It
 * passes that pair to showData, which requests personTc for the window and, in the response
 * callback, fills the totals, four collapsible lists and their header rows. The info block, the
 * first header and the first list are shown according to getUser(...)?.isTech passed through
 * getOe. Each showData call builds new adapters and binds the click handlers again with that
 * call's start and end, so drill-down screens get that window.
 */
package com.torvivo.www.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.AchievementCardActivity
import com.torvivo.www.ui.AchievementClockActivity
import com.torvivo.www.ui.AchievementSellActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.view.IconAmountView
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getChange
import com.torvivo.www.utils.getFloatValue
import com.torvivo.www.utils.getLastMonthStart
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getNextMonthStart
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getShow
import com.torvivo.www.utils.getTODAY_FIX
import com.torvivo.www.utils.getTOMORROW_FIX
import com.torvivo.www.utils.getThisMonthStart
import com.torvivo.www.utils.getYESTERDAY_FIX
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.onTabSelected
import com.torvivo.www.utils.picker.pickerMonthRange
import com.torvivo.www.utils.toggleVisible
import com.torvivo.www.utils.withRecyclerView

/**
 * The selection listener matches on this exact text, and the custom entry must stay at position 4
 * because the range label checks that position.
 */
val TABS = listOf("今天", "昨天", "本月", "上月", "自定义")

class AchievementFragment : BaseFragment(R.layout.fragment_achievement) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RelativeLayout>(R.id.achievement_info_layout).isVisible =
            getUser(this@AchievementFragment)?.isTech.getOe()
        // Adds every tab and selects only the first; the selection listener is attached after this
        // loop, so the initial selection loads nothing and the explicit showData call after the
        // listener does it instead.
        TABS.forEachIndexed { index, s ->
            requireView().findViewById<TabLayout>(R.id.achievement_tab)
                .addTab(requireView().findViewById<TabLayout>(R.id.achievement_tab).newTab().apply {
                    text = s
                }, index == 0)
        }
        // Day windows run from the user's workTimeStart on one day to the same time on the next,
        // e.g. today is "<today fix> <workTimeStart>" to "<tomorrow fix> <workTimeStart>".
        val timeStartYesterday = String.format(
            "%s %s", context?.getYESTERDAY_FIX(),
            getUser(this)?.workTimeStart
        )
        val timeStartToday = String.format(
            "%s %s", context?.getTODAY_FIX(),
            getUser(this)?.workTimeStart
        )
        val timeStartTomorrow = String.format(
            "%s %s", context?.getTOMORROW_FIX(),
            getUser(this)?.workTimeStart
        )
        // Holds the last preset window; it starts as today's to match the first tab, which is
        // selected initially.
        var timePair = Pair<String, String>(timeStartToday, timeStartTomorrow)

        requireView().findViewById<TabLayout>(R.id.achievement_tab).onTabSelected {
            var ctx = requireActivity()
            // Branches on the tab's text compared against TABS.
            when (it.text) {
                TABS[0] -> {
                    timePair = Pair(timeStartToday, timeStartTomorrow)
                }

                TABS[1] -> {
                    timePair = Pair(timeStartYesterday, timeStartToday)
                }

                // This month ends at the next month's start, and last month ends at this month's
                // start.
                TABS[2] -> {
                    timePair = Pair(
                        ctx.getThisMonthStart(),
                        ctx.getNextMonthStart()
                    )
                }

                TABS[3] -> {
                    timePair = Pair(
                        ctx.getLastMonthStart(),
                        ctx.getThisMonthStart()
                    )
                }

                // The picked range goes straight to showData and is not stored in timePair, so the
                // call below still reloads the last preset window when this tab is chosen.
                TABS[4] -> {
                    pickerMonthRange { showData(it.first, it.second) }
                }

                else -> Unit
            }
            // Runs for every selection, including text with no matching branch, using whatever
            // timePair currently holds.
            showData(timePair.first, timePair.second)
        }
        // Loads the initial today window, because the first tab was selected before the listener
        // existed.
        showData(timePair.first, timePair.second)

        // Tapping the range label reopens the picker only while the custom tab is selected; on
        // preset tabs it does nothing.
        requireView().findViewById<TextView>(R.id.achievement_time_range).onClick {
            if (requireView().findViewById<TabLayout>(R.id.achievement_tab).selectedTabPosition == 4) {
                pickerMonthRange { showData(it.first, it.second) }
            }
        }
        // The first section's header and list follow the same isTech check as the info block.
        requireView().findViewById<IconAmountView>(R.id.home_achievement_title_1)
            .isVisible = getUser(this)?.isTech.getOe()
        requireView().findViewById<LinearLayoutCompat>(R.id.home_achievement_rv_layout_1)
            .isVisible = getUser(this)?.isTech.getOe()
    }

    // Sets the label to "start 至 end", or to start alone when end is empty, then requests the
    // window; everything inside sub is filled only when the response arrives.
    fun showData(start: String, end: String) {
        requireView().findViewById<TextView>(R.id.achievement_time_range).text =
            if (end.isNotEmpty()) String.format(
                "%s 至 %s", start, end
            ) else start
        getNetClient().personTc(start, end).sub { with(it) {
            val res = this
            requireView().findViewById<TextView>(R.id.achievement_total).text =
                res.tC.getMoney()
            // Uses size 20 when tC through getOe exceeds 10000 and 24 otherwise (e.g. 12000 gives
            // 20, 9500 gives 24), converted through getFloatValue.
            requireView().findViewById<TextView>(R.id.achievement_total).textSize =
                (if (res.tC.getOe() > 10000) 20 else 24).getFloatValue()
            requireView().findViewById<TextView>(R.id.achievement_jb_total).text =
                res.itemSumTCResponse?.countTotalAddWork.getShow().toString()
            // Runs only when itemSumTCResponse is non-null; otherwise these twelve count fields
            // keep their earlier text.
            res.itemSumTCResponse?.run {
                requireView().findViewById<TextView>(R.id.achievement_clock_count).text =
                    String.format("%s", countTotalZX.getShow())
                requireView().findViewById<TextView>(R.id.achievement_lun).text =
                    String.format("%s", countWheelZX.getShow())
                requireView().findViewById<TextView>(R.id.achievement_dian).text =
                    String.format("%s", countPointZX.getShow())
                requireView().findViewById<TextView>(R.id.achievement_call).text =
                    String.format("%s", countCallZX.getShow())
                requireView().findViewById<TextView>(R.id.achievement_jia).text =
                    String.format("%s", countAddZX.getShow())
                requireView().findViewById<TextView>(R.id.achievement_m).text =
                    String.format("%s", countMZX.getShow())

                // The _ext fields show the FX counts beside the ZX counts set above.
                requireView().findViewById<TextView>(R.id.achievement_clock_count_ext).text =
                    countTotalFX.getShow()
                requireView().findViewById<TextView>(R.id.achievement_lun_ext).text =
                    countWheelFX.getShow()
                requireView().findViewById<TextView>(R.id.achievement_dian_ext).text =
                    countPointFX.getShow()
                requireView().findViewById<TextView>(R.id.achievement_call_ext).text =
                    countCallFX.getShow()
                requireView().findViewById<TextView>(R.id.achievement_jia_ext).text =
                    countAddFX.getShow()

                requireView().findViewById<TextView>(R.id.achievement_m_ext).text =
                    countMFX.getShow()
            }
            // Clock items; tapping any row opens AchievementClockActivity with the current
            // start/end pair under "key_obj".
            adapterCreate(R.layout.item_yj_1, res.itemSumTCResponse?.itemSumTCList) {
                    onItemClick {
                        jumps(
                            AchievementClockActivity::class.java,
                            "key_obj",
                            Pair(start, end)
                        )
                    }
                    onHasItem {
                        val item = this
                        setImageResource(R.id.item_yj_1_icon, item.getIcon())
                        setText(R.id.item_yj_1_name, item.itemName)
                        setText(R.id.item_yj_1_base, "基本提成${item.tC.getMoney()}")
                        setText(R.id.item_yj_1_tc, "加班提成${item.tCAddWork.getMoney()}")

                        // Hides the overtime line when tCAddWork is null or exactly 0.0.
                        setGone(R.id.item_yj_1_tc, (item.tCAddWork ?: 0.0) == 0.0)

                        setText(R.id.item_yj_1_change, item.tCTotal.getChange())
                        // Totals the count of every entry, null entries included through getOe;
                        // stays null when the list itself is null.
                        val countTotal = item.itemClockTypeSumTCList?.run {
                            sumOf { it?.count.getOe() }
                        }
                        // Groups non-null entries by clockType: 1 and 5 into 轮, 2 into 点, 3 into
                        // Call, 4 into 加 and 6 into M. It then drops zero groups and joins the
                        // rest with 、. Other types count toward countTotal but appear in no group.
                        // For example, type 1 with count 2.0 and type 5 with count 1.0 give 轮 3.0
                        // (shown through getShow), and a missing 点 is left out.
                        val info = item.itemClockTypeSumTCList?.filterNotNull()?.run {
                            mapOf(
                                Pair("轮", filter { listOf(1, 5).contains(it.clockType) }
                                    .sumOf { it.count.getOe() }),
                                Pair("点", filter { listOf(2).contains(it.clockType) }
                                    .sumOf { it.count.getOe() }),
                                Pair("Call", filter { listOf(3).contains(it.clockType) }
                                    .sumOf { it.count.getOe() }),
                                Pair("加", filter { listOf(4).contains(it.clockType) }
                                    .sumOf { it.count.getOe() }),
                                Pair("M", filter { listOf(6).contains(it.clockType) }
                                    .sumOf { it.count.getOe() })
                            ).filter { it.value != 0.0 }.map { String.format("%s%s", it.key, it.value.getShow()) }
                                .joinToString("、")
                        }
                        // Renders "<countTotal>个钟(<info>)", with info passed through getOe because
                        // it is null when the list is.
                        setText(
                            R.id.item_yj_1_clock_info,
                            String.format("%s个钟(%s)", countTotal.getShow(), info.getOe())
                        )
                    }
                }
                .withRecyclerView(requireView().findViewById<RecyclerView>(R.id.home_achievement_rv_1))

            // Sale items; each row shows its count to two decimals, and a tap opens
            // AchievementSellActivity with the current window.
            adapterCreate(R.layout.item_yj_1, res.saleItemSumTCResponse?.saleItemSumTCList) {
                    onItemClick {
                        jumps(
                            AchievementSellActivity::class.java,
                            "key_obj",
                            Pair(start, end)
                        )
                    }
                    onHasItem {
                        val item = this
                        setImageResource(R.id.item_yj_1_icon, item.getIcon())
                        setText(R.id.item_yj_1_name, item.itemName)
                        setText(R.id.item_yj_1_clock_info, String.format("数量：%.2f", item.count))
                        setText(R.id.item_yj_1_tc, "提成${item.tC.getMoney()}")
                        setText(R.id.item_yj_1_change, item.tCTotal.getChange())
                    }
                }
                .withRecyclerView(requireView().findViewById<RecyclerView>(R.id.home_achievement_rv_2))

            // Card operations; a tap opens AchievementCardActivity with the current window.
            adapterCreate(R.layout.item_yj_1, res.saleCardOperateTypeSumTCResponse?.saleCardOperateTypeSumTCList) {
                    onItemClick {
                        jumps(
                            AchievementCardActivity::class.java,
                            "key_obj",
                            Pair(start, end)
                        )
                    }
                    onHasItem {
                        val item = this
                        setImageResource(R.id.item_yj_1_icon, item.getIcon())
                        setText(R.id.item_yj_1_name, item.getName())
                        setText(R.id.item_yj_1_change, item.amount.getChange())
                    }
                }
                .withRecyclerView(requireView().findViewById<RecyclerView>(R.id.home_achievement_rv_3))

            // Four fixed rows, two rewards and two penalties; amounts are picked by position
            // rather than from the row's pair, so this order must match the when below.
            adapterCreate(
                R.layout.item_yj_2,
                listOf(
                    Pair(R.mipmap.icon_reward, "总钟奖励"),
                    Pair(R.mipmap.icon_reward, "点钟奖励"),
                    Pair(R.mipmap.icon_forfeit, "售卡罚款"),
                    Pair(R.mipmap.icon_forfeit, "推销罚款"),
                )
            ) {
                    onHasItem {
                        val item = this
                        setImageResource(R.id.item_yj_2_icon, item.first)
                        setText(R.id.item_yj_2_name, item.second)
                        var money = when (position) {
                            0 -> res.rewardClock?.rewardTotalClockTC.getMoney()
                            1 -> res.rewardClock?.rewardPointClockTC.getMoney()
                            2 -> res.saleCardOperateTypeSumTCResponse?.punishMoney.getMoney()
                            // The fourth row always shows "-0.00", whatever the response holds.
                            3 -> "-0.00"
                            else -> ""
                        }
                        setText(R.id.item_yj_2_change, money)
                        // Rows 0 and 1 use color_tech_state_str_4 for both amount and name; rows 2
                        // and 3 get a green amount and a red name.
                        val stateColor = when (position) {
                            0, 1 -> resources.getColor(R.color.color_tech_state_str_4)
                            else -> resources.getColor(R.color.color_green11)
                        }
                        setTextColor(R.id.item_yj_2_change, stateColor)
                        val nameColor = when (position) {
                            0, 1 -> resources.getColor(R.color.color_tech_state_str_4)
                            else -> resources.getColor(R.color.red_2)
                        }
                        setTextColor(R.id.item_yj_1_name22, nameColor)
                    }
                }
                .withRecyclerView(
                    requireView().findViewById<RecyclerView>(R.id.home_achievement_rv_4),
                )

            // Each header shows the total of its own sub-response through getMoney.
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_1)
                .amount = res.itemSumTCResponse?.tCTotal.getMoney()
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_2)
                .amount = res.saleItemSumTCResponse?.tC.getMoney()
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_3)
                .amount = res.saleCardOperateTypeSumTCResponse?.tC.getMoney()
            // The fourth header adds both clock rewards and punishMoney, each through getOe, and
            // formats the sum, e.g. 30 + 20 + 5 is formatted as 55.
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_4).amount = (
                (res.rewardClock?.rewardTotalClockTC.getOe() +
                        res.rewardClock?.rewardPointClockTC.getOe() +
                        res.saleCardOperateTypeSumTCResponse?.punishMoney.getOe()).getMoney()
            )
            // Headers 1 to 3 toggle their list only when that list has rows; header 4 always
            // toggles, because its list is the four fixed rows.
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_1).onClick {
                if (!res.itemSumTCResponse?.itemSumTCList.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.home_achievement_rv_layout_1)
                        .toggleVisible()
                }
            }
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_2).onClick {
                if (!res.saleItemSumTCResponse?.saleItemSumTCList.isNullOrEmpty()) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.home_achievement_rv_layout_2)
                        .toggleVisible()
                }
            }
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_3).onClick {
                if (!res.saleCardOperateTypeSumTCResponse?.saleCardOperateTypeSumTCList.isNullOrEmpty()
                ) {
                    requireView().findViewById<LinearLayoutCompat>(R.id.home_achievement_rv_layout_3)
                        .toggleVisible()
                }
            }
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_4).onClick {
                requireView().findViewById<LinearLayoutCompat>(R.id.home_achievement_rv_layout_4)
                    .toggleVisible()
            }
            // The more links open the same screens as row taps, but through jump and with
            // "key_filter" set to true alongside the window.
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_1).onMore {
                jump(
                    AchievementClockActivity::class.java,
                    "key_obj" to Pair(start, end),
                    "key_filter" to true
                )
            }
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_2).onMore {
                jump(
                    AchievementSellActivity::class.java,
                    "key_obj" to Pair(start, end),
                    "key_filter" to true
                )
            }
            requireView().findViewById<IconAmountView>(R.id.home_achievement_title_3).onMore {
                jump(
                    AchievementCardActivity::class.java,
                    "key_obj" to Pair(start, end),
                    "key_filter" to true
                )
            }
        } }
    }
}

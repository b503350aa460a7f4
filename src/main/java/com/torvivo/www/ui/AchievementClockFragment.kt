/*
 * Shows per-item commission records for the date range held by the host AchievementClockActivity.
 * On view creation the range is read from that activity and passed to showOn. showOn prints the
 * range, shows a spinner, and requests the detail for that range, with the spinner hidden again
 * through onBack. The result fills three summary lines and a list filtered by this fragment's type
 * and sorted newest first, with each row bound through adapterCreate into the tc_rv list.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.getShow
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.getTimestamp1
import com.torvivo.www.utils.paddingVertical
import com.torvivo.www.utils.setBgColor
import com.torvivo.www.utils.withRecyclerView

class AchievementClockFragment : BaseFragment(R.layout.fragment_tc_clock) {
    /**
     * Read through getDataInt on every access and passed unchanged to each item's matchType.
     */
    val type: Int?
        get() = getDataInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if any other activity hosts this fragment, and timeRange must already be
        // set on that activity.
        val arguments = (requireActivity() as AchievementClockActivity).timeRange
        showOn(arguments.first, arguments.second)
    }

    private fun showOn(start: String, end: String) {
        requireView().findViewById<TextView>(R.id.tc_clock_date).text = "$start 至 $end"
        requireView().findViewById<ProgressBar>(R.id.tc_clock_progress).visibility = View.VISIBLE
        sub(netClient.tcClockDetail(start, end).onBack {
            requireView().findViewById<ProgressBar>(R.id.tc_clock_progress).visibility = View.GONE
        }) {
            requireView().findViewById<TextView>(R.id.tc_clock_tc_total).text = "共计：￥" + sumTCTotal.getMoney()
            requireView().findViewById<TextView>(R.id.tc_clock_tc_item).text = "基本合计：￥" + sumTC
            requireView().findViewById<TextView>(R.id.tc_clock_tc_add_work).text = "加班合计：￥" + sumTCAddWork
            // Only items whose matchType returns true remain, so null items drop out. Null
            // timestamps compare lowest and therefore sort last in this descending order. A null
            // itemTCList passes null on to adapterCreate.
            val list = itemTCList?.filter { list -> list?.matchType(this@AchievementClockFragment.type) == true }?.sortedByDescending { list -> list?.cTime?.getTimestamp1() }

            adapterCreate(R.layout.item_achievement_sell, list, R.layout.empty_data_img) {
                this.onHasItem {
                    val holder = this@adapterCreate
                    holder.setImageResource(R.id.item_achievement_sell_icon, getIconType())
                    holder.setText(R.id.item_achievement_sell_name, itemName)
                    holder.setText(R.id.item_achievement_sell_time, cTime)

                    val sumTcUnit = count
                    val sumTCTotal = tCTotal
                    val sumTC = tC
                    val sumTcAddWork = tCAddWork
                    // The overtime part appears only when tCAddWork is nonzero.
                    holder.setText(R.id.item_achievement_sell_price, if (sumTcAddWork != 0.0) "数量：${sumTcUnit.getShow()}  基本：${sumTC.getMoney()} 加班：${sumTcAddWork}" else "数量：${sumTcUnit.getShow()}  基本：${sumTC.getMoney()} ")
                    // Two decimals are always printed, so 12.5 becomes ￥12.50.
                    val format = "￥%.2f".format(sumTCTotal.getOe())
                    holder.setText(R.id.item_achievement_sell_amount, format)
                    // Hand plate mode adds the hand card code after the room code.
                    if (this@AchievementClockFragment.isHandPlate()) {
                        val desc = "房间：%s  手牌：%s".format(roomCode.getOe1(), handCardCode?.getStr().getOe1())
                        holder.setText(R.id.item_achievement_sell_desc, desc)
                    } else {
                        val desc = "房间：%s".format(roomCode.getOe1())
                        holder.setText(R.id.item_achievement_sell_desc, desc)
                    }
                }
            }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.tc_rv).apply {
                paddingVertical(8)
                setBgColor(R.color.color_bg_light)
            })
        }
    }
}

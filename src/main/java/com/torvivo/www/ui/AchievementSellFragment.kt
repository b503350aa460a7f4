/*
 * Shows sales commission details for the host activity's time range. On view creation the range
 * goes into the date label, a progress bar appears and tcSellDetail is requested. Its result fills
 * three total labels and a list filtered by type. Views are looked up through requireView each
 * time, so this work needs a live view.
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
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.paddingVertical
import com.torvivo.www.utils.setBgColor
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView

class AchievementSellFragment : BaseFragment(R.layout.fragment_tc_clock) {
    /**
     * Recomputed by getDataInt() on every read, including once per entry in the filter below.
     */
    val type get() = getDataInt()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any host other than AchievementSellActivity makes this cast throw; first is the start
        // and second the end.
        with((requireActivity() as AchievementSellActivity).timeRange) {
            showOn(first, second)
        }
    }

    private fun showOn(startTime: String, endTime: String) {
        requireView().findViewById<TextView>(R.id.tc_clock_date).text =
            "%s 至 %s".format(startTime, endTime)
        requireView().findViewById<ProgressBar>(R.id.tc_clock_progress).visibility = View.VISIBLE
        // The spinner shown above is hidden in the onBack block; sub gets the detail used below.
        getNetClient().tcSellDetail(startTime, endTime).onBack {
            requireView().findViewById<ProgressBar>(R.id.tc_clock_progress).visibility = View.GONE
        }.sub { with(it) {
            requireView().findViewById<TextView>(R.id.tc_clock_tc_total).text =
                "推销提成：￥${getMoney(sumTCTotal)}"
            requireView().findViewById<TextView>(R.id.tc_clock_tc_item).text =
                "项目提成合计：￥${getMoney(sumTCItem)}"
            requireView().findViewById<TextView>(R.id.tc_clock_tc_add_work).text =
                "商品提成合计：￥${getMoney(sumTCGoods)}"

            adapterCreate(R.layout.item_achievement_sell,
                saleItemTCList?.filter {
                    // type 1 keeps categories 1, 2 and 4, type 0 keeps all, type 2 keeps category 3
                    (it?.itemCategory in listOf(1, 2, 4) && type == 1) || type == 0 ||
                            (type == 2 && it?.itemCategory == 3)
                }) {
                onHasItem {
                    setImageResource(R.id.item_achievement_sell_icon, getIcon())
                    setText(R.id.item_achievement_sell_name, itemName)
                    setText(R.id.item_achievement_sell_time, cTime)
                    // The price text is joined before format runs, so only %.1f is filled, by
                    // getOe(count); if that gives 2.0 the text is 数量：2.0 then the price text.
                    setText(R.id.item_achievement_sell_price,
                        "数量：%.1f   单价".plus(getMoney(price)).format(getOe(count)))
                    setText(R.id.item_achievement_sell_amount,
                        "提成：" + getMoney(tCTotal))
                    // Hand-plate rows show room and hand card codes; others show the room only.
                    if (isHandPlate())
                        setText(R.id.item_achievement_sell_desc,
                            "房间：%s  手牌：%s".format(getOe1(roomCode),
                                getOe1(handCardCode?.getStr())))
                    else
                        setText(R.id.item_achievement_sell_desc,
                            "房间：%s".format(getOe1(roomCode)))
                }
            }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.tc_rv).apply {
                // Vertical padding of 8 and a light background are set before the list is
                // attached.
                paddingVertical(8)
                setBgColor(R.color.color_bg_light)
            }).withEmptyLayout(R.layout.empty_data_img)
        } }
    }
}

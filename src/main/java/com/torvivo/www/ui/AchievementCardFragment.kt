/*
 * Shows one commission breakdown page for a date range: onViewCreated takes the start and end
 * strings from the host AchievementCardActivity, and showOn writes the start date, shows a spinner
 * and requests card details from netClient. The result fills three money totals and binds the
 * sale-card list, filtered by this fragment's type, into tc_rv.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.user
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.paddingVertical
import com.torvivo.www.utils.setBgColor
import com.torvivo.www.utils.withRecyclerView

class AchievementCardFragment : BaseFragment(R.layout.fragment_tc_clock) {
    /**
     * The filter reads this for each list item, so any value other than 0, 1 or 2, null included,
     * leaves the list empty.
     */
    fun getType(): Int? = getDataInt()

    /**
     * The host must be an AchievementCardActivity with timeRange set, or the cast throws.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AchievementCardActivity).timeRange.let {
            showOn(it.first, it.second)
        }
    }

    private fun showOn(startTime: String, endTime: String) {
        requireView().findViewById<TextView>(R.id.tc_clock_date).text = startTime

        val pbProgress: ProgressBar = requireView().findViewById(R.id.tc_clock_progress)
        // Shown before the request; the onBack callback below hides it again.
        pbProgress.visibility = View.VISIBLE

        user

        netClient.tcCardDetail(startTime, endTime)
            .onBack {
                requireView().findViewById<ProgressBar>(R.id.tc_clock_progress).visibility =
                    View.GONE
            }
            .sub { with(it) {
                // Each total goes through getMoney before it is placed after its label and
                // currency sign.
                requireView().findViewById<TextView>(R.id.tc_clock_tc_total)
                    .text = "共计：￥${getMoney(sumTCTotal)}"

                requireView().findViewById<TextView>(R.id.tc_clock_tc_item)
                    .text = "开卡提成合计：￥${getMoney(sumTCNewCard)}"

                requireView().findViewById<TextView>(R.id.tc_clock_tc_add_work)
                    .text = "续充提成合计：￥${getMoney(sumTCRecharge)}"

                adapterCreate(
                    R.layout.item_achievement_card,
                    saleCardTCList
                        ?.filter { item ->
                            val isOpenCard = item?.isNewCard == true

                            // type 0 shows all, 1 only new-card sales, 2 only renewals
                            when {
                                // Example: a new-card item with type 2 matches no branch and is
                                // filtered out.
                                isOpenCard && getType() == 1 -> true
                                getType() == 0 -> true
                                getType() == 2 && !isOpenCard -> true
                                else -> false
                            }
                        },
                    R.layout.empty_data_img
                ) {
                    onHasItem {
                        setImageResource(R.id.item_achievement_sell_icon, getIcon())
                        setText(R.id.item_achievement_sell_name, memberName)
                        setText(R.id.item_achievement_sell_time, optTime)
                        // isNewCard picks the new-card or renewal label, and null gives renewal;
                        // pay is appended without getMoney, unlike the totals.
                        setText(
                            R.id.item_achievement_sell_price,
                            "${if (isNewCard == true) "开卡充值" else "续费充值"}$pay"
                        )
                        setTextColorRes(R.id.item_achievement_sell_price, R.color.color_primary)
                        setTextSize(R.id.item_achievement_sell_price, 12)
                        setText(R.id.item_achievement_sell_amount, getMoney(tC).toString())
                        // The amount is still set, but its view is hidden, so only the price line
                        // shows.
                        setVisible(R.id.item_achievement_sell_amount, false)
                    }
                }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.tc_rv).apply {
                    paddingVertical(8)
                    setBgColor(R.color.color_bg_light)
                })
            } }
    }
}

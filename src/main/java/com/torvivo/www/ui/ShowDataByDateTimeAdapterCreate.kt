/*
 * Configures an EasyHolder of AnalyseData rows when invoked as a function. It passes has-item
 * handling to ShowDataByDateTimeHasItem and installs a click handler that maps the row position to
 * one chart series from dataSeven, with its label and unit, for activity.showData. Because
 * dataSeven is nullable, each series passed may be null.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResAnalyseBusinessModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.utils.AnalyseData
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.checkSingle

class ShowDataByDateTimeAdapterCreate(private val activity: AnalyseStatisticsActivity, private val dataSeven: ResAnalyseBusinessModel.RetData?) : (EasyHolder<AnalyseData>) -> Unit {
    override fun invoke(holder: EasyHolder<AnalyseData>) {
        holder.run {
            onHasItem(ShowDataByDateTimeHasItem(holder))
            onItemClick {
                // Row 10 returns before checkSingle, so a click on it runs neither checkSingle nor
                // showData.
                if (position == 10) {
                    return@onItemClick
                }
                checkSingle()
                // Positions 0 to 9 each pick one series. Any position above 10 still reaches
                // checkSingle but calls no showData.
                when (position) {
                    0 -> activity.showData(dataSeven?.chartBusiIncome, "营业额", "元")
                    1 -> activity.showData(dataSeven?.chartBusiVirtual, "优折免金额", "元")
                    2 -> activity.showData(dataSeven?.chartBusiReal, "净营业额", "元")
                    3 -> activity.showData(dataSeven?.chartCashFlow, "现金流", "元")
                    // A null sysOrgSet, or any cusFlowCalType other than 1, selects the second
                    // label.
                    4 -> activity.showData(
                        dataSeven?.chartPassengerNum, if (sysOrgSet?.cusFlowCalType == 1) "手牌客流" else "结账客流", "人")
                    5 -> activity.showData(dataSeven?.chartConsumeAvg, "人均消费", "元")
                    6 -> activity.showData(dataSeven?.chartCardMoneyRecharge, "储值充值", "元")
                    7 -> activity.showData(dataSeven?.chartCardNumNew, "储值新开", "人")
                    8 -> activity.showData(dataSeven?.chartCardNumRecharge, "储值续充", "人")
                    9 -> activity.showData(dataSeven?.chartColckNumTotal, "总钟数", "个")
                }
            }
        }
    }
}

/*
 * Orders consumes by isSettle alone, the first key of a comparator chain.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel

/**
 * 消费记录排序类。
 *
 * 基础排序器
 */
class SettleStateComparator : Comparator<ResConsumeListModel.RetData.Consume> {

    /**
     * compareValues sorts a null isSettle before any value.
     */
    override fun compare(a: ResConsumeListModel.RetData.Consume, b: ResConsumeListModel.RetData.Consume): Int =
            compareValues(a.isSettle, b.isSettle)
}

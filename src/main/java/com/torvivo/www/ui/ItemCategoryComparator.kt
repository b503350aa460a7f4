/*
 * Orders Consume records by itemCategory; although it accepts Any?, both arguments are cast, so a
 * null or non-Consume argument makes it throw.
 */
package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import kotlin.comparisons.compareValues

internal class ItemCategoryComparator : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = compareValues((a as ResConsumeListModel.RetData.Consume).itemCategory, (b as ResConsumeListModel.RetData.Consume).itemCategory)
}

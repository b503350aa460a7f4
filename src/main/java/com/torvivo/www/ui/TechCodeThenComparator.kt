package com.torvivo.www.ui

import com.torvivo.www.net.model.ResConsumeListModel
import kotlin.comparisons.compareValues

internal class TechCodeThenComparator(private val thenBy: Comparator<Any?>) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int {
        // thenBy decides first; techCode only breaks its ties, so the chain order sets sort
        // priority.
        val previousCompare = thenBy.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues((a as ResConsumeListModel.RetData.Consume).techCode, (b as ResConsumeListModel.RetData.Consume).techCode)
    }
}

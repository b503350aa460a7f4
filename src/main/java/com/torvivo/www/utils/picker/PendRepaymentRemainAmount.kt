/*
 * Gives the amount still owed, recomputed on each call: a totalAmount of 300.0 minus 120.0 entered
 * gives 180.0.
 */
package com.torvivo.www.utils.picker

/**
 * 欠款剩余金额计算器
 * 欠款金额(totalAmount) - 总收款额(totalInputAmount)
 */
class PendRepaymentRemainAmount(
    private val totalAmount: Double,
    private val totalInputAmount: () -> Double
) : () -> Double {
    override fun invoke(): Double {
        return totalAmount - totalInputAmount()
    }
}

package com.torvivo.www.utils.picker

/**
 * 欠款还款支付UI渲染器
 */
object PendRepaymentRenderPayUi : () -> Unit {
    /**
     * A no-op for callers that need no UI refresh after amount changes.
     */
    override fun invoke() {
        //do nothing
    }

}

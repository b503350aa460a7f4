/*
 * Fills the home detail views from two results, ranking details and commission, then ends the
 * pull-to-refresh. Each result is applied only when it is non-null and successful. requireView
 * throws if the fragment currently has no view.
 */
package com.torvivo.www.ui.fragment

import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.ResPersonDetailModel
import com.torvivo.www.utils.money
import com.torvivo.www.utils.show
import kotlinx.coroutines.CoroutineScope

// Shows the loaded ranking and commission figures and stops the refresh indicator
class LoadDataUpdater(
    private val result: ResPersonDetailModel?,
    private val fragment: HomeFragment,
    private val resultComm: ResModel<Double>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        result?.let {
            if (it.isSuccess()) {
                // A missing retData or a missing field is shown as 0 through the ?: 0 fallback.
                fragment.requireView().findViewById<TextView>(R.id.home_detail_rank_today).text =
                    String.format("%d", it.retData?.clockNumSort ?: 0)
                fragment.requireView().findViewById<TextView>(R.id.home_detail_rank_total).text =
                    String.format("%d", it.retData?.totalRankCount ?: 0)
                fragment.requireView().findViewById<TextView>(R.id.home_detail_rank_me).text =
                    String.format("%d", it.retData?.rankSort ?: 0)
                // If totalClockNum is null, the safe call sets the text to null.
                fragment.requireView().findViewById<TextView>(R.id.home_detail_clock_num).text =
                    it.retData?.totalClockNum?.show
            }
        }
        // The commission result is handled separately, so a null or failed ranking result does not
        // stop the total from updating.
        resultComm?.let {
            if (it.isSuccess()) {
                fragment.requireView().findViewById<TextView>(R.id.home_detail_total).text =
                    it.retData?.money
            }
        }
        // The refresh indicator is stopped in every case, even when both results are null or
        // failed.
        fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.home_tech_refresh_layout)
            .setRefreshing(false)
    }

}

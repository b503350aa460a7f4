/*
 * Loads the commission card records for one card type, time range and channel, and lists them in a
 * recycler view. The first load runs when the view is created, and each pull-to-refresh runs the
 * same load again. Every response replaces the contents of the shared list and then builds a new
 * adapter over it. The refresh indicator is closed only after the list has been rebound.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import com.torvivo.www.R
import com.torvivo.www.net.model.CommissionCardDetailModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.fragment_commission_card_detail.*

class CommissionCardDetailFragment(
    val cardType:Int,
    val sTime:String,
    val eTime:String,
    val timeChannel:Int
) : BaseFragment(R.layout.fragment_commission_card_detail) {

    // This list is shared by loadData and showData. It is cleared and refilled on each response,
    // so only the latest result is shown.
    private val data : MutableList<CommissionCardDetailModel> = mutableListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view_refresh.setOnRefreshListener {
            loadData()
        }

        loadData()
    }


    private fun loadData(){
        sub(getNetClient().getCommissionCardDetail(cardType,sTime,eTime,timeChannel)){
            data.clear()
            // A null retData becomes an empty list, so the empty-data layout appears instead of
            // stale rows.
            data.addAll(retData ?: listOf())
            showData()

            // This also runs after the first load, when no refresh gesture is active.
            view_refresh.finishRefresh()
        }
    }


    private fun showData(){
        val adapter = adapterCreate<CommissionCardDetailModel>(
            R.layout.item_commission_card_detail,
            data
        ) {
            onHasItem {
                // The comparison with true treats a null isNewCard like false, so both get the
                // icon_xu background.
                setBackgroundResource(R.id.item_image,if(isNewCard == true) R.mipmap.icon_kai else R.mipmap.icon_xu)
                setText(com.mxkl.sass.R.id.item_settle_no,snNo.oe)
                setText(R.id.item_commission,"业绩" + turnover.money)
                setText(com.mxkl.sass.R.id.item_time,optTime.oe)
            }
        }


        adapter.withRecyclerView(rv_content).withEmptyLayout(R.layout.empty_data_img2)
    }
}

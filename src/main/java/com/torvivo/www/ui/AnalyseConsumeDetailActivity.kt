package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseConsumeModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.setOnPageChange
import kotlinx.android.synthetic.main.activity_analyse_consume_detail.*
import kotlinx.coroutines.flow.mapNotNull

class AnalyseConsumeDetailActivity : BaseActivity(R.layout.activity_analyse_consume_detail) {

    var data: AnalyseConsumeModel? = null
    var position : Int = 0
    private var currentIndex :Int = 0
    var payWayList: List<ResPaymentTypeListModel.RetData>?= null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        (layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams).run {
            // Pushes the action bar below the status bar; reassigning layoutParams applies the new
            // margin.
            topMargin = StatusBarUtil.shared().getStatusBarHeight(this@AnalyseConsumeDetailActivity)
            layoutActionBar.layoutParams = this
        }

        baseBackView.onClick { onBackPressedDispatcher.onBackPressed() }
        data = intent.getParcelableExtra("data")

        // Anti-settle state is read once here, so the click guard and filter visibility keep this
        // value even if data changes later.
        val isAntiSettle = renderAntiUi()
        item_anti.onClick {
            if (isAntiSettle) return@onClick
            updateAnti(data?.roomCode, data?.handCardCode)
        }
        item_filter.run {
            visibility = if (isAntiSettle) View.GONE else View.VISIBLE
        }

        item_filter.onClick {
            pickerMoreOpt {
                // The picked label is matched as exact text; any other option opens
                // updateOpenOrder.
                if (it == "修改支付")
                      updatePayment()
                else
                      updateOpenOrder()
            }
        }

        mapOf("收款明细" to AnalyseConsumeDetailPaymentFragment.newInstance(data),
            "消费明细" to AnalyseConsumeDetailConsumeFragment.newInstance(data)
        ).withViewPager(item_page, item_tab)
        // Track the visible tab in currentIndex.
        item_page.setOnPageChange { index ->
            currentIndex = index
        }
        loadPaymentList()
    }

    fun renderAntiUi(): Boolean {
        val data = data
        // Missing data counts as not anti-settled, so the normal colours show.
        val isAnti = data?.isAnti ?: false
        item_settle_no.run {
            text = if(isAnti) "已反结${data?.settleNo.getOe()}" else data?.settleNo.getOe()
            setTextColor(if (isAnti) Color.parseColor("#9B9B9B") else Color.parseColor("#4A4A4A"))

            paint.isStrikeThruText = isAnti
        }
        item_anti.run {
            setTextColor(if (isAnti) Color.parseColor("#9B9B9B") else Color.parseColor("#3D31DE"))
            paint.isStrikeThruText = isAnti
        }
        return isAnti
    }

    private fun loadPaymentList() {
        // payWayList stays null until this returns; a null retData emits nothing, and null entries
        // are dropped.
        netClient.getPaymentTypeList(2)
            .mapNotNull { result -> result.retData?.filterNotNull() }
            .sub { payWayList = this }

    }
}

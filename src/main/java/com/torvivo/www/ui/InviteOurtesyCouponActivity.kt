/*
 * Shows the coupons handed over in the intent extra "dataList", one card per coupon with its
 * deduction, type, name, count, expiry and a nested list of participating items. onCreate moves
 * the action bar below the status bar, wires the back button and fills dataList before the adapter
 * is built over it. The list is fixed for the screen's lifetime, since nothing reloads it.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ActivityCouponModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView

class InviteOurtesyCouponActivity : BaseActivity(R.layout.activity_invite_ourtesy_coupon) {

    private var dataList = mutableListOf<ActivityCouponModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the top margin to the status bar height and assigns the params back, so the layout
        // applies the new margin.
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams =
            (findViewById<RelativeLayout>(
                R.id.layoutActionBar
            ).layoutParams as ViewGroup.MarginLayoutParams
                    ).also {
                it.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
            }

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // When the extra is absent, the list stays empty and the empty layout is shown.
        intent.getParcelableArrayListExtra<ActivityCouponModel>("dataList")?.run {
            dataList.addAll(this)
        }

        adapterCreate<ActivityCouponModel>(R.layout.item_layout_activity_coupon, dataList) {
            onHasItem {
                // The deduction text depends on the coupon type, which TicketType.fromInt maps
                // from the int before formatting deductionAmount.
                setText(R.id.text_deduction_amount, getOe(TicketType.fromInt(type)
                    .ticketDeduction(deductionAmount)))
                setText(R.id.text_type_name, getOe(typeText))
                setText(com.mxkl.sass.R.id.text_name, getOe(typeName))
                setText(com.mxkl.sass.R.id.text_count, "x${getOe(count)}")
                setText(com.mxkl.sass.R.id.text_expire_time, "指定到期：${getOe(expireTime)}")
                // A new nested adapter is built on every bind for this item's joinItems and
                // attached to the item's own RecyclerView.
                adapterCreate<String>(R.layout.item_layout_partic_proj, joinItems){
                    onHasItem {
                        setText(R.id.text_name_proj, this)
                    }
                }.withRecyclerView(getView<RecyclerView>(R.id.rv_partic_proj))
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_content)).withEmptyLayout(R.layout.empty_data_img2)
    }
}

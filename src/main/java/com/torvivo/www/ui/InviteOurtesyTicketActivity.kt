/*
 * Shows the coupon entries passed in through the launching Intent as a list, with an empty-data
 * layout attached. Each row shows the entry's name, total, count and days, and holds a nested list
 * of the entry's items. The nested list gets its own adapter inside the outer row's bind callback.
 * The action bar is pushed below the status bar before the list is built.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.torvivo.www.R
import com.torvivo.www.net.model.ActivityCouponModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_invite_ourtesy_ticket.*

class InviteOurtesyTicketActivity: BaseActivity(R.layout.activity_invite_ourtesy_ticket) {
    // Filled once in onCreate before the adapter is created, and the adapter is handed this same
    // list; it stays empty when the extra is absent.
    private var dataList:MutableList<ActivityCouponModel> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Reassigning layoutParams on the next line is what makes the view apply the new
            // margin; changing the fields alone does not trigger a new layout.
            topMargin = StatusBarUtil.shared().getStatusBarHeight(this@InviteOurtesyTicketActivity)
            layoutActionBar.layoutParams = this
        }
        view_back.onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        // A missing "dataList" extra, or a null intent, leaves dataList empty so the empty layout
        // shows.
        intent?.getParcelableArrayListExtra<ActivityCouponModel>("dataList")?.let {
            dataList.addAll(it)
        }
        adapterCreate(R.layout.item_layout_activity_ticket,dataList,convert = { val holder = this
            holder.onHasItem { item ->
                holder.setText(com.mxkl.sass.R.id.text_name,item.name.getOe())
                holder.setText(com.mxkl.sass.R.id.text_count,"x"+item.total.getOe())
                holder.setText(com.mxkl.sass.R.id.text_ticket_count,"次数：${item.count.getOe()}次")
                holder.setText(com.mxkl.sass.R.id.text_expire_time,"有效期：${item.days.getOe()}天")
                // A fresh inner adapter is created and attached to the row's rv_partic_proj on
                // every bind, so a recycled row always shows the current item's items.
                adapterCreate(R.layout.item_layout_partic_proj,item.items,
                    convert = { val holder1 = this
                        holder1.onHasItem { item1 ->
                            holder1.setText(R.id.text_name_proj,"$item1")
                        }
                    }
                ).withRecyclerView(holder.getView<RecyclerView>(R.id.rv_partic_proj))
            }
        }).withRecyclerView(rv_content).withEmptyLayout(R.layout.empty_data_img2)
    }
}

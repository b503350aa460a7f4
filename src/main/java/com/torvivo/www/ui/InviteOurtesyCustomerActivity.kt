/*
 * Shows a pull-to-refresh list of invited customers loaded from the network. onCreate pushes the
 * action bar below the status bar, binds an adapter to the RecyclerView that fills each row's
 * name, phone, card number, organization and time, then starts a refresh. Each refresh runs
 * loadData, which replaces dataList with the response and gives the adapter a copy, or toasts the
 * server message on failure.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.InviteCustomerModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class InviteOurtesyCustomerActivity:
    BaseActivity(R.layout.activity_invite_ourtesy_customer) {

    private val dataList = arrayListOf<InviteCustomerModel>()

    private var adapter: BaseQuickAdapter<InviteCustomerModel,EasyHolder<InviteCustomerModel>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action bar's top margin becomes the status bar height; the params are assigned back
        // so the layout applies the new margin.
        val params = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = params
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        adapter = adapterCreate<InviteCustomerModel>(R.layout.item_layout_invite_customer,dataList){
            onHasItem {
                setText(R.id.text_name, inviteeName.getOe())
                setText(R.id.text_phone,inviteePhone.getOe())
                setText(R.id.text_card_no, inviteeCardNo.getOe())
                setText(R.id.text_org, orgName.getOe())
                setText(R.id.text_time,cTime.getOe())
            }
        }.withRecyclerView(findViewById(R.id.rv_content))

        findViewById<SmartRefreshLayout>(R.id.view_refresh).setOnRefreshListener {
            loadData()
        }
        // autoRefresh fires the listener above, so the first load also goes through loadData.
        findViewById<SmartRefreshLayout>(R.id.view_refresh).autoRefresh()
    }

    private fun loadData(){
        sub(getNetClient().getInviteCustomer()) {
            if (isSuccess()){
                dataList.clear()
                // A null retData becomes an empty list, which lets the empty layout show.
                dataList.addAll(this.retData?:ArrayList())
                adapter?.withEmptyLayout(R.layout.empty_data_img2)
                adapter?.setNewInstance(ArrayList<InviteCustomerModel>().apply { addAll(dataList) })
            }else{
                // Falls back to a fixed message when the response carries none.
                showToast(this.msg?:"网络波动，请稍后重试")
            }
            // Runs after both branches, so the refresh indicator stops on success and on failure.
            findViewById<SmartRefreshLayout>(R.id.view_refresh).finishRefresh()
        }
    }

}

/*
 * Adapts invite activity models to full-size banner pages, binding name and price into
 * ActivityBannerHolder views.
 */
package com.torvivo.www.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.torvivo.www.R
import com.torvivo.www.net.model.InviteActivityModel
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.youth.banner.adapter.BannerAdapter

internal class ActivityBannerAdapter(dataList: List<InviteActivityModel>) :
    BannerAdapter<InviteActivityModel, ActivityBannerHolder>(dataList) {

    /**
     * Clears and refills the library's mDatas list, so the banner keeps the same list object, then
     * redraws all pages.
     */
    fun notifyDataSetChanged(data: List<InviteActivityModel>) {
        mDatas.clear()
        mDatas.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ActivityBannerHolder {
        // Inflated with no parent, so no layout params come from XML; they are set to fill the
        // page below.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_activity, null)
        //设置适配器布局参数
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        return ActivityBannerHolder(view)
    }

    override fun onBindView(
        holder: ActivityBannerHolder, data: InviteActivityModel, position: Int, size: Int
    ) {
        holder.textName.text = getOe(data.name)
        holder.textPrice.text = "售价：${getMoney(data.price)}"
    }
}

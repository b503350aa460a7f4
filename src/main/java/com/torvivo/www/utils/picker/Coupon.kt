/*
 * Shows a coupon picker. pickerCoupons opens a titled dialog with a visible spinner and requests
 * the coupon list, then hands the fetched items to applyCouponsAndShow on an IO coroutine. That
 * function copies earlier counts onto the fetched items and, on the main thread, binds them to a
 * list where each row has a counter. Counter changes keep tmpCoupons in step with the chosen
 * counts, and submitting passes tmpCoupons to block. pickerMchFavCoupon passes its arguments to
 * MchFavCouponDialog and shows it.
 */
package com.torvivo.www.utils.picker

import android.view.View
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.view.CounterView1
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.dp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 选择赠券
 * @param sCoupons 之前选择的赠券
 * @param block 返回选中的赠券
 */
fun BaseActivity.pickerCoupons(
    sCoupons: List<MemberCouponModel> = listOf(),
    block: (List<MemberCouponModel>) -> Unit
) {
    pickerTitle(R.layout.simple_rv_vertical_loading, "选择赠券", 520.dp) {
        val loading: ProgressBar = findDialogView(R.id.item_progress)
        loading.visibility = View.VISIBLE
        sub(netClient.getCouponList()) {
            val dataList = retData.orEmpty()
            // tmpCoupons starts as a new list holding the earlier selection, so submitting with no
            // counter change returns that selection unchanged.
            val tmpCoupons = sCoupons.toMutableList()
            GlobalScope.launch(Dispatchers.IO) {
                applyCouponsAndShow(sCoupons, dataList, loading, this@pickerTitle, tmpCoupons, block)
            }
        }
    }
}


fun BaseActivity.pickerMchFavCoupon(
    consume: ResConsumeListModel.RetData.Consume?,
    consumeList: List<ResConsumeListModel.RetData.Consume>?,
    availableFav: List<ConsumeFavModel>?,
    isWholeCoupon: Boolean,
    wholeCoupon: ConsumeFavModel? = null,
    block: (ConsumeFavModel?, ResConsumeListModel.RetData.Consume?, Boolean) -> Unit
) {
    MchFavCouponDialog(
        this,
        consume,
        consumeList,
        availableFav,
        isWholeCoupon,
        wholeCoupon,
        block
    ).show()
}

///后面是赠券picker 函数
internal suspend fun applyCouponsAndShow(
    sCoupons: List<MemberCouponModel>,
    dataList: List<MemberCouponModel>,
    loading: ProgressBar,
    picker: PickerModel,
    tmpCoupons: MutableList<MemberCouponModel>,
    block: (List<MemberCouponModel>) -> Unit
) {
    // carry the previously chosen counts over to the fetched list
    sCoupons.forEach { sCp ->
        val index = dataList.indexOfFirst { it.id == sCp.id }
        // Ids with no match are skipped. For example, if sCoupons holds id 5 with num 2 and id 5
        // sits at index 3 of dataList, dataList[3].num becomes 2.
        if (index != -1) {
            dataList[index].num = sCp.num
        }
    }
    // The spinner and the adapter are views, so this work runs on the main dispatcher.
    withContext(Dispatchers.Main) {
        loading.visibility = View.GONE
        adapterCreate(R.layout.picker_item_layout_coupon, dataList) {
            onHasItem {
                setText(
                    R.id.text_deduction_amount,
                    TicketType.fromInt(type).ticketDeduction(deductionAmount).oe
                )
                setText(R.id.text_type_name, typeText.oe)
                setText(com.mxkl.sass.R.id.text_name, name.oe)
                setText(com.mxkl.sass.R.id.text_expire_time, "指定到期：" + expireTime.oe)

                val counter = getView<CounterView1>(R.id.counter_coupon)
                counter.count = num.oe.toDouble()
                // A row's counter stops at 30.
                counter.max = 30
                counter.setOnCount { count ->
                    if (count == 0.0) {
                        tmpCoupons.removeAll { tmp -> tmp.id == id }
                        dataList[this@adapterCreate.layoutPosition].num = 0
                    } else {
                        tmpCoupons.removeAll { tmp -> tmp.id == id }
                        dataList[this@adapterCreate.layoutPosition].num = count.toInt()
                        // Going from 1 to 2 removes the old entry, sets num to 2 and adds the
                        // bound item back.
                        this@adapterCreate.item?.let { tmpCoupons.add(it) }
                    }
                }

                // Each coupon row shows its joinItems strings in its own nested list.
                adapterCreate(R.layout.item_layout_partic_proj, joinItems) {
                    onHasItem {
                        setText(R.id.text_name_proj, this)
                    }
                }.withRecyclerView(getView<RecyclerView>(R.id.rv_partic_proj))
            }
            // On submit, block receives tmpCoupons as it stands after all the counter changes.
            picker.onSubmitDismiss {
                block(tmpCoupons)
            }
        }.withRecyclerView(picker.findDialogView<RecyclerView>(com.mxkl.sass.R.id.simple_rv_vertical))
    }
}

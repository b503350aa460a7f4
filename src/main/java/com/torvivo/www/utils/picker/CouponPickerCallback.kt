package com.torvivo.www.utils.picker

import android.widget.ProgressBar
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.MemberCouponModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CouponPickerCallback(
    private val model: PickerModel,
    private val sCoupons: List<MemberCouponModel>,
    private val loading: ProgressBar,
    private val block: (selectedCoupons: List<MemberCouponModel>) -> Unit
) : ((ResModel<List<MemberCouponModel>>) -> Unit) {
    /**
     * Takes the coupon response, copies the lists on the calling thread, then hands them to
     * applyCouponsAndShow off the main thread.
     */
    override fun invoke(res: ResModel<List<MemberCouponModel>>) {
        val dataList = arrayListOf<MemberCouponModel>()
        val tmpCoupons = arrayListOf<MemberCouponModel>()
        tmpCoupons.addAll(sCoupons)
        // A null retData gives an empty list.
        dataList.addAll(res.retData ?: emptyList())
        // Runs on the IO dispatcher inside the dialog's scope.
        model.dialog.dialogScope.launch(Dispatchers.IO) {
            applyCouponsAndShow(sCoupons, dataList, loading, model, tmpCoupons, block)
        }
    }

}

package com.torvivo.www.ui

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.torvivo.www.net.model.AggPaymentType
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqConsumeSettle
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqPaymentModel
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.dialog.dialogMemberIntegralDeduction
import com.torvivo.www.utils.dialog.dialogMemberPayVerify
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerDiscScheme
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PaymentDetailActivity : BaseActivity() {
    //会员卡输入的支付金额
    var inputMbrAmount = 0.0
    
    //数据
    var dataList = listOf<ResPaymentTypeListModel.RetData>()
    var from = PaymentFrom.memberOpen
    
    //会员数据
    var pUserCard: MemberCardModel? = null
    var pUser: MemberModel? = null
    var pCard: ReqPaymentCard? = null //会员开卡和充值
    
    //折扣
    private var sDisc: ResDiscListModel.RetData? = null
    
    //积分
    private var sIntegral: Double? = null
    private var sIntegralAmount: Double? = null
    
    /**
     * 折扣功能
     */
    private fun actionDiscScheme(){
        pickerDiscScheme(
            sDisc,
        ) {
            sDisc = it
            inputMbrAmount = 0.0
            // A new discount changes what is owed, so the amounts already split across payment
            // types and the member card amount are cleared before the list is reloaded.
            dataList.forEach { model -> model.inputAmount = null }
            getConsumeList()
        }
    }
    
    /**
     * 积分抵扣
     */
    private fun actionIntegral(){
        if(!pUserCard?.isIntegralCheckout.getOe()){
            showToast("\u5f53\u524d\u5361\u4e0d\u652f\u6301\u79ef\u5206\u7ed3\u8d26")
            return
        }
        
        dialogMemberIntegralDeduction(
            sIntegralAmount,
            pUserCard?.integral,
            pUserCard?.checkoutAmountUnit,
            pUserCard?.checkoutIntegralUnit
        ) { integral, amount ->
            sIntegral = integral
            sIntegralAmount = amount
            inputMbrAmount = 0.0
            // The deduction changes the remaining amount, so the per-type amounts and the member
            // card amount are cleared before reloading.
            dataList.forEach { model -> model.inputAmount = null }
            initData()
        }
    }
    
    private fun actionRecharge(){
        jump(MemberCardRechargeActivity::class.java, Bundle().apply {
            // Falls back to the ticket card type when there is no card or no type.
            putInt("sCardType", pUserCard?.type?.getOe() ?: MemberCardType.ticket.value)
            putParcelable("sCard", pUserCard)
            putParcelable("sMember", pUser)
        })
    }
    
    
    /**
     * 功能操作
     */
    private fun actionPay(){
        /**
         * 判断是否需要扫码支付
         */
        if(getRemainingAmount() != 0.0 && AggPaymentType.fromInt(sysOrgSet?.payType).isAggPayment()){
            if(from == PaymentFrom.consumeMember){
                // Member consumption is verified by password or SMS before scanning, and the
                // credentials travel with the settle parameters.
                dialogMemberPayVerify(pUser?.userId, pUser?.userPhone) { pwd, smsCode ->
                    jumpToQRCodeScan(pwd, smsCode)
                }
            }else{
                jumpToQRCodeScan()
            }
            // Returns so an amount still owed under aggregated payment never also goes through
            // direct settlement.
            return
        }
        
        when(from){
            PaymentFrom.memberOpen,
            PaymentFrom.memberRecharge,
            PaymentFrom.debtPayment -> {
                cardSettle()
            }
            PaymentFrom.consumeFIT,
            PaymentFrom.consumeMember -> {
                if(from == PaymentFrom.consumeMember){
                    dialogMemberPayVerify(pUser?.userId, pUser?.userPhone) { pwd, smsCode ->
                        consumeSettle(pwd, smsCode)
                    }
                }else{
                    consumeSettle()
                }
            }
            else -> {}
        }
    }
    
    /**
     * 会员开卡、充值及还款支付
     */
    private fun cardSettle(){
        pCard?.payments = generatePaymentParams()
        // The first flag is true only for recharge, so opening a card and debt repayment both send
        // false.
        sub(dialogProgress(netClient.paymentCard(from == PaymentFrom.memberRecharge, pCard), me)){
            if(isSuccess()){
                jumToResult()
            }else{
                showToast(msg ?: "\u7f51\u7edc\u6ce2\u52a8\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }
    
    /**
     * 消费结账
     */
    private fun consumeSettle(password: String? = null, smsCode: String? = null){
        var pConsumeSettle = generateConsumeSettleParams(password, smsCode)
        sub(dialogProgress(netClient.consumeSettle(pConsumeSettle), me)){
            if(isSuccess()){
                jumToResult(retData, pConsumeSettle)
            }else{
                showToast(msg ?: "\u7f51\u7edc\u6ce2\u52a8\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5")
            }
        }
    }
    
    private fun jumToResult(
        result: RetResultModel? = null,
        pConsumeSettle: ReqConsumeSettle? = null,
    ){
        var loading = dialogProgress(this)
        loading.show()
        // Serialization runs on the IO dispatcher behind a progress dialog. The jump happens back
        // on Main, because dialogs and activity starts need the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val resultJson = GSON.toJson(result)
            val settleJson = GSON.toJson(pConsumeSettle)
            withContext(Dispatchers.Main) {
                loading.dismiss()
                jump(PaymentResultActivity::class.java, Bundle().apply {
                    putInt("from", from.value)
                    putString("result", resultJson)
                    putString("pConsumeSettle", settleJson)
                })
            }
        }
    }
    
    /**
     * 跳转到扫码支付页面
     */
    private fun jumpToQRCodeScan(password: String? = null, smsCode: String? = null){
        when(from){
            PaymentFrom.memberOpen,
            PaymentFrom.memberRecharge -> {
                pCard?.payments = generatePaymentParams()
                jump(PaymentScanActivity::class.java, Bundle().apply {
                    putInt("from", from.value)
                    putParcelable("pCard", pCard)
                })
            }
            
            PaymentFrom.consumeFIT,
            PaymentFrom.consumeMember -> {
                //先保存文件
                var pFile = File(this.applicationContext.filesDir, "pConsume.json")
                // The consume parameters reach the scan screen through this file, not the Bundle.
                // An old file is removed first so a previous order is not picked up.
                if(pFile.exists()){
                    pFile.delete()
                }
                
                var pConsumeSettle = generateConsumeSettleParams(password, smsCode)
                pFile.writeText(GSON.toJson(pConsumeSettle))
                
                // Debt repayment has no branch here, so it never opens the scan screen.
                jump(PaymentScanActivity::class.java, Bundle().apply {
                    putInt("from", from.value)
                    putParcelable("pUser", pUser)
                    putParcelable("pUserCard", pUserCard)
                })
            }
            else -> {}
        }
    }
    
    /*************** 生成支付参数 *************/
    
    private fun generatePaymentParams() = dataList
        .filter { it.inputAmount != null && it.inputAmount.getOe() >= 0.0 }
        .let { payments ->
            if(payments.isEmpty()) return@let null
            // Rows with a null amount are left out and zero amounts are kept. When no rows remain
            // the result is null, not an empty list.
            payments.map {
                ReqPaymentModel().apply {
                    paymentId = it.id
                    paymentName = it.name
                    pay = it.inputAmount
                    paymentType = it.paymentType
                }
            }
        }
}

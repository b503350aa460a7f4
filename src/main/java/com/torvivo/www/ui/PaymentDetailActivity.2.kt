package com.torvivo.www.ui

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.AggPaymentType
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ResDiscListModel
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.isEmpty

/**
 * Screen for one payment. The value of from decides which layout parts initData fills: card
 * purchase or recharge, or consumption with an optional member card.
 */
class PaymentDetailActivity : BaseActivity() {
    private var sDisc: ResDiscListModel.RetData? = null
    private var sIntegral: Double? = null
    private var sIntegralAmount: Double? = null
    private var sFavorable: Double? = null
    internal var sWholeCoupon: ConsumeFavModel? = null

    /**
     * Amount paid from the stored-value card this time. initData sets it, and so does the text
     * watcher on edit_pos_payment_amount.
     */
    internal var inputMbrAmount: Double = 0.0//本次储值卡支付金额
    internal var from:PaymentFrom=PaymentFrom.memberOpen//穿进来的支付类型
    internal var pCard: ReqPaymentCard? = null//支付开卡数据
    internal var pUser: MemberModel? = null//支付会员
    internal var pUserCard: MemberCardModel? = null//支付会员卡信息

    /**
     * Only views that belong to the current from mode are touched. Modes outside the two branches
     * leave the screen as it is.
     */
    internal fun initData() {
        when (from) {
            // Debt payment shares the open and recharge view, so the headline amount is
            // pCard.recharge for all three.
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge,PaymentFrom.debtPayment -> {
                findViewById<AppCompatTextView>(R.id.text_amount).text = getMoney(pCard?.recharge)
                val tSysOrg = getSysOrgSet()
                //支付方式
                val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                val paymentName = getOe(paymentType.payTypeName())
                findViewById<AppCompatButton>(R.id.btn_pay).text =
                    (if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") + if (getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
                when (MemberCardType.fromInt(pCard?.card?.cardType)) {
                    MemberCardType.equity -> {
                        findViewById<AppCompatTextView>(R.id.text_equity_delay).text = "${pCard?.scheme?.months ?: 0}个月"//延期月数
                        findViewById<AppCompatTextView>(R.id.text_equity_coupon).text = "${pCard?.coupons?.let {
                            var num = 0
                            for (coupon in it) {
                                num += getOe(coupon.num)
                            }
                            num
                        }}张"//优惠券数量
                    }
                    MemberCardType.ticket -> {
                        findViewById<AppCompatTextView>(R.id.text_ticket_count).text =
                            "${getOe(pCard?.tickets?.firstOrNull()?.num)}次"//次卡次数
                    }
                    else -> {
                        findViewById<AppCompatTextView>(R.id.text_stored_amount).text =
                            "${getMoney(getOe(pCard?.recharge) + getOe(pCard?.donate))}元"//储值总额
                        findViewById<AppCompatTextView>(R.id.text_stored_capital).text =
                            "${getMoney(getOe(pCard?.recharge))}元"//储值本金
                        findViewById<AppCompatTextView>(R.id.text_stored_donate).text =
                            "${getMoney(getOe(pCard?.donate))}元"//储值赠送
                        findViewById<AppCompatTextView>(R.id.text_stored_coupon).text = "${pCard?.coupons?.let {
                            var num = 0
                            for (coupon in it) {
                                num += getOe(coupon.num)
                            }
                            num
                        }}张"//优惠券数量
                    }
                }
            }
            PaymentFrom.consumeFIT,PaymentFrom.consumeMember -> {
                findViewById<AppCompatTextView>(R.id.text_pos_total_amount).text = getMoney(getTotalAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_receivable).text = "应收：" + getMoney(getPayableAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text = "实收：" + getMoney(getActualAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_disc).text = "折扣：" + getMoney(getDiscAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_donate).text = "赠单：" + getMoney(getDonateAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_fullcut).text = "减免：" + getMoney(getFullcutAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_group_by).text = "团购：" + getMoney(getGroupByAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_ticket).text = "次卡：" + getMoney(getTicketDeducAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_coupon).text = "优惠券：" + getMoney(getCouponAmount()+getWholeCouponAmount())
                findViewById<AppCompatTextView>(R.id.text_pos_intergral).text = "积分：" + getIntegralAmount()
                findViewById<AppCompatTextView>(R.id.text_pos_favorable).text = "优惠：" + getMoney(getFavorableAmount())
                // A null or zero sFavorable both read as "不使用".
                findViewById<AppCompatTextView>(R.id.text_pos_sel_favorable).text = if (getOe(sFavorable)==0.0) "不使用" else "${getMoney(sFavorable)}"
                findViewById<AppCompatTextView>(R.id.text_pos_disc_scheme).text = if (sDisc==null||isEmpty(sDisc?.discId)) "不使用" else "${getOe(sDisc?.name)}"//折扣方案
                // The member card, avatar and coupon sections are filled only for consumeMember.
                // consumeFIT shows just the totals.
                if(from== PaymentFrom.consumeMember){
                    // A stored card shows payment, integral and recharge. An equity card shows
                    // only integral. Any other type hides all four sections.
                    if(MemberCardType.fromInt(pUserCard?.type)==MemberCardType.stored){
                        findViewById<ConstraintLayout>(R.id.layout_member_card).visibility = View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_payment).visibility=View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_integral).visibility=View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.layout_go_recharge).visibility=View.VISIBLE
                        //切换储值卡背景
                        findViewById<AppCompatImageView>(R.id.image_bg).setBackgroundResource(R.mipmap.ic_card_stored_bg)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).text = "储值卡"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).setTextColor(Color.parseColor("#A87548"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).text = getOe(pUserCard?.cardTypeName)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).setTextColor(Color.parseColor("#8B572A"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).text = pUserCard?.balance?.let { getMoney(it) }
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).setTextColor(Color.parseColor("#D0021B"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).text = "NO：${getOe(pUserCard?.cardNo)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).setTextColor(Color.parseColor("#CE9D66"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).text = "${getOe(pUserCard?.orgName)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).setTextColor(Color.parseColor("#CE9D66"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).text = "积分：${getOe(pUserCard?.integral)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).setTextColor(Color.parseColor("#CE9D66"))
                        //本次储值卡支付金额:取需付金额与可用余额中较小者
                        inputMbrAmount =
                            if(getRemainingAmount()>0) if(getRemainingAmount()>getRemainingCardAmount()) if (getRemainingCardAmount()>getOe(pUserCard?.availableBalance)) getOe(pUserCard?.availableBalance) else getRemainingCardAmount()//卡需付大于可用 取可用 否则 取卡需付
                            else if(getRemainingAmount()>getOe(pUserCard?.availableBalance)) getOe(pUserCard?.availableBalance) else getRemainingAmount() //需付大于 可用 取可用 小于 取需付
                            else 0.0//无需支付则为0
                        // The value logged here is the smaller of what is due and
                        // availableBalance, and what is due is capped by getRemainingCardAmount.
                        // Remaining 80, card-remaining 50, available 30 gives 30. Remaining 80,
                        // card-remaining 100, available 200 gives 80. Remaining 0 or less gives
                        // 0.0.
                        Log.e("PaymentDetail", "inputMbrAmount=${inputMbrAmount}")
                        // Zero leaves the field empty instead of showing 0.00.
                        findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(if (getOe(inputMbrAmount)>0) getMoney(inputMbrAmount) else "")
                        // This is written again because the first write above ran before
                        // inputMbrAmount was assigned.
                        findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text = "实收：" + getMoney(getActualAmount())
                        //卡余额
                        val balance = getOe(pUserCard?.balance)
                        // The leftover uses balance, not availableBalance, and is clamped at zero.
                        // Balance 50 with input 80 shows 0.00.
                        findViewById<AppCompatTextView>(R.id.text_pos_remain_amount).text = "(余：${getMoney(if ((balance-inputMbrAmount)<0) 0.0 else (balance-inputMbrAmount))})"
                        //积分余额
                        findViewById<AppCompatTextView>(R.id.text_pos_remain_intergral).text = if (sIntegral==null&&sIntegralAmount==null) "不使用" else "${getZeroPoint(sIntegral)}(¥${getMoney(sIntegralAmount)})"
                    }else if(MemberCardType.fromInt(pUserCard?.type)==MemberCardType.equity){
                        //切换权益卡背景
                        findViewById<ConstraintLayout>(R.id.layout_member_card).visibility = View.VISIBLE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_payment).visibility=View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_integral).visibility=View.VISIBLE
                        findViewById<ConstraintLayout>(R.id.layout_go_recharge).visibility=View.GONE
                        findViewById<AppCompatImageView>(R.id.image_bg).setBackgroundResource(R.mipmap.ic_card_equity_bg)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).text = "权益卡"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_type).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).text = getOe(pUserCard?.cardTypeName)
                        findViewById<AppCompatTextView>(R.id.text_pos_card_name).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).text = "积分：${getOe(pUserCard?.integral)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_balance).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).text = "NO：${getOe(pUserCard?.cardNo)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_no).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).text = "${getOe(pUserCard?.orgName)}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_org_name).setTextColor(Color.parseColor("#FFFFFF"))
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).text = "有效期：${pUserCard?.expireTime}"
                        findViewById<AppCompatTextView>(R.id.text_pos_card_integral).setTextColor(Color.parseColor("#FFFFFF"))
                    }else{
                        findViewById<ConstraintLayout>(R.id.layout_member_card).visibility=View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_payment).visibility=View.GONE
                        findViewById<LinearLayoutCompat>(R.id.layout_member_integral).visibility=View.GONE
                        findViewById<ConstraintLayout>(R.id.layout_go_recharge).visibility=View.GONE
                    }
                    // Only sex == 1 gets the male avatar. A null user or any other value gets the
                    // female one.
                    findViewById<ImageFilterView>(R.id.image_avatar).setBackgroundResource(if (pUser!=null&&pUser?.sex==1) R.mipmap.ic_default_male else R.mipmap.ic_default_female)
                    findViewById<AppCompatTextView>(R.id.text_pos_member_name).text =getOe(pUser?.userName)
                    findViewById<AppCompatTextView>(R.id.text_pos_member_phone).text ="Tel:${getOe(pUser?.userPhone)}"
                    findViewById<AppCompatTextView>(R.id.text_pos_member_ticket).text ="次卡：${getZeroPoint(pUser?.ticketNum)}次"
                    findViewById<AppCompatTextView>(R.id.text_pos_member_coupon).text ="优惠券：${getZeroPoint(pUser?.couponNum)}张"
                    findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).isEnabled = getOe(getSysOrgSet()?.allowEditCardSettle)//是否允许编辑储值金额
                    // Each setText inside this watcher re-enters onTextChanged, with count equal
                    // to the new text length.
                    findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                        }
                        // Only a change that inserts exactly one character is validated. Pastes,
                        // deletions and reverted texts of two or more characters take the else
                        // branch unchecked.
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            // 在文本改变时进行相关操作
                            if(count==1) {
                                // With count 1 the text is at least one character long, so the
                                // substrings below cannot go negative.
                                val ts = getOe(s.toString())
                                // The last character is treated as the one just typed. For "12."
                                // c_s is "12" and ps is ".".
                                val c_s = ts.substring(0, ts.length - 1)
                                val ps = ts.substring(c_s.length, ts.length)
                                // o_ts is the value before the keystroke and n_ts the value after
                                // it.
                                val o_ts=getOe(c_s.toDoubleOrNull())
                                val n_ts=getOe(getOe(ts).toDoubleOrNull())
                                // A leading zero may only be followed by a point, so "05" goes
                                // back to "0".
                                if (c_s == "0" && ps != ".") {///0开头,不是小数点
                                    findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                } else {
                                    if (ts.contains(".")) {//包含小数点
                                        val p_index = ts.indexOf(".") + 1
                                        val p_s = ts.substring(p_index, ts.length)
                                        // More than two decimals are refused, so "1.234" goes back
                                        // to "1.23" with the cursor at the end.
                                        if (p_s.length > 2) {//小数段大于2
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).text?.let {
                                                findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setSelection(it.length)
                                            }
                                            return
                                        }
                                        //无需付款或超出可付金额时撤回输入
                                        if (getRemainingAmount() <= 0 || n_ts > (getRemainingAmount()+o_ts) || n_ts > getPayableCardAmount()) {
                                            // The input is refused when nothing is left to pay,
                                            // when it exceeds the remaining amount plus the
                                            // previous input, or when it exceeds
                                            // getPayableCardAmount. Remaining 10, previous 5,
                                            // typed "0" making 50: 50 > 15, so the text returns to
                                            // "5".
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).text?.let {
                                                findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setSelection(it.length)
                                            }
                                            return
                                        }
                                    }else{
                                        //无需付款或超出可付金额时撤回输入
                                        if (getRemainingAmount() <= 0 || n_ts > (getRemainingAmount()+o_ts) || n_ts > getPayableCardAmount()) {
                                            // Same limits as the decimal branch, applied to whole
                                            // numbers.
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setText(c_s)
                                            findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).text?.let {
                                                findViewById<AppCompatEditText>(R.id.edit_pos_payment_amount).setSelection(it.length)
                                            }
                                            return
                                        }
                                    }
                                    // Reached only when the keystroke passed every check.
                                    inputMbrAmount = n_ts
                                    // The leftover is clamped at zero, as in initData.
                                    val cand_balance=getOe(pUserCard?.balance)
                                    //储值卡余额更新
                                    findViewById<AppCompatTextView>(R.id.text_pos_remain_amount).text ="(余：${getMoney(if (cand_balance-n_ts<0) 0.0 else (cand_balance-n_ts))})"
                                    findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text ="实收：" + getMoney(getActualAmount())
                                    val tSysOrg = getSysOrgSet()
                                    //支付方式
                                    val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                                    val paymentName = getOe(paymentType.payTypeName())
                                    findViewById<AppCompatButton>(R.id.btn_pay).text =(if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") +if(getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
                                }
                            }else{
                                val n_ts=getOe(getOe(s.toString()).toDoubleOrNull())
                                inputMbrAmount = n_ts
                                val cand_balance=getOe(pUserCard?.balance)
                                //储值卡余额更新
                                findViewById<AppCompatTextView>(R.id.text_pos_remain_amount).text ="(余：${getMoney(if (cand_balance-n_ts<0) 0.0 else (cand_balance-n_ts))})"
                                findViewById<AppCompatTextView>(R.id.text_pos_amount_paid).text ="实收：" + getMoney(getActualAmount())
                                val tSysOrg = getSysOrgSet()
                                //支付方式
                                val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                                val paymentName = getOe(paymentType.payTypeName())
                                findViewById<AppCompatButton>(R.id.btn_pay).text =(if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") +if(getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
                            }
                        }

                        override fun afterTextChanged(s: Editable?) {

                        }
                    })

                    // A match whose sFav is null counts as neither coupon nor ticket.
                    val list_coupon = getMatchedCouponConsumeList().filter { it.sFav?.isCoupon ?: false }
                    // The whole-order coupon adds one to the count of used coupons.
                    val coupon_count = list_coupon.size+ if(sWholeCoupon!=null) 1 else 0
                    // With none used, a member holding zero coupons sees "暂无可用券" and anyone else
                    // sees "不使用". Otherwise used and left are shown: couponNum 5 with 2 used gives
                    // "2余3张".
                    findViewById<AppCompatTextView>(R.id.text_pos_remain_coupon).text = if(coupon_count==0) if(getOe(pUser?.couponNum).toInt()==0) "暂无可用券" else "不使用" else "${coupon_count}余${getOe(pUser?.couponNum?.toInt())-coupon_count}张"
                    // The filter keeps only matches whose isCoupon is false.
                    val list_ticket = getMatchedCouponConsumeList().filter { !(it.sFav?.isCoupon ?: true) }
                    findViewById<AppCompatTextView>(R.id.text_pos_remain_ticket).text = if(list_ticket.isEmpty()) if(getOe(pUser?.ticketNum).toInt()==0) "暂无可用次卡" else "不使用" else "${list_ticket.size}余${getOe(pUser?.ticketNum?.toInt())-list_ticket.size }张"
                }

                // The label is set last, after the member section may have changed inputMbrAmount,
                // so it shows the amount still due.
                val tSysOrg = getSysOrgSet()
                //支付方式
                val paymentType = AggPaymentType.fromInt(tSysOrg?.payType)
                val paymentName = getOe(paymentType.payTypeName())
                findViewById<AppCompatButton>(R.id.btn_pay).text =
                    (if (!isEmpty(paymentName)&&getRemainingAmount()!=0.0) paymentName else "确认支付") + if (getRemainingAmount()==0.0) "" else "(${getRemainingAmount()})"
            }
            else -> {

            }
        }
    }
}

package com.torvivo.www.ui

import android.util.Log
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.add
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.subtract

class PaymentDetailActivity : BaseActivity() {
    var pCard: ReqPaymentCard? = null
    private var userCardUseableMoney: Double? = null // 用户（顾客）在本 App 中的可用卡余额

    // 支付来源
    var from: PaymentFrom = PaymentFrom.memberOpen

    var consumeList: List<ResConsumeListModel.RetData.Consume>? = null

    // 输入的支付方式数据
    lateinit var dataList: List<ResPaymentTypeListModel.RetData>
    private lateinit var originPaymentList: List<ResPaymentTypeListModel.RetData>

    // 大单会员卡充值金额
    var inputMbrAmount: Double = 0.0

    // 待支付费用 = 有限的待支付费用 + 无限的待支付费用
    fun getRemainingAmount(): Double {
        // Both parts can be negative once the entered amounts exceed what is payable.
        return add(getRemainingCashAmount(), getRemainingUnlimitedAmount())
    }

    fun getRemainingCashAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 待支付金额 = 待支付有限的金额 - 已输入的有限支付金额
                subtract(getPayableCashPaymentAmount(), getCashActualAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // 待支付金额 = 待支付有限的费用 - 已输入的有限支付金额
                subtract(getPayableCashPaymentAmount(), getCashActualAmount())
            }
            else -> {
                0.0
            }
        }
    }

    fun getRemainingUnlimitedAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 无限的待支付费用 - 已输入的无限的支付费用
                subtract(getPayableUnlimitedPaymentAmount(), getCashUnlimitedActualAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // Coupon, favourable and integral discounts come only out of the unlimited part;
                // the cash-only part is never reduced by them. For example, unlimited 100, entered
                // 40, coupon 10, favourable 5 and integral 5 leave 40.
                var v = getPayableUnlimitedPaymentAmount()
                // 无限的待支付费用 - 已输入的无限的支付费用
                v = subtract(v, getCashUnlimitedActualAmount())
                // 无限的待支付费用 - 整单优惠券金额
                v = subtract(v, getWholeCouponAmount())
                // 无限的待支付费用 - 满减
                v = subtract(v, getFavorableAmount())
                // 无线的待支付费用 - 积分
                v = subtract(v, getIntegralAmount())
                v
            }
            else -> {
                0.0
            }
        }
    }

    private fun getTotalAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 待支付业绩等于充值的总金额
                getOe(pCard?.recharge)
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // The total uses totalAmount, while the payable amounts use realAmount().
                getOe(consumeList?.fold(0.0) { acc, consume -> add(acc, consume.totalAmount) })
            }
            else -> {
                0.0
            }
        }
    }

    private fun getPayableAmount(): Double {
        // （有限支付 + 无限支付）
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 待支付 amount 等于有限费用和无限费用的总和。
                add(getPayableCashPaymentAmount(), getPayableUnlimitedPaymentAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                var v = add(getPayableCashPaymentAmount(), getPayableUnlimitedPaymentAmount())
                // （有限支付 + 无限支付） - 满减
                v = subtract(v, getFavorableAmount())
                // （有限支付 + 无限支付） - 积分
                v = subtract(v, getIntegralAmount())
                // （有限支付 + 无限支付） - 整单优惠券
                v = subtract(v, getWholeCouponAmount())
                v
            }
            else -> {
                0.0
            }
        }
    }

    // 有限支付费用 = 仅限现金支付的项目实付费用总和
    fun getPayableCashPaymentAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                0.0
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // A null isOnlyCash counts as unlimited. This filter and the one in
                // getPayableUnlimitedPaymentAmount split consumeList so each item is counted once.
                getOe(consumeList?.filter { it.isOnlyCash ?: false }?.fold(0.0) { acc, cv -> add(acc, cv.realAmount()) })
            }
            else -> {
                0.0
            }
        }
    }

    // 无限制支付费用
    private fun getPayableUnlimitedPaymentAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                getOe(pCard?.recharge)
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                getOe(consumeList
                    ?.filter { !(it.isOnlyCash ?: false) }
                    ?.fold(0.0) { acc, cv ->
                        add(acc, cv.realAmount())
                    })
            }
            else -> {
                0.0
            }
        }
    }

    // 剩余卡付费用 = 可用卡付费用 - 大单会员卡充值金额 - 整单优惠券 - 满减 - 积分，不足时为 0.0
    private fun getRemainingCardAmount(): Double {
        var result = subtract(getPayableCardAmount(), inputMbrAmount)
        // Each deduction goes only when the running value is strictly greater than it; otherwise
        // the result becomes 0.0, and later steps keep it at 0.0. For example, card 100 minus
        // member top-up 20 gives 80, minus coupon 30 gives 50, then a favourable amount of 60
        // gives 0.0.
        if (result > getWholeCouponAmount()) {
            result = subtract(result, getWholeCouponAmount())
        } else {
            result = 0.0
        }
        if (result > getFavorableAmount()) {
            result = subtract(result, getFavorableAmount())
        } else {
            result = 0.0
        }
        if (result > getIntegralAmount()) {
            result = subtract(result, getIntegralAmount())
        } else {
            result = 0.0
        }
        return result
    }

    // 可用卡付费用 = 可卡付的套餐内项目及单品费用 - 有限支付费用，且不超过用户可用卡余额
    private fun getPayableCardAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                0.0
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // 可使用卡付的套餐，如疗程卡、或次卡的消费列表项目，如：疗程下的项目、次卡消费的项目。这些项目的 group id 与当前疗程卡、次卡的 group id 保持一致。
                val cAllowPayPackages = consumeList?.filter {
                    // Only category-4 rows that allow card payment supply group ids for the
                    // package items below.
                    it.itemCategory == 4 && getOe(it.cardIsAllowPay) // 疗程卡类型
                } ?: emptyList()

                // 可使用卡付的套餐，如疗程卡、或次卡的消费列表项目，如：疗程下的项目、次卡消费的项目。这些项目的 group id 与当前疗程卡、次卡的 group id 保持一致。
                val cAllowPayPackageGroupId = cAllowPayPackages.map { getOe(it.mealGroupId) }
                // 可使用卡付的套辗内的项目
                val cAllowPayPackageItems = consumeList?.filter { it.mealGroupId in cAllowPayPackageGroupId }

                // 可使用卡付的项目（单品）：
                val cAllowPayItems = consumeList?.filter { (it.itemCategory != 4) && isEmpty(it.mealGroupId) && getOe(it.cardIsAllowPay) } // 不是疗程卡类型，也没有 group id
                val p1 = cAllowPayPackageItems?.fold(0.0) { acc, v -> add(acc, v.realAmount(true)) }  // 套餐内，可使用卡付项目费用
                // 可用卡付的费用 = （套餐内的费用 + 单品项目费用） - 有限支付费用
                val p3 = subtract(add(getOe(p1), getOe(cAllowPayItems?.fold(0.0) { acc, v ->  add(acc, v.realAmount(true))})), getPayableCashPaymentAmount())

                // 可用卡付费用大于可用卡金额时，以可用卡金额为准。
                val p = if (userCardUseableMoney != null && (getOe(userCardUseableMoney) < p3)) {
                     getOe(userCardUseableMoney)
                } else {
                     p3
                }
                p
            }
            else -> {
                0.0
            }
        }
    }

    // 实际支付金额 = 有限 + 无限
    fun getActualAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // 有限输入支付金额 + 无限输入支付金额
                add(getCashActualAmount(), getCashUnlimitedActualAmount())
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // 有限输入支付金额 + 无限输入支付金额
                add(getCashActualAmount(), getCashUnlimitedActualAmount())
            }
            else -> {
                0.0
            }
        }
    }

    // 输入的有限支付金额（大单卡、小单卡）
    private fun getCashActualAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                0.0
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                // Entries with a null isCash count as unlimited, matching the filter in
                // getCashUnlimitedActualAmount.
                val v = getOe(dataList.filter { it.isCash ?: false }.fold(0.0) { acc, cv -> add(acc, getOe(cv.inputAmount)) })
                var actual: Double
                // Payment type 3 is looked up in originPaymentList, not dataList. Its isCash flag
                // decides whether inputMbrAmount counts as cash-only or unlimited.
                actual = if (getOe(originPaymentList.firstOrNull { it.paymentType == 3 }?.isCash)) {
                    // 支付方式 3 属于有限支付时，计入大单会员卡充值金额
                    add(v, getOe(inputMbrAmount))
                } else {
                    v
                }
                Log.e("PaymentDetail", "getCashActualAmount=$actual")
                actual
            }
            else -> {
                0.0
            }
        }
    }

    // 输入的无限支付金额（大单卡、小单卡）
    private fun getCashUnlimitedActualAmount(): Double {
        return when (from) {
            PaymentFrom.memberOpen, PaymentFrom.memberRecharge, PaymentFrom.debtPayment -> {
                // For member flows every entered amount counts as unlimited, whatever its isCash
                // flag, and inputMbrAmount is not added.
                getOe(dataList.fold(0.0) { acc, cv -> add(acc, getOe(cv.inputAmount)) })
            }
            PaymentFrom.consumeFIT, PaymentFrom.consumeMember -> {
                var actual = getOe(dataList.filter { !(it.isCash ?: false) } .fold(0.0) { acc, cv -> add(acc, getOe(cv.inputAmount)) })
                // This is the same test as in getCashActualAmount, negated. So inputMbrAmount is
                // added to exactly one of the two totals and getActualAmount counts it once.
                actual = if (!getOe(originPaymentList.firstOrNull { it.paymentType == 3 }?.isCash)) {
                    add(actual, getOe(inputMbrAmount))
                } else {
                    actual
                }
                Log.e("PaymentDetail", "getCashUnlimitedActualAmount=$actual")
                actual
            }
            else -> {
                0.0
            }
        }
    }
}

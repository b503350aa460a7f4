/*
 * Lets the user pick a per-item coupon or ticket and one whole-order coupon for a settlement, then
 * sends the choices back. The item list, the current whole-order coupon and the candidate lists
 * come in through the intent. Picker callbacks update consumeList or sWholeFav and then rebuild
 * the rows and the whole-order panel. Confirming posts an ActionSettleMemberCoupon on the bus and
 * closes the screen, while "not use" clears every choice first.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.ActionSettleMemberCoupon
import com.torvivo.www.R
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.add
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.picker.pickerMchFavCoupon
import com.torvivo.www.utils.withRecyclerView

class ConsumeSettleVoMatchActivity : BaseActivity(R.layout.activity_consume_settle_vo_match) {

    private var adapter: BaseQuickAdapter<ResConsumeListModel.RetData.Consume, EasyHolder<ResConsumeListModel.RetData.Consume>>? = null

    /**
     * The whole-order coupon currently chosen, or null when none; its wholeRealDeductionAmount is
     * set by initWholeCouponUi.
     */
    private var sWholeFav: ConsumeFavModel? = null

    /**
     * The full item list, which is changed in place by the pickers and sent back on confirm;
     * dataList only mirrors a filtered, grouped view of it.
     */
    private var consumeList: MutableList<ResConsumeListModel.RetData.Consume>? = null
    private var availableFav: List<ConsumeFavModel>? = null
    private var availableFavWholeCoupons: List<ConsumeFavModel>? = null
    /**
     * The display rows: a header per room followed by that room's items, minus items excluded in
     * initData.
     */
    private val dataList = mutableListOf<ResConsumeListModel.RetData.Consume>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the action bar down by the status bar height so it does not sit under the status
        // bar.
        val params = findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = params
        findViewById<AppCompatTextView>(R.id.view_back).onClick { onBackPressedDispatcher.onBackPressed() }
        // A missing extra leaves the field null; a null consumeList makes initData show no rows
        // and gives a payable sum from an empty fold.
        consumeList = intent.getParcelableArrayListExtra("consumeList")
        sWholeFav = intent.getParcelableExtra("sWholeCoupon")
        availableFav = intent.getParcelableArrayListExtra("availableFav")
        availableFavWholeCoupons = intent.getParcelableArrayListExtra("availableFavWholeCoupons")

        // Type -1 is the room header row; types 0, 1 and 2 all share one item layout.
        adapter = multiItemAdapterCreate(arrayOf(
            -1 to R.layout.item_layout_vo_match_header, 0 to R.layout.item_layout_vo_match, 2 to R.layout.item_layout_vo_match, 1 to R.layout.item_layout_vo_match),
            dataList) {
            onHasItem {
                // Header rows show the hand card code when isHandPlate() is true, otherwise the
                // room code.
                if (itemType == -1) {
                    setGone(R.id.image_hand_code, !isHandPlate())
                    setGone(R.id.text_hand_code, !isHandPlate())
                    setGone(R.id.image_room_code, isHandPlate())
                    setGone(R.id.text_room_code, isHandPlate())
                    setText(R.id.text_room_code, roomCode.getOe())
                    setText(R.id.text_hand_code, handCardCode.getOe())
                } else {
                    setText(com.mxkl.sass.R.id.text_name, "${itemName.getOe()}x${count.getOe()}")
                    // techSex 1 shows male, 0 shows female, and any other value or null shows no
                    // preference.
                    setText(R.id.text_tech_info, "技师：${techCode.getOe()} ${
                        when {
                            techSex == 1 -> "男"
                            techSex == 0 -> "女"
                            else -> "不限"
                        }
                    }")
                    // Technician and clock lines are not made visible for items whose itemCategory
                    // is 3.
                    setVisible(R.id.text_tech_info, itemCategory != 3)
                    setText(R.id.text_clock_info, "钟型：${clockName.getOe()}")
                    setVisible(R.id.text_clock_info, itemCategory != 3)
                    setText(com.mxkl.sass.R.id.text_time, "下单时间：${formatDate("MM-dd HH:mm:ss", parseDate("yyyy-MM-dd HH:mm:ss", cTime))}")
                    setText(R.id.text_origin_amount, "原价¥${price.getMoney()}")
                    setText(R.id.text_reality_amount, "应付¥${realAmount().getMoney()}")
                    setText(R.id.text_disc, "折扣：${discount.getMoney()}")
                    // A coupon shows its type name, a non-coupon favour is shown as a ticket by
                    // name, and no favour shows "不使用" in grey with a zero deduction.
                    if (sFav != null && sFav?.isCoupon == true) {
                        setText(R.id.text_vo_info, "优惠券：${sFav?.couponTypeName.getOe()}¥${favDeductionAmount.getMoney()}")
                        setTextColor(R.id.text_vo_info, Color.parseColor("#D0021B"))
                        setText(R.id.text_deduction, "券抵：¥${favDeductionAmount.getMoney()}")
                    } else if (sFav != null) {
                        setText(R.id.text_vo_info, "次卡：${sFav?.ticketName.getOe()}")
                        setTextColor(R.id.text_vo_info, Color.parseColor("#D0021B"))
                        setText(R.id.text_deduction, "券抵：¥${favDeductionAmount.getMoney()}")
                    } else {
                        setText(R.id.text_vo_info, "不使用")
                        setTextColor(R.id.text_vo_info, Color.parseColor("#9B9B9B"))
                        setText(R.id.text_deduction, "暂无：0.00")
                    }
                }
            }

            onItemClick {
                // Opens the picker for this single item with the per-item candidates and no
                // whole-order coupon.
                this@ConsumeSettleVoMatchActivity.pickerMchFavCoupon(item, consumeList, availableFav, false, null) { wholeCoupon, consume, isWholeCoupon ->
                    val ix = consumeList?.indexOfFirst { it.consumeId == consume?.consumeId }
                    if (ix != null && ix != -1 && consume != null) {
                        consumeList?.set(ix, consume)
                        // Both refreshes follow because the replaced item can change the rows and
                        // the payable sum that caps the whole-order deduction.
                        initData()
                        initWholeCouponUi()
                    }
                }
            }
        }.withRecyclerView(findViewById<RecyclerView>(R.id.rv_consume))

        findViewById<LinearLayoutCompat>(R.id.layout_whole_coupon).onClick {
            // Opens the picker in whole-order mode with the current whole coupon preselected; the
            // chosen value, possibly null, replaces sWholeFav.
            this@ConsumeSettleVoMatchActivity.pickerMchFavCoupon(null, consumeList, availableFavWholeCoupons, true, sWholeFav) { wholeCoupon, consume, isWholeCoupon ->
                sWholeFav = wholeCoupon
                initWholeCouponUi()
            }
        }

        findViewById<AppCompatTextView>(R.id.btn_not_user).onClick {
            actionDotUse()
        }
        findViewById<AppCompatTextView>(R.id.btn_ensure).onClick {
            actionEnsure()
        }

        initWholeCouponUi()
        initData()
    }

    /**
     * Clears the whole-order coupon and every item favour, then redraws both panels.
     */
    private fun actionDotUse() {
        sWholeFav = null
        consumeList?.forEach {
            it.sFav = null
        }
        initWholeCouponUi()
        initData()
    }

    private fun actionEnsure() {
        val action = ActionSettleMemberCoupon()
        action.wholeCoupon = sWholeFav
        action.consumeList = consumeList
        // The bus message goes out before the screen closes so the receiver gets the final
        // choices.
        busSend(1029, action)

        onBackPressedDispatcher.onBackPressed()
    }

    private fun initWholeCouponUi() {

        if (sWholeFav != null) {
            var deductionAmount = 0.0
            findViewById<AppCompatTextView>(R.id.text_whole_deduction).visibility = View.VISIBLE
            // Both coupon types deduct deductionAmount; only the label differs, a full-discount
            // coupon also showing its amountLimit threshold.
            if (TicketType.fromInt(sWholeFav?.couponType) == TicketType.fullDiscount) {
                deductionAmount = sWholeFav?.deductionAmount ?: 0.0
                findViewById<AppCompatTextView>(R.id.text_whole_info).text = "整单券：${sWholeFav?.couponTypeName.getOe()} 满${sWholeFav?.amountLimit.getOe()}减${deductionAmount.getMoney()}"
            } else {
                deductionAmount = sWholeFav?.deductionAmount ?: 0.0
                findViewById<AppCompatTextView>(R.id.text_whole_info).text = "整单券：${sWholeFav?.couponTypeName.getOe()} 抵扣${deductionAmount.getMoney()}"
            }
            // The whole-order deduction is capped at the amount payable without cash-only items
            deductionAmount = if (deductionAmount > payableUnlimitedPaymentAmount) {
                payableUnlimitedPaymentAmount
            } else {
                deductionAmount
            }
            // The capped amount is stored on the coupon object itself, so it travels back with
            // actionEnsure.
            sWholeFav?.wholeRealDeductionAmount = deductionAmount
            findViewById<AppCompatTextView>(R.id.text_whole_deduction).text = "实际抵扣：${deductionAmount.getMoney()}"
            findViewById<AppCompatTextView>(R.id.text_whole_info).setTextColor(Color.parseColor("#D0021B"))
        } else {
            sWholeFav?.wholeRealDeductionAmount = null
            findViewById<AppCompatTextView>(R.id.text_whole_deduction).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.text_whole_info).text = "不使用"
            findViewById<AppCompatTextView>(R.id.text_whole_info).setTextColor(Color.parseColor("#9B9B9B"))
        }
    }

    private fun initData() {
        // Group items by room code, each group led by a header row
        val list = consumeList?.groupBy { it.roomCode }
            ?.map {
                val header = ResConsumeListModel.RetData.Consume().apply {
                    this.isHeader = true
                    // childSize counts every item in the room, including items the filter below
                    // removes.
                    this.childSize = it.value.size
                    this.roomCode = it.key
                    // Header rows store the room code in both code fields so either header label
                    // can show it.
                    this.handCardCode = it.key
                }
                listOf(header) + it.value
            }?.flatten() ?: listOf()
        dataList.clear()
        // Full-cut, donated, coupon-group and meal-group items are not listed for matching.
        dataList.addAll(list.filter {
            !it.isFullcut.getOe() &&
                    !it.isDonate.getOe() &&
                    it.couponGroupId.isEmpty() &&
                    it.mealGroupId.isEmpty()
        })
        // The adapter gets its own copy, so later changes to dataList do not reach it until the
        // next call.
        adapter?.setNewInstance(ArrayList<ResConsumeListModel.RetData.Consume>().apply {
            addAll(dataList)
        })
    }

    /**
     * Computed on each read from consumeList, so it reflects the latest favours after any picker
     * change.
     */
    private val payableUnlimitedPaymentAmount: Double
        get() {
            // Sums realAmount of items not marked cash-only; e.g. items of 20.00 cash-only and
            // 35.00 give 35.00.
            val sum = consumeList?.filter { !it.isOnlyCash.getOe() }
                ?.fold(0.0) { acc, consume -> acc.add(consume.realAmount()) }
            return sum.getOe()
        }
}

/*
 * Shows the payment detail of one consumption record: amounts, room and staff fields, a receipt
 * image and a list of payment methods. newInstance stores the record as a Parcelable argument,
 * onCreate reads it back into itemData, and onViewCreated fills every view from it. Before
 * renderPaymentUi binds the payments, it filters them into paymentList. The list starts capped at
 * three rows of 21dp, and a toggle animates its height between that cap and the full row count.
 * Two collectors on the host activity's bus then patch itemData in place and redraw only the
 * payment list or the open-room person while the view exists.
 */
package com.torvivo.www.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.reflect.TypeToken
import com.torvivo.www.ActionConsumeOpenRoomPerson
import com.torvivo.www.ActionConsumeUpdatePayment
import com.torvivo.www.MsgModel
import com.torvivo.www.R
import com.torvivo.www.net.model.AnalyseConsumeModel
import com.torvivo.www.net.model.AnalyseConsumePaymentModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.loadUrl
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.wgw.photo.preview.PhotoPreview
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class AnalyseConsumeDetailPaymentFragment : BaseFragment(R.layout.fragment_analyse_consume_detail_payment) {

    /**
     * Filtered copy of itemData.payments that the adapter is given. It is cleared and refilled in
     * place, both when the view is created and on each 1017 message.
     */
    private val paymentList = mutableListOf<AnalyseConsumePaymentModel>()
    /**
     * Lives on the fragment rather than the view, so a rebuilt view restores its list height and
     * toggle label from this flag.
     */
    private var isPaymentExpanded = false
    var itemData: AnalyseConsumeModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, itemData stays null, and each field then shows whatever getMoney,
        // getOe or getZeroPoint return for null.
        arguments?.let { itemData = it.getParcelable("data") }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clearing first matters because paymentList outlives the view, so a recreated view would
        // otherwise append the same payments a second time.
        paymentList.clear()
        // 排除这些支付类型，不在列表中展示
        paymentList.addAll(
            itemData?.payments?.filter { it.paymentType !in listOf(3, 13, 14, 15, 18, 19, 30, 50) } ?: listOf()
        )

        view.findViewById<AppCompatTextView>(R.id.item_amount).text = getMoney(itemData?.consume)  // 消费金额
        view.findViewById<AppCompatTextView>(R.id.item_actual_receipt).text = getMoney(itemData?.pay) // 实收
        view.findViewById<AppCompatTextView>(R.id.item_excellent_disc).text = getMoney(itemData?.virTotal)  // 优惠剩余金额
        view.findViewById<AppCompatTextView>(R.id.item_room_code).text = getOe(itemData?.roomCode)  // 房间号/桌台号
        requireView().findViewById<LinearLayoutCompat>(R.id.layout_hand_code).visibility = if (isHandPlate()) View.VISIBLE else View.GONE
        view.findViewById<AppCompatTextView>(R.id.item_hand_code).text = getOe(itemData?.handCardCode) // 手牌号
        renderOpenRoomPerson()
        view.findViewById<AppCompatTextView>(R.id.item_checkout).text = getOe(itemData?.optName) //接待员
        view.findViewById<AppCompatTextView>(R.id.item_open_order_time).text = getOe(itemData?.cTime)  // 开单时间
        view.findViewById<AppCompatTextView>(R.id.item_checkout_time).text = getOe(itemData?.optTime)  // 结账时间
        //支付方式列表
        renderPaymentUi()
        // An empty list still reserves one row so the empty layout has room. For example, 0
        // payments gives a height of one 21dp row.
        val realPaymentCount = paymentList.size.let { if (it==0) 1 else it }
        // With 5 payments the list is 3 × 21dp tall when collapsed and 5 × 21dp when expanded.
        // With 2 payments it is always 2 × 21dp, whatever the flag says.
        view.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height = if (realPaymentCount<=3 || isPaymentExpanded) realPaymentCount * getDp(21) else 3 * getDp(21)
        // The toggle appears only above three rows, because at three or fewer both states have the
        // same height.
        view.findViewById<AppCompatTextView>(R.id.item_more).visibility = if (realPaymentCount<=3 ) View.GONE else View.VISIBLE
        view.findViewById<AppCompatTextView>(R.id.item_more).text = if (isPaymentExpanded) "收缩" else "展开"
        view.findViewById<AppCompatTextView>(R.id.item_more).onClick {
            // The animation starts from the current height, which can be partway through a
            // previous tap's animation if that one is still running.
            val startHeight: Int = requireView().findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height
            // The target is the opposite of the current state. The flag flips at the tap, so a
            // second tap before the end animates back toward the other height.
            isPaymentExpanded = !isPaymentExpanded
            // realPaymentCount was captured when the view was built, so the expanded target uses
            // that count.
            val needHeight = if (isPaymentExpanded) realPaymentCount*getDp(21) else 3 * getDp(21)
            ValueAnimator.ofInt(startHeight, needHeight).apply {
                duration = 250L
                addUpdateListener {
                    // Each frame writes the animated value into layoutParams. The requestLayout
                    // call that follows is what makes the new height take effect.
                    view.findViewById<RecyclerView>(R.id.item_list_payment).layoutParams.height = it.animatedValue as Int
                    view.findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
                }
                addListener(object :Animator.AnimatorListener{
                    override fun onAnimationStart(p0: Animator) {}
                    override fun onAnimationEnd(p0: Animator) {
                        // The label changes only after the height reaches its target.
                        view.findViewById<AppCompatTextView>(R.id.item_more).text = if (isPaymentExpanded) "收缩" else "展开"
                    }
                    override fun onAnimationCancel(p0: Animator) {}
                    override fun onAnimationRepeat(p0: Animator) {}
                })
            }.start()
        }
        // Triggers a layout pass so the height chosen from realPaymentCount above is applied.
        requireView().findViewById<RecyclerView>(R.id.item_list_payment).requestLayout()
        view.findViewById<AppCompatTextView>(R.id.item_discount).text = getMoney(itemData?.discountAmount)  // 折扣
        view.findViewById<AppCompatTextView>(R.id.item_coupon).text = getMoney(itemData?.favAmount)   // 抵用券
        view.findViewById<AppCompatTextView>(R.id.item_package).text = getMoney(itemData?.ticketAmount) // 套餐劵
        view.findViewById<AppCompatTextView>(R.id.item_coupon_disc).text = getMoney(itemData?.deductionAmount)  // 券抵扣
        view.findViewById<AppCompatTextView>(R.id.item_donate).text = getMoney(itemData?.donateAmount) // 赠送
        view.findViewById<AppCompatTextView>(R.id.item_full_cut).text = getMoney(itemData?.fullcutAmount)  // 满减
        view.findViewById<AppCompatTextView>(R.id.item_group_coupon).text = getMoney(itemData?.shoppromoAmount) // 团购活动
        view.findViewById<AppCompatTextView>(R.id.item_integral).text = getZeroPoint(itemData?.integralAmount)  // 积分
        // The same string serves the thumbnail and the full preview. It combines the current
        // user's orgId and id with the record's settleId.
        val shopPhoto = "https://busi.saas.example/api/consume-bills/img?OrgId=${getUser(this@AnalyseConsumeDetailPaymentFragment)?.orgId}&SysId=5&OptId=${getUser(this@AnalyseConsumeDetailPaymentFragment)?.id}&Id=${itemData?.settleId}"
        view.findViewById<AppCompatImageView>(R.id.item_image_cashier).loadUrl(shopPhoto, R.mipmap.default_photo) // 收银凭证
        view.findViewById<AppCompatImageView>(R.id.item_image_cashier).onClick {
            // Opens a preview of the same source from the thumbnail view, using the same
            // placeholder as the thumbnail.
            PhotoPreview.with(me as FragmentActivity).sources(shopPhoto).imageLoader { _, source, imageView -> imageView.loadUrl(source as String, R.mipmap.default_photo)}.build().show(view.findViewById<AppCompatImageView>(R.id.item_image_cashier))
        }
        // The record's info lines are joined with newlines. A null list leaves the text null.
        view.findViewById<AppCompatTextView>(R.id.item_bills_info).text = itemData?.infos?.joinToString("\n")  // 原单信息

        // 支付方式更新
        (requireActivity() as? BaseActivity)?.let { activity ->
            activity.bus.busReceiver.onEach { msgModel: MsgModel ->
                if (msgModel.code == 1017) {
                    // Only code 1017 is handled here: msg is parsed into
                    // ActionConsumeUpdatePayment, and a null msg or a null position drops the
                    // message unchanged. The position value is not otherwise read. Collection runs
                    // in the view lifecycle scope, so it stops when the view is destroyed.
                    msgModel.msg?.let { msg ->
                        GSON.fromJson<ActionConsumeUpdatePayment>(msg, object : TypeToken<ActionConsumeUpdatePayment>() {}.type)
                    }?.let { action ->
                        action.position?.let {
                            // The payments are written into itemData itself, so later reads of the
                            // record see them. The same exclusion filter is then applied again
                            // before the list is rebound.
                            itemData?.run { payments = action.payments }
                            paymentList.clear()
                            paymentList.addAll(
                                itemData?.payments?.filter { it.paymentType !in listOf(3, 13, 14, 15, 18, 19, 30, 50) } ?: listOf()
                            )
                            renderPaymentUi()
                        }
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }

        // 开单人更新
        (requireActivity() as? BaseActivity)?.let { activity ->
            activity.bus.busReceiver.onEach { msgModel: MsgModel ->
                if (msgModel.code == 1016) {
                    // Same pattern for code 1016: the message's cCode and cName replace the
                    // record's values, and only the open-room person text is redrawn.
                    msgModel.msg?.let { msg ->
                        GSON.fromJson<ActionConsumeOpenRoomPerson>(msg, object : TypeToken<ActionConsumeOpenRoomPerson>() {}.type)
                    }?.let { action ->
                        action.position?.let {
                            itemData?.run { cCode = action.cCode; cName = action.cName }
                            renderOpenRoomPerson()
                        }
                    }
                }
            }.launchIn(viewLifecycleOwner.lifecycleScope)
        }
    }

    /**
     * Uses requireView, so it must run only while the view exists. The bus collectors meet this
     * because they are tied to the view lifecycle.
     */
    private fun renderOpenRoomPerson(){
        requireView().findViewById<AppCompatTextView>(R.id.item_open_order).text = getOe(itemData?.cName)
    }

    /**
     * Creates a new adapter on every call, attaches it to the payment RecyclerView and registers
     * empty_data_2 as its empty layout.
     */
    private fun renderPaymentUi(){
        adapterCreate<AnalyseConsumePaymentModel>(R.layout.item_layout_header_pay_method, paymentList) {
            val holder: EasyHolder<AnalyseConsumePaymentModel> = this
            // Each row shows the payment name through getOe and the amount through getMoney.
            holder.onHasItem { item: AnalyseConsumePaymentModel ->
                holder.setText(R.id.item_pay_name, getOe(item.name))
                holder.setText(R.id.item_pay_amount, getMoney(item.amount))
            }
        }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.item_list_payment)).withEmptyLayout(R.layout.empty_data_2)
    }

    companion object {
        /**
         * Passing the record through arguments lets onCreate restore it when the system recreates
         * the fragment. A null data stores null under "data", which leaves itemData null.
         */
        fun newInstance(data: AnalyseConsumeModel?) =
            AnalyseConsumeDetailPaymentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("data", data)
                }
            }
    }
}

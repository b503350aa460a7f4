/*
 * Shows a bottom-sheet dialog for picking a discount coupon, either for one consume line or for
 * the whole order, and reports the choice through a callback. onCreate builds the view and copies
 * the constructor inputs into fields. loadData then fills the list in the background: it uses the
 * whole-order filter or the per-item filter, depending on inputIsWholeCoupon. Clicking a row looks
 * up that same filtered list again by position. The dialog closes either on that click or from the
 * bottom button, and each path has its own rules.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.Toast
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.ConsumeFavModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.add
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * block receives the chosen coupon, the consume it applies to (null in whole-order mode), and the
 * whole-order flag, so the caller can tell the two cases apart.
 */
class MchFavCouponDialog(
    private val activity: BaseActivity,
    private val inputConsume: ResConsumeListModel.RetData.Consume?,
    private val inputConsumeList: List<ResConsumeListModel.RetData.Consume>?,
    private val inputAvailableFav: List<ConsumeFavModel>?,
    private val inputIsWholeCoupon: Boolean,
    private val inputWholeCoupon: ConsumeFavModel?,
    private val block: (ConsumeFavModel?, ResConsumeListModel.RetData.Consume?, Boolean) -> Unit
) : DialogLifeCycle(activity, R.style.dialogPicker) {
    lateinit var loadingView: ProgressBar
    /**
     * This is the current consume line. getAvailableCoupons and getAvailableTickets use its itemId
     * for item restrictions, and getSelectedFav reads its sFav.
     */
    var sConsume: ResConsumeListModel.RetData.Consume? = null
    private var consumeList: List<ResConsumeListModel.RetData.Consume>? = null
    private var availableFav: List<ConsumeFavModel>? = null
    private var isWholeCoupon: Boolean = false
    var sWholeCoupon: ConsumeFavModel? = null
    /**
     * Assigned in onInit. It must exist before loadData runs, or the lateinit access throws.
     */
    lateinit var adapter: BaseQuickAdapter<ConsumeFavModel, EasyHolder<ConsumeFavModel>>
    internal val dataList = mutableListOf<ConsumeFavModel>()

    /**
     * onInit must run before loadData, because loadData touches loadingView and adapter. The
     * inputs are also copied into fields before loading, since getAvailableCoupons reads sConsume.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogView = LayoutInflater.from(activity).inflate(R.layout.picker_layout_mch_fav_coupon, null)
        setContentView(dialogView)
        onInit(DialogModel(dialogView, this))

        val dialogWindow = window
        dialogWindow?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
            setWindowAnimations(R.style.dialogAnim)
        }

        sConsume = inputConsume
        consumeList = inputConsumeList
        availableFav = inputAvailableFav
        isWholeCoupon = inputIsWholeCoupon
        sWholeCoupon = inputWholeCoupon
        loadData()
    }

    private fun onInit(dialogModel: DialogModel) {
        loadingView = dialogModel.findDialogView(R.id.progress)
        adapter = adapterCreate(R.layout.item_layout_mch_fav_coupon, dataList) {
            onHasItem(FavCouponItemBinder(this, this@MchFavCouponDialog, this@MchFavCouponDialog.inputConsumeList))
            onItemClick {
                // The clicked position indexes both inputConsumeList and the filtered coupon list.
                // In whole-order mode the consume is dropped. In per-item mode, a position with no
                // consume entry ignores the click.
                var consume = this@MchFavCouponDialog.inputConsumeList?.getOrNull(position)
                if (this@MchFavCouponDialog.inputIsWholeCoupon) {
                    consume = null
                } else {
                    if (this@MchFavCouponDialog.inputConsumeList?.getOrNull(position) == null) return@onItemClick
                }

                // If a coupon is already chosen, only a toast is shown and the dialog stays open.
                // Which coupon counts as chosen depends on the mode.
                val selectedFav = this@MchFavCouponDialog.getSelectedFav()
                if (selectedFav != null) {
                    Toast.makeText(activity, R.string.restaurant_hint_coupon_already_choose, Toast.LENGTH_SHORT).show()
                } else {
                    // The list is recomputed with the same filter loadData used, so the index
                    // matches the row shown as long as sConsume has not changed since loading.
                    val fav = if (this@MchFavCouponDialog.inputIsWholeCoupon)
                        getAvailableWholeCoupons().getOrNull(position)
                    else
                        getAvailableCoupons().getOrNull(position)

                    if (consume != null || this@MchFavCouponDialog.inputIsWholeCoupon) {
                        // The dialog is dismissed before the callback, so the caller acts after
                        // the sheet has closed.
                        dismiss()
                        block(fav, consume, this@MchFavCouponDialog.inputIsWholeCoupon)
                    }
                }
            }
        }.withRecyclerView(dialogModel.findDialogView(R.id.rv_coupon))


        // In whole-order mode this button passes on whatever is currently selected, which may be
        // null. In per-item mode it never calls block.
        dialogModel.setClick(R.id.btn_dot_use) {
            when {
                inputIsWholeCoupon -> {
                    dismiss()
                    block(getSelectedFav(), inputConsume, inputIsWholeCoupon)
                }

                else -> {
                    // The dialog closes only when no eligible consume is left without a coupon.
                    // For example, take three consumes: one full-cut, one with an sFav id and one
                    // without. That leaves one unmatched line, so the toast is shown instead.
                    if (getUnmatchedCouponConsumeList().isEmpty()) {
                        dismiss()
                    } else {
                        Toast.makeText(activity, R.string.restaurant_hint_select_mail_item, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun loadData() {
        loadingView.visibility = View.VISIBLE
        // Filtering runs on the IO dispatcher. Views are only touched after switching back to
        // Main.
        dialogScope.launch(Dispatchers.IO) {
            try {
                val availableFavList = when {
                    inputIsWholeCoupon -> getAvailableWholeCoupons()

                    else -> getAvailableCoupons()
                }
                withContext(Dispatchers.Main) {
                    loadingView.visibility = View.GONE
                    adapter.setList(availableFavList)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    loadingView.visibility = View.GONE
                    adapter.setList(emptyList())
                }
            }
        }
    }

    /**
     *1.已匹配
     *     处理有则排除无，无视是否使用
     *     排除免费享用
     */
    private fun getMatchedFavConsumeList() =
        inputConsumeList?.filter { i ->
            !i.isFullcut.getOe()
                    && !i.isDonate
                    && i.couponGroupId.isEmpty()
                    && i.mealGroupId.isEmpty()
                    && i.sFav?.id.isNotEmpty()
        } ?: emptyList()

    /*
    * 1.未匹配
    *     处理有则排除无，无视是否使用
    *     排除免费享用
    * */
    private fun getUnmatchedCouponConsumeList() =
        inputConsumeList?.filter { i ->
            !i.isFullcut.getOe()
                    && !i.isDonate
                    && i.couponGroupId.getOe().isEmpty()
                    && i.mealGroupId.getOe().isEmpty()
                    && (i.sFav == null || i.sFav?.id.getOe().isEmpty())
        } ?: emptyList()

    /**
     * available 优惠券，如果其中有consumeList中已次，匹配则过滤
     * 配单优惠券
     */
    internal fun getAvailableCoupons() =
        inputAvailableFav?.filter { it.isCoupon }?.filter { i ->
            getMatchedFavConsumeList().filter { it.sFav?.isCoupon.getOe() }.map { it.sFav?.id }.contains(i.id).not()
        }?.filter { i ->
            val itemIds = i.items?.map { it.id }
            // A coupon with no item list applies to any item. One restricted to items A and B is
            // kept only when the current itemId is A or B.
            itemIds.isNullOrEmpty() || itemIds.contains(sConsume?.itemId)
        } ?: emptyList()

    /**
     * available 非优惠券，限定品项时仅保留包含当前品项的
     * 配单临时券
     */
    internal fun getAvailableTickets() =
        inputAvailableFav?.filter { it.isCoupon.not() }?.filter { i ->
            val itemIds = i.items?.map { it.id }
            // Non-coupon entries get the same item restriction, but unlike coupons they are not
            // removed when already matched to a consume.
            itemIds.isNullOrEmpty() || itemIds.contains(sConsume?.itemId)
        } ?: emptyList()

    /*
      * 1.整单优惠券
      *     满减券需应付金额（不含仅现金项）大于门槛
      */
    internal fun getAvailableWholeCoupons(): List<ConsumeFavModel> {
        // Coupons are collected in input order, which is also the order of the rows and of click
        // positions.
        val ls = mutableListOf<ConsumeFavModel>()
        inputAvailableFav?.forEach { fav ->
            val limitItemIds = fav.items?.map { it.id.getOe() }?.filterNot { it.isNotEmpty() } ?: emptyList()
            when {
                // When a coupon has no limiting item ids, a full-discount coupon needs the payable
                // amount to exceed its threshold. Any other type is always offered.
                limitItemIds.isEmpty() -> {
                    if (TicketType.fromInt(fav.couponType) == TicketType.fullDiscount) {
                        // The comparison is strictly greater than. With a limit of 100, a payable
                        // amount of 120 adds the coupon, but exactly 100 does not.
                        if (getPayableUnlimitedPaymentAmount() > fav.amountLimit.getOe()) {
                            ls.add(fav)
                        }
                    } else ls.add(fav)
                }
                else -> {
                    val limitConsume = mutableListOf<ResConsumeListModel.RetData.Consume>()
                    inputConsumeList?.forEach { item ->
                        if (limitItemIds.contains(item.itemId)) {
                            limitConsume.add(item)
                        }
                    }
                    // The restricted branch applies the same threshold rule, measured against the
                    // whole payable amount.
                    if (TicketType.fromInt(fav.couponType) == TicketType.fullDiscount) {
                        if (getPayableUnlimitedPaymentAmount() > fav.amountLimit.getOe()) {
                            ls.add(fav)
                        }
                    } else ls.add(fav)
                }
            }
        }
        // The result may be empty, in which case the adapter shows no rows.
        return ls
    }

    /**
     * The item click uses this to refuse a second choice, and the bottom button in whole-order
     * mode uses it to report the result.
     */
    internal fun getSelectedFav(): ConsumeFavModel? =
        if (inputIsWholeCoupon) sWholeCoupon else sConsume?.sFav

    // 非仅现金支付的消费项实付金额之和
    private fun getPayableUnlimitedPaymentAmount(): Double =
        this@MchFavCouponDialog.inputConsumeList
            ?.filter { !it.isOnlyCash.getOe() }
            ?.fold(0.0) { sum, consume -> sum.add(consume.realAmount()) }.getOe()

}

/*
 * Dialog that redeems one group-buy voucher code against a consumption record. The code is typed
 * in, or filled from a scan result that arrives on the activity bus after GroupByScanActivity.
 * When the voucher needs verification, ensure calls groupBuyReceipt and then groupBuyConfirm;
 * otherwise it calls groupBuyConfirm alone. Both calls share one lazily created progress dialog in
 * loading, and block runs only after the confirm call succeeds.
 */
package com.torvivo.www.utils.picker

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.torvivo.www.ActionGropuByScan
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.GroupByModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.RetResultModel
import com.torvivo.www.ui.GroupByScanActivity
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class PickerGroupByOsDialog(
    private val activity: BaseActivity,
    private val initConsume: ResConsumeListModel.RetData.Consume,
    private val isDiff: Boolean,

    private val groupByModel: GroupByModel,

    private val block: () -> Unit
) : DialogLifeCycle(activity, R.style.dialogPicker) {

    private lateinit var consume: ResConsumeListModel.RetData.Consume

    private lateinit var textItemInfo: AppCompatTextView

    private lateinit var layoutImage: ShadowLayout

    private lateinit var textName: AppCompatTextView

    private lateinit var textItemName: AppCompatTextView

    private lateinit var textItemPrice: AppCompatTextView

    private lateinit var textItemDiffPrice: AppCompatTextView

    private lateinit var editCode: AppCompatEditText

    private lateinit var imageScan: AppCompatImageView

    /**
     * The dialog is created on first use and then reused, so the two chained requests show one
     * spinner instead of stacking two.
     */
    private var loading: DialogLifeCycle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = LayoutInflater.from(this.activity).inflate(R.layout.picker_layout_group_by_os, null)
        setContentView(view)
        DialogModel(view, this).onInit()
        window?.run {
            this.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            this.setGravity(Gravity.BOTTOM)
            this.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            this.setWindowAnimations(R.style.dialogAnim)
        }
        this.consume = this.initConsume
        // Scan results arrive on the bus under key 1027 and fill the code field
        this.activity.bus.busReceiver.onEach { message ->
            if (message.code == 1027) {
                // A null msg skips the update. The collector runs in dialogScope, so it stops when
                // this dialog is dismissed.
                message.msg?.let { GSON.fromJson<ActionGropuByScan>(it, object : TypeToken<ActionGropuByScan>() {}.type) }?.run {
                    this@PickerGroupByOsDialog.editCode.setText(code.oe)
                }
            }
        }.launchIn(dialogScope)
        // This must follow onInit, because initData writes the lateinit views that onInit assigns.
        initData()
    }

    private fun DialogModel.onInit() {
        this@PickerGroupByOsDialog.textItemInfo = findDialogView(R.id.text_item_info)
        this@PickerGroupByOsDialog.layoutImage = findDialogView(R.id.layout_image)
        this@PickerGroupByOsDialog.textName = findDialogView(com.mxkl.sass.R.id.text_name)
        this@PickerGroupByOsDialog.textItemName = findDialogView(R.id.text_item_name)
        this@PickerGroupByOsDialog.textItemPrice = findDialogView(R.id.text_price)
        this@PickerGroupByOsDialog.textItemDiffPrice = findDialogView(R.id.text_diff_price)
        this@PickerGroupByOsDialog.editCode = findDialogView(R.id.edit_code)
        this@PickerGroupByOsDialog.imageScan = findDialogView(R.id.image_scan)
        setClick(R.id.image_scan) { actionJumpQRCodeScan() }
        setClick(com.mxkl.sass.R.id.btn_ensure) { actionGroupBy() }
    }

    private fun actionJumpQRCodeScan() {
        // The scanned code comes back through the bus collector set up in onCreate, not as a
        // return value.
        this.activity.jump(GroupByScanActivity::class.java)
    }

    private fun groupByReceipt() {
        // Stops before any request when the code field is empty.
        if (this.editCode.text.toString().isEmpty) return this.activity.showToast("团购券码不能为空")
        if (this.loading == null) this.loading = this.activity.dialogProgress()
        if (!this.loading?.isShowing.oe) this.loading?.show()
        // Sends mode 2 for the diff list and mode 1 for the normal list; groupBuyConfirm receives
        // the same value.
        this.activity.sub<ResModel<RetResultModel>>(this.activity.netClient.groupBuyReceipt(
            this.initConsume.itemId, this.initConsume.consumeId, this.initConsume.clockType,
            this.editCode.text.toString(), if (isDiff) 2 else 1, this.groupByModel.itemId,
            this.groupByModel.id, this.groupByModel.price, this.groupByModel.platformId
        )) {
            if (isSuccess()) {
                activity.showToast("核销成功")
                // Verification passed, so the code is recorded with the confirm call, and the
                // spinner stays up.
                groupBy()
            } else {
                // This applies only to platformType 1. An error saying the code was already
                // verified or used lets the user record it anyway, and accepting goes straight to
                // groupBy without verification. Any other failure shows the server message or a
                // fallback text.
                if (groupByModel.platformType == 1 && (msg.oe.contains("已被验证") || msg.oe.contains("已被使用"))) {
                    loading?.dismiss()
                    activity.dialogConfirm(
                        "",
                        "此券已被核销,确定记录当前已被核销的券码吗",
                    ) { groupBy() }
                } else {
                    loading?.dismiss()
                    activity.showToast(msg ?: "网络波动，请稍后重试")
                }
            }
        }
    }

    private fun groupBy() {
        if (this.loading == null) this.loading = this.activity.dialogProgress()
        // When this is reached from a successful receipt, the spinner is already showing and is
        // left as it is.
        if (!this.loading?.isShowing.oe) this.loading?.show()
        this.activity.sub<ResModel<RetResultModel>>(this.activity.netClient.groupBuyConfirm(
            this.initConsume.itemId, this.initConsume.consumeId, this.editCode.text.toString(), if (isDiff) 2 else 1,
            this.groupByModel.itemId, this.groupByModel.id, this.groupByModel.price, this.groupByModel.platformId
        )) {
            // The spinner closes before the result is checked, so it hides on both success and
            // failure.
            loading?.dismiss()
            if (isSuccess()) {
                dismiss()
                // Dismisses this dialog first, then runs the caller's callback; when called from
                // PickerGroupByDialog, that callback also closes the list dialog.
                block()
            } else activity.showToast(msg ?: "网络波动，请稍后重试")
        }
    }

    private fun actionGroupBy() {
        if (this.loading == null) this.loading = this.activity.dialogProgress()
        // isVerify chooses the two-step path of receipt then confirm.
        if (this.groupByModel.isVerify) groupByReceipt() else groupBy()
    }

    private fun initData() {
        this.textItemInfo.text = "消费项目：" + this.initConsume.itemName.oe + this.initConsume.price.oe
        this.textName.text = this.groupByModel.platformName.oe
        // The voucher's icon field is parsed as the logo background colour, and any parse
        // exception falls back to white.
        val bgColor = Color.parseColor("#FFFFFF").run { try {
            Color.parseColor(this@PickerGroupByOsDialog.groupByModel.icon)
        } catch (e: Exception) { Color.parseColor("#FFFFFF") } }
        this.layoutImage.setLayoutBackground(bgColor)
        this.textItemName.text = this.groupByModel.itemName.oe
        // The item name is grey for diff vouchers and red otherwise.
        this.textItemName.setTextColor(Color.parseColor(if (isDiff) "#9B9B9B" else "#D0021B"))
        this.textItemPrice.text = "团购价¥" + this.groupByModel.price.money
        this.textItemDiffPrice.visibility = if (isDiff) View.VISIBLE else View.GONE
        // The diff price text is filled even when the view is hidden for non-diff vouchers.
        this.textItemDiffPrice.text = "【补差¥" + this.groupByModel.diffPrice.money + "】"
    }
}

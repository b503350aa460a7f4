/*
 * Shows the consumption rows for the rooms or hand cards passed in the intent and lets staff
 * settle, discount, donate, cancel or bundle them. onCreate resolves which codes to use, asking
 * first whether to bring in linked rooms or cards. It then asks the server to auto-generate
 * packages and calls loadData, which fills originConsumeList with the raw rows and consumeList
 * with the grouped display list. The selection mode flag isEdit and the selection sConsumeList are
 * shared by partial settle and batch donate or cancel. Settle actions write the chosen rows to a
 * JSON file in filesDir before navigating, and bus events trigger reloads.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.ItemModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.PackageModel
import com.torvivo.www.net.model.ReqConsumeListModel
import com.torvivo.www.net.model.ReqPackageModel
import com.torvivo.www.net.model.ResConsumeListModel.RetData.Consume
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.model.HandCardInfo
import com.torvivo.www.ui.model.RoomModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.money
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.BOType
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogBillOpt
import com.torvivo.www.utils.dialog.dialogConfirm
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.batchCancelConsume
import com.torvivo.www.utils.picker.batchDonateConsume
import com.torvivo.www.utils.picker.itemCancel
import com.torvivo.www.utils.picker.itemCancelDonate
import com.torvivo.www.utils.picker.itemCancelGroupBy
import com.torvivo.www.utils.picker.itemDonate
import com.torvivo.www.utils.picker.itemGroupBy
import com.torvivo.www.utils.picker.itemPackageCancel
import com.torvivo.www.utils.picker.pickerPackageG
import com.torvivo.www.utils.picker.pickerSingleDis
import com.torvivo.www.utils.picker.pickerWholeDis
import java.io.File
import kotlinx.android.synthetic.main.activity_consume_settle.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class ConsumeSettleActivity :
    BaseActivity(R.layout.activity_consume_settle) {
    /**
     * Display list built by loadData: a header row for each room or hand card, followed by its
     * rows, with package members placed right after their package row.
     */
    private var consumeList: List<Consume>? = null
    /**
     * Assigned in onCreate before automaticGeneratePackage shows it; loadData dismisses it on
     * every response, successful or not.
     */
    private lateinit var loading: DialogLifeCycle
    /**
     * Only the first entry is sent to automaticGeneratePackage, but the whole list is sent to
     * getConsumeSettleList.
     */
    private var roomCodeList: MutableList<String>? = null
    private var handCodeList: MutableList<String>? = null

    private var roomInfo: RoomModel? = null
    private var handInfo: HandCardInfo? = null
    private var codeList: List<String>? = null

    /**
     * Rows the user has selected while isEdit is on; it is cleared whenever a mode is entered or
     * left.
     */
    val sConsumeList = ArrayList<Consume>()
    /**
     * Every row of the last successful response, including cancelled ones and package members,
     * which consumeList hides or nests.
     */
    private val originConsumeList = ArrayList<Consume>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Pushes the action bar down by the status bar height so it is not drawn under the status
        // bar.
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams =
            (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams)
                .also { layoutParams ->
                    layoutParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
                }

        view_back.onClick { onBackPressedDispatcher.onBackPressed() }

        // Created before either branch below, because every path ends in automaticGeneratePackage,
        // which calls loading.show().
        loading = dialogProgress(false)

        codeList = intent.getStringArrayListExtra("codeList")
        roomInfo = intent.getParcelableExtra("roomInfo")
        handInfo = intent.getParcelableExtra("handInfo")

        btn_member_settle.onClick {
            jump(MemberCardActivity::class.java, "from",
                MemberCardFrom.SETTLE.value)
        }

        btn_individual_settle.onClick { actionIndividualSettle() }

        btn_partial_settle.onClick { actionPartialSettle() }

        layout_select_all.onClick { actionSelectAll() }

        layout_bill_opt.onClick { actionBillOpt() }

        btn_batch_cancel.onClick { actionBatchCancel() }

        btn_batch_ensure.onClick { actionBatchEnsure() }

        // In both branches, Cancel and Confirm each lead to automaticGeneratePackage. Confirm
        // first appends the comma-split linked codes, so the package request and every later load
        // include them.
        if (isHandPlate()) {
            handCodeList = codeList?.filter { it.isNotEmpty() }?.toMutableList()
            if (handInfo?.isLink.oe) {
                dialogConfirm(msg = "是否将联牌一并带入", canDismiss = false, onCancel = { automaticGeneratePackage() }) {
                    val handLinkList =
                        handInfo?.linkHandCardCodeList?.split(",") ?: emptyList()
                    if (handLinkList.isNotEmpty()) {
                        handCodeList?.addAll(handLinkList)
                    }
                    automaticGeneratePackage()
                }
            } else {
                automaticGeneratePackage()
            }
        } else {
            roomCodeList = codeList?.filter { it.isNotEmpty() }?.toMutableList()
            if (roomInfo?.isLink.oe) {
                dialogConfirm(msg = "是否将联房一并带入", canDismiss = false, onCancel = { automaticGeneratePackage() }) {
                    val shareList = roomInfo?.linkRoomCode?.split(",") ?: emptyList()
                    if (shareList.isNotEmpty()) {
                        roomCodeList?.addAll(shareList)
                    }
                    automaticGeneratePackage()
                }
            } else {
                automaticGeneratePackage()
            }
        }

        // initData is null at this point; rows reach the adapter only through setNewInstance in
        // loadData. Header rows use the -1 layout.
        consumeAdapter =
            multiItemAdapterCreate(
                initData = consumeList?.toMutableList(),
                layouts = arrayOf(
                    kotlin.Pair(-1, R.layout.item_layout_consume_settle_header),
                    kotlin.Pair(0, R.layout.item_layout_consume_settle_proj),
                    kotlin.Pair(2, R.layout.item_layout_consume_settle_goods),
                    kotlin.Pair(1, R.layout.item_layout_consume_settle_package),
                ),
                convert = {
                    onHasItem(ConsumeSettleItemBinder(this, this@ConsumeSettleActivity))
                    onItemClick(ConsumeItemClick(this@ConsumeSettleActivity, this))
                }
            ).withRecyclerView(rv_content)

        // Bus events reload the list (1010), go to ConsumeSettleBusListener (1028) or close the
        // screen (1024).
        busListen(1010) {
            loadData()
        }
        bus.busReceiver.onEach(ConsumeSettleBusListener(1028, this)::invoke).launchIn(lifecycleScope)

        busListen(1024) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * When isEdit is on, a selected package row is sent with its non-package members from
     * originConsumeList. Example: selecting package P (group g) and item A, with P, B1 and B2 in
     * group g, yields [P, B1, B2, A]. With no selection mode, every loaded row is sent. The file
     * is replaced off the main thread, and navigation then happens on the main thread.
     */
    internal fun actionMemberSettle(
        member: MemberModel,
        card: MemberCardModel
    ) {
        var paymentConsumes = ArrayList<Consume>()
        if (isEdit) {
            for (i in sConsumeList) {
                if (i.itemCategory == 4 && i.mealGroupId.isNotEmpty()) {
                    paymentConsumes.add(i)
                    paymentConsumes.addAll(originConsumeList.filter { j -> j.mealGroupId == i.mealGroupId && j.itemCategory != 4 })
                } else {
                    paymentConsumes.add(i)
                }
            }
        } else {
            paymentConsumes.addAll(originConsumeList)
        }
        if (paymentConsumes.isEmpty()) {
            showToast("暂无需要结算的消费项")
            return
        }
        val loading = dialogProgress()
        loading.show()

        lifecycleScope.launch(Dispatchers.IO) {
            val pFile = File(applicationContext.filesDir, "consumeList.json")
            if (pFile.exists()) {
                pFile.delete()
            }
            pFile.writeText(GSON.toJson(paymentConsumes))

            withContext(Dispatchers.Main) {
                MemberSettleNavigation(loading, this@ConsumeSettleActivity, member, card)()
            }
        }
    }

    /**
     * Differs from member settle for packages: it adds every row of originConsumeList sharing the
     * selected package's mealGroupId, which includes the package row itself, so the selected row
     * is not added a second time.
     */
    private fun actionIndividualSettle() {
        var paymentConsumes = ArrayList<Consume>()
        if (isEdit) {
            for (i in sConsumeList) {
                if (i.itemCategory == 4 && i.mealGroupId.isNotEmpty()) {
                    paymentConsumes.addAll(originConsumeList.filter { j -> j.mealGroupId == i.mealGroupId })
                } else {
                    paymentConsumes.add(i)
                }
            }
        } else {
            paymentConsumes.addAll(originConsumeList)
        }
        if (paymentConsumes.isEmpty()) {
            showToast("暂无需要结算的消费项")
            return
        }
        val loading = dialogProgress()
        loading.show()

        lifecycleScope.launch(Dispatchers.IO) {
            val pFile = File(applicationContext.filesDir, "consumeList.json")
            if (pFile.exists()) {
                pFile.delete()
            }
            pFile.writeText(GSON.toJson(paymentConsumes))

            withContext(Dispatchers.Main) {
                IndividualSettleNavigation(loading, this@ConsumeSettleActivity)()
            }
        }
    }

    /**
     * Toggles selection mode for partial settle. It swaps the bill-options bar for the partial
     * bar, drops any selection, closes any open item menu and recomputes the total for the new
     * mode.
     */
    private fun actionPartialSettle() {
        isEdit = !isEdit
        layout_bill_opt.visibility = if (isEdit) View.GONE else View.VISIBLE
        layout_partial_opt.visibility = if (isEdit) View.VISIBLE else View.GONE
        sConsumeList.clear()
        image_select_all.setBackgroundResource(R.mipmap.ic_check_n)
        btn_partial_settle.text = if (isEdit) "取消部分结账" else "部分结账"
        showMenuIndex = -1
        consumeAdapter?.notifyDataSetChanged()
        renderUiTotalAmount()
    }

    /**
     * Only package rows and ungrouped rows can be selected; package members follow their package.
     * The check compares counts only: if the selection has as many rows as the selectable set, it
     * is cleared, otherwise it is replaced by the whole set.
     */
    private fun actionSelectAll() {
        val consumes =
            consumeList?.filter { !it.isHeader && (it.itemCategory == 4 || it.mealGroupId.isEmpty()) }
        val isSelAll =
            consumes?.size == sConsumeList.size
        if (isSelAll) {
            sConsumeList.clear()
        } else {
            sConsumeList.clear()
            sConsumeList.addAll(consumes ?: emptyList())
        }
        consumeAdapter?.notifyDataSetChanged()
        renderUiPartial()
    }

    private fun actionBillOpt() {
        dialogBillOpt { dialog, obType ->
            when (obType) {
                BOType.restorePice -> {
                    dialog.dismiss()
                    actionRestorePrice()
                }
                BOType.wholeDisc -> {
                    dialog.dismiss()
                    actionWholeDiscount()
                }
                BOType.batchDonate -> {
                    dialog.dismiss()
                    actionBatchDonate()
                }
                BOType.batchCb -> {
                    dialog.dismiss()
                    actionBatchCb()
                }
                BOType.generatePackage -> {
                    dialog.dismiss()
                    actionGeneratePackage()
                }
                else -> {}
            }
        }
    }

    /**
     * Forgets the remembered whole-bill rate so the next picker opens without it; the bus event
     * 1005 handles the rest.
     */
    private fun actionRestorePrice() {
        sManuaWholeDiscRate = null
        busSend(1005)
    }

    private var sManuaWholeDiscRate: Double? = null

    /**
     * The chosen rate is applied only to rows that are discountable, not full-cut, not donated and
     * outside any coupon group or package. The callback only updates these loaded rows and
     * redraws; nothing is sent from here.
     */
    private fun actionWholeDiscount() {
        pickerWholeDis(sManuaWholeDiscRate, originConsumeList) {
            sManuaWholeDiscRate = it
            for (i in originConsumeList.filter {
                it.isDisc.oe && !it.isFullcut.oe && !it.isDonate && it.couponGroupId.oe.isEmpty() &&
                        it.mealGroupId.oe.isEmpty()
            }) {
                i.isManualDisc = true
                i.manualDiscRate = it
            }
            consumeAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Remembers which batch action actionBatchEnsure should run; null outside batch mode.
     */
    private var boType: BOType? = null

    /**
     * Batch donate reuses isEdit and sConsumeList for selection, but hides the partial-settle
     * button and settle bar so the two modes cannot run together.
     */
    private fun actionBatchDonate() {
        boType = BOType.batchDonate
        isEdit = true
        sConsumeList.clear()
        btn_partial_settle.visibility = View.GONE
        layout_settle_opt.visibility = View.GONE
        layout_batch_opt.visibility = View.VISIBLE
        btn_batch_cancel.text = "取消批量赠单"
        btn_batch_ensure.text = "批量赠单"
        consumeAdapter?.notifyDataSetChanged()
        renderUiTotalAmount()
    }

    private fun actionBatchCb() {
        boType = BOType.batchCb
        isEdit = true
        sConsumeList.clear()
        btn_partial_settle.visibility = View.GONE
        layout_settle_opt.visibility = View.GONE
        layout_batch_opt.visibility = View.VISIBLE
        btn_batch_cancel.text = "取消批量退单"
        btn_batch_ensure.text = "批量退单"
        consumeAdapter?.notifyDataSetChanged()
        renderUiTotalAmount()
    }

    /**
     * Leaves batch mode and restores the settle controls. It is also the success callback of both
     * batch requests.
     */
    private fun actionBatchCancel() {
        boType = null
        isEdit = false
        sConsumeList.clear()
        btn_partial_settle.visibility = View.VISIBLE
        layout_settle_opt.visibility = View.VISIBLE
        layout_batch_opt.visibility = View.GONE
        consumeAdapter?.notifyDataSetChanged()
        renderUiTotalAmount()
    }

    /**
     * Any boType other than batchDonate is treated as batch cancel.
     */
    private fun actionBatchEnsure() {
        if (boType == BOType.batchDonate) {
            if (sConsumeList.isEmpty()) {
                showToast("请选择需要赠单的消费项")
                return
            }
            batchDonateConsume(sConsumeList) {
                actionBatchCancel()
            }
        } else {
            if (sConsumeList.isEmpty()) {
                showToast("请选择需要退单的消费项")
                return
            }
            batchCancelConsume(sConsumeList) {
                actionBatchCancel()
            }
        }
    }

    private fun actionGeneratePackage() {
        pickerPackageG(this, originConsumeList) {
            manualGeneratePackage(it)
        }
    }

    /**
     * Index of the row whose action menu is open; -1 means none is open.
     */
    var showMenuIndex = -1
    internal var consumeAdapter: BaseQuickAdapter<Consume, EasyHolder<Consume>>? = null

    /**
     * Closes the open menu before running the chosen action. Group-buy needs a count of 1, so a
     * row with a larger count is split on the server first, with the result reported through
     * ResultBusNotifier.
     */
    internal fun actionMenu(
        key: String,
        consume: Consume
    ) {
        showMenuIndex = -1
        consumeAdapter?.notifyDataSetChanged()
        when (key) {
            "退单" -> itemCancel(consume)
            "赠单" -> itemDonate(consume)
            "团购" -> {
                if (consume.count > 1) {
                    dialog(
                        "该项目数量大于1，需要先拆分再使用团购", onSubmit = {
                            sub(
                                netClient.splitConsumeItem(consume.consumeId).dialogProgress(me),
                                ResultBusNotifier(this@ConsumeSettleActivity)
                            )
                        })
                } else {
                    itemGroupBy(consume)
                }
            }
            "打折" -> actionSingleDisc(consume)
            "取消打折" -> actionCancelDisc(consume)
            "取消赠单" -> itemCancelDonate(consume)
            "取消团购" -> itemCancelGroupBy(consume)
            "取消套餐" -> itemPackageCancel(consume)
        }
    }

    private fun actionSingleDisc(consume: Consume) {
        pickerSingleDis(consume.manualDiscRate, consume, SingleDiscApplier(consume, this))
    }

    private fun actionCancelDisc(consume: Consume) {
        consume.isManualDisc = false
        consume.manualDiscRate = null
        consumeAdapter?.notifyDataSetChanged()
    }

    /**
     * Uses the same selectable filter as actionSelectAll, so the select-all icon is checked
     * exactly when the selection size matches the number of selectable rows.
     */
    internal fun renderUiPartial() {
        val consumes =
            consumeList?.filter { !it.isHeader && (it.itemCategory == 4 || it.mealGroupId.isEmpty()) }
        val isSelAll =
            consumes?.size == sConsumeList.size
        image_select_all.setBackgroundResource(if (isSelAll) R.mipmap.ic_check_s else R.mipmap.ic_check_n)
        text_select_count.text = "已选${sConsumeList.size}"
    }

    /**
     * Package rows count their price and other rows their totalAmount. Outside selection mode,
     * package members are skipped so a package is not counted twice.
     */
    internal fun renderUiTotalAmount() {
        text_total_amount.text =
            if (isEdit) {
                "已选消费：${sConsumeList.sumOf { if (it.itemCategory == 4) it.price else it.totalAmount }.oe}"
            } else {
                "总消费：${
                    consumeList?.filter { it.itemCategory == 4 || it.mealGroupId.isEmpty() }
                        ?.sumOf { if (it.itemCategory == 4) it.price else it.totalAmount }.money
                }"
            }
    }

    internal var isEdit = false

    /**
     * The checks run in order, so the first match wins. A donated row reports 3 even if it also
     * has a coupon group or a manual discount; 8 marks a row that cannot be discounted.
     */
    internal fun status(consume: Consume?): String {
        return when {
            consume?.isDonate.oe -> "3"
            consume?.couponGroupId.isNotEmpty() -> "6"
            consume?.isDisc.oe.not() -> "8"
            consume?.isManualDisc.oe -> "9"

            else -> "0"
        }
    }

    /**
     * The patterns expect keys made of a digit from 1 to 3, an underscore and a status code. For
     * example, "2_8" gives the menu without 打折, and "1_0" gives all four actions. A key matching
     * no pattern gets an empty menu.
     */
    internal fun getMenu(key: String): List<String> {
        return when (Reg(key)) {
            Reg("[1-3]_3") -> listOf("取消赠单")
            Reg("[1-3]_6") -> listOf("取消团购")
            Reg("[1-3]_9") -> listOf("取消打折")
            Reg("[1-3]_8") -> listOf("团购", "赠单", "退单")
            Reg("[1-3]_0") -> listOf("团购", "打折", "赠单", "退单")
            else -> emptyList()
        }
    }

    /**
     * The callback reloads whatever the server answers, so the list is shown even when package
     * generation fails.
     */
    private fun automaticGeneratePackage() {
        loading.show()

        sub(
            netClient.automaticGeneratePackage(roomCodeList?.firstOrNull(), handCodeList)
        ) {
            loadData()
        }
    }

    /**
     * Each chosen package becomes one request entry: its id plus its matched items, with each
     * count converted to an Int.
     */
    private fun manualGeneratePackage(packages: List<PackageModel>) {
        sub(
            netClient.manualGeneratePackage(
                packages.map {
                    ReqPackageModel().apply {
                        setMealId = it.id
                        items = it.matchItems?.map { m ->
                            ItemModel().apply {
                                itemId = m.itemId
                                consumeId = m.consumeId
                                count = m.count.toInt()
                            }
                        }
                    }
                }).dialogProgress(me)
        ) {
            if (isSuccess()) {
                busSend(1005)
            } else {
                showToast(msg ?: "网络波动，请稍后重试")
            }
        }
    }

    /**
     * The request sends hand-card codes or room codes depending on isHandPlate, never both.
     */
    private fun loadData() {
        // The raw list is replaced only on success, so it only ever holds the latest loaded response.
        sub(
            netClient.getConsumeSettleList(ReqConsumeListModel(me).also {
                if (isHandPlate()) {
                    it.handCardCodeList = handCodeList
                } else {
                    it.roomCodeList = roomCodeList
                }
                it.singleRoom = false
                it.cancel = false
            })
        ) {
            loading.dismiss()
            if (isSuccess()) {
                originConsumeList.clear()
                originConsumeList.addAll(retData?.consumeList?.filterNotNull() ?: emptyList())
                // Group by hand card or room; each group starts with a header row
                consumeList = originConsumeList.groupBy {
                    if (this@ConsumeSettleActivity.isHandPlate()) it.handCardCode else it.roomCode
                }.map {
                    val consumes = ArrayList<Consume>()

                    // Cancelled rows are left out of the display, and childSize counts only the
                    // rows shown.
                    val cs = it.value.filter { item -> !item.isCancel }
                    // A package row without a mealGroupId lands in neither dataList nor
                    // packageList, so it is not displayed.
                    val dataList = cs
                        .filter { item -> item.itemCategory != 4 && item.mealGroupId.oe.isEmpty() }
                        .toMutableList()
                    val packageList =
                        cs.filter { item ->
                            item.itemCategory == 4 && item.mealGroupId.oe.isNotEmpty()
                        }
                    for (i in packageList) {
                        i.packageItems = cs.filter { item -> item.mealGroupId == i.mealGroupId && item.itemCategory != 4 }
                    }

                    dataList.addAll(packageList)

                    // Sorting runs on top-level rows only, so package members stay together right
                    // behind their package. The last member is flagged packageLastIndex.
                    dataList.sortedWith(
                        ThenByCTimeComparator(SettleStateComparator())
                    ).let { list ->
                        for (i in list) {
                            if (i.itemCategory == 4 && i.packageItems?.isNotEmpty().oe) {
                                consumes.add(i)
                                consumes.addAll(i.packageItems ?: emptyList())
                                consumes.last().packageLastIndex = true
                            } else {
                                consumes.add(i)
                            }
                        }
                    }

                    // Example: a group with package P (members B1, B2), item A and a cancelled row
                    // C gives four shown rows, so childSize is 4. The header's codes are taken
                    // from all rows in the group, including C. On hand plates, roomCode is the
                    // first non-null room code found.
                    val header = Consume().also { consume ->
                        consume.isHeader = true
                        consume.childSize = consumes.size
                        consume.roomCode =
                            if (this@ConsumeSettleActivity.isHandPlate()) it.value.mapNotNull { it.roomCode }.toSet().firstOrNull() else it.key
                        consume.handCardCodes = it.value.mapNotNull { it.handCardCode }.toMutableSet()
                    }
                    listOf(header) + consumes
                }.flatten()
                consumeAdapter?.setEmptyView(R.layout.empty_data_img5)
                // A copy is passed, so the adapter's list and consumeList are separate lists
                // holding the same rows.
                consumeAdapter?.setNewInstance(ArrayList(consumeList ?: emptyList()))
            }
            // Runs after failures too, and then reflects whatever list was loaded before.
            renderUiTotalAmount()
        }
    }

}

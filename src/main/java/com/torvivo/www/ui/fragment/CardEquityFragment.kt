/*
 * Shows one member's equity cards as a swipeable banner, with a detail panel and an operations
 * menu for the selected card. The caller hands in the card list; update() builds or refreshes the
 * banner and renders it, and each page change re-renders through initView(). Every operation acts
 * on sCard. After a successful request it usually writes the result back into that same card
 * object and calls initView(), so the shared list changes in place. The remark field is limited to
 * 100 characters, and the panel below it is resized to match the soft keyboard.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.user
import android.animation.ValueAnimator
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.MemberCardRechargeActivity
import com.torvivo.www.ui.MemberCardTradeRecordActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerMemberCardDelay
import com.torvivo.www.utils.picker.pickerMemberCardReplace
import com.torvivo.www.utils.picker.pickerMemberCardState
import com.torvivo.www.utils.picker.pickerMemberIntegralDeduction
import com.torvivo.www.utils.picker.pickerStaffNew
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * cardDataList is owned by the caller and shared with the banner adapter, so changes made here to
 * its elements are visible to the caller, and the list the caller refills is what update() shows
 * next. subject lets the owner hear that a card changed on the server.
 */
class CardEquityFragment(
    private val member: MemberModel?,
    private val cardDataList: MutableList<MemberCardModel>,
    val subject: MutableSharedFlow<Boolean>
) : BaseFragment(R.layout.fragment_card_equity) {
    /**
     * Stays null until initBanner() runs; update() compares it by identity with the banner view
     * now in the layout to decide whether the banner must be built again.
     */
    private var cardBanner: Banner<MemberCardModel, CardEquityBannerAdapter>? = null
    private var cardBannerAdapter: CardEquityBannerAdapter? = null
    /**
     * Index of the selected page, kept across update() calls. It can point past the end after the
     * list shrinks, and every read falls back to the first card in that case.
     */
    private var sPosition = 0
    /**
     * Card that every detail field and operation works on; it is null while the list is empty.
     */
    var sCard: MemberCardModel? = null
    /**
     * Order sets the menu order. The same labels are matched literally by the when branches in
     * initView() and in actionMenuClick(), so a renamed entry must be changed in all three places.
     */
    private var optList: List<String> =
        listOf("改卡状态", "补卡换卡", "解锁", "延期", "积分扣减", "充值")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.text_cperson_edit).onClick {
            actionEditCPerson()
        }
        requireView().findViewById<AppCompatTextView>(R.id.text_trade_record).onClick {
            jumpToTradeRecord()
        }
        // Returning true consumes the key; other actions go on to the default handling. Pressing
        // the key is the only thing that sends the remark, and typing alone saves nothing.
        requireView().findViewById<AppCompatEditText>(R.id.edit_remark)
            .setOnEditorActionListener { _, actionId, _ ->
                // 3 = EditorInfo.IME_ACTION_SEARCH
                if (actionId == 3) {
                    actionUpdateRemark(
                        requireView().findViewById<AppCompatEditText>(R.id.edit_remark).text.toString()
                    )
                    return@setOnEditorActionListener true
                }
                false
            }

        val textWatcher: TextWatcher = object : TextWatcher {
            override fun beforeTextChanged(
                charSequence: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                charSequence: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Over the cap, one character is dropped from the end and the cursor moves to the
                // end. setText fires this watcher again, so a pasted 103-character text recurses
                // through 102 and 101 down to 100, and only then does the counter read 100/100.
                if (charSequence != null && charSequence.length > 100) {
                    requireView().findViewById<AppCompatEditText>(R.id.edit_remark)
                        .setText(charSequence.subSequence(0, charSequence.length - 1).toString())
                    requireView().findViewById<AppCompatEditText>(R.id.edit_remark).text?.let {
                        requireView().findViewById<AppCompatEditText>(R.id.edit_remark)
                            .setSelection(it.length)
                    }
                }
                requireView().findViewById<AppCompatTextView>(R.id.text_remark_count).text =
                    "${
                        requireView().findViewById<AppCompatEditText>(R.id.edit_remark).text.toString().length
                    }/100"
            }

            override fun afterTextChanged(editable: Editable?) {}
        }
        requireView().findViewById<AppCompatEditText>(R.id.edit_remark).addTextChangedListener(textWatcher)

        // While the keyboard is shown, the panel takes the reported keyboard height plus 10. A
        // reported height of 0 uses 500, giving 510. Hiding the keyboard collapses the panel to 0.
        KeyboardPatch.patch(requireActivity())
            .setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
                override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                    if (view == null) return
                    if (isPopup) {
                        val newkeyboardHeight = if (keyboardHeight == 0) {
                            500 + 10
                        } else {
                            keyboardHeight + 10
                        }
                        updatePanelHeight(newkeyboardHeight)
                    } else {
                        updatePanelHeight(0)
                    }
                }
            }).enable()
    }

    /**
     * Animates the panel height from its current layout height to the target. With a duration of 0
     * the change lands in one step, and each update writes the height into the layout params and
     * requests a new layout.
     */
    private fun updatePanelHeight(newkeyboardHeight: Int) {
        val valueAnimator = ValueAnimator.ofInt(
            requireView().findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height,
            newkeyboardHeight
        )
        valueAnimator.duration = 0

        valueAnimator.addUpdateListener {
            val params: ViewGroup.LayoutParams =
                requireView().findViewById<FrameLayout>(R.id.layout_panel).layoutParams
            params.height = it.animatedValue as Int
            requireView().findViewById<FrameLayout>(R.id.layout_panel).requestLayout()
        }
        valueAnimator.start()
    }

    /**
     * Clears the banner's vertical margins, turns on the gallery effect and backs the adapter with
     * the shared list. A tap on a page scrolls to that page, and each page selection updates
     * sPosition and sCard and then re-renders.
     */
    private fun initBanner() {
        val params = requireView().findViewById<Banner<MemberCardModel, CardEquityBannerAdapter>>(
            R.id.layout_banner
        ).layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = 0
        params.bottomMargin = 0
        requireView().findViewById<Banner<MemberCardModel, CardEquityBannerAdapter>>(
            R.id.layout_banner
        ).layoutParams = params
        cardBanner = requireView().findViewById<Banner<MemberCardModel, CardEquityBannerAdapter>>(
            R.id.layout_banner
        )
        cardBanner?.addBannerLifecycleObserver(this)
        cardBanner?.setBannerGalleryEffect(10, 10, 1f)
        cardBannerAdapter = CardEquityBannerAdapter(cardDataList)
        cardBanner?.setAdapter(cardBannerAdapter)
        cardBanner?.setOnBannerListener { _, position ->
            cardBanner?.setCurrentItem(position)
        }
        cardBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                sPosition = position
                // Same fallback as update(): a position beyond the list picks the first card, and
                // an empty list gives null.
                sCard =
                    if (sPosition < cardDataList.size) cardDataList[sPosition] else cardDataList.firstOrNull()
                initView()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    /**
     * Renders sCard into every field and rebuilds the operations menu, so it must run again after
     * any change to sCard or the list. Dates arrive as "yyyy-MM-dd HH:mm:ss" and are shown as the
     * date part only. The content panel and the empty panel switch on whether the list has cards.
     */
    fun initView() {
        requireView().findViewById<NestedScrollView>(R.id.layout_content).visibility =
            if (cardDataList.isNotEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.layout_empty).visibility =
            if (cardDataList.isEmpty()) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatTextView>(R.id.text_state).text =
            MemberCardState.fromInt(sCard?.cardState).stateText()
        requireView().findViewById<AppCompatTextView>(R.id.text_state)
            .setTextColor(MemberCardState.fromInt(sCard?.cardState).stateTextColor())
        requireView().findViewById<AppCompatTextView>(R.id.text_state)
            .setBackgroundColor(MemberCardState.fromInt(sCard?.cardState).stateBg())
        requireView().findViewById<AppCompatTextView>(R.id.text_card_no).text =
            "No：${sCard?.cardNo}"
        requireView().findViewById<AppCompatTextView>(R.id.text_integral).text =
            sCard?.integral.oe.toString()
        requireView().findViewById<AppCompatTextView>(R.id.text_card_type).text =
            sCard?.cardTypeName.oe
        requireView().findViewById<AppCompatTextView>(R.id.text_org_name).text =
            sCard?.orgName.oe
        requireView().findViewById<AppCompatTextView>(R.id.text_cperson).text =
            sCard?.openName.oe
        requireView().findViewById<AppCompatTextView>(R.id.text_ctime).text =
            formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", sCard?.openTime))
        requireView().findViewById<AppCompatTextView>(R.id.text_expire_time).text =
            formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", sCard?.expireTime))
        requireView().findViewById<AppCompatEditText>(R.id.edit_remark).setText(sCard?.remark.oe)
        requireView().findViewById<AppCompatTextView>(R.id.text_remark_count).text =
            "${sCard?.remark?.length.oe} / 100"
        // Every permission below depends on two values: the card's state and whether the card
        // belongs to the logged-in user's organisation.
        val cardState = MemberCardState.fromInt(sCard?.cardState)
        // If both org ids are null this is also true, because the comparison is plain equality.
        val isCurrentOrg = sCard?.orgId == user?.orgId
        // Changing the opener and editing the remark are allowed only for a card of the user's own
        // organisation that is neither invalid nor lost.
        requireView().findViewById<AppCompatTextView>(R.id.text_cperson_edit).visibility =
            if (isCurrentOrg && cardState != MemberCardState.invalid && cardState != MemberCardState.lost) View.VISIBLE else View.GONE
        requireView().findViewById<AppCompatEditText>(R.id.edit_remark).isEnabled =
            !(!isCurrentOrg || cardState == MemberCardState.invalid || cardState == MemberCardState.lost)
        // Builds a new adapter on each call, one row per label in optList. A disabled row gets the
        // muted background and text colors, and an enabled row gets the highlighted pair.
        adapterCreate(R.layout.item_layout_card_opt, optList) {
            onHasItem {
                val layoutName = getView<ShadowLayout>(R.id.layout_name)
                val textName = getView<AppCompatTextView>(com.mxkl.sass.R.id.text_name)
                when (item.oe) {
                    "补卡换卡" -> {
                        // Replacement excludes only invalid cards, so a lost card of the user's
                        // own org can still be replaced.
                        textName.isEnabled =
                            !(!isCurrentOrg || cardState == MemberCardState.invalid)
                        layoutName.setLayoutBackground(if (!textName.isEnabled) Color.parseColor("#F5F5F5") else Color.parseColor(
                            "#F1F0FF"
                        ))
                        textName.setTextColor(if (!textName.isEnabled) Color.parseColor("#9B9B9B") else Color.parseColor(
                            "#4F4A96"
                        ))
                    }
                    "解锁" -> {
                        // Unlock and state change depend on the org alone, so they stay enabled
                        // even for invalid or lost cards.
                        textName.isEnabled =
                            isCurrentOrg
                        layoutName.setLayoutBackground(if (!textName.isEnabled) Color.parseColor("#F5F5F5") else Color.parseColor(
                            "#F1F0FF"
                        ))
                        textName.setTextColor(if (!textName.isEnabled) Color.parseColor("#9B9B9B") else Color.parseColor(
                            "#4F4A96"
                        ))
                    }
                    "改卡状态" -> {
                        textName.isEnabled =
                            isCurrentOrg
                        layoutName.setLayoutBackground(if (!textName.isEnabled) Color.parseColor("#F5F5F5") else Color.parseColor(
                            "#F1F0FF"
                        ))
                        textName.setTextColor(if (!textName.isEnabled) Color.parseColor("#9B9B9B") else Color.parseColor(
                            "#4F4A96"
                        ))
                    }
                    "延期" -> {
                        textName.isEnabled =
                            !(!isCurrentOrg || cardState == MemberCardState.invalid || cardState == MemberCardState.lost)
                        layoutName.setLayoutBackground(if (!textName.isEnabled) Color.parseColor("#F5F5F5") else Color.parseColor(
                            "#F1F0FF"
                        ))
                        textName.setTextColor(if (!textName.isEnabled) Color.parseColor("#9B9B9B") else Color.parseColor(
                            "#4F4A96"
                        ))
                    }
                    "积分扣减" -> {
                        // A card with 0 points cannot be deducted. After a deduction that brings
                        // the points to 0, the next initView() disables this entry.
                        textName.isEnabled =
                            (isCurrentOrg
                                    && cardState != MemberCardState.invalid
                                    && cardState != MemberCardState.lost
                                    && sCard?.integral.oe > 0)
                        layoutName.setLayoutBackground(if (!textName.isEnabled) Color.parseColor("#F5F5F5") else Color.parseColor(
                            "#F1F0FF"
                        ))
                        textName.setTextColor(if (!textName.isEnabled) Color.parseColor("#9B9B9B") else Color.parseColor(
                            "#4F4A96"
                        ))
                    }
                    "充值" -> {
                        // Since && binds tighter than ||, this is enabled when the card is neither
                        // invalid nor lost and one of two cases holds: an own-org card with
                        // isRecharge set, or another org's card with isCorsRecharge set. For
                        // example, a foreign normal card with isCorsRecharge true makes the second
                        // .not() false, the && false and the whole expression enabled.
                        textName.isEnabled =
                            !(cardState == MemberCardState.invalid
                                    || cardState == MemberCardState.lost
                                    || ((isCurrentOrg)
                                    && (sCard?.isRecharge.oe)).not()
                                    && ((isCurrentOrg.not()) && (sCard?.isCorsRecharge.oe)).not())
                        layoutName.setLayoutBackground(if (!textName.isEnabled) Color.parseColor("#F5F5F5") else Color.parseColor(
                            "#F1F0FF"
                        ))
                        textName.setTextColor(if (!textName.isEnabled) Color.parseColor("#9B9B9B") else Color.parseColor(
                            "#4F4A96"
                        ))
                    }
                }
                setText(com.mxkl.sass.R.id.text_name, item.oe)
                // Clicks are routed by the row's label text through actionMenuClick().
                setClick(com.mxkl.sass.R.id.text_name) {
                    actionMenuClick(item.oe)
                }
            }
        }.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_card_opt))
    }

    /**
     * Builds the banner when it is missing or no longer the view in the layout, as after the view
     * is recreated; otherwise it pushes the list again. It then jumps to the kept position without
     * animation and renders. The view must exist, because requireView() throws otherwise.
     */
    fun update() {
        if (cardBanner !== requireView().findViewById<View>(R.id.layout_banner)) initBanner() else cardBanner?.setDatas(cardDataList)
        sCard = if (sPosition < cardDataList.size) cardDataList[sPosition] else cardDataList.firstOrNull()
        cardBanner?.setCurrentItem(sPosition, false)
        initView()
    }

    /**
     * Passes the member, the equity card type, the selected index and a copy of the card list as
     * an ArrayList, under the keys the trade-record screen reads.
     */
    private fun jumpToTradeRecord() {
        Bundle().let { bundle ->
            bundle.putParcelable("sUser", member)
            bundle.putInt("sCardType", MemberCardType.equity.value)
            bundle.putInt("selectIndex", sPosition)
            bundle.putParcelableArrayList("cardList", cardDataList.toArrayList())
            jump(MemberCardTradeRecordActivity::class.java, bundle)
        }
    }

    /**
     * Behind a permission check. The staff picker is preselected with the current opener only when
     * the card has an opener code. On success the first picked person is copied into sCard and the
     * dialog closes; on failure the dialog stays open and the server message or a fixed retry text
     * is shown.
     */
    private fun actionEditCPerson() {
        authCheck("APP_HY_CZ_QYGKKR") {
            val existCPerson = sCard?.openCode.oe.isNotEmpty()
            pickerStaffNew(
                "选择开卡人",
                1,
                if (existCPerson) mutableListOf(RetDataPerson().apply {
                    id = sCard?.openId
                    code = sCard?.openCode
                    name = sCard?.openName
                }) else null
            ) { fDialog, result ->
                getNetClient().updateCardOPerson(
                    sCard?.id,
                    result?.firstOrNull()?.id,
                    sCard?.orgId
                ).dialogProgress(me).sub({
                    if (it.isSuccess()) {
                        sCard?.openId = result?.firstOrNull()?.id
                        sCard?.openCode = result?.firstOrNull()?.code
                        sCard?.openName = result?.firstOrNull()?.name
                        fDialog.dismiss()
                        initView()
                        showToast("开卡人修改成功")
                    } else {
                        showToast(it.msg ?: "网络波动，请稍后重试")
                    }
                })
            }
        }
    }

    /**
     * Label dispatcher; any label not listed does nothing.
     */
    fun actionMenuClick(opt: String) {
        when (opt) {
            "充值" -> actionRecharge()
            "延期" -> actionDelay()
            "积分扣减" -> actionIntegralDeduction()
            "补卡换卡" -> actionReplacement()
            "改卡状态" -> actionCardState()
            "解锁" -> actionUnlock()
        }
    }

    /**
     * Choosing the state the card already has returns at once, without a request and without
     * closing the picker. On success only cardState is written locally before the re-render.
     */
    private fun actionCardState() {
        authCheck("APP_HY_CZ_QYGKZT") {
            pickerMemberCardState(sCard) { fDialog, cardState ->
                if (sCard?.cardState == cardState.value) return@pickerMemberCardState
                getNetClient().updateCardState(
                    sCard?.id,
                    cardState,
                    sCard?.orgId
                ).dialogProgress(me).sub({
                    if (it.isSuccess()) {
                        sCard?.cardState = cardState.value
                        fDialog.dismiss()
                        showToast("卡状态更改成功")
                        initView()
                    } else {
                        showToast(it.msg ?: "网络波动，请稍后重试")
                    }
                })
            }
        }
    }

    /**
     * On success the new number replaces cardNo on the local card, and the banner page shows it
     * after the re-render.
     */
    private fun actionReplacement() {
        authCheck("APP_HY_CZ_QYBKHK") {
            pickerMemberCardReplace { fDialog, cardNo ->
                getNetClient().updateCardNo(
                    sCard?.id,
                    cardNo,
                    sCard?.orgId
                ).dialogProgress(me).sub({
                    if (it.isSuccess()) {
                        sCard?.cardNo = cardNo
                        fDialog.dismiss()
                        initView()
                        showToast("补换卡成功")
                    } else {
                        showToast(it.msg ?: "网络波动，请稍后重试")
                    }
                })
            }
        }
    }

    /**
     * After confirmation, unlocks on the server. No local field is changed; the owner is told
     * through subject instead, so that it can reload the data.
     */
    private fun actionUnlock() {
        authCheck("APP_HY_CZ_QYJS") {
            dialog("是否确认解锁？") {
                getNetClient()
                    .updateCardUnlock(sCard?.id, sCard?.orgId)
                    .dialogProgress(me)
                    .sub({
                        if (it.isSuccess()) {
                            showToast("解锁成功")
                            subject.tryEmit(true)
                        } else {
                            showToast(it.msg ?: "网络波动，请稍后重试")
                        }
                    })
            }
        }
    }

    /**
     * The service takes a card type and a list of ids, and here sends only the selected card. On
     * success the picked expiry is stored locally and shown as a date after the re-render.
     */
    private fun actionDelay() {
        authCheck("APP_HY_CZ_QYYQ") {
            pickerMemberCardDelay { fDialog, expireTime ->
                getNetClient().updateCardExpireTime(
                    MemberCardType.fromInt(sCard?.cardType),
                    listOf(sCard?.id.oe),
                    expireTime
                ).dialogProgress(me).sub({
                    if (it.isSuccess()) {
                        sCard?.expireTime = expireTime
                        fDialog.dismiss()
                        initView()
                        showToast("延期成功")
                    } else {
                        showToast(it.msg ?: "网络波动，请稍后重试")
                    }

                })
            }
        }
    }

    /**
     * Local points are reduced by the deducted amount as an Int, without reloading. For example,
     * 120 points with 20 deducted gives 100.
     */
    private fun actionIntegralDeduction() {
        authCheck("APP_HY_CZ_QYJFKJ") {
            pickerMemberIntegralDeduction(sCard) { fDialog, num, reason ->
                getNetClient().cardIntegralOffset(
                    sCard?.id,
                    num,
                    reason
                ).dialogProgress(me).sub({
                    if (it.isSuccess()) {
                        sCard?.integral = sCard?.integral.oe - num.oe.toInt()
                        fDialog.dismiss()
                        initView()
                        showToast("积分扣减成功")
                    } else {
                        showToast(it.msg ?: "网络波动，请稍后重试")
                    }

                })
            }
        }
    }

    /**
     * Only opens the recharge screen with the card type, card and member. This fragment changes
     * nothing itself, so updated balances appear only after the owner calls update() again.
     */
    private fun actionRecharge() {
        authCheck("APP_HY_CZ_QYCZ") {
            Bundle().let {
                it.putInt("sCardType", MemberCardType.equity.value)
                it.putParcelable("sCard", sCard)
                it.putParcelable("sMember", member)
                jump(MemberCardRechargeActivity::class.java, it)
            }
        }
    }


    /**
     * Unlike the other operations, this runs without a permission check. On success only
     * sCard.remark changes; the field already shows the text, so no re-render is needed.
     */
    private fun actionUpdateRemark(remark: String) {
        getNetClient().updateCardRemark(
            sCard?.id,
            remark
        ).dialogProgress(me).sub({
            if (it.isSuccess()) {
                sCard?.remark = remark
                showToast("备注修改成功")
            } else {
                showToast(it.msg ?: "网络波动，请稍后重试")
            }
        })
    }

    /**
     * Factory that passes its arguments straight to the constructor; the three values are held
     * only as constructor fields and are not put into fragment arguments.
     */
    companion object {
        fun newInstance(
            member: MemberModel?,
            cardDataList: MutableList<MemberCardModel>,
            subject: MutableSharedFlow<Boolean>
        ): CardEquityFragment {
            return CardEquityFragment(member, cardDataList, subject)
        }
    }
}

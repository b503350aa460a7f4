/*
 * Shows a member's ticket cards in a gallery-style banner, with the selected card's details and
 * its operation buttons below. `update` must be called once the view exists. It builds the banner,
 * picks the card at `sPosition` and fills the detail area, while `onViewCreated` only wires the
 * trade-record link. Swiping the banner stores the new index and card, then rebuilds the details.
 * Delay, void and restore run a permission check, a picker dialog and a network call, then emit
 * true on `subject` so the host can reload. Recharge and trade record open other screens with
 * bundled data.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.net.model.user
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.MemberCardRechargeActivity
import com.torvivo.www.ui.MemberCardTradeRecordActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.CardTicketOptType
import com.torvivo.www.utils.picker.pickerCardTicketOpt
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * `member` and `cardDataList` are fixed for the fragment's life, so new card data means a new
 * instance; `subject` is shared with the host and only receives true after a successful operation.
 */
class CardTicketFragment(
    private val member: MemberModel?,
    private val cardDataList: List<MemberCardModel>,
    private val subject: MutableSharedFlow<Boolean>
) : BaseFragment(R.layout.fragment_card_ticket) {

    /**
     * Both are null until `update` runs `initBanner`, which is why every use goes through safe
     * calls.
     */
    private var cardBannerAdapter: CardTicketBannerAdapter? = null
    private var cardBanner: Banner<MemberCardModel, CardTicketBannerAdapter>? = null

    /**
     * The card shown in the details and passed to every operation; null when `cardDataList` is
     * empty.
     */
    private var sCard: MemberCardModel? = null

    /**
     * The banner index, kept across `update` calls so a refresh returns to the same card when the
     * index is still in range.
     */
    private var sPosition = 0

    /**
     * These labels are also the keys matched in `initView` and `actionMenuClick`, so a renamed
     * label must be changed in all three places.
     */
    private var optList = listOf("次卡延期", "次卡作废", "次卡恢复", "充值")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatTextView>(R.id.text_trade_record).onClick {
            jumpToTradeRecord()
        }
    }

    /**
     * Each call configures the banner again with a new adapter over `cardDataList` and attaches
     * another page-change listener.
     */
    private fun initBanner() {
        val layoutParams =
            requireView().findViewById<Banner<MemberCardModel, CardTicketBannerAdapter>>(R.id.layout_banner).layoutParams
        // The margins are zeroed here, before the gallery effect is applied further down.
        val lp = layoutParams as ViewGroup.MarginLayoutParams
        lp.topMargin = 0
        lp.bottomMargin = 0
        requireView().findViewById<Banner<MemberCardModel, CardTicketBannerAdapter>>(R.id.layout_banner).layoutParams =
            lp
        cardBanner = requireView().findViewById(R.id.layout_banner)
        cardBanner?.addBannerLifecycleObserver(this)
        // This sets the banner's gallery effect with the arguments 10, 10 and 1F.
        cardBanner?.setBannerGalleryEffect(10, 10, 1F)
        cardBannerAdapter = CardTicketBannerAdapter(cardDataList)
        cardBanner?.setAdapter(cardBannerAdapter)
        cardBanner?.setOnBannerListener { _, position ->
            cardBanner?.setCurrentItem(position)
        }
        cardBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                sPosition = position
                // The bounds check guards against an index the list no longer has; an empty list
                // leaves `sCard` null.
                sCard = if (sPosition < cardDataList.size) {
                    cardDataList[sPosition]
                } else {
                    cardDataList.firstOrNull()
                }
                initView()
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Rebuilds the whole detail area from `sCard` and `cardDataList`, creating new adapters on
     * every page change.
     */
    private fun initView() {
        requireView().findViewById<NestedScrollView>(R.id.layout_content).visibility =
            if (cardDataList.isNotEmpty()) View.VISIBLE else View.GONE

        requireView().findViewById<View>(R.id.layout_empty).visibility =
            if (cardDataList.isEmpty()) View.VISIBLE else View.GONE

        requireView().findViewById<AppCompatTextView>(R.id.text_card_name).text = sCard?.ticketName.getOe()
        // Type 3 gets its own mode label; any other or null type shares the second label.
        requireView().findViewById<AppCompatTextView>(R.id.text_card_mode).text = when (sCard?.ticketType) {
            3 -> "指定项目次数"
            else -> "参与项目总次数"
        }

        // Counts only the tickets whose state equals the normal value, e.g. three tickets with one
        // of them normal display 1.
        requireView().findViewById<AppCompatTextView>(R.id.text_left_count).text =
            "${sCard?.tickets?.filter { it.cardState == com.torvivo.www.net.model.MemberCardState.normal.value }?.size.getOe()}次"

        requireView().findViewById<AppCompatTextView>(R.id.text_org_name).text = sCard?.orgName.getOe()

        val adapter = adapterCreate(
            R.layout.item_layout_partic_proj, sCard?.items
        ) {
            onHasItem {
                // For type 3 each project shows its own count, so name "A" with num 2 displays
                // "Ax2"; other types show the name alone.
                val name = when (sCard?.ticketType) {
                    3 -> "${name.getOe()}x${num.getOe()}"
                    else -> name.getOe()
                }
                setText(R.id.text_name_proj, name)
                setTextSize(R.id.text_name_proj, 14)
                setTextColor(R.id.text_name_proj, Color.parseColor("#474747"))
            }
        }
        adapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_item))

        // 仅在当前机构下才可操作充值跟其他
        val isCurrentOrg = sCard?.orgId == (user?.orgId)
        val cardState = com.torvivo.www.net.model.MemberCardState.fromInt(sCard?.cardState)

        val cardAdapter = adapterCreate(R.layout.item_layout_card_opt, optList) {
            onHasItem {
                val layoutName = getView<ShadowLayout>(R.id.layout_name)
                val textName = getView<AppCompatTextView>(com.mxkl.sass.R.id.text_name)
                // Each label sets its enabled state first, and the background and text colours
                // then follow that state: grey when disabled, purple-tinted when enabled.
                when (item.getOe()) {
                    "次卡延期" -> {
                        // 在当前机构下，状态不是无效才可使用
                        textName.isEnabled = isCurrentOrg && cardState != com.torvivo.www.net.model.MemberCardState.invalid
                        layoutName.setLayoutBackground(Color.parseColor(if (!textName.isEnabled) "#F5F5F5" else "#F1F0FF"))
                        textName.setTextColor(Color.parseColor(if (!textName.isEnabled) "#9B9B9B" else "#4F4A96"))
                    }
                    "次卡作废" -> {
                        // 在当前机构下可使用
                        textName.isEnabled = isCurrentOrg
                        layoutName.setLayoutBackground(Color.parseColor(if (!textName.isEnabled) "#F5F5F5" else "#F1F0FF"))
                        textName.setTextColor(Color.parseColor(if (!textName.isEnabled) "#9B9B9B" else "#4F4A96"))
                    }
                    "次卡恢复" -> {
                        // 在当前机构下可使用
                        textName.isEnabled = isCurrentOrg
                        layoutName.setLayoutBackground(Color.parseColor(if (!textName.isEnabled) "#F5F5F5" else "#F1F0FF"))
                        textName.setTextColor(Color.parseColor(if (!textName.isEnabled) "#9B9B9B" else "#4F4A96"))
                    }
                    "充值" -> {
                        // 在当前机构下，状态是无效与挂失不可使用
                        textName.isEnabled = isCurrentOrg && cardState != com.torvivo.www.net.model.MemberCardState.invalid &&
                                cardState != com.torvivo.www.net.model.MemberCardState.lost
                        layoutName.setLayoutBackground(Color.parseColor(if (!textName.isEnabled) "#F5F5F5" else "#F1F0FF"))
                        textName.setTextColor(Color.parseColor(if (!textName.isEnabled) "#9B9B9B" else "#4F4A96"))
                    }
                }
                // The click handler is attached to every label regardless of the enabled state
                // computed above.
                setText(com.mxkl.sass.R.id.text_name, item.getOe())
                setClick(com.mxkl.sass.R.id.text_name) {
                    actionMenuClick(item.getOe())
                }
            }
        }
        cardAdapter.withRecyclerView(requireView().findViewById<RecyclerView>(R.id.rv_card_opt))
    }

    /**
     * Setup order matters: `sCard` must be chosen before `initView` reads it. `setCurrentItem`
     * with false jumps to the page without animating.
     */
    fun update() {
        initBanner()
        // Uses the same fallback as `onPageSelected`, e.g. `sPosition` 4 with only 2 cards selects
        // the first card.
        sCard = if (sPosition < cardDataList.size) {
            cardDataList[sPosition]
        } else {
            cardDataList.firstOrNull()
        }
        cardBanner?.setCurrentItem(sPosition, false)
        initView()
    }

    /**
     * 跳转交易记录页
     */
    private fun jumpToTradeRecord() {
        val bundle = Bundle()
        bundle.putParcelable("sUser", member)
        bundle.putInt("sCardType", com.torvivo.www.net.model.MemberCardType.ticket.value)
        // `sPosition` and the full list let the record screen open on the card that is currently
        // shown.
        bundle.putInt("selectIndex", sPosition)
        bundle.putParcelableArrayList("cardList", cardDataList.toArrayList())
        jump(MemberCardTradeRecordActivity::class.java, bundle)
    }

    /**
     * Dispatches on the label text from `optList`; a label with no matching branch does nothing.
     */
    private fun actionMenuClick(menu: String) {
        when (menu) {
            "次卡延期" -> {
                actionDelay()
            }
            "次卡作废" -> {
                actionInvalid()
            }
            "次卡恢复" -> {
                actionRestore()
            }
            "充值" -> {
                actionRecharge()
            }
        }
    }

    private fun actionDelay() {
        // The body runs only inside the `authCheck` callback for this permission code; the same
        // pattern guards the other three operations.
        authCheck("APP_HY_CZ_CKYQ") {
            // The picker works from `sCard` and returns the chosen tickets and a time, which
            // become the ids and the new expiry in the request.
            pickerCardTicketOpt(CardTicketOptType.delay, sCard) { dialog, list, currentTime ->
                val type = com.torvivo.www.net.model.MemberCardType.ticket
                sub(
                    netClient.updateCardExpireTime(type, list.map { it.id.getOe() }, currentTime).dialogProgress(me)
                ) {
                    if (isSuccess()) {
                        // On success the picker is closed first, then true is emitted for the host
                        // to refresh; `tryEmit` does not suspend, so whether the value is
                        // delivered depends on how `subject` is buffered.
                        dialog.dismiss()
                        subject.tryEmit(true)
                        showToast("次卡恢复延期")
                    } else {
                        // The server message is preferred, with a fixed network-error text used
                        // when `msg` is null; the picker stays open so the user can retry.
                        showToast(msg ?: "网络波动，请稍后重试")
                    }
                }
            }
        }
    }

    private fun actionInvalid() {
        authCheck("APP_HY_CZ_CKZF") {
            // The time the picker reports is not sent for voiding, only the selected ticket ids.
            pickerCardTicketOpt(CardTicketOptType.invalid, sCard) { dialog, list, currentTime ->
                sub(
                    netClient.updateTicketInvalid(
                        list.map {
                            it.id.getOe()
                        }).dialogProgress(me)
                ) {
                    if (isSuccess()) {
                        dialog.dismiss()
                        subject.tryEmit(true)
                        showToast("次卡恢复作废")
                    } else {
                        showToast(msg ?: "网络波动，请稍后重试")
                    }
                }
            }
        }
    }

    private fun actionRestore() {
        authCheck("APP_HY_CZ_CKHF") {
            // Restore follows the void flow exactly, differing only in the picker type, the
            // endpoint and the toast.
            pickerCardTicketOpt(CardTicketOptType.resotore, sCard) { dialog, list, currentTime ->
                sub(
                    netClient.updateTicketRestore(
                        list.map {
                            it.id.getOe()
                        }).dialogProgress(me)
                ) {
                    if (isSuccess()) {
                        dialog.dismiss()
                        subject.tryEmit(true)
                        showToast("次卡恢复成功")
                    } else {
                        showToast(msg ?: "网络波动，请稍后重试")
                    }
                }
            }
        }
    }

    /**
     * Recharge has no picker; it opens the recharge screen with the ticket card type, the selected
     * card and the member.
     */
    private fun actionRecharge() {
        authCheck("APP_HY_CZ_CKCZ") {
            val bundle = Bundle()
            bundle.putInt("sCardType", com.torvivo.www.net.model.MemberCardType.ticket.value)
            bundle.putParcelable("sCard", sCard)
            bundle.putParcelable("sMember", member)
            jump(MemberCardRechargeActivity::class.java, bundle)
        }
    }

    companion object {
        /**
         * Simply forwards to the constructor, so the arguments live in fields rather than in a
         * fragment argument bundle.
         */
        fun newInstance(member: MemberModel?, cardDataList: List<MemberCardModel>, subject: MutableSharedFlow<Boolean>): CardTicketFragment {
            return CardTicketFragment(member, cardDataList, subject)
        }
    }
}

/*
 * Shows one stored-value member card at a time and lets staff act on it. The card is picked by
 * swiping a gallery banner over cardDataList. update() builds the banner (or gives it the list
 * again), picks sCard from sPosition and calls initView(), which redraws the details, edit links,
 * remark box and operation list. Swiping a page later sets sPosition and sCard and calls
 * initView() again. Each action passes a permission code to authCheck and then opens a picker,
 * dialog or activity; its result handler is built with this. Bus event 1030 emits true on subject.
 */
package com.torvivo.www.ui.fragment

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.user
import com.torvivo.www.ui.MemberCardRechargeActivity
import com.torvivo.www.ui.MemberCardTradeRecordActivity
import com.torvivo.www.ui.MemberTransferActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerMemberAccPend
import com.torvivo.www.utils.picker.pickerMemberAccPendRepayment
import com.torvivo.www.utils.picker.pickerMemberBalanceOffset
import com.torvivo.www.utils.picker.pickerMemberCardDelay
import com.torvivo.www.utils.picker.pickerMemberCardReplace
import com.torvivo.www.utils.picker.pickerMemberCardState
import com.torvivo.www.utils.picker.pickerMemberCardType
import com.torvivo.www.utils.picker.pickerStaffNew
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.fragment_card_stored.*
import kotlinx.coroutines.flow.MutableSharedFlow

class CardStoredFragment(
  private val member: MemberModel?,
  private var cardDataList: List<MemberCardModel>,
  internal val subject: MutableSharedFlow<Boolean>,
) : BaseFragment(R.layout.fragment_card_stored) {
  companion object {
    fun newInstance(
      member: MemberModel?,
      cardDataList: List<MemberCardModel>,
      subject: MutableSharedFlow<Boolean>,
    ) = CardStoredFragment(member, cardDataList, subject)
  }

  /**
   * Stays null until initBanner() runs; update() compares it to layout_banner by identity to
   * decide whether the banner still needs setting up.
   */
  private var cardBanner: Banner<MemberCardModel, CardStoredBannerAdapter>? = null
  internal var cardBannerAdapter: CardStoredBannerAdapter? = null
  private var optAdapter: BaseQuickAdapter<String, EasyHolder<String>>? = null
  /**
   * Card currently on screen; null when cardDataList is empty, and every read goes through safe
   * calls.
   */
  internal var sCard: MemberCardModel? = null
  /**
   * Index of the selected banner page. It can point past the end of a shorter list, so each reader
   * falls back to the first card.
   */
  internal var sPosition = 0
  /**
   * Labels passed to adapterCreate for the operation list. actionMenuClick matches these exact
   * strings, so any rename must be made in both places.
   */
  private var optList = listOf(
    "改卡状态",
    "改卡类型",
    "解锁",
    "延期",
    "补卡换卡",
    "余额冲减",
    "转账",
    "充值",
  )

  /**
   * Only wires listeners here; no card data is shown until update() is called.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    text_cperson_edit.onClick {
      actionEditCPerson()
    }
    text_dept_edit.onClick {
      actionEditAccPend()
    }
    text_dept_repayment.onClick {
      actionAccPendRepayment()
    }
    text_trade_record.onClick {
      jumpToTradeRecord()
    }
    // 底部备注
    edit_remark.setOnEditorActionListener { v, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_SEARCH) {
        // On the IME search action the whole remark is sent to the server. Returning true consumes
        // the event; other actions return false and keep their default handling.
        val etRemark = edit_remark.text.toString()
        actionUpdateRemark(etRemark)
        return@setOnEditorActionListener true
      }
      return@setOnEditorActionListener false
    }
    // Caps the remark at 100 characters and keeps the counter in step.
    val watcherRemark = object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Each setText re-enters this watcher, so pasted text runs one character per pass until it
        // is 100 long: 103 → 102 → 101 → 100. The character removed is always the last one in the
        // text.
        if (s != null && s.length > 100) {
          edit_remark.setText(s.subSequence(0, s.length - 1).toString())
          // setText resets the cursor, so it is put back at the end.
          edit_remark.text?.length?.also { edit_remark.setSelection(it) }
        }
        // 文字输入计数器
        text_remark_count.text = "${edit_remark.text.toString().length}/100"
      }

      override fun afterTextChanged(s: Editable?) {}
    }
    edit_remark.addTextChangedListener(watcherRemark)
    // 键盘监听
    KeyboardPatch.patch(requireActivity())
      .setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
        // Grows or shrinks layout_panel so the bottom remark box stays above the soft keyboard.
        override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
          if (view == null) return
          if (isPopup) {
            // A popup reporting height 0 falls back to 510 px; otherwise 10 px are added, e.g. 800
            // → 810.
            val finalHeight = if (keyboardHeight == 0) 510 else keyboardHeight + 10
            updatePanelHeight(finalHeight)
          } else {
            updatePanelHeight(0)
          }
        }
      }).enable()

    // Event 1030 signals whoever collects subject, passing true.
    busListen(1030) {
      subject.tryEmit(true)
    }
  }

  /**
   * Duration 0 makes the height jump straight to toHeight. Each update writes the layout height
   * and calls requestLayout() so the change is applied.
   */
  private fun updatePanelHeight(toHeight: Int) {
    val valueAnimator = ValueAnimator.ofInt(layout_panel.layoutParams.height, toHeight)
    valueAnimator.duration = 0
    valueAnimator.addUpdateListener {
      layout_panel.layoutParams.height = it.animatedValue as Int
      layout_panel.requestLayout()
    }
    valueAnimator.start()
  }

  /**
   * The cast of layout_banner to a typed Banner is unchecked, hence the suppression. Margins are
   * zeroed, a gallery effect is set and an adapter is built over the list current at this call.
   * Later lists reach the banner through setDatas in update().
   */
  @Suppress("UNCHECKED_CAST")
  private fun initBanner() {
    (layout_banner.layoutParams as ViewGroup.MarginLayoutParams).also {
      it.topMargin = 0
      it.bottomMargin = 0
    }.also {
      layout_banner.layoutParams = it
    }
    cardBanner = layout_banner as Banner<MemberCardModel, CardStoredBannerAdapter>
    cardBanner?.addBannerLifecycleObserver(this)
    cardBanner?.setBannerGalleryEffect(10, 10, 1f)
    cardBannerAdapter = CardStoredBannerAdapter(cardDataList)
    cardBanner?.setAdapter(cardBannerAdapter)
    // Tapping a partly visible side page scrolls the banner to it.
    cardBanner?.setOnBannerListener { d, p -> cardBanner?.setCurrentItem(p) }
    cardBanner?.addOnPageChangeListener(object : OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
      override fun onPageSelected(position: Int) {
        sPosition = position
        // Same fallback as update(): index 2 in a list of 2 shows card 0, and an empty list gives
        // null.
        sCard =
          if (sPosition < cardDataList.size) cardDataList[sPosition] else cardDataList.firstOrNull()
        initView()
      }

      override fun onPageScrollStateChanged(state: Int) {}
    })
  }

  /**
   * Redraws everything from sCard. layout_content and layout_empty swap on whether the list has
   * cards, so an empty list shows only the empty layout.
   */
  internal fun initView() {
    // 说明
    edit_remark.setText(sCard?.remark.getOe())
    text_remark_count.text = "${edit_remark.text.toString().length}/100"
    // 卡片展示
    layout_content.isVisible = cardDataList.isNotEmpty()
    layout_empty.isVisible = cardDataList.isEmpty()
    text_state.text = MemberCardState.fromInt(sCard?.cardState).stateText()
    text_state.setTextColor(MemberCardState.fromInt(sCard?.cardState).stateTextColor())
    text_state.setBackgroundColor(MemberCardState.fromInt(sCard?.cardState).stateBg())
    text_card_no.text = "No：${sCard?.cardNo}"
    text_balance.text = sCard?.balance.getMoney()
    text_captial.text = sCard?.realityBalance.getMoney()
    text_donate.text = sCard?.donateBalance.getMoney()
    text_integral.text = sCard?.integral.getOe().toString()
    text_total_recharge.text = sCard?.accRechargeAmount.getMoney()
    text_total_consume.text = sCard?.accConsumeAmount.getMoney()
    // The deferred-payment amount is shown only for cards flagged isOverdue; other cards show a
    // fixed label instead.
    text_acc_pend.text = if (sCard?.isOverdue.getOe()) sCard?.overdue.getMoney() else "非挂帐卡"
    text_card_type.text = sCard?.cardTypeName.getOe()
    text_org_name.text = sCard?.orgName.getOe()
    text_cperson.text =
      if (isEmpty(sCard?.openName)) "--" else sCard?.openName.getOe()
    // Open and expiry times arrive as "yyyy-MM-dd HH:mm:ss" and are shown as the date part only.
    text_ctime.text = formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", sCard?.openTime))
    text_expire_time.text = formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", sCard?.expireTime))
    edit_remark.setText(sCard?.remark.getOe())
    // Overwrites the counter written two lines above, using the stored remark length and a spaced
    // "n / 100" form.
    text_remark_count.text = "${sCard?.remark?.length.getOe()} / 100"
    // 非本机构或已挂失、作废的卡不可编辑
    val isCurOrg = sCard?.orgId == user?.orgId
    val cardState = MemberCardState.fromInt(sCard?.cardState)
    // Repayment needs all four conditions: overdue flag, own org, not lost or invalid, and a
    // negative balance. A balance of -50 shows the link; a balance of 0 hides it.
    text_dept_repayment.isVisible =
      sCard?.isOverdue.getOe() &&
        isCurOrg && cardState != MemberCardState.lost && cardState != MemberCardState.invalid &&
        sCard?.balance.getOe() < 0
    text_dept_edit.isVisible = isCurOrg && cardState != MemberCardState.lost && cardState != MemberCardState.invalid
    text_cperson_edit.isVisible = isCurOrg && cardState != MemberCardState.lost && cardState != MemberCardState.invalid
    edit_remark.isVisible = isCurOrg && cardState != MemberCardState.lost && cardState != MemberCardState.invalid
    // 操作按钮列表
    optAdapter = adapterCreate(
      R.layout.item_layout_card_opt, optList, convert = InitViewAdapterCreate(
        isCurOrg,
        cardState,
        this
      )
    ).withRecyclerView(rv_card_opt)
    // Redraws the banner pages so they match the card data just shown.
    cardBannerAdapter?.notifyDataSetChanged()
  }

  fun update() {
    // The banner is set up once; later calls hand it the current cardDataList. This must run
    // before the card is picked from that list.
    if (cardBanner !== layout_banner) initBanner() else cardBanner?.setDatas(cardDataList)
    // Picks the card after the banner holds the current list. sPosition itself is left unchanged
    // even when it falls back.
    sCard = if (sPosition < cardDataList.size) cardDataList[sPosition] else cardDataList.firstOrNull()
    // Jumps without animation, so no smooth scroll plays on refresh.
    cardBanner?.setCurrentItem(sPosition, false)
    initView()
  }

  // 修改开卡人
  private fun actionEditCPerson() {
    authCheck("APP_HY_CZ_CZKKR") {
      // Preselects the current opener in the staff picker only when the card has an openCode;
      // otherwise the picker opens with nothing selected.
      val codePersonList =
        if (isNotEmpty(sCard?.openCode.getOe())) arrayListOf(RetDataPerson().also {
          it.id = sCard?.openId
          it.code = sCard?.openCode
          it.name = sCard?.openName
        }) else null
      pickerStaffNew(
        "选择开卡人",
        1,
        codePersonList,
        block = EditCPersonConfirm(this),
      )
    }
  }

  // 挂帐更改
  private fun actionEditAccPend() {
    authCheck("APP_HY_CZ_CZGZ") {
      // The picker receives the selected card; its result goes to the handler built with this.
      pickerMemberAccPend(sCard, CardStoredFragmentEditAccPend(this))
    }
  }

  // 挂帐还款
  private fun actionAccPendRepayment() {
    authCheck("APP_HY_CZ_CZGZHK") {
      pickerMemberAccPendRepayment(sCard, CardStoredFragmentAccPendRepaymentDismiss(this))
    }
  }

  /**
   * Labels come from optList; a label matching no branch does nothing.
   */
  internal fun actionMenuClick(menu: String) {
    when (menu) {
      "改卡状态" -> actionCardState()
      "补卡换卡" -> actionReplacement()
      "改卡类型" -> actionCardType()
      "解锁" -> actionUnlock()
      "延期" -> actionDelay()
      "转账" -> actionTransfer()
      "充值" -> actionRecharge()
      "余额冲减" -> actionBalanceOffset()
    }
  }

  // 改卡状态
  private fun actionCardState() {
    authCheck("APP_HY_CZ_CZGKZT") {
      pickerMemberCardState(sCard, CardStoredFragmentCardState(this))
    }
  }

  // 改卡类型
  private fun actionCardType() {
    authCheck("APP_HY_CZ_CZGKLX") {
      pickerMemberCardType(sCard, CardStoredFragmentCardType(this))
    }
  }

  // 解锁
  private fun actionUnlock() {
    authCheck("APP_HY_CZ_CZJS") {
      dialog(
        "是否确认解锁？",
        onSubmit = UnlockConfirm(this)
      )
    }
  }

  // 延期
  private fun actionDelay() {
    authCheck("APP_HY_CZ_CZYQ") {
      pickerMemberCardDelay(CardStoredFragmentDelay(this))
    }
  }

  // 补卡换卡
  private fun actionReplacement() {
    authCheck("APP_HY_CZ_CZBHK") {
      pickerMemberCardReplace(ReplacementConfirm(this))
    }
  }

  // 余额冲减
  private fun actionBalanceOffset() {
    authCheck("APP_HY_CZ_CZYECJ") {
      pickerMemberBalanceOffset(sCard, CardStoredFragmentBalanceOffset(this))
    }
  }

  // 转账
  private fun actionTransfer() {
    authCheck("APP_HY_CZ_CZZJ") {
      jump(
        MemberTransferActivity::class.java,
        Bundle().also {
          // The member goes under "sUser" here but under "sMember" for recharge; each key must
          // match what the receiving activity reads.
          it.putParcelable("sUser", member)
          it.putParcelable("sCard", sCard)
        },
      )
    }
  }

  // 充值
  private fun actionRecharge() {
    authCheck("APP_HY_CZ_CZCZ") {
      // A negative balance means unpaid deferred charges, so recharge is refused with a toast.
      // return@authCheck only leaves this block.
      if (sCard?.balance.getOe() < 0) {
        showToast("挂帐卡,请先还款")
        return@authCheck
      }
      jump(
        MemberCardRechargeActivity::class.java,
        Bundle().also {
          // Tells the recharge screen the card is of the stored-value type.
          it.putInt("sCardType", MemberCardType.stored.value)
          it.putParcelable("sCard", sCard)
          it.putParcelable("sMember", member)
        },
      )
    }
  }

  // 交易记录
  private fun jumpToTradeRecord() {
    // Opens without a permission check and passes the whole list plus sPosition, so the record
    // screen can start on the same card.
    jump(
      MemberCardTradeRecordActivity::class.java,
      Bundle().also {
        it.putParcelable("sUser", member)
        it.putInt("sCardType", MemberCardType.stored.value)
        it.putInt("selectIndex", sPosition)
        it.putParcelableArrayList("cardList", cardDataList.toArrayList())
      },
    )
  }

  // 底部备注更新
  private fun actionUpdateRemark(remark: String) {
    authCheck("APP_HY_CZ_CZGKBZ") {
      // Sends the remark for the selected card's id while a progress dialog shows. The handler
      // receives the remark text that was sent.
      netClient.updateCardRemark(sCard?.id, remark).dialogProgress(me).sub(
        UpdateRemarkResult(this, remark)
      )
    }
  }
}

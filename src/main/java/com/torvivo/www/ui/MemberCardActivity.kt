/*
 * Searches members and their cards by phone, card number or name, then hands the chosen member and
 * card to settlement, transfer, recharge or member management, depending on the entry point that
 * opened the screen. onCreate reads the "from" extra to set the title and show or hide the
 * open-card button. It sends the search button and the keyboard's search key through the same
 * check into search, which validates the key length and calls one of two endpoints.
 * handSearchResult flattens each member and the cards it keeps into one list plus a per-member
 * count list, and passes both to pickerMember, whose callback acts on the chosen option. The
 * condition, filterType and from fields are shared state that both search and the picker callback
 * read.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.lihang.ShadowLayout
import com.torvivo.www.ActionSelectCad
import com.torvivo.www.R
import com.torvivo.www.net.ext.ResModel
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.RetMemberSearchModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.hideSoftInputMethod
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.DialogLifeCycle
import com.torvivo.www.utils.picker.MemberOptType
import com.torvivo.www.utils.picker.pickerMember
import com.torvivo.www.utils.picker.pickerMemberCondition

class MemberCardActivity : BaseActivity(R.layout.activity_member_card) {
    /**
     * Stays OPEN until onCreate replaces it from the intent; search, the result filters and the
     * picker callback all branch on it.
     */
    var from = MemberCardFrom.OPEN

    /**
     * These labels are also compared against the picker result: "姓名" maps to filterType 2, "卡号" to
     * 3, and anything else, including "手机", to 1.
     */
    private val conditionList = listOf("手机", "卡号", "姓名")
    /**
     * Starts on the first label so it agrees with the initial filterType of 1; it is reused in the
     * hint and in the empty-input toasts.
     */
    var condition = conditionList[0]

    //1.手机 2.姓名 3.卡号
    var filterType = 1


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val titleParams =
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        // Moves the action bar down by the status bar height read at runtime.
        titleParams.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = titleParams

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // A missing extra falls back to the OPEN value.
        from = MemberCardFrom.fromInt(intent.getIntExtra("from", MemberCardFrom.OPEN.value))
        // TECH and the else branch (OPEN and any other value) show the open-card hint and button;
        // SETTLE and TRANSFER hide both.
        when (from) {
            MemberCardFrom.TECH -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "会员管理"

                findViewById<AppCompatTextView>(R.id.text_card_open_hint).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btn_open).visibility = View.VISIBLE
            }
            MemberCardFrom.SETTLE -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "会员结账"

                findViewById<AppCompatTextView>(R.id.text_card_open_hint).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btn_open).visibility = View.GONE
            }
            MemberCardFrom.TRANSFER -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "会员转账"

                findViewById<AppCompatTextView>(R.id.text_card_open_hint).visibility = View.GONE
                findViewById<AppCompatButton>(R.id.btn_open).visibility = View.GONE
            }
            else -> {
                findViewById<AppCompatTextView>(R.id.view_title).text = "会员充值"

                findViewById<AppCompatTextView>(R.id.text_card_open_hint).visibility = View.VISIBLE
                findViewById<AppCompatButton>(R.id.btn_open).visibility = View.VISIBLE
            }
        }

        findViewById<ShadowLayout>(R.id.view_condition).onClick {
            // Keeps an explicit activity reference for use inside the nested lambdas below.
            val this_ = this@MemberCardActivity
            this_.findViewById<AppCompatEditText>(R.id.edit_condition).apply {
                hideSoftInputMethod(this_, this)
            }

            // The keyboard is hidden before the picker opens; the callback must update filterType
            // and condition together, because handSearchResult filters by filterType while the UI
            // shows condition.
            pickerMemberCondition(condition, conditionList) { s ->
                filterType = when (s.getOe()) {
                    "姓名" -> 2
                    "卡号" -> 3
                    else -> 1
                }
                condition = s.getOe()

                this_.findViewById<AppCompatTextView>(R.id.text_condition).text = s.getOe()
                this_.findViewById<AppCompatEditText>(R.id.edit_condition).hint = "请输入${condition}搜索"
            }
        }
        // Only the IME search action is consumed (returns true); any other action returns false,
        // so the default editor handling still runs.
        findViewById<AppCompatEditText>(R.id.edit_condition).setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    val data = findViewById<AppCompatEditText>(R.id.edit_condition).text
                    // Tech users search directly; everyone else goes through authCheck with the
                    // query permission code, and search only runs inside its callback.
                    if (data.isNullOrEmpty()) {
                        showToast("请输入需要查询${condition}")
                    } else {
                        // 调用底部搜索逻辑
                        if (getUser(this).isTech) {
                            search(data.toString())
                        } else {
                            authCheck(this, "APP_HY_CZ_CX") {
                                search(data.toString())
                            }
                        }
                    }
                    true
                }
                else -> false
            }
        }

        // Repeats the IME path's validation and permission gate, so a change to one should be made
        // to the other as well.
        findViewById<FrameLayout>(R.id.layout_search).onClick {
            val this_ = this@MemberCardActivity
            if (this_.findViewById<AppCompatEditText>(R.id.edit_condition).text.isNullOrEmpty()) {
                showToast("请输入需要查询${condition}")
            } else {
                if (getUser(this_).isTech) {
                    search(this_.findViewById<AppCompatEditText>(R.id.edit_condition).text.toString())
                } else {
                    authCheck(this_, "APP_HY_CZ_CX") {
                        search(this_.findViewById<AppCompatEditText>(R.id.edit_condition).text.toString())
                    }
                }
            }
        }

        // Opening a card uses a separate permission code from searching, and tech users again
        // bypass authCheck.
        findViewById<AppCompatButton>(R.id.btn_open).onClick {
            val this_ = this@MemberCardActivity
            if (getUser(this_).isTech) {
                jump(MemberCardOpenActivity::class.java)
            } else {
                authCheck(this_, "APP_HY_CZ_KK") {
                    jump(MemberCardOpenActivity::class.java)
                }
            }
        }

        // An event with code 1024 on the bus closes this screen the same way as the back button.
        busListen(1024) {
            onBackPressedDispatcher.onBackPressed()
        }
    }

    fun search(key: String) {
        hideSoftInputMethod(this, findViewById(R.id.edit_condition))

        // UTF-8 三字节的字符（汉字）计 2，其它字符计 1
        var length = 0
        // Worked examples: "张三" counts 3+3 bytes per char → 2+2 = 4 and passes; "张" gives 2 and
        // fails; "abc" gives 3 and fails; "1381" gives 4 and passes.
        key.forEach { c ->
            length += if (c.toString().toByteArray(Charsets.UTF_8).size == 3) 2 else 1
        }
        if (length < 4) {
            showToast("至少输入两个汉字或者4个非汉字")
            return
        }

        // This dialog is handed to handSearchResult, which dismisses it on both the failure path
        // and the success path.
        val loading = dialogProgress().apply {
            show()
        }

        // Settlement uses its own search endpoint, and every other entry uses the general one;
        // both send filterType and the raw key.
        if (from == MemberCardFrom.SETTLE) {
            sub(
                netClient.searchMemberAndCardSettle(filterType, key)
                    .dialogProgress(me)
            ) {
                // Inside the sub block the response is the receiver, so this is passed on as the
                // ResModel.
                handSearchResult(loading, this)
            }
        } else {
            sub(
                netClient.searchMemberAndCard(filterType, key)
                    .dialogProgress(me)
            ) {
                handSearchResult(loading, this)
            }
        }
    }

    /**
     * Turns a search response into the flat list and block sizes that pickerMember expects, then
     * wires the picker's option callback to the action for the current entry point.
     */
    private fun handSearchResult(
        loading: DialogLifeCycle,
        it: ResModel<List<RetMemberSearchModel>>
    ) {
        // On failure the picker is never opened; the server message is shown, or a fixed fallback
        // when msg is null.
        if (!it.isSuccess()) {
            loading.dismiss()
            showToast(it.msg ?: "网络波动，请稍后重试！")
            return
        }

        // 处理数据
        val tmpList = arrayListOf<MultiItemEntity>()
        // Holds one entry per returned member, giving the number of items added for that member,
        // so the flat tmpList can be split back into groups. Example: a user row plus 2 kept
        // stored cards and 1 kept equity card gives 4.
        val tmpBlock = arrayListOf<Int>()

        // The lists are filled before the picker below copies them
        it.retData?.let { retData ->
            run {
                retData.forEach { oe ->
                    var tmpSize = 0
                    oe.user?.let {
                        tmpSize = tmpSize.inc()
                        tmpList.add(it)
                    }
                    oe.storeds?.let {
                        // A card-number search (filterType 3) keeps cards from the user's own org
                        // or flagged isCors. A phone or name search instead keeps cards whose
                        // state is null or is neither invalid nor lost.
                        val tmp = if (filterType != 1 && filterType != 2) {
                            it.filter { i ->
                                i.orgId == getUser(this@MemberCardActivity).orgId || i.isCors.getOe()
                            }
                        } else {
                            it.filter { e ->
                                e.cardState == null || e.cardState != MemberCardState.invalid.value && e.cardState != MemberCardState.lost.value
                            }
                        }.filter { i ->
                            if (i.orgId == getUser(this@MemberCardActivity).orgId || !i.isOverdue.getOe()) {
                                // Stored cards from another org that are overdue are dropped here;
                                // equity cards get no such second filter.
                                true
                            } else {
                                false
                            }
                        }

                        tmpSize += tmp.size
                        tmpList.addAll(tmp)
                    }
                    // Transfers never list equity cards, so only the user row and stored cards
                    // count toward the block size.
                    if (from != MemberCardFrom.TRANSFER) {
                        oe.equitys?.let {
                            val tmp = if (filterType != 1 && filterType != 2) {
                                it.filter { i ->
                                    i.orgId == getUser(this@MemberCardActivity).orgId || i.isCors.getOe()
                                }
                            } else {
                                it.filter { e ->
                                    e.cardState == null || e.cardState != MemberCardState.invalid.value && e.cardState != MemberCardState.lost.value
                                }
                            }
                            tmpSize += tmp.size
                            tmpList.addAll(tmp)
                        }
                    }
                    // Added even when tmpSize is 0, so tmpBlock always has exactly one entry per
                    // element of retData.
                    tmpBlock.add(tmpSize)
                }
            }
        }
        loading.dismiss()
        // The callback receives the picker dialog, the chosen option, the member and that member's
        // card list; selection and recharge use only the first card.
        pickerMember(this, tmpList, tmpBlock, from) { dialog, optType, sUser, card ->
            when (optType) {
                MemberOptType.SELECTION -> {
                    // For settlement, expired or time-out-disabled cards are refused; returning
                    // before dismiss leaves the picker open for another choice.
                    if (from == MemberCardFrom.SETTLE) {
                        if (card?.firstOrNull()?.isExpired.getOe()) {
                            showToast("会员卡已过期，不允许使用此卡结账")
                            return@pickerMember
                        }
                        if (card?.firstOrNull()?.isTimeOutDisable.getOe()) {
                            showToast("时段外禁用，不允许使用次卡结账")
                            return@pickerMember
                        }
                    }
                    if (from == MemberCardFrom.TRANSFER) {// 转账的挂帐卡禁止转账
                        // For transfers, a negative balance blocks the selection.
                        if (card?.firstOrNull()?.balance.getOe() < 0) {
                            showToast("挂帐卡，请洗还款")
                            return@pickerMember
                        }
                    }
                    dialog.dismiss()

                    // Event 1028 carries the member and first card to listeners; only the transfer
                    // flow also closes this screen afterwards.
                    busSend(1028, ActionSelectCad().apply {
                        this.member = sUser
                        this.card = card?.firstOrNull()
                    })

                    if (from == MemberCardFrom.TRANSFER) {
                        onBackPressedDispatcher.onBackPressed()
                    }
                }
                MemberOptType.RECHARGE -> {
                    val tmp = card?.firstOrNull()
                    // Tech entry always uses one recharge code; otherwise the code follows the
                    // card type, and a null card or unknown type falls to the last code.
                    val action = if (from == MemberCardFrom.TECH) {
                        "APP_JSD_CZ_CZ"
                    } else when (tmp?.type) {
                        MemberCardType.stored.value -> "APP_HY_CZ_CZCZ"
                        MemberCardType.equity.value -> "APP_HY_CZ_QYCZ"
                        else -> "APP_HY_CZ_CKCZ"
                    }
                    authCheck(this, action) {
                        // These balance and overdue checks apply only to stored cards and run
                        // after permission is granted; own-org cards are blocked on negative
                        // balance, other-org cards only when overdue.
                        if (tmp != null && tmp.type == MemberCardType.stored.value) {
                            // 本店的卡判定余额，非本店的只判定挂帐
                            if (tmp.orgId == getUser(this).orgId) {
                                if (tmp.balance.getOe() < 0) {
                                    showToast("挂帐卡，请先还款")
                                    return@authCheck
                                }
                            } else {
                                if (tmp.isOverdue.getOe()) {
                                    showToast("非本门店挂帐卡，不允许充值")
                                    return@authCheck
                                }
                            }
                        }

                        dialog.dismiss()
                        val bundle = Bundle()
                        // Falls back to the ticket type when there is no card or its type is null.
                        bundle.putInt(
                            "sCardType",
                            card?.firstOrNull()?.type?.getOe()
                                ?: MemberCardType.ticket.value
                        )
                        bundle.putParcelable("sCard", card?.firstOrNull())
                        bundle.putParcelable("sMember", sUser)
                        jump(MemberCardRechargeActivity::class.java, bundle)
                    }
                }
                MemberOptType.MANAGER -> {
                    // The manager option does nothing when the screen was opened from TECH.
                    if (from != MemberCardFrom.TECH) {
                        dialog.dismiss()
                        val bundle = Bundle()
                        bundle.putParcelable("sUser", sUser)
                        // The card list is split by type; cards that are neither stored nor equity
                        // are passed in neither list, and a null card list yields null extras.
                        bundle.putParcelableArrayList(
                            "storedCardList",
                            card?.filter { it?.type == MemberCardType.stored.value }?.toArrayList()
                        )
                        bundle.putParcelableArrayList(
                            "equityCardList",
                            card?.filter { it?.type == MemberCardType.equity.value }?.toArrayList()
                        )
                        jump(MemberManagerActivity::class.java, bundle)
                    }
                }
                else -> {
                }
            }
        }
    }
}

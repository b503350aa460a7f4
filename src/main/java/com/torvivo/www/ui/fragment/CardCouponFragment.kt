/*
 * Shows a member's coupons as one flat RecyclerView list with two sections, normal and
 * invalidated. Each section starts with a tappable header row. Below the header the section is
 * either collapsed, filled with its coupons, or filled with a single empty placeholder row.
 * update() rebuilds the flat list from a RetMemberCouponModel and the current expand flags, and
 * toggleExpandState() inserts or removes one section's rows. The delay, invalidate and restore
 * actions call the server, then patch dataList and the normals/abolishs lists in place. Every
 * change reaches the adapter as a fresh copy of dataList, and each row's kind comes from itemType:
 * 1 header, 0 coupon, -1 placeholder.
 */
package com.torvivo.www.ui.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lihang.ShadowLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardState
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.MemberCouponState
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.RetMemberCouponModel
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.dialog.dialog
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.picker.pickerMemberCardDelay
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.fragment_card_coupon.*
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * retCoupon is the source each section is filled from. The invalidate and restore actions move
 * coupons between its normals and abolishs lists, so a later expand or update shows the coupon in
 * its new section.
 */
class CardCouponFragment(private val member: MemberModel?, private var retCoupon: RetMemberCouponModel?, private val subject: MutableSharedFlow<Boolean>) : BaseFragment(R.layout.fragment_card_coupon) {
    /**
     * Master flat list: the 正常券 header is always at index 0, and the 作废券 header is the last row
     * with itemType 1. Code that finds the second header by indexOfLast relies on coupons and
     * placeholders never having itemType 1.
     */
    private val dataList = mutableListOf<MemberCouponModel>()
    /**
     * Key 0 is the normal section and key 1 the invalidated section. Both start collapsed, so the
     * first update shows only the two headers.
     */
    private val expandState = mutableMapOf(0 to false, 1 to false)
    /**
     * Stays null until onViewCreated finishes, so every refresh elsewhere goes through a null-safe
     * call.
     */
    private var adapter: BaseQuickAdapter<MemberCouponModel, EasyHolder<MemberCouponModel>>? = null
    companion object {
        fun newInstance(member: MemberModel?, retCoupon: RetMemberCouponModel?, subject: MutableSharedFlow<Boolean>): CardCouponFragment = CardCouponFragment(member, retCoupon, subject)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The initial data is copied from dataList, so coupons loaded by an update() that ran
        // before the view existed still appear.
        val adapter = multiItemAdapterCreate(
            arrayOf(Pair(0, R.layout.item_layout_card_coupon),
            Pair(1, R.layout.item_layout_card_coupon_header),
            Pair(-1, R.layout.item_layout_card_coupon_empty)),
            dataList.toMutableList()) {
            onHasItem {
                val model = this
                when(itemType) {
                    0 -> {
                        val state = MemberCouponState.fromInt(model.state)
                        // Invalidated coupons are always grey. The others alternate by adapter
                        // position, which counts header and placeholder rows too: position 2 is
                        // #ECECEC and position 3 is #FFEDE8.
                        getView<ShadowLayout>(com.mxkl.sass.R.id.layout_content).setLayoutBackground(Color.parseColor(if(state == MemberCouponState.invalid) "#ECECEC" else if(layoutPosition % 2 == 0) "#ECECEC" else "#FFEDE8"))
                        setText(com.mxkl.sass.R.id.text_name, model.typeName.oe)
                        setText(R.id.text_type_name, model.typeText.oe)
                        setText(com.mxkl.sass.R.id.text_org_name, model.orgName.oe)
                        setText(R.id.text_deduction_amount, TicketType.fromInt(model.type).ticketDeduction(model.deductionAmount).oe)
                        // The server time is parsed with seconds, then reformatted so that only
                        // the year-month-day part is shown.
                        setText(com.mxkl.sass.R.id.text_expire_time, "有效期：${formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", model.expireTime))}")
                        // Invalidated coupons show only the restore button; any other coupon shows
                        // only the delay and invalidate buttons.
                        setGone(R.id.layout_delay, state == MemberCouponState.invalid)
                        setGone(R.id.layout_invalid, state == MemberCouponState.invalid)
                        setGone(R.id.layout_restore, state != MemberCouponState.invalid)
                        // The option row follows the expanded flag stored on the item, so it stays
                        // open or closed when the row is rebound.
                        setGone(R.id.layout_coupon_opt, item?.expanded.oe.not())
                        setVisible(R.id.image_invalid, state == MemberCouponState.invalid || model.isExpired)
                        setBackgroundResource(R.id.image_invalid, if(state == MemberCouponState.invalid) R.mipmap.ic_invalid_new else R.mipmap.ic_expire_new)
                        // A new nested adapter is built on every bind, listing the names of the
                        // coupon's items.
                        val partic = adapterCreate(R.layout.item_layout_partic_proj, model.items) {
                            onHasItem {
                                setText(R.id.text_name_proj, name.oe)
                            }
                        }
                        partic.withRecyclerView(getView<RecyclerView>(com.mxkl.sass.R.id.rv_item))
                        // Flips the flag and updates this row's view directly, without notifying
                        // the adapter.
                        setClick(R.id.layout_click) {
                            item?.expanded = item?.expanded.oe.not()
                            setGone(R.id.layout_coupon_opt, item?.expanded.oe.not())
                        }
                        setClick(R.id.btn_delay) {
                            actionDelay(model)
                        }
                        setClick(R.id.btn_invalid) {
                            actionInvalid(model)
                        }
                        setClick(R.id.btn_restore) {
                            actionRestore(model)
                        }
                    }
                    1 -> {
                        // A header is recognised by its name string. The 作废券 header is drawn grey
                        // with white text; the other header gets a yellow theme.
                        setBackgroundColor(com.mxkl.sass.R.id.layout_content, Color.parseColor(if(model.name == "作废券") "#9B9B9B" else "#FFEED2"))
                        setText(com.mxkl.sass.R.id.text_name, model.name.oe)
                        setTextColor(com.mxkl.sass.R.id.text_name, Color.parseColor(if(model.name == "作废券") "#FFFFFF" else "#8B572A"))
                        setTextColor(R.id.text_expand_state, Color.parseColor(if(model.name == "作废券") "#FFFFFF" else "#8B572A"))
                        setBackgroundResource(R.id.image_arrow, if(model.name == "作废券") R.mipmap.ic_coupon_flag_white else R.mipmap.ic_coupon_flag_yellow)
                        setClick(com.mxkl.sass.R.id.layout_content) {
                            // Header names map to toggleExpandState's type argument: 2 for the
                            // invalidated section, 1 for the normal one.
                            val type = if(model.name == "作废券") 2 else 1
                            toggleExpandState(type)
                        }
                    }
                }
            }
        }
        this.adapter = adapter.withRecyclerView(rv_content)
    }

    /**
     * The server call runs inside the authCheck block for the given code, after a time is picked.
     * The dialogProgress call wraps the request.
     */
    private fun actionDelay(model: MemberCouponModel) {
        authCheck("APP_HY_CZ_QYQ") {
            pickerMemberCardDelay { _, time ->
                netClient.updateCouponDelay(model.id, time)
                    .dialogProgress(me)
                    .sub {
                        if(it.isSuccess()) {
                            // Matching by id changes the shared model object. toMutableList copies
                            // only references, so the adapter's rows and the retCoupon lists see
                            // the new expireTime without a rebuild.
                            dataList.firstOrNull { it.id == model.id }?.expireTime = time
                            adapter?.notifyDataSetChanged()
                        } else {
                            showToast(it.msg ?: "网络波动，请稍后重试")
                        }
                    }
            }
        }
    }
    /**
     * Moves a coupon from the normal section to the invalidated one, both in dataList and in
     * retCoupon.
     */
    private fun actionInvalid(model: MemberCouponModel) {
        authCheck("APP_HY_CZ_QZF") {
            dialog("确定作废当前此券？") {
                netClient.updateCouponInvalid(model.id)
                    .dialogProgress(me)
                    .sub {
                        if(it.isSuccess()) {
                            model.apply {
                                // The option row is collapsed and the state is set before the
                                // move, so the row binds as invalidated in its new place.
                                this.expanded = false
                                this.state = MemberCardState.invalid.value
                            }
                            dataList.remove(model)
                            // Once the coupon is removed, the last header is the 作废券 one. Nothing
                            // else is changed if that header can't be found.
                            val index = dataList.indexOfLast { it.itemType == 1 }
                            if(index != -1) {
                                val search = (retCoupon?.abolishs?:arrayListOf()).find { it.id == model.id }
                                if(search == null) {
                                    (retCoupon?.abolishs?: mutableListOf()).add(0, model)
                                }
                                (retCoupon?.normals?: mutableListOf()).removeIf {
                                    it.id == model.id
                                }
                                // Drops the invalidated section's placeholder, because that
                                // section is no longer empty.
                                dataList.subList(index + 1, dataList.size).removeIf { it.itemType == -1 }
                                if(expandState[1].oe) {
                                    // Inserted just under the header, matching its position at the
                                    // front of abolishs.
                                    dataList.add(index + 1, model)
                                }
                                // If the header now sits at index 1, the normal section has become
                                // empty. For example, [正常券, X, 作废券] becomes [正常券, 作废券, X] and then
                                // [正常券, empty, 作废券, X] when that section is expanded.
                                if((index - 1) == 0 && expandState[0].oe) {
                                    dataList.add(1, MemberCouponModel().apply {
                                        itemType = -1
                                    })
                                }
                            }
                            adapter?.setNewInstance(dataList.toMutableList())
                        } else {
                            showToast(it.msg ?: "网络波动，请稍后重试")
                        }
                    }
            }
        }
    }
    /**
     * Mirror of actionInvalid: moves a coupon from the invalidated section back to the normal one.
     */
    private fun actionRestore(model: MemberCouponModel) {
        authCheck("APP_HY_CZ_QHF") {
            dialog("确定恢复当前此券？") {
                netClient.updateCouponRestore(model.id)
                    .dialogProgress(me)
                    .sub {
                        if(it.isSuccess()) {
                            model.apply {
                                this.expanded = false
                                this.state = MemberCardState.normal.value
                            }
                            dataList.remove(model)
                            val index = dataList.indexOfLast { it.itemType == 1 }
                            if(index != -1) {
                                val search = (retCoupon?.normals?:arrayListOf()).find { it.id == model.id }
                                if(search == null) {
                                    (retCoupon?.normals?: mutableListOf()).add(0, model)
                                }
                                (retCoupon?.abolishs?: mutableListOf()).removeIf {
                                    it.id == model.id
                                }
                                // Clears the normal section's placeholder, the only -1 row above
                                // the 作废券 header, since that section gains a coupon.
                                dataList.subList(0, index).removeIf { it.itemType == -1 }
                                if(expandState[0].oe) {
                                    // The coupon is shown directly under the 正常券 header, matching
                                    // its front position in normals. For example, [正常券, empty, 作废券, X]
                                    // becomes [正常券, X, 作废券].
                                    dataList.add(1, model)
                                }
                                // A header as the last row means the invalidated section is now
                                // empty. For example, [正常券, Y, 作废券] gets a trailing placeholder
                                // when that section is expanded.
                                if(dataList.lastOrNull()?.itemType == 1 && expandState[1].oe) {
                                    dataList.add(dataList.size, MemberCouponModel().apply {
                                        itemType = -1
                                    })
                                }
                            }
                            adapter?.setNewInstance(dataList.toMutableList())
                        } else {
                            showToast(it.msg ?: "网络波动，请稍后重试")
                        }
                    }
            }
        }
    }

    /**
     * Flips one section's flag and adds or removes only that section's rows. This keeps dataList
     * matching what update() would build from the same flags.
     */
    private fun toggleExpandState(type: Int) {
        if(type == 2) {//作废券展开/收起
            expandState[1] = expandState[1].oe.not()
            // Expanding inserts the coupons right after the 作废券 header, or a placeholder if
            // abolishs is empty or null.
            val items = retCoupon?.abolishs ?: mutableListOf()
            if(expandState[1].oe) {
                val index = dataList.indexOfLast { it.itemType == 1 }
                if(items.isNotEmpty()) {
                    if(index != -1) {
                        dataList.addAll(index + 1, items)
                    }
                } else {
                    if(index != -1) {
                        dataList.add(index + 1, MemberCouponModel().apply {
                            itemType = -1
                        })
                    }
                }
            } else {
                val index = dataList.indexOfLast { it.itemType == 1 }
                // Collapsing removes every row after the last header. The range check skips the
                // removal when nothing follows the header.
                if((index != -1) && (index + 1 < dataList.size)) {
                    dataList.removeAll(dataList.subList(index + 1, dataList.size))
                }
            }
            adapter?.setNewInstance(dataList.toMutableList())
        } else {//正常券展开/收起
            expandState[0] = expandState[0].oe.not()
            val items = retCoupon?.normals ?: mutableListOf()
            // When collapsing, both branches remove the rows between index 1 and the 作废券 header.
            // For example, [正常券, A, B, 作废券, Y] gives subList(1, 3) = [A, B].
            if(expandState[0].oe.not()) {
                val index = dataList.indexOfLast { it.itemType == 1 }
                if(items.isNotEmpty()) {
                    if(index != -1) {
                        dataList.removeAll(dataList.subList(1, index))
                    }
                } else {
                    if(index != -1) {
                        dataList.removeAll(dataList.subList(1, index))
                    }
                }
            } else {
                if(items.isNotEmpty()) {
                    // The normal section always starts at index 1, just below its header at index
                    // 0.
                    dataList.addAll(1, items)
                } else {
                    dataList.add(1, MemberCouponModel().apply {
                        itemType = -1
                    })
                }
            }
            adapter?.setNewInstance(dataList.toMutableList())
        }
    }

    /**
     * Rebuilds the whole list for the current expand flags. A null retCoupon leaves only the two
     * headers.
     */
    fun update(retCoupon: RetMemberCouponModel?) {
        this.retCoupon = retCoupon
        dataList.clear()
        dataList.add(MemberCouponModel().apply {
            name = "正常券"
            itemType = 1
        })
        dataList.add(MemberCouponModel().apply {
            name = "作废券"
            itemType = 1
        })
        if(retCoupon != null) {
            if(expandState[0].oe) {
                if(!retCoupon.normals.isNullOrEmpty()) {
                    // childSize records the number of rows under the header: the coupon count, or
                    // 1 when the section holds only the placeholder.
                    dataList.firstOrNull()?.childSize = retCoupon.normals!!.size
                    dataList.addAll(1, retCoupon.normals!!)
                } else {
                    dataList.firstOrNull()?.childSize = 1
                    dataList.add(1, MemberCouponModel().apply {
                        itemType = -1
                    })
                }
            }
            if(expandState[1].oe) {
                if(!retCoupon.abolishs.isNullOrEmpty()) {
                    dataList.lastOrNull()?.childSize = retCoupon.abolishs!!.size
                    // Appending at the end places the coupons after the 作废券 header, because that
                    // header is last when this runs.
                    dataList.addAll(dataList.size, retCoupon.abolishs!!)
                } else {
                    dataList.lastOrNull()?.childSize = 1
                    dataList.add(dataList.size, MemberCouponModel().apply {
                        itemType = -1
                    })
                }
            }
        }
        adapter?.setNewInstance(dataList.toMutableList())
    }
}

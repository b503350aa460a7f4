/*
 * Lets the user find a member card by phone or card number, shows that card's details, and lists
 * the charge options for its card type. The search box and button both go through onCreateSearch.
 * That method applies authCheck to non-tech users before searchKey queries cards. A card picked
 * from the results, or one passed in as key_obj, goes to loadCard. loadCard sets selectedCard and
 * fetches the charge list. ChargeItemBinder draws each charge row, and ChargeItemPicker handles a
 * tap on it. The picker reads selectedCard, so loadCard must run before any row can be tapped.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqCardSearchModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarChargeActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.getLayoutManagerGrid2
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.onSearch
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.dialogCustom
import com.torvivo.www.utils.picker.pickerCard
import com.torvivo.www.utils.picker.pickerList

class ChargeActivity :
    BaseActionbarChargeActivity(R.layout.activity_charge) {//行为-收银充值 收银

    /**
     * Holds the search mode picked in charge_type. searchKey treats "手机" as a phone search and any
     * other value as a card-number search.
     */
    var text1 = "手机"
    var selectedCard: CardModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("会员充值")

        // The picker opens with the label currently shown. A pick updates both the label and
        // text1, so they stay in step.
        findViewById<TextView>(R.id.charge_type).onClick { v ->
            pickerList(
                this@ChargeActivity,
                "查找方式",
                listOf("手机", "卡号"),
                v.text.toString()
            ) {
                v.text = it
                text1 = it
            }
        }

        findViewById<Button>(R.id.charge_card_open).onClick {
            // Users whose isTech is false must pass authCheck with the open-card code first. Tech
            // users go straight to CardCreateActivity.
            if (!getUser(this@ChargeActivity).isTech) {//非技师
                authCheck(this@ChargeActivity, "APP_HY_CZ_KK") {
                    jump(CardCreateActivity::class.java)
                }
            } else jump(CardCreateActivity::class.java)
        }
        // The keyboard search action and the search button share one path, so both get the same
        // permission check.
        findViewById<EditText>(R.id.charge_et).onSearch { this@ChargeActivity.onCreateSearch(this@ChargeActivity) }
        findViewById<ImageButton>(R.id.charge_search_btn).onClick {
            this@ChargeActivity.onCreateSearch(this@ChargeActivity)
        }
        // A card passed in by the caller skips the search and is shown at once.
        intent.getParcelableExtra<CardModel>("key_obj")?.let { loadCard(it) }
    }

    /**
     * The receiver and the activity argument are the same instance. The receiver is what supplies
     * searchKey.
     */
    private fun ChargeActivity.onCreateSearch(activity: ChargeActivity) {
        if (!getUser(activity).isTech) {//非技师
            authCheck(activity, "APP_HY_CZ_CX") {
                searchKey()
            }
        } else {
            searchKey()
        }
    }

    fun searchKey() {
        val key = findViewById<EditText>(R.id.charge_et).text
        // Empty input stops here with a toast, so no request is sent.
        if (key.isEmpty()) {
            showToast("请输入搜索内容")
            return
        }
        // Each request sets exactly one search field, chosen by isTech and text1. Tech users get
        // memberPhoneOnly or cardNo. Everyone else gets memberPhone or cardNo_Like.
        sub(netClient.getCardList(ReqCardSearchModel(me).apply {
            if (getUser(this@ChargeActivity).isTech) {//技师
                if (text1 == "手机") memberPhoneOnly = findViewById<EditText>(R.id.charge_et).text.toString()
                else cardNo = findViewById<EditText>(R.id.charge_et).text.toString()
            } else {
                if (text1 == "手机") memberPhone = findViewById<EditText>(R.id.charge_et).text.toString()
                else cardNo_Like = findViewById<EditText>(R.id.charge_et).text.toString()
            }
        }).dialogProgress(me)) {
            // On success, null entries are dropped and a null list becomes empty before the card
            // picker opens. The chosen card goes to loadCard.
            if (isSuccess()) pickerCard(
                retData?.filterNotNull() ?: listOf()
            ) {
                loadCard(it)
            }
            else if (code != -500) showToast(msg)
            else {//会员/卡不存在
                // Only code -500 reaches here. The dialog's callback closes the dialog and then
                // opens CardCreateActivity.
                dialogCustom(this@ChargeActivity, R.layout.dialog_tips_card_empty) {
                    dismiss()
                    this@ChargeActivity.jump(CardCreateActivity::class.java)
                }
            }
        }
    }

    /**
     * Fills the card panel, then loads the charge options for the card's cardTypeId. For example,
     * a balance of 12.5 shows as "12.50", and a null coupon count shows "优惠券：0/张".
     */
    fun loadCard(it: CardModel) {
        selectedCard = it
        findViewById<View>(R.id.charge_card_info).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.item_card_num).text =
            String.format("%s", it.cardNo)
        findViewById<TextView>(R.id.item_card_balance).text =
            String.format("%.2f", it.balance)
        findViewById<TextView>(R.id.item_card_logo).text =
            String.format("%s", it.cardTypeName)
        findViewById<TextView>(R.id.item_card_type).text =
            String.format("套票：%d/张", it.cardTicketListCount ?: 0)
        findViewById<TextView>(R.id.item_card_juan).text =
            String.format("优惠券：%d/张", it.cardCouponListCount ?: 0)
        findViewById<TextView>(R.id.item_card_shop).text =
            String.format("开卡门店：%s", it.orgName)
        // The spinner stays visible until the block given to onBack hides it, hides the empty view
        // and shows the list.
        findViewById<ProgressBar>(R.id.charge_progress).visibility = View.VISIBLE
        sub(onBack(this@ChargeActivity.netClient.getChargeList(it.cardTypeId)) {
            findViewById<ProgressBar>(R.id.charge_progress).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.charge_empty).visibility = View.GONE
            findViewById<RecyclerView>(R.id.charge_rv).visibility = View.VISIBLE
        }) {
            // A custom-charge tile comes first. Non-tech users pass a one-entry list, which gives
            // a single tile, and tech users pass null. Tapping the tile is checked by authCheck
            // and opens ChargeCustomActivity with selectedCard.
            findViewById<RecyclerView>(R.id.charge_rv).adapter =
                ConcatAdapter(
                    adapterCreate(
                        R.layout.item_charge_custom,
                        if (getUser(this@ChargeActivity).isTech) null else listOf("")
                    ) {
                        onItemClick {
                            authCheck(this@ChargeActivity, "APP_HY_CZ_XC") {
                                jump(ChargeCustomActivity::class.java, "key_obj", selectedCard)
                            }
                        }
                    }, adapterCreate(R.layout.item_charge, retData) {
                        // Each charge row is bound by ChargeItemBinder. A tap passes a
                        // ChargeItemPicker to authCheck as the action to run.
                        onHasItem(ChargeItemBinder(this))
                        onItemClick {
                            authCheck(this@ChargeActivity, "APP_HY_CZ_CZ", ChargeItemPicker(this@ChargeActivity, this))
                        }
                    })
            findViewById<RecyclerView>(R.id.charge_rv).layoutManager =
                getLayoutManagerGrid2(this@ChargeActivity)
        }
    }

}

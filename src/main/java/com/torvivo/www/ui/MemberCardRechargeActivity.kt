/*
 * Runs the screen where a member tops up a card, then sends the chosen card, scheme, amounts,
 * coupons and recommenders to PaymentDetailActivity as one ReqPaymentCard. onCreate reads the
 * member and card from the intent, wires the input watchers and adapters, and calls
 * loadCardTypeList. That call fills the banner and starts the scheme and coupon loads for the
 * current card type. Each load writes into shared state (schemeList, sScheme, sAmount, sCoupon,
 * customRechargeRules) and then calls onCardOrSchemeChanged, which sets which panels show. Every
 * asynchronous callback first checks that sCard is still the card it was started for.
 */
package com.torvivo.www.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.CustomRechargeRuleModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.net.model.ReqCardModel
import com.torvivo.www.net.model.ReqCardSalesModel
import com.torvivo.www.net.model.ReqCardSchemeModel
import com.torvivo.www.net.model.ReqCouponModel
import com.torvivo.www.net.model.ReqPaymentCard
import com.torvivo.www.net.model.ReqTicketModel
import com.torvivo.www.net.model.ReqUserModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.net.model.getSysOrgSet
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.divide
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.getZeroPoint
import com.torvivo.www.utils.hideParentSoftKeyboard
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.subtract
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerCoupons
import com.torvivo.www.utils.picker.pickerStaffNew
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener

class MemberCardRechargeActivity : BaseActivity(R.layout.activity_member_card_recharge) {

    /**
     * Member passed in the intent; it feeds the header in initView and the user block of
     * generateParams.
     */
    private var sMember: MemberModel? = null
    /**
     * Card being recharged. Its type decides which scheme loader runs, which panels
     * onCardOrSchemeChanged shows, and whether generateParams fills coupons or tickets.
     */
    internal var sCard: MemberCardModel? = null
        /**
         * Only this activity may assign the card, so the card-number field and sCardNo are always
         * refreshed together with it.
         */
        private set(value) {
            field = value
            // Virtual stored and equity cards get a generated card number
            sCardNo = when (MemberCardType.fromInt(value?.cardType)) {
                MemberCardType.stored -> if (value?.isVirtual.oe) System.currentTimeMillis()
                    .toString() else null
                MemberCardType.equity -> if (value?.isVirtual.oe) System.currentTimeMillis()
                    .toString() else null
                else -> null
            }
            // Writing the field runs the card-number watcher, which reads sCardNo back from the
            // field's text.
            findViewById<AppCompatEditText>(R.id.edit_card_no).setText(sCardNo.oe)
        }
    /**
     * Card type requested by the caller; defaults to stored when the intent has no "sCardType"
     * extra.
     */
    private var sCardType: MemberCardType? = null
    /**
     * Card number as typed or generated; the setters of sCard and sScheme regenerate it, and the
     * card-number watcher keeps it equal to the field's text.
     */
    internal var sCardNo: String? = null
    /**
     * Principal amount of the recharge; generateParams uses it for recharge, total and the sales
     * split.
     */
    internal var sAmount: Double? = null
        set(value) {
            // Every assignment, including null, redraws text_amount through getMoney, so the label
            // always tracks the field.
            field = value
            findViewById<AppCompatTextView>(R.id.text_amount).text =
                "¥${getMoney(field)}"
        }
    /**
     * Bonus amount. For custom schemes the amount watcher computes it from customRechargeRules;
     * the donate watcher then reparses it from the donate field's text.
     */
    internal var sDonate: Double? = null
    /**
     * Coupons (stored or equity cards) or the single ticket detail (ticket cards) attached to this
     * recharge. It is one shared list: the coupon adapter, onCardOrSchemeChanged and
     * generateParams all read it.
     */
    internal var sCoupon = mutableListOf<MemberCouponModel>()
    /**
     * Recommending staff; initSales resets it to the logged-in user on each card change, and
     * generateParams splits sAmount across it.
     */
    internal var sSales: MutableList<RetDataPerson>? = null

    /**
     * Cards shown in the banner. The banner adapter was built on this list, so it is filled in
     * place and the adapter is told to refresh.
     */
    private val sCards = mutableListOf<MemberCardModel>()
    /**
     * Gallery banner of cards; swiping to a page makes that card sCard and reloads its schemes.
     */
    private var cardBanner: Banner<MemberCardModel, CardRechargeBannerAdapter>? = null
    private var cardBannerAdapter: CardRechargeBannerAdapter? = null
    /**
     * Optional input sections whose visibility onCardOrSchemeChanged switches by card type and
     * scheme.
     */
    private var layoutCardNo: View? = null
    private var layoutRechargeAmount: View? = null
    private var layoutDonateAmount: View? = null
    private var layoutDonateCoupon: View? = null
    private var layoutRecommendPerson: View? = null
    private var listRechargeScheme: RecyclerView? = null
    private var layoutSchemeDetailHint: View? = null
    private var layoutSchemeDetail: View? = null
    private var layoutCouponDetail: View? = null
    /**
     * Payment origin read from the intent's "from" extra.
     */
    private var from: PaymentFrom = PaymentFrom.memberRecharge

    /**
     * Adapter over the coupon list shown in rv_content; every refresh hands it a copy of sCoupon.
     */
    private var adapter: BaseQuickAdapter<MemberCouponModel, EasyHolder<MemberCouponModel>>? = null
    internal var salesAdapter: BaseQuickAdapter<RetDataPerson, EasyHolder<RetDataPerson>>? = null
    internal var schemeAdapter: BaseQuickAdapter<CardRechargeSchemeModel, EasyHolder<CardRechargeSchemeModel>>? = null

    /**
     * Every card type from the server, each tagged with its cardType; loadCardTypeList looks up
     * the current card here to copy its rules.
     */
    private val cardDataList = mutableListOf<MemberCardModel>()
    /**
     * Schemes listed for the current card. For stored cards customSchemeModel is always the first
     * entry.
     */
    internal val schemeList = mutableListOf<CardRechargeSchemeModel>()
    /**
     * Single reusable "custom amount" scheme. When it is the selected scheme, the amount and
     * donate fields are editable inputs rather than fixed values.
     */
    private val customSchemeModel = CardRechargeSchemeModel().apply { isCustom = true }
    /**
     * Selected scheme. Assigning it regenerates the card number like sCard does and rewrites
     * text_scheme_info for the card type.
     */
    internal var sScheme: CardRechargeSchemeModel? = null
        set(value) {
            field = value
            // Reads the card type from sCard, not from the new value, so sCard must be set before
            // a scheme is chosen.
            sCardNo = when (MemberCardType.fromInt(sCard?.cardType)) {
                MemberCardType.stored -> if (sCard?.isVirtual.oe) System.currentTimeMillis()
                    .toString() else null
                MemberCardType.equity -> if (sCard?.isVirtual.oe) System.currentTimeMillis()
                    .toString() else null
                else -> null
            }
            findViewById<AppCompatEditText>(R.id.edit_card_no).setText(sCardNo.oe)
            when (MemberCardType.fromInt(sCard?.cardType)) {
                // Equity schemes show the number of months added.
                MemberCardType.equity -> {
                    findViewById<AppCompatTextView>(R.id.text_scheme_info).text =
                        "权益延期：${value?.months.oe}个月"
                }
                // Ticket schemes show the validity in days.
                MemberCardType.ticket -> {
                    findViewById<AppCompatTextView>(R.id.text_scheme_info).text =
                        "有效期：${value?.days.oe}天"
                }
                else -> {
                    // Stored schemes show amount plus donate as the total, then each part. For
                    // amount 100 and donate 20 that is a total of 120 with 100 and 20 in the
                    // breakdown, each formatted by getMoney.
                    findViewById<AppCompatTextView>(R.id.text_scheme_info).text =
                        "储值¥${getMoney(value?.amount.oe + value?.donate.oe)}(本金：¥${getMoney(value?.amount)},赠金：¥${
                            getMoney(
                                value?.donate
                            )
                        })"
                }
            }
        }
    /**
     * Amount brackets for custom stored recharges, each with a min, max, donate value and
     * donateType; the first bracket that contains the amount wins.
     */
    private val customRechargeRules = mutableListOf<CustomRechargeRuleModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin = StatusBarUtil.shared().getStatusBarHeight(
                this@MemberCardRechargeActivity
            )
            findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = this
        }

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // Falls back to memberRecharge when the intent has no "from" extra.
        from = PaymentFrom.fromInt(intent.getIntExtra("from", PaymentFrom.memberRecharge.value))
        // Goes through the sCard setter, so the card-number field is filled before initView runs.
        sCard = intent.getParcelableExtra("sCard")
        sCardType = MemberCardType.fromInt(
            intent.getIntExtra(
                "sCardType",
                MemberCardType.stored.value
            )
        )
        sMember = intent.getParcelableExtra("sMember")
        // Keeps layout_panel as tall as the keyboard so the inputs stay visible. A popup that
        // reports height 0 is treated as 500, and getDp(65) is taken off either value; an 800 px
        // keyboard gives 800 minus getDp(65).
        KeyboardPatch.patch(this).setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup) {
                    updatePanelHeight((if (keyboardHeight == 0) 500 else keyboardHeight) - getDp(65))
                } else {
                    updatePanelHeight(0)
                }
            }
        }).enable()

        // Must run before the adapters below, because it creates cardBanner, schemeAdapter and
        // salesAdapter, which later loads refresh.
        initView()

        // Coupon rows use two layouts: view type 0 is a coupon and view type 1 is a ticket.
        // loadTicketDetail sets itemType 1 on the ticket entry.
        adapter = multiItemAdapterCreate(
            arrayOf(
                0 to R.layout.item_layout_member_coupon,
                1 to R.layout.item_layout_member_ticket_info,
            ),
            sCoupon,
            convert = {
                onHasItem(
                    MultiCouponItemBinder(
                        this, this@MemberCardRechargeActivity
                    )
                )
            }).withRecyclerView(findViewById(R.id.rv_content)).also { it?.headerWithEmptyEnable = true }

        // Checks the input and opens the payment screen; see actionRecharge.
        findViewById<AppCompatButton>(R.id.btn_card_recharge).onClick {
            actionRecharge()
        }

        findViewById<AppCompatEditText>(R.id.edit_card_no).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Keeps the card number to at most 15 characters. A 16th character is cut off and the
            // cursor moves to the end; the cut re-enters this watcher with a legal length.
            override fun onTextChanged(text: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (text != null && text.length > 15) {
                    findViewById<AppCompatEditText>(R.id.edit_card_no).setText(
                        text.subSequence(
                            0, text.length - 1
                        ).toString()
                    )
                    if (findViewById<AppCompatEditText>(R.id.edit_card_no).text != null)
                        findViewById<AppCompatEditText>(R.id.edit_card_no).setSelection(
                            findViewById<AppCompatEditText>(R.id.edit_card_no).text!!.length
                        )
                }
                // Runs on every change, so sCardNo always mirrors what the field shows.
                sCardNo = findViewById<AppCompatEditText>(R.id.edit_card_no).text.toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        findViewById<AppCompatEditText>(R.id.edit_recharge_amount).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // Any non-empty insertion is checked, including the re-entry caused by setText
                // below, so longer input is trimmed one character per pass.
                if (text != null && count != 0) {
                    // bText is everything before the last character and cText is the last
                    // character alone.
                    val bText = text.subSequence(0, text.length - 1).toString()
                    val cText = text.subSequence(bText.length, text.length).toString()
                    // Blocks a leading zero followed by a digit: typing "05" leaves "0", while
                    // "0." is kept so decimals can follow.
                    if (text.length == 2 && bText == "0" && cText != ".") {
                        findViewById<AppCompatEditText>(R.id.edit_recharge_amount).setText(
                            text.subSequence(
                                0,
                                text.length - 1,
                            ).toString()
                        )
                        findViewById<AppCompatEditText>(R.id.edit_recharge_amount).text?.let { findViewById<AppCompatEditText>(R.id.edit_recharge_amount).setSelection(it.length) }
                    } else if (text.contains(".")) {
                        val pIndex = text.indexOf(".")
                        val pText = text.subSequence(pIndex + 1, text.length).toString()
                        if (pText.length > 2) {
                            findViewById<AppCompatEditText>(R.id.edit_recharge_amount).setText(
                                text.subSequence(
                                    0, text.length - 1
                                ).toString()
                            )
                        }
                    }
                    // Amounts above 1,000,000 lose their last digit, so "10000000" falls back to
                    // "1000000".
                    if ((text.toString().toDoubleOrNull() ?: 0.0) > 1000000) {
                        findViewById<AppCompatEditText>(R.id.edit_recharge_amount).setText(
                            text.subSequence(
                                0, text.length - 1
                            ).toString()
                        )
                    }
                }

                // Parsed from the field after any trimming above, so sAmount matches what the user
                // sees. Text that does not parse, such as "" or ".", gives null.
                sAmount =
                    findViewById<AppCompatEditText>(R.id.edit_recharge_amount).text.toString().toDoubleOrNull()
                // A custom scheme recomputes the donate amount whenever the amount changes. A
                // fixed scheme leaves sDonate as it is, but clearing the field clears the donate.
                sAmount?.let { amount ->
                    if (sScheme?.isCustom.oe) {
                        // Donate type 0 grants a fixed sum, other types a percentage of the amount
                        customRechargeRules.firstOrNull { amount >= it.minAmount.oe && amount <= it.maxAmount.oe }
                            ?.let {
                                // A percentage rule with donate 5 on an amount of 200 gives 5 *
                                // 200 / 100 = 10.0.
                                if (it.donateType == 0) {
                                    // donateType 0: the rule's donate value is granted as is,
                                    // whatever the amount.
                                    sDonate = it.donate
                                } else {
                                    sDonate = it.donate.oe * amount / 100
                                }
                                // Writing the donate field runs its watcher, which trims the value
                                // to two decimals and stores it again in sDonate. For example 5 *
                                // 201 / 100 = 10.05 stays as is, while 1/3 would be cut to 0.33.
                                findViewById<AppCompatEditText>(R.id.edit_donate_amount).setText(
                                    sDonate?.toString() ?: ""
                                )
                            } ?: let {
                            // No bracket covers the amount, so there is no bonus.
                            sDonate = null
                            findViewById<AppCompatEditText>(R.id.edit_donate_amount).setText("")
                        }
                    }
                } ?: let {
                    sDonate = null
                    findViewById<AppCompatEditText>(R.id.edit_donate_amount).setText("")
                }
            }

            override fun afterTextChanged(p0: Editable?) {

            }

        })
        // The donate field is editable only when the org setting isCardUpdateRecharge allows it;
        // code can still write to it.
        findViewById<AppCompatEditText>(R.id.edit_donate_amount).isEnabled =
            getSysOrgSet()?.isCardUpdateRecharge.oe
        findViewById<AppCompatEditText>(R.id.edit_donate_amount).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Same input rules as the amount field: no "0" followed by a digit, at most two
            // decimals, at most 1,000,000.
            override fun onTextChanged(text: CharSequence?, p1: Int, before: Int, count: Int) {
                if (text != null && count != 0) {
                    val bText = text.subSequence(0, text.length - 1).toString()
                    val cText = text.subSequence(bText.length, text.length).toString()
                    if (text.length == 2 && bText == "0" && cText != ".") {
                        findViewById<AppCompatEditText>(R.id.edit_donate_amount).setText(
                            text.subSequence(
                                0,
                                text.length - 1,
                            ).toString()
                        )
                    } else if (text.contains(".")) {
                        val pIndex = text.indexOf(".")
                        val pText = text.subSequence(pIndex + 1, text.length).toString()
                        if (pText.length > 2) {
                            findViewById<AppCompatEditText>(R.id.edit_donate_amount).setText(
                                text.subSequence(
                                    0, text.length - 1
                                ).toString()
                            )
                        }
                    }
                    if ((text.toString().toDoubleOrNull() ?: 0.0) > 1000000) {
                        findViewById<AppCompatEditText>(R.id.edit_donate_amount).setText(
                            text.subSequence(
                                0, text.length - 1
                            ).toString()
                        )
                    }
                }
                // Always reread from the field, so a value written by the amount watcher ends up
                // trimmed the same way as typed input.
                sDonate =
                    findViewById<AppCompatEditText>(R.id.edit_donate_amount).text.toString().toDoubleOrNull()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        findViewById<LinearLayoutCompat>(R.id.layout_donate_coupon).onClick {
            actionSelCoupon()
        }

        findViewById<LinearLayoutCompat>(R.id.layout_recommend_person).onClick {
            actionSelPerson()
        }

        // Starts the network chain that fills the banner and, for the first card, its schemes and
        // coupons.
        loadCardTypeList()

        // Closes the screen when the bus delivers event 1023.
        busListen(1023) {
            finish()
        }

    }

    /**
     * Animates layout_panel's height from its current value to the target over 100 ms, re-laying
     * it out on each frame.
     */
    private fun updatePanelHeight(height: Int) {
        ValueAnimator.ofInt(
            findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height, height
        ).apply {
            duration = 100
            addUpdateListener {
                findViewById<FrameLayout>(R.id.layout_panel).layoutParams.height = it.animatedValue as Int
                findViewById<FrameLayout>(R.id.layout_panel).requestLayout()
            }
        }.start()
    }

    /**
     * Resets the recommenders to one entry, the logged-in user, and refreshes their list. The hint
     * text_recommend_person shows only when the list is empty.
     */
    internal fun initSales() {
        sSales = mutableListOf<RetDataPerson>().apply {
            add(RetDataPerson().apply {
                this.id = getUser(this@MemberCardRechargeActivity).id
                this.name = getUser(this@MemberCardRechargeActivity).name
                this.code = getUser(this@MemberCardRechargeActivity).code
            })
        }
        findViewById<AppCompatTextView>(R.id.text_recommend_person).visibility =
            if (sSales.isNullOrEmpty()) View.VISIBLE else View.GONE
        // Passes a copy, so the adapter and sSales do not share one list.
        salesAdapter?.setNewInstance(mutableListOf<RetDataPerson>().apply {
            addAll(sSales ?: emptyList())
        })
    }

    /**
     * Fills the member header and builds the banner and both lists. It must run after sMember is
     * read from the intent.
     */
    private fun initView() {
        // Sex 1 picks the male placeholder and any other value the female one.
        findViewById<ImageFilterView>(R.id.image_avatar).setBackgroundResource(if (sMember?.sex == 1) R.mipmap.ic_default_male else R.mipmap.ic_default_female)
        findViewById<AppCompatTextView>(R.id.text_name).text = sMember?.userName.oe
        findViewById<AppCompatTextView>(R.id.text_tel).text = "Tel:${sMember?.userPhone.oe}"
        findViewById<AppCompatTextView>(R.id.text_ticket).text =
            "次卡：${getZeroPoint(sMember?.ticketNum)}次"
        findViewById<AppCompatTextView>(R.id.text_coupon).text =
            "优惠券：${getZeroPoint(sMember?.couponNum)}张"

        // The banner and several layout ids come from the com.mxkl.sass.R resources, not from this
        // app's R.
        cardBanner = findViewById<Banner<MemberCardModel, CardRechargeBannerAdapter>>(com.mxkl.sass.R.id.layout_banner)
        cardBanner?.addBannerLifecycleObserver(this)
        // Sets the gallery look once here; loadCardTypeList changes it when it knows the number of
        // cards.
        cardBanner?.setBannerGalleryEffect(10, 10, 1f)
        cardBannerAdapter = CardRechargeBannerAdapter(sCards)
        cardBanner?.setAdapter(cardBannerAdapter)
        // Tapping a card scrolls the banner to it, which selects it through onPageSelected.
        cardBanner?.setOnBannerListener { _, position ->
            cardBanner?.setCurrentItem(position)
        }
        cardBanner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(
                position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
            }

            // Selecting a page makes that card current and clears the amount, donate, coupons and
            // recommenders. It then loads data by the card's type: equity and ticket cards get
            // their one generated scheme, and any other type loads the custom rules and the stored
            // schemes.
            override fun onPageSelected(position: Int) {
                // Goes through the sCard setter, which writes a fresh card number into the field
                // before sCardNo is cleared below.
                sCard = sCards[position]
                sCardNo = null
                sAmount = null
                sDonate = null
                sCoupon.clear()
                initSales()
                adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                    addAll(sCoupon)
                })
                when (MemberCardType.fromInt(sCard?.cardType)) {
                    MemberCardType.equity -> {
                        loadEquityRechargeScheme(sCard)
                    }
                    MemberCardType.ticket -> {
                        loadTicketRechargeScheme(sCard)
                    }
                    else -> {
                        loadStoredCustomRechargeRule(sCard?.cardTypeId)
                        loadStoredRechargeScheme(sCard?.cardTypeId)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
        listRechargeScheme = findViewById(R.id.list_recharge_scheme)
        // Scheme list with an empty-state layout. Each row is bound through SchemeItemBinder,
        // which is handed this activity.
        schemeAdapter = adapterCreate<CardRechargeSchemeModel>(
            R.layout.item_member_card_plan,
            schemeList,
            convert = {
                onHasItem(
                    SchemeItemBinder(
                        this, this@MemberCardRechargeActivity
                    )
                )
            }).withRecyclerView(listRechargeScheme!!).withEmptyLayout(R.layout.empty_data_3)

        layoutCardNo = findViewById(com.mxkl.sass.R.id.layout_card_no)
        layoutRechargeAmount = findViewById(R.id.layout_recharge_amount)
        layoutDonateAmount = findViewById(R.id.layout_donate_amount)
        layoutDonateCoupon = findViewById(com.mxkl.sass.R.id.layout_donate_coupon)
        layoutRecommendPerson = findViewById(com.mxkl.sass.R.id.layout_recommend_person)
        // Recommender list bound to sSales. Each row is drawn by PersonCodeBinder and clicks go to
        // SalesRemoveHandler, which gets this activity.
        salesAdapter =
            adapterCreate<RetDataPerson>(R.layout.item_layout_recommend_by, sSales, convert = {
                onHasItem(PersonCodeBinder(this))
                onItemClick(SalesRemoveHandler(this@MemberCardRechargeActivity, this))
            }).withRecyclerView(findViewById(R.id.rv_recommend_person))
        layoutSchemeDetailHint = findViewById(R.id.layout_scheme_detail_hint)
        layoutSchemeDetail = findViewById(R.id.layout_scheme_detail)
        layoutCouponDetail = findViewById(R.id.layout_coupon_detail)
    }

    /**
     * Sets panel visibility and coupon totals for the current card type and scheme, then rewrites
     * both amount fields from sAmount and sDonate. Every loader and the coupon picker call it
     * last, after sScheme and sCoupon are final.
     */
    internal fun onCardOrSchemeChanged() {
        // Equity and ticket cards never show the card-number, amount, donate or coupon-pick
        // inputs; their one scheme is fixed.
        when (MemberCardType.fromInt(sCard?.cardType)) {
            MemberCardType.equity -> {
                layoutCardNo?.visibility = View.GONE
                layoutRechargeAmount?.visibility = View.GONE
                layoutDonateAmount?.visibility = View.GONE
                layoutDonateCoupon?.visibility = View.GONE
                layoutSchemeDetailHint?.visibility = View.VISIBLE
                layoutSchemeDetail?.visibility = View.VISIBLE
                layoutCouponDetail?.visibility =
                    if (sCoupon.isNotEmpty()) View.VISIBLE else View.GONE

                // Equity totals add up num over all attached coupons; coupons with nums 2 and 3
                // show 5.
                var couponNum = 0
                sCoupon.onEach { couponNum += it.num.oe }
                findViewById<AppCompatTextView>(R.id.text_coupon_info).text = "赠券：${couponNum}张"
            }
            MemberCardType.ticket -> {
                layoutCardNo?.visibility = View.GONE
                layoutRechargeAmount?.visibility = View.GONE
                layoutDonateAmount?.visibility = View.GONE
                layoutDonateCoupon?.visibility = View.GONE
                layoutSchemeDetailHint?.visibility = View.VISIBLE
                layoutSchemeDetail?.visibility = View.VISIBLE
                layoutCouponDetail?.visibility =
                    if (sCoupon.isNotEmpty()) View.VISIBLE else View.GONE

                // For tickets the total is the scheme's couponNum times the first entry's num, or
                // just couponNum when that num is 0. loadTicketDetail sets num to 1, so a
                // couponNum of 10 shows 10.
                val couponNum =
                    if (sCoupon.firstOrNull()?.num.oe == 0) sScheme?.couponNum.oe else sScheme?.couponNum.oe * sCoupon.firstOrNull()?.num.oe
                findViewById<AppCompatTextView>(R.id.text_coupon_info).text = "总次数：${couponNum}次"
            }
            else -> {
                // For stored cards the card-number section is always hidden. A custom scheme shows
                // the amount, donate and coupon-pick inputs, and a fixed scheme shows its detail
                // instead.
                layoutCardNo?.visibility = View.GONE
                layoutRechargeAmount?.visibility =
                    if (sScheme?.isCustom.oe) View.VISIBLE else View.GONE
                layoutDonateAmount?.visibility =
                    if (sScheme?.isCustom.oe) View.VISIBLE else View.GONE
                layoutDonateCoupon?.visibility =
                    if (sScheme?.isCustom.oe) View.VISIBLE else View.GONE
                // Compares with false so a null scheme shows neither the inputs nor the detail.
                layoutSchemeDetailHint?.visibility =
                    if (sScheme?.isCustom == false) View.VISIBLE else View.GONE
                layoutSchemeDetail?.visibility =
                    if (sScheme?.isCustom == false) View.VISIBLE else View.GONE
                layoutCouponDetail?.visibility =
                    if (sCoupon.isNotEmpty()) View.VISIBLE else View.GONE

                var couponNum = 0
                // For a custom scheme the count comes from the picked coupons; for a fixed scheme
                // it comes from the scheme's couponNum.
                if (sScheme?.isCustom.oe) {
                    sCoupon.onEach { couponNum += it.num.oe }
                } else {
                    couponNum = sScheme?.couponNum.oe
                }

                findViewById<AppCompatTextView>(R.id.text_donate_coupon).text =
                    if (sCoupon.isEmpty()) "" else "${couponNum}张"
                findViewById<AppCompatTextView>(R.id.text_coupon_info).text = "赠券：${couponNum}张"
            }
        }
        // Writing the amount field runs its watcher, so for a custom scheme the donate is
        // recomputed from the rules before the next line writes it again.
        findViewById<AppCompatEditText>(R.id.edit_recharge_amount).setText(if (sAmount == null) "" else "${sAmount.oe}")
        findViewById<AppCompatEditText>(R.id.edit_donate_amount).setText(if (sAmount != null) "${sDonate.oe}" else "")
    }

    /**
     * Loads every card type, tags each one with its type, and then handles the card from the
     * intent. A stored or equity card is enriched from its type and becomes the only banner entry.
     * Any other type is replaced by the full list of ticket cards, with the first one selected.
     */
    private fun loadCardTypeList() {
        sub(getNetClient().getMemberCardType()) {
            if (isSuccess()) {
                cardDataList.clear()
                retData?.let {
                    cardDataList.addAll(mutableListOf<MemberCardModel>().apply {
                        (it.storeds ?: emptyList()).onEach {
                            // The server groups cards by list, so the type is set from the list
                            // each card came from.
                            it.cardType = MemberCardType.stored.value
                            add(it)
                        }
                        (it.equitys ?: emptyList()).onEach {
                            it.cardType = MemberCardType.equity.value
                            add(it)
                        }
                        (it.tickets ?: emptyList()).onEach {
                            it.cardType = MemberCardType.ticket.value
                            add(it)
                        }
                    })
                }

                if (cardDataList.isNotEmpty()) {
                    // Branches on sCard.type, the value from the intent, because cardType is only
                    // filled in for entries from the server lists.
                    when (MemberCardType.fromInt(sCard?.type)) {
                        MemberCardType.stored -> {
                            // Cards from the user's own org match on cardTypeId; cards from
                            // another org match on optOrgCardTypeId.
                            val tmp =
                                cardDataList.firstOrNull { it.id == if (sCard?.orgId == getUser(this@MemberCardRechargeActivity).orgId) sCard?.cardTypeId else sCard?.optOrgCardTypeId }
                            sCard?.cardType = MemberCardType.stored.value
                            // Copies transfer, virtual and minimum-charge rules from the type onto
                            // the card; actionRecharge checks firstMinCharge later.
                            sCard?.isTransfer = tmp?.isTransfer
                            sCard?.isVirtual = tmp?.isVirtual
                            sCard?.firstMinCharge = tmp?.firstMinCharge
                            sCard?.minCharge = tmp?.minCharge
                            sCard?.let { sCards.add(it) }
                            // Both stored loads start with sCard already set, so their
                            // stale-response check passes for this card.
                            loadStoredCustomRechargeRule(sCard?.cardTypeId)
                            loadStoredRechargeScheme(sCard?.cardTypeId)
                        }
                        MemberCardType.equity -> {
                            val tmp =
                                cardDataList.firstOrNull { it.id == if (sCard?.orgId == getUser(this@MemberCardRechargeActivity).orgId) sCard?.cardTypeId else sCard?.optOrgCardTypeId }
                            sCard?.cardType = MemberCardType.equity.value
                            sCard?.price = tmp?.price
                            sCard?.months = tmp?.months
                            sCard?.isVirtual = tmp?.isVirtual
                            sCard?.let { sCards.add(it) }
                            loadEquityRechargeScheme(sCard)
                        }
                        else -> {
                            val tmp = cardDataList.filter {
                                MemberCardType.fromInt(it.cardType) == MemberCardType.ticket
                            }
                            // Goes through the sCard setter with the first ticket card, or null
                            // when there is none.
                            sCard = tmp.firstOrNull()
                            sCards.addAll(tmp)
                            loadTicketRechargeScheme(sCard)
                        }
                    }
                }
            }

            // More than one card gives the banner a gallery spacing of 7, a single card gives 6.
            // This runs even when the request fails.
            cardBanner?.setBannerGalleryEffect(
                if (sCards.size > 1) 7 else 6, if (sCards.size > 1) 7 else 6, 1f
            )
            cardBannerAdapter?.notifyDataSetChanged(sCards)
        }
    }

    /**
     * Rebuilds the stored scheme list with the custom scheme first and selected, then appends the
     * server's schemes. This happens even when the request fails, so the custom option is always
     * there.
     */
    private fun loadStoredRechargeScheme(cardId: String?) {
        val card = sCard
        sub(getNetClient().getStoredRechargeScheme(cardId)) {
            // The user may have swiped to another card while the request ran; a response for a
            // card that is no longer current is ignored.
            if (card !== sCard) return@sub
            schemeList.clear()
            customSchemeModel.isSelected = true
            schemeList.add(customSchemeModel)
            // Setting sScheme writes a new card number and the scheme text, so each reload resets
            // the custom choice.
            sScheme = customSchemeModel
            // Copies the custom scheme's amount, which this file never sets.
            sAmount = sScheme?.amount

            if (isSuccess()) {
                retData?.let {
                    schemeList.addAll(it)
                }
            }

            // Runs before the adapter refresh so the panels match the custom scheme the list will
            // show as selected.
            onCardOrSchemeChanged()

            schemeAdapter?.setNewInstance(mutableListOf<CardRechargeSchemeModel>().apply {
                addAll(schemeList)
            })
        }
    }

    /**
     * Replaces the custom donate brackets for the card type. A failed or empty response leaves no
     * brackets, so custom recharges get no automatic bonus.
     */
    private fun loadStoredCustomRechargeRule(cardId: String?) {
        val card = sCard
        sub(getNetClient().getStoredCustomRechargeRule(cardId)) {
            if (card !== sCard) return@sub
            customRechargeRules.clear()
            customRechargeRules.addAll(retData ?: emptyList())
        }
    }

    /**
     * Replaces the coupons with the ones attached to a stored scheme. The list is cleared even
     * when the request fails.
     */
    internal fun loadStoredCoupon(schemeId: String?) {
        val card = sCard
        sub(getNetClient().getStoredRechargeSchemeCoupon(schemeId)) {
            if (card !== sCard) return@sub
            sCoupon.clear()
            if (isSuccess()) {
                retData?.let {
                    sCoupon.addAll(it)
                }
            }

            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                addAll(sCoupon)
            })
            onCardOrSchemeChanged()
        }
    }

    /**
     * Equity cards have one fixed scheme made from the card's price and months; it is set as
     * sScheme and its price as sAmount before the coupons load.
     */
    private fun loadEquityRechargeScheme(card: MemberCardModel?) {
        schemeList.clear()
        card?.let {
            schemeList.add(CardRechargeSchemeModel().apply {
                this.amount = it.price
                this.months = it.months
                this.isSelected = true
                // sScheme is assigned inside apply, before months are all read elsewhere; the text
                // uses this object's months set on the line above.
                sScheme = this
                sAmount = this.amount
            })
        }

        // Coupons are loaded for sCard's id, not the card passed in; onPageSelected passes sCard,
        // so they are the same card.
        loadEquityCoupon(sCard?.id)
    }

    /**
     * Loads the equity card's coupons and sets the single scheme's couponNum to their total num,
     * with a null num counted as 0. It then refreshes both lists and the panels.
     */
    internal fun loadEquityCoupon(cardId: String?) {
        val card = sCard
        sub(getNetClient().getEquityCoupon(cardId)) {
            if (card !== sCard) return@sub
            sCoupon.clear()
            sCoupon.addAll(retData ?: emptyList())

            schemeList.firstOrNull()?.couponNum = sCoupon.sumOf { it.num ?: 0 }

            schemeAdapter?.setNewInstance(mutableListOf<CardRechargeSchemeModel>().apply {
                addAll(schemeList)
            })
            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply { addAll(sCoupon) })

            onCardOrSchemeChanged()
        }
    }

    /**
     * Ticket cards also get one fixed scheme, built from price and days. It is created even when
     * card is null, and its fields are then null.
     */
    private fun loadTicketRechargeScheme(card: MemberCardModel?) {
        schemeList.clear()
        schemeList.add(CardRechargeSchemeModel().apply {
            this.amount = card?.price
            this.days = card?.days
            this.isSelected = true
            sScheme = this
            sAmount = this.amount
        })
        loadTicketDetail(sCard?.id)
    }

    /**
     * Loads the ticket and stores it as the only entry of sCoupon, with num 1 and view type 1. A
     * coupon-type ticket takes useNum as the scheme's couponNum; any other type takes the sum of
     * its items' counts.
     */
    internal fun loadTicketDetail(cardId: String?) {
        val card = sCard
        sub(getNetClient().getTicketDetail(cardId)) {
            if (card !== sCard) return@sub
            sCoupon.clear()
            retData?.let {
                it.num = 1
                it.itemType = 1
                if (it.type == TicketType.coupon.value) {
                    schemeList.firstOrNull()?.couponNum = it.useNum
                } else {
                    // Summed as a count total and narrowed to Int; items with counts 2 and 3 give
                    // 5.
                    schemeList.firstOrNull()?.couponNum = it.items?.sumOf { it.count }?.toInt()
                }
                sCoupon.add(it)
            }

            schemeAdapter?.setNewInstance(mutableListOf<CardRechargeSchemeModel>().apply {
                addAll(schemeList)
            })
            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply { addAll(sCoupon) })

            onCardOrSchemeChanged()
        }
    }

    /**
     * Validates stored-card recharges only: an amount must be present and at least firstMinCharge,
     * a card from another org needs isCorsRecharge, and the card must allow recharge. Equity and
     * ticket cards go straight to payment.
     */
    private fun actionRecharge() {
        hideParentSoftKeyboard(this, findViewById<LinearLayoutCompat>(R.id.layout_root))
        when (MemberCardType.fromInt(sCard?.cardType)) {
            MemberCardType.stored -> {
                if (sAmount == null) {
                    showToast("请输入充值金额")
                    return
                }
                // An amount of 50 against a firstMinCharge of 100 is rejected with a toast.
                if (sAmount.oe < sCard?.firstMinCharge.oe) {
                    showToast("充值金额不能小于${getMoney(sCard?.firstMinCharge)}")
                    return
                }
                if (sCard?.orgId != getUser(this).orgId) {
                    if (!sCard?.isCorsRecharge.oe) {
                        showToast("当前卡不允许跨店充值")
                        return
                    }
                }
                if (!sCard?.isRecharge.oe) {
                    showToast("当前卡不允许充值")
                    return
                }
            }
            else -> {}
        }

        // Opens the payment screen with the built request under "pCard" and the origin under
        // "from".
        jump(PaymentDetailActivity::class.java, Bundle().apply {
            putInt("from", PaymentFrom.memberRecharge.value)
            putParcelable("pCard", generateParams())
        })

    }

    /**
     * Builds the request from the current state. total is the amount plus the donate; recharge 100
     * with donate 20 gives a total of 120.
     */
    private fun generateParams(): ReqPaymentCard {
        return ReqPaymentCard().apply {
            this.recharge = sAmount
            this.donate = sDonate
            this.total = sAmount.oe + sDonate.oe
            sMember?.let {
                this.user = ReqUserModel().apply {
                    this.id = it.userId
                    this.name = it.userName
                    this.phone = it.userPhone
                    this.sex = it.sex
                }
            }
            sCard?.let {
                this.card = ReqCardModel().apply {
                    this.id = it.id
                    this.orgId = it.orgId
                    this.typeId = it.cardTypeId
                    this.typeName = it.cardTypeName
                    this.cardType = it.cardType
                    this.cardNo = it.cardNo
                    this.expireTime = it.expireTime
                    this.isOverdue = it.isOverdue.oe
                    this.isBindSMS = it.isBindSMS.oe
                    this.remark = it.remark
                    this.overdue = it.overdue
                }
            }
            // Only a fixed scheme is sent; a custom or null scheme leaves scheme unset and relies
            // on recharge and donate.
            if (sScheme?.isCustom == false) {
                this.scheme = ReqCardSchemeModel().apply {
                    this.id = sScheme?.id
                    this.name = sScheme?.name
                    this.price = sScheme?.amount
                    this.donate = sScheme?.donate
                    this.months = sScheme?.months
                    this.days = sScheme?.days
                }
            }
            // Splits sAmount evenly across the recommenders. Each entry gets divide(sAmount,
            // count), except the last, which gets sAmount minus the shares already given, so the
            // split adds back up to sAmount. With 100 and three staff, the first two get
            // divide(100, 3) and the third gets subtract(100, 2 * share).
            sSales?.let { salesList ->
                this.sales = salesList.mapIndexed { index, model ->
                    val tmpAmount =
                        if (sSales.isNullOrEmpty()) sAmount.oe else divide(
                            sAmount.oe, sSales?.size.oe.toDouble()
                        )
                    ReqCardSalesModel().apply {
                        this.salesId = model.id
                        this.salesName = model.name
                        this.salesCode = model.code
                        this.amount = if (index == sSales?.size.oe - 1)
                            subtract(
                                sAmount.oe, (sSales?.size.oe - 1) * tmpAmount
                            )
                        else
                            tmpAmount
                    }
                }
            }
            // Stored and equity cards send sCoupon as coupons; ticket cards send it as tickets,
            // with the scheme's couponNum as each entry's count.
            when (MemberCardType.fromInt(sCard?.cardType)) {
                MemberCardType.stored -> {
                    this.coupons = sCoupon.map {
                        ReqCouponModel().apply {
                            this.typeId = it.id
                            this.num = it.num
                            this.count = it.count
                        }
                    }
                }
                MemberCardType.equity -> {
                    this.coupons = sCoupon.map {
                        ReqCouponModel().apply {
                            this.typeId = it.id
                            this.num = it.num
                            this.count = it.count
                        }
                    }
                }
                MemberCardType.ticket -> {
                    this.tickets = sCoupon.map {
                        ReqTicketModel().apply {
                            this.id = it.id
                            this.name = it.name
                            this.days = it.days
                            this.price = it.price
                            this.num = it.num
                            this.count = sScheme?.couponNum
                            this.type = it.type
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Opens the coupon picker preset with the current coupons and replaces them with the result. A
     * null result leaves the list empty.
     */
    private fun actionSelCoupon() {
        pickerCoupons(sCoupon) {
            sCoupon.clear()
            it?.let { list ->
                sCoupon.addAll(list)
            }
            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                addAll(sCoupon)
            })
            onCardOrSchemeChanged()
        }
    }

    /**
     * Opens the staff picker preset with the current recommenders, passing 8 for stored cards and
     * 1 for any other type. It then replaces sSales and shows the empty hint when nothing was
     * chosen.
     */
    private fun actionSelPerson() {
        pickerStaffNew(
            "选择推荐人",
            if (sCard?.cardType == MemberCardType.stored.value) 8 else 1,
            sSales
        ) { dialog, list ->
            dialog.dismiss()
            sSales = list?.toMutableList()
            salesAdapter?.setNewInstance(sSales?.toMutableList())
            findViewById<AppCompatTextView>(R.id.text_recommend_person).visibility =
                if (sSales.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
    }

}

/*
 * Lets staff open a member card: a banner lists stored-value, equity and ticket cards fetched from
 * the server, and paging to a card resets the form and loads that card's recharge schemes, coupons
 * and, for stored cards, custom recharge rules. The current selection lives in the s-prefixed
 * fields plus couponDataList. Setters on sCard, sScheme and sAmount write straight into views, and
 * text watchers write user input back into those fields. Each per-card network loader captures
 * sCard before its request and drops the response if the card has changed since. Except the
 * custom-rule loader, each loader then calls onCardOrSchemeChanged to redo visibility and summary
 * text. Opening validates by card type, checks stored and equity card numbers with the server, and
 * hands the whole selection to MemberCardOpenInfoActivity in a Bundle.
 */
package com.torvivo.www.ui

import android.animation.ValueAnimator
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.CardRechargeSchemeModel
import com.torvivo.www.net.model.CustomRechargeRuleModel
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberCardType
import com.torvivo.www.net.model.MemberCouponModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.net.model.TicketType
import com.torvivo.www.net.model.sysOrgSet
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getDp
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.multiItemAdapterCreate
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.toArrayList
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerCoupons
import com.torvivo.www.utils.picker.pickerStaffNew
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import kotlinx.android.synthetic.main.activity_member_card_open.*

class MemberCardOpenActivity:BaseActivity(R.layout.activity_member_card_open) {


    // These view references stay null until initView looks them up, which is why every later use
    // goes through a safe call.
    private var cardBanner: Banner<MemberCardModel, CardBannerAdapter>? = null
    private var cardBannerAdapter:CardBannerAdapter?=null
    private var listRechargeScheme: RecyclerView? =null
    private var layoutCardNo:View?=null
    private var layoutRechargeAmount:View?=null
    private var layoutDonateAmount:View?=null
    private var layoutDonateCoupon:View?=null
    private var layoutRecommendPerson:View?=null
    private var layoutSchemeDetailHint:View?=null
    private var layoutSchemeDetail:View?=null
    private var layoutCouponDetail:View?=null
    // Kept in sync by handing it a fresh copy of sSales through setNewInstance, so the adapter
    // never holds the sSales list itself after a refresh.
    var salesAdapter:BaseQuickAdapter<RetDataPerson,EasyHolder<RetDataPerson>>?=null
    var schemeAdapter: BaseQuickAdapter<CardRechargeSchemeModel,EasyHolder<CardRechargeSchemeModel>>? = null
    private var adapter:BaseQuickAdapter<MemberCouponModel,EasyHolder<MemberCouponModel>>?=null
    // Backs the banner adapter in the order stored, equity, ticket, and banner positions index
    // into it directly in onPageSelected.
    private val cardDataList = mutableListOf<MemberCardModel>()
    val schemeList = mutableListOf<CardRechargeSchemeModel>()
    // Picking a card regenerates the card number: virtual stored and equity cards get the current
    // time in milliseconds as text (13 digits today, inside the 15-character cap and above the
    // 5-character minimum), while every other card gets null, which leaves the field for manual
    // entry.
    internal var sCard:MemberCardModel?=null
        set(value) {
            field = value
            sCardNo = when(MemberCardType.fromInt(sCard?.cardType)){
                MemberCardType.stored->{
                    if (sCard?.isVirtual.oe) System.currentTimeMillis().toString() else null
                }
                MemberCardType.equity->{
                    if (sCard?.isVirtual.oe) System.currentTimeMillis().toString() else null
                }
                MemberCardType.ticket->{
                    null
                }
                else->null
            }
            // setText fires the card-number watcher, which copies the field's text back into
            // sCardNo.
            edit_card_no.setText(sCardNo.oe)
        }
    // Selecting a scheme refreshes the card number like the sCard setter does, with one
    // difference: a non-virtual stored card keeps whatever number is already in sCardNo instead of
    // clearing it.
    var sScheme:CardRechargeSchemeModel?=null
        set(value) {
            field = value
            sCardNo = when(MemberCardType.fromInt(sCard?.cardType)){
                MemberCardType.stored->{
                    if (sCard?.isVirtual.oe) System.currentTimeMillis().toString() else sCardNo
                }
                MemberCardType.equity->{
                     if (sCard?.isVirtual.oe) System.currentTimeMillis().toString() else null
                }
                MemberCardType.ticket->{
                    null
                }
                else->null
            }
            edit_card_no.setText(sCardNo.oe)
            // The summary line depends on the card type. For a stored card with amount 100 and
            // donate 20, it shows the total 120 followed by principal 100 and bonus 20, formatted
            // by getMoney.
            when(MemberCardType.fromInt(sCard?.cardType)){
                MemberCardType.equity->{
                    //权益的信息展示
                    text_scheme_info.text="权益延期：${sScheme?.months.oe}个月"
                }
                MemberCardType.ticket->{
                    //票券的信息展示
                    text_scheme_info.text="有效期：${sScheme?.days.oe}天"
                }
                else->{
                    //储值卡的信息展示
                    text_scheme_info.text="储值¥${(value?.amount.oe+value?.donate.oe).getMoney()}(本金：¥${value?.amount.getMoney()},赠金：¥${value?.donate.getMoney()})"
                }
            }
        }
    // Every assignment also redraws text_amount, including assignments to null, so this setter
    // must only run after the views exist.
    internal var sAmount:Double?=null
        set(value) {
            field = value
            text_amount.text = "¥${sAmount.getMoney()}"
        }
    var sDonate:Double?=null
    var sSales:MutableList<RetDataPerson>?=null
    var sCardNo:String?=null
    // A single shared entry that always heads the stored-card scheme list. Because isCustom is
    // true, amounts typed while it is selected get their bonus from customRechargeRules.
    private var customSchemeModel = CardRechargeSchemeModel().apply {
        this.isCustom = true
    }
    // Rules for the custom scheme. A rule matches when minAmount ≤ amount ≤ maxAmount, both ends
    // inclusive, and only the first match in server order is used.
    private val customRechargeRules = mutableListOf<CustomRechargeRuleModel>()

    // Holds the bonus coupons, or for a ticket card its single ticket entry. The adapter only ever
    // receives copies of it, and the list itself goes to the next screen.
    val couponDataList: MutableList<MemberCouponModel> =
        mutableListOf<MemberCouponModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Pushes the action bar below the status bar by the status bar's height.
        layoutActionBar.apply {
            updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = StatusBarUtil.shared().getStatusBarHeight(this@MemberCardOpenActivity)
            }
        }

        view_back.onClick{
            onBackPressedDispatcher.onBackPressed()
        }

        // While the keyboard is up, layout_panel grows to the reported keyboard height minus 65
        // dp. A reported height of 0 is treated as 500 before subtracting. When the keyboard
        // hides, the panel shrinks to 0.
        KeyboardPatch.patch(this).setKeyboardListener(object : KeyboardPatch.OnKeyboardListener {
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if(isPopup){
                    var height = if (keyboardHeight == 0) 500 else keyboardHeight
                    height = height - getDp(65)
                    updatePanelHeight(height)
                }else{
                    updatePanelHeight(0)
                }
            }
        }).enable()

        // initSales must run before initView, because initView builds salesAdapter from sSales. On
        // this first call salesAdapter is still null, so only sSales and the hint are set.
        initSales()

        initView()

        //优惠券
        adapter= multiItemAdapterCreate(arrayOf(
            0 to R.layout.item_layout_member_coupon,
            1 to R.layout.item_layout_member_ticket_info),
            couponDataList) {
            onHasItem(MemberCouponItem(this,this@MemberCardOpenActivity))
        }.withRecyclerView(rv_content)
        // Lets the adapter's header and its empty view show at the same time.
        adapter?.headerWithEmptyEnable = true

        btn_card_open.onClick{
            actionOpenCard()
        }
        // Limits the card number to 15 characters: once a 16th character arrives, the last
        // character is dropped and the cursor moves to the end. The setText re-enters this watcher
        // with 15 characters, which passes.
        edit_card_no.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s!=null&&s.length>15){
                    edit_card_no.setText(s.subSequence(0, s.length - 1).toString())
                    val text = edit_card_no.getText()
                    if (text != null) {
                        val index = text.length
                        edit_card_no.setSelection(index)
                    }
                }
                // Runs on every change, so sCardNo always mirrors the field, including text
                // written by the sCard and sScheme setters.
                sCardNo = edit_card_no.getText().toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        edit_recharge_amount.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any non-empty insertion is checked, pastes and the re-entry caused by setText below
            // included, so longer input is trimmed one character per pass. bText and cText
            // assume the character was appended at the end.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Examples: typing 5 after 0 turns "05" back into "0"; typing a third decimal
                // turns "1.234" into "1.23"; any value above 1000000 loses its last character.
                if (s!=null&&count != 0) {
                    // 首位为0时，只允许接着输入小数点
                    val bText = s.subSequence(0, s.length - 1).toString()

                    val cText = s.subSequence(bText.length, s.length).toString()

                    if (s.length == 2 && bText == "0" && cText != ".") {
                        edit_recharge_amount.setText(s.subSequence(0, s.length - 1).toString())
                        edit_recharge_amount.setSelection(edit_recharge_amount.text?.length ?: 0)
                    } else if (s.toString().contains(".")) {
                        // 最多保留两位小数
                        val pIndex = s.indexOf(".")

                        val pText = s.subSequence(pIndex + 1, s.length).toString()
                        if (pText.length > 2) {
                            edit_recharge_amount.setText(s.subSequence(0, s.length - 1).toString())
                        }
                    }
                    val d = s.toString().toDoubleOrNull() ?: 0.0
                    if (d > 1000000){
                        edit_recharge_amount.setText(s.subSequence(0, s.length - 1).toString())
                    }
                }
                // Empty or unparsable text leaves sAmount null, which also clears the bonus below.
                sAmount = edit_recharge_amount.getText().toString().toDoubleOrNull()

                val amount = sAmount
                if (amount != null){
                    // Preset schemes skip the recalculation and leave sDonate untouched. The bonus
                    // is only derived while the custom scheme is selected.
                    if (sScheme?.isCustom.oe){
                        // 按自定义充值规则计算赠金
                        val customRule = customRechargeRules.firstOrNull {it.minAmount.oe<= amount&&it.maxAmount.oe>=amount}
                        if (customRule!=null){
                            // donateType 0 gives a fixed bonus. Otherwise donate is a percentage,
                            // so a rule with donate 10 and an amount of 200 gives 200 × 10 / 100 =
                            // 20.0.
                            if (customRule.donateType == 0){
                                sDonate = customRule.donate
                            }else{
                                sDonate = (customRule.donate.oe * amount)/100
                            }
                            // Writing the bonus field fires its own watcher, which parses the text
                            // back into sDonate.
                            edit_donate_amount.setText(sDonate?.toString() ?: "")
                        }else{
                            sDonate = null
                            edit_donate_amount.setText("")
                        }
                    }
                }else{
                    sDonate = null
                    edit_donate_amount.setText("")
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        // The bonus can only be edited by hand when the organisation setting isCardUpdateRecharge
        // allows it. The amount watcher can still fill it in either way.
        edit_donate_amount.setEnabled(sysOrgSet?.isCardUpdateRecharge.oe)
        edit_donate_amount.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Only single-character insertions go through the leading-zero, two-decimal and
                // 1000000 checks here. Multi-character changes, such as the value written by the
                // amount watcher, are stored as they are.
                if (s!=null&&count == 1) {
                    // 首位为0时，只允许接着输入小数点
                    val bText = s.subSequence(0, s.length - 1).toString()

                    val cText = s.subSequence(bText.length, s.length).toString()

                    if (s.length == 2 && bText == "0" && cText != ".") {
                        edit_donate_amount.setText(s.subSequence(0, s.length - 1).toString())
                    } else if (s.toString().contains(".")) {
                        // 最多保留两位小数
                        val pIndex = s.indexOf(".")

                        val pText = s.subSequence(pIndex + 1, s.length).toString()
                        if (pText.length > 2) {
                            edit_donate_amount.setText(s.subSequence(0, s.length - 1).toString())
                        }
                    }
                    val d = s.toString().toDoubleOrNull() ?: 0.0
                    if (d > 1000000){
                        edit_donate_amount.setText(s.subSequence(0, s.length - 1).toString())
                    }
                }
                // An empty field sets sDonate to null, which jumpToMemberInfo then sends as 0.0.
                sDonate = edit_donate_amount.getText().toString().toDoubleOrNull()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        layout_donate_coupon.onClick{
            actionSelCoupon()
        }

        layout_recommend_person.onClick{
            actionSelPerson()
        }


        // Runs last, because the response sets sCard and the adapters, and those need the views
        // and adapters created above.
        loadCardData()

        // When bus event 1022 arrives, this screen closes.
        busListen(1022){
            finish()
        }
    }

    // Validation depends on the card type. Equity and stored cards need a card number of at least
    // 5 characters. Stored cards also need an amount no lower than the card's firstMinCharge.
    // Ticket cards, and any other type, skip validation.
    private fun actionOpenCard() {
        when (MemberCardType.fromInt(sCard?.cardType)) {
            MemberCardType.equity->{
                if (sCardNo.isEmpty()){
                    showToast("请输入卡号")
                    return
                }
                if (sCardNo.oe.length <5){
                    showToast("卡号不能小于5位")
                    return
                }
            }
            MemberCardType.stored->{
                if (sCardNo.isEmpty()){
                    showToast("请输入卡号")
                    return
                }
                if (sCardNo.oe.length <5){
                    showToast("卡号不能小于5位")
                    return
                }
                if (sAmount==null){
                    showToast("请输入充值金额")
                    return
                }
                val amount = sAmount.oe
                if (amount<sCard?.firstMinCharge.oe){
                    showToast("开卡首次充值金额不能小于${sCard?.firstMinCharge.getMoney()}")
                    return
                }
            }
            else->{

            }
        }

        // For stored and equity cards, the next screen opens only from the server callback, and
        // only when result says the number is not yet taken. A true result, or a failed call, just
        // shows a toast.
        if (MemberCardType.fromInt(sCard?.cardType) == MemberCardType.stored||
            MemberCardType.fromInt(sCard?.cardType) == MemberCardType.equity){
            //需要判断卡号是否存在
            getNetClient().isExitCardNo(sCardNo).dialogProgress(getMe()).sub {
                if (isSuccess()){
                    if (!retData?.result.oe){
                        jumpToMemberInfo()
                    }else{
                        showToast("卡号已存在，请重新输入")
                    }
                }else{
                    showToast(msg ?: "网络波动，请稍后重试")
                }
            }
            // Returning here keeps the synchronous jump below for ticket cards and other types
            // only.
            return
        }

        //跳转下一页
        jumpToMemberInfo()
    }

    // The keys here are what the next screen reads. A null amount or bonus is sent as 0.0, and
    // sSales may be sent as null.
    private fun jumpToMemberInfo() {
        val bundle = Bundle().apply {
            putParcelable("sCard",sCard)
            putParcelable("sScheme",sScheme)
            putDouble("sAmount",sAmount ?: 0.0)
            putString("sCardNo",sCardNo)
            putDouble("sDonate",sDonate ?: 0.0)
            putParcelableArrayList("sCoupon",couponDataList.toArrayList())
            putParcelableArrayList("sSales",sSales?.toArrayList())
        }
        jump(MemberCardOpenInfoActivity::class.java,bundle)
    }

    // Animates layout_panel's height from its current layoutParams height to the target over 100
    // ms, requesting a layout on each frame so surrounding views follow.
    private fun updatePanelHeight(height:Int){
        val animator = ValueAnimator.ofInt(layout_panel.layoutParams.height, height)
        animator.duration = 100
        animator.addUpdateListener { animation ->
            layout_panel.layoutParams.height = animation.animatedValue as Int
            layout_panel.requestLayout()
        }
        animator.start()
    }

    // Resets the recommending staff to a one-item list holding the logged-in user. That makes the
    // list non-empty, so the hint text_recommend_person is hidden. Called at startup and again
    // whenever a different card is selected.
    fun initSales(){
        sSales = mutableListOf<RetDataPerson>().apply {
            add(
                RetDataPerson().apply {
                    this.id = getUser(this@MemberCardOpenActivity).id
                    this.name = getUser(this@MemberCardOpenActivity).name
                    this.code = getUser(this@MemberCardOpenActivity).code
                }
            )
        }
        text_recommend_person.setVisibility(if (sSales.isNullOrEmpty()) View.VISIBLE else View.GONE)
        salesAdapter?.setNewInstance(mutableListOf<RetDataPerson>().apply {
            addAll(sSales ?: emptyList())
        })
    }

    // Wires the card banner, the scheme list and the sales list. The banner's page changes drive
    // the reloads, and the scheme and sales adapters are built over schemeList and sSales.
    private fun initView() {
        cardBanner = findViewById<Banner<MemberCardModel, CardBannerAdapter>>(R.id.layout_banner)
        cardBanner?.addBannerLifecycleObserver(this)
        cardBanner?.setBannerGalleryEffect(10,10,1.0f)
        cardBannerAdapter = CardBannerAdapter(cardDataList)
        cardBanner?.setAdapter(cardBannerAdapter)
        // Tapping a partly visible card scrolls the banner to it, which in turn fires
        // onPageSelected.
        cardBanner?.setOnBannerListener { _, position ->
            cardBanner?.setCurrentItem(position)
        }
        cardBanner?.addOnPageChangeListener(object :OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // Setting sCard first lets its setter run for the new card before the number, amount
            // and bonus are cleared. Coupons and the coupon adapter are emptied so the previous
            // card's coupons never show while the type-specific loaders below fetch the new ones.
            override fun onPageSelected(position: Int) {
                sCard = cardDataList[position]
                sCardNo = null
                sAmount = null
                sDonate = null
                couponDataList.clear()
                initSales()
                adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                    addAll(couponDataList)
                })
                when(MemberCardType.fromInt(sCard?.cardType)){
                    MemberCardType.equity->{
                        loadEquityRechargeScheme(sCard)
                    }
                    MemberCardType.ticket->{
                        loadTicketRechargeScheme(sCard)
                    }
                    else->{
                        // Stored cards, and any card whose type is not equity or ticket, load both
                        // their custom rules and their preset schemes. The two requests are
                        // independent and each checks sCard on return.
                        loadStoredCustomRechargeRule(sCard?.id)
                        loadStoredRechargeScheme(sCard?.id)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        listRechargeScheme = findViewById<RecyclerView>(R.id.list_recharge_scheme)
        schemeAdapter = adapterCreate(R.layout.item_member_card_plan,schemeList){
            onHasItem(RechargeSchemeItem(this,this@MemberCardOpenActivity))
        }.withRecyclerView(listRechargeScheme!!)

        layoutCardNo = findViewById<View>(R.id.layout_card_no)
        layoutRechargeAmount = findViewById<View>(R.id.layout_recharge_amount)
        layoutDonateAmount = findViewById<View>(R.id.layout_donate_amount)
        layoutDonateCoupon = findViewById<View>(R.id.layout_donate_coupon)
        layoutRecommendPerson = findViewById<View>(R.id.layout_recommend_person)
        salesAdapter = adapterCreate(R.layout.item_layout_recommend_by,sSales){
            onHasItem(SalesPersonBinder(this))
            onItemClick(SalesPersonRemoveListener(this@MemberCardOpenActivity,this))
        }.withRecyclerView(rv_recommend_person)
        layoutSchemeDetailHint = findViewById<View>(R.id.layout_scheme_detail_hint)
        layoutSchemeDetail = findViewById<View>(R.id.layout_scheme_detail)
        layoutCouponDetail = findViewById<View>(R.id.layout_coupon_detail)
   }

    // Recomputes which form rows show for the current card type and scheme, rewrites the coupon
    // summary, then refills the amount and bonus fields from sAmount and sDonate. Call it after
    // any change to sCard, sScheme or couponDataList.
    fun onCardOrSchemeChanged() {
        when(MemberCardType.fromInt(sCard?.cardType)){
            MemberCardType.equity->{
                //如果是权益卡要填写卡号
                layoutCardNo?.setVisibility(View.VISIBLE)
                layoutRechargeAmount?.setVisibility(View.GONE)
                layoutDonateAmount?.setVisibility(View.GONE)
                layoutDonateCoupon?.setVisibility(View.GONE)
                layoutSchemeDetailHint?.setVisibility(View.VISIBLE)
                layoutSchemeDetail?.setVisibility(View.VISIBLE)
                layoutCouponDetail?.setVisibility(if (couponDataList.isEmpty()) View.GONE else View.VISIBLE)
                // The total is the sum of num across the coupons, so coupons with num 2 and 3 show
                // 5.
                text_coupon_info.text = "赠券：${couponDataList.sumOf { it.num.oe.toDouble() }}张"
            }
            MemberCardType.ticket->{
                layoutCardNo?.setVisibility(View.GONE)
                layoutRechargeAmount?.setVisibility(View.GONE)
                layoutDonateAmount?.setVisibility(View.GONE)
                layoutDonateCoupon?.setVisibility(View.GONE)
                layoutSchemeDetailHint?.setVisibility(View.VISIBLE)
                layoutSchemeDetail?.setVisibility(View.VISIBLE)
                layoutCouponDetail?.setVisibility(if (couponDataList.isEmpty()) View.GONE else View.VISIBLE)
                // The ticket's use count is multiplied by the num of its entry. loadTicketDetail
                // sets num to 1, so a scheme with couponNum 10 shows 10.
                val couponCount = couponDataList.firstOrNull().run {
                    if (this?.num.oe == 0) sScheme?.couponNum.oe
                    else sScheme?.couponNum.oe * this?.num.oe
                }
                text_coupon_info.text = "总次数：${couponCount}次"
            }
            else->{
                layoutCardNo?.setVisibility(View.VISIBLE)
                // Amount, bonus and coupon-picker rows appear only for the custom scheme. The
                // scheme detail rows appear only for a preset scheme, so both are hidden when no
                // scheme is selected yet.
                layoutRechargeAmount?.setVisibility(if (sScheme?.isCustom.oe) View.VISIBLE else View.GONE)
                layoutDonateAmount?.setVisibility(if (sScheme?.isCustom.oe) View.VISIBLE else View.GONE)
                layoutDonateCoupon?.setVisibility(if (sScheme?.isCustom.oe) View.VISIBLE else View.GONE)
                layoutSchemeDetailHint?.setVisibility(if (sScheme?.isCustom.oe||sScheme==null) View.GONE else View.VISIBLE)
                layoutSchemeDetail?.setVisibility(if (sScheme?.isCustom.oe||sScheme==null) View.GONE else View.VISIBLE)
                layoutCouponDetail?.setVisibility(if (couponDataList.isEmpty()) View.GONE else View.VISIBLE)
                // For the custom scheme the count comes from the picked coupons. For a preset
                // scheme it is the scheme's own couponNum.
                val couponCount = if (sScheme?.isCustom.oe) couponDataList.sumOf { it.num.oe.toDouble() }
                    else sScheme?.couponNum.oe
                text_donate_coupon.text = if (couponDataList.isEmpty()) "" else "${couponCount}张"
                text_coupon_info.text = "赠券：${couponCount}张"
            }
        }
        // This setText re-runs the amount watcher, which for the custom scheme may recompute
        // sDonate. The bonus field is then written from the resulting sDonate on the next line.
        edit_recharge_amount.setText(if (sAmount==null) "" else sAmount.oe.toString())
        edit_donate_amount.setText(if (sDonate==null) "" else sDonate.oe.toString())
    }

    // Merges the three card groups into one list, tagging each item with its type since the server
    // returns them separately. Then it selects the first card and starts its loaders directly
    // before telling the banner about the new data. A failed call leaves the list and the banner
    // unchanged.
    private fun loadCardData() {
        getNetClient().getMemberCardType().sub {
            if (isSuccess()){
                cardDataList.clear()
                // 合并储值卡、权益卡和票券，并标记卡类型
                retData?.let { ret ->
                    val tmpData = mutableListOf<MemberCardModel>()
                    (ret.storeds ?: emptyList()).forEach {
                        it.cardType = MemberCardType.stored.value
                        tmpData.add(it)
                    }
                    (ret.equitys ?: emptyList()).forEach {
                        it.cardType = MemberCardType.equity.value
                        tmpData.add(it)
                    }
                    (ret.tickets ?: emptyList()).forEach {
                        it.cardType = MemberCardType.ticket.value
                        tmpData.add(it)
                    }
                    cardDataList.addAll(tmpData)
                }
                if (cardDataList.isNotEmpty()){
                    sCard = cardDataList.firstOrNull()
                    when(MemberCardType.fromInt(sCard?.cardType)){
                        MemberCardType.equity->{
                            loadEquityRechargeScheme(sCard)
                        }
                        MemberCardType.ticket->{
                            loadTicketRechargeScheme(sCard)
                        }
                        else->{
                            loadStoredCustomRechargeRule(sCard?.id)
                            loadStoredRechargeScheme(sCard?.id)
                        }
                    }
                }
                cardBannerAdapter?.notifyDataSetChanged(cardDataList)
            }
        }
    }

    // Rebuilds the stored-card scheme list with the custom entry first and selected as sScheme,
    // then appends the server's schemes. The custom entry is added even when the request fails.
    private fun loadStoredRechargeScheme(cardId:String?){
        val card = sCard
        getNetClient().getStoredRechargeScheme(cardId).sub {
            if (card !== sCard) return@sub
            schemeList.clear()
            customSchemeModel.isSelected = true
            schemeList.add(customSchemeModel)
            sScheme = customSchemeModel
            sAmount = sScheme?.amount

            if (isSuccess()) {
                retData?.run {
                    schemeList.addAll(this)
                }
            }
            onCardOrSchemeChanged()
            schemeAdapter?.setNewInstance(mutableListOf<CardRechargeSchemeModel>().apply {
                addAll(schemeList)
            })
        }
    }

    // Replaces the rules used by the amount watcher. A null retData leaves the list empty, so
    // custom amounts then get no bonus.
    private fun loadStoredCustomRechargeRule(cardId:String?){
        val card = sCard
        getNetClient().getStoredCustomRechargeRule(cardId).sub {
            if (card !== sCard) return@sub
            customRechargeRules.clear()
            customRechargeRules.addAll(retData ?: emptyList())
        }
    }

    // Replaces the coupon list with those attached to schemeId. On failure the list is left empty,
    // then the adapter and the summary are refreshed.
    fun loadStoredCoupon(schemeId:String?){
        val card = sCard
        getNetClient().getStoredRechargeSchemeCoupon(schemeId).sub {
            if (card !== sCard) return@sub
            couponDataList.clear()
            if (isSuccess()) {
                retData?.run {
                    couponDataList.addAll(this)
                }
            }
            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                addAll(couponDataList)
            })
            onCardOrSchemeChanged()
        }
    }

    // Equity cards have one implicit scheme built from the card's price and months. Those values
    // are set before sScheme is assigned so that its setter's summary shows them. sAmount is taken
    // from the price.
    private fun loadEquityRechargeScheme(card:MemberCardModel?){
        schemeList.clear()
        schemeList.add(CardRechargeSchemeModel().apply {
            this.amount = card?.price
            this.months = card?.months
            this.isSelected = true
            sScheme = this
            sAmount = this.amount
        })
        loadEquityCoupon(sCard?.id)
    }

    // Stores the equity coupons and writes their summed num into the scheme's couponNum. For
    // example, coupons with num 2 and 3 give 5. Then it refreshes both lists and the form.
    fun loadEquityCoupon(cardId:String?){
        val card = sCard
        getNetClient().getEquityCoupon(cardId).sub {
            if (card !== sCard) return@sub
            couponDataList.clear()
            couponDataList.addAll(retData ?: emptyList())
            schemeList.firstOrNull()?.couponNum = couponDataList.sumOf { it.num.oe.toDouble() }.toInt()
            schemeAdapter?.setNewInstance(mutableListOf<CardRechargeSchemeModel>().apply {
                addAll(schemeList)
            })
            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                addAll(couponDataList)
            })
            onCardOrSchemeChanged()
        }
    }

    // Ticket cards likewise get one implicit scheme, from price and days. Its couponNum is filled
    // in later by loadTicketDetail.
    private fun loadTicketRechargeScheme(card:MemberCardModel?){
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

    // The detail becomes the only coupon entry, with num 1 and itemType 1, which selects the
    // ticket-info layout in the coupon adapter. Its use count goes into the scheme's couponNum:
    // useNum for coupon-type tickets, otherwise the sum of item counts, so items with counts 2 and
    // 4 give 6.
    fun loadTicketDetail(cardId:String?){
        val card = sCard
        getNetClient().getTicketDetail(cardId).sub {
            if (card !== sCard) return@sub
            couponDataList.clear()
            retData?.apply {
                this.num = 1
                this.itemType = 1
                if (this.type == TicketType.coupon.value){
                    schemeList.firstOrNull()?.couponNum = this.useNum
                }else{
                    schemeList.firstOrNull()?.couponNum = this.items?.sumOf { items->
                        items.count.oe
                    }?.toInt()
                }
            }?.run {
                couponDataList.add(this)
            }
            schemeAdapter?.setNewInstance(mutableListOf<CardRechargeSchemeModel>().apply {
                addAll(schemeList)
            })
            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                addAll(couponDataList)
            })
            onCardOrSchemeChanged()
        }
    }

    // Opens the coupon picker seeded with the current list and replaces the list with the result.
    // A null result empties it.
    private fun actionSelCoupon(){
        pickerCoupons(couponDataList){
            val coupons = it
            couponDataList.clear()
            couponDataList.addAll(coupons ?: emptyList())
            adapter?.setNewInstance(mutableListOf<MemberCouponModel>().apply {
                addAll(couponDataList)
            })
            onCardOrSchemeChanged()
        }
    }

    // The second argument is 6 for stored cards and 1 for other types. The picked staff replace
    // sSales, the adapter gets its own copy, and the hint shows again only when nobody is picked.
    private fun actionSelPerson(){
        pickerStaffNew(
            "选择推销人",
            if (sCard?.cardType == MemberCardType.stored.value) 6 else 1,
            sSales
        ){ dialog, staffs ->
            dialog.dismiss()
            this.sSales = staffs?.toMutableList()
            salesAdapter?.setNewInstance(this.sSales?.toMutableList())
            text_recommend_person.setVisibility(if (sSales.isNullOrEmpty()) View.VISIBLE else View.GONE)
        }
    }

}

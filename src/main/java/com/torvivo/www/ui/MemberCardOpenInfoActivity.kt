/*
 * Collects the customer details needed to open a member card, then hands a finished payment
 * request to the payment screen. onCreate reads the chosen card, recharge scheme, amounts, coupons
 * and sales staff from intent extras, and draws the card face from its type. Text watchers and
 * pickers copy each input into sUser as the user types or picks. Every phone change starts a
 * member lookup, and the result either fills and locks the form for an existing member or clears
 * it for a new one. Next runs verifyData and then generateParams, and a bus callback on 1022
 * closes the screen.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.lifecycleScope
import com.torvivo.www.R
import com.torvivo.www.net.model.CardRechargeSchemeModel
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
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.hideParentSoftKeyboard
import com.torvivo.www.utils.isEmpty
import com.torvivo.www.utils.isNotEmpty
import com.torvivo.www.utils.isPhoneNumber
import com.torvivo.www.utils.divide
import com.torvivo.www.utils.subtract
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.parseDate
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.picker.pickerBirthday
import com.torvivo.www.utils.picker.pickerSex
import com.torvivo.www.utils.picker.pickerStaffNew
import java.util.Date
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

//开卡 - 填写用户信息
class MemberCardOpenInfoActivity : BaseActivity(R.layout.activity_member_card_open_info) {

    /**
     * Set from the "from" extra, falling back to OPEN when the extra is absent.
     */
    private var from = MemberCardFrom.OPEN // 开卡来源
    /**
     * Drives both the card face in onCreate and which request sections generateParams fills; when
     * null, no card section is sent.
     */
    private var sCard: MemberCardModel? = null
    private var sScheme: CardRechargeSchemeModel? = null // 充值方案
    private var sCardNo: String? = null // 会员卡号
    /**
     * Read with a 0.0 default, so after onCreate this and sDonate are never null even when the
     * extras were not passed.
     */
    private var sAmount: Double? = null // 充值金额
    private var sDonate: Double? = null // 赠送金额
    /**
     * Depending on the card type, generateParams sends these either as coupons or as tickets.
     */
    private var sCoupon: List<MemberCouponModel>? = null // [储值卡、权益卡、次卡]
    /**
     * Staff who share the recharge amount as sales credit; generateParams splits sAmount across
     * them.
     */
    private var sSales: List<RetDataPerson>? = null // 业绩

    /**
     * Starts as the logged-in user and is replaced by actionOpenPerson; only the first entry is
     * sent or shown.
     */
    private var sPerson: MutableList<RetDataPerson>? = null // 当前开卡人
    /**
     * Collects every form value through the watchers and pickers, and is passed unchanged as the
     * user of the request.
     */
    private var sUser = ReqUserModel() // 用户
    /**
     * Holds the pending lookup so that a new phone change can cancel it, and only the latest
     * query's result updates the form.
     */
    private var searchJob: Job? = null
    /**
     * True only while the last lookup returned a member whose phone equals the current input; it
     * relaxes the name and sex checks in verifyData.
     */
    private var isExist = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 顶部安全区域适配
        (findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams)
            .apply { topMargin = StatusBarUtil.shared().getStatusBarHeight(this@MemberCardOpenInfoActivity) }
            .let { findViewById<RelativeLayout>(R.id.layoutActionBar).layoutParams = it }

        // 返回按钮
        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // 获取参数
        from = MemberCardFrom.fromInt(intent.getIntExtra("from", MemberCardFrom.OPEN.value))
        sCard = intent.getParcelableExtra("sCard")
        sScheme = intent.getParcelableExtra("sScheme")
        sCardNo = intent.getStringExtra("sCardNo")
        sAmount = intent.getDoubleExtra("sAmount", 0.0)
        sDonate = intent.getDoubleExtra("sDonate", 0.0)
        sCoupon = intent.getParcelableArrayListExtra("sCoupon")
        sSales = intent.getParcelableArrayListExtra("sSales")

        // 开卡人
        sPerson = mutableListOf(RetDataPerson().apply {
            // Each field calls getUser again; all three values come from the same logged-in user.
            id = getUser(this@MemberCardOpenInfoActivity).id
            name = getUser(this@MemberCardOpenInfoActivity).name
            code = getUser(this@MemberCardOpenInfoActivity).code
        })
        // Shows code and name as "code(name)", so code S01 and name Ann display as "S01(Ann)"; an
        // empty list shows nothing.
        findViewById<AppCompatTextView>(R.id.text_open_person).text = if (sPerson?.isNotEmpty().getOe()) "${sPerson?.firstOrNull()?.code}(${sPerson?.firstOrNull()?.name})" else ""

        // 卡
        findViewById<AppCompatTextView>(R.id.text_card_name).text = sCard?.name.getOe()
        // The card type picks the label, background, stored-card icon and text colours; an unknown
        // or null type leaves the layout defaults.
        when (MemberCardType.fromInt(sCard?.cardType)) {
            MemberCardType.stored -> {
                findViewById<AppCompatTextView>(R.id.text_card_type).text = "储值卡"
                findViewById<AppCompatImageView>(R.id.image_bg).setBackgroundResource(R.mipmap.ic_card_stored_bg)
                findViewById<AppCompatImageView>(R.id.image_stored).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.text_card_name).setTextColor(Color.parseColor("#8B572A"))
                findViewById<AppCompatTextView>(R.id.text_card_type).setTextColor(Color.parseColor("#A87548"))
            }

            MemberCardType.equity -> {
                findViewById<AppCompatTextView>(R.id.text_card_type).text = "权益卡"
                findViewById<AppCompatImageView>(R.id.image_bg).setBackgroundResource(R.mipmap.ic_card_equity_bg)
                findViewById<AppCompatImageView>(R.id.image_stored).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.text_card_name).setTextColor(Color.parseColor("#FFFFFF"))
                findViewById<AppCompatTextView>(R.id.text_card_type).setTextColor(Color.parseColor("#FFFFFF"))
            }

            MemberCardType.ticket -> {
                findViewById<AppCompatTextView>(R.id.text_card_type).text = "次卡"
                findViewById<AppCompatImageView>(R.id.image_bg).setBackgroundResource(R.mipmap.ic_card_ticket_bg)
                findViewById<AppCompatImageView>(R.id.image_stored).visibility = View.GONE
                findViewById<AppCompatTextView>(R.id.text_card_name).setTextColor(Color.parseColor("#8B572A"))
                findViewById<AppCompatTextView>(R.id.text_card_type).setTextColor(Color.parseColor("#A87548"))
            }

            else -> {}
        }

        // 输入手机号
        findViewById<AppCompatEditText>(R.id.edit_phone).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // 控制最大输入长度
                    if (count != 0 && it.length > 11) {
                        findViewById<AppCompatEditText>(R.id.edit_phone).setText(s.subSequence(0, 11).toString())
                        findViewById<AppCompatEditText>(R.id.edit_phone).text?.let { text -> findViewById<AppCompatEditText>(R.id.edit_phone).setSelection(text.length) }
                    }
                    // Reads the field rather than s, so it always searches the truncated text;
                    // this runs for every change, including the nested call made by setText.
                    searchMember(findViewById<AppCompatEditText>(R.id.edit_phone).text.toString())
                }
                // Runs after the lookup is launched, and handSearchResult compares the returned
                // phone against this value when the response arrives.
                sUser.phone = findViewById<AppCompatEditText>(R.id.edit_phone).text.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 输入姓名
        findViewById<AppCompatEditText>(R.id.edit_name).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Kept in sync on every keystroke, and also when handSearchResult fills or clears
                // the field.
                sUser.name = findViewById<AppCompatEditText>(R.id.edit_name).text.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 性别
        findViewById<LinearLayoutCompat>(R.id.layout_sex).onClick {
            actionSex()
        }

        // 生日
        findViewById<LinearLayoutCompat>(R.id.layout_birthday).onClick {
            actionBirthday()
        }

        // 密码
        findViewById<AppCompatEditText>(R.id.edit_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // handSearchResult's setText also fires this watcher, so the default it writes
                // reaches sUser.pwd.
                sUser.pwd = findViewById<AppCompatEditText>(R.id.edit_password).text.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<AppCompatEditText>(R.id.edit_ensure_password).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Compared against sUser.pwd in verifyData when a password was typed.
                sUser.pwdEnsure = findViewById<AppCompatEditText>(R.id.edit_ensure_password).text.toString()
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // 开卡人
        findViewById<LinearLayoutCompat>(R.id.layout_open_person).onClick {
            actionOpenPerson()
        }

        // 下一步
        findViewById<AppCompatButton>(R.id.btn_next).onClick {
            // The keyboard is hidden first so it does not stay open over a validation toast or the
            // next screen.
            hideParentSoftKeyboard(findViewById(R.id.layout_root))
            if (verifyData()) {
                // The payment screen receives only the source marker and the built request;
                // nothing else from this screen is passed.
                jump(PaymentDetailActivity::class.java, Bundle().apply {
                    putInt("from", PaymentFrom.memberOpen.value)
                    putParcelable("pCard", generateParams())
                })
            }
        }

        // The callback closes this screen, so the form is not left behind the payment flow.
        busListen(1022) {
            finish()
        }
    }

    private fun actionSex() {
        hideParentSoftKeyboard(findViewById(R.id.layout_root))
        // Index 0 is 女 and 1 is 男, matching the labels used when the picked value is shown.
        val sex = listOf("女", "男")
        pickerSex(sUser.sex, sex) {
            sUser.sex = it
            // A null or other value is shown as 不限.
            findViewById<AppCompatTextView>(R.id.text_sex).text = when (sUser.sex) {
                1 -> "男"
                0 -> "女"
                else -> "不限"
            }
        }
    }

    private fun actionBirthday() {
        hideParentSoftKeyboard(findViewById(R.id.layout_root))
        pickerBirthday {
            // The picker gives a time in milliseconds. It is turned into a date-only string and
            // parsed back to midnight, so 1990-05-03 14:20 shows "1990-05-03" and is stored as
            // "1990-05-03 00:00:00".
            val show = formatDate("yyyy-MM-dd", Date(it))
            sUser.birthday = formatDate("yyyy-MM-dd HH:mm:ss", parseDate("yyyy-MM-dd", show))
            findViewById<AppCompatTextView>(R.id.text_birthday).text = show
        }
    }

    private fun actionOpenPerson() {
        // The current sPerson is passed to the picker; a null result clears sPerson and the label.
        pickerStaffNew("选择开卡人", 1, sPerson) { dialog, staffs ->
            dialog.dismiss()
            sPerson = staffs?.toMutableList()
            findViewById<AppCompatTextView>(R.id.text_open_person).text =
                if (sPerson?.isNotEmpty().getOe()) "${sPerson?.firstOrNull()?.code}(${sPerson?.firstOrNull()?.name})" else ""
        }
    }

    private fun searchMember(phone: String) {
        // Cancelling first means a slow reply for an earlier number cannot overwrite the form;
        // lifecycleScope also cancels the lookup when the activity is destroyed.
        searchJob?.cancel()
        searchJob = lifecycleScope.launch {
            sub(netClient.searchMember(phone)) {
                // 来源为 0 时按未找到会员处理
                handSearchResult(if (retData?.source == 0) null else retData)
            }
        }
    }

    private fun handSearchResult(member: MemberModel? = null) {
        // The phone match drops a reply whose number no longer equals the current input, and such
        // a reply is treated as no member.
        isExist = member != null && member.phone == sUser.phone
        // An existing member's name, sex and password cannot be edited here.
        findViewById<AppCompatEditText>(R.id.edit_name).isEnabled = isExist.not()
        findViewById<LinearLayoutCompat>(R.id.layout_sex).isClickable = isExist.not()
        findViewById<AppCompatEditText>(R.id.edit_password).isEnabled = isExist.not()
        findViewById<AppCompatEditText>(R.id.edit_ensure_password).isEnabled = isExist.not()

        // An existing member stays able to set a birthday only when none is on record.
        findViewById<LinearLayoutCompat>(R.id.layout_birthday).isClickable = isExist.not() || member?.birthday.isEmpty()

        if (isExist) {
            // Member data replaces the form values so the request identifies the existing member
            // by id.
            sUser.id = member?.id
            sUser.name = member?.name
            sUser.sex = member?.sex
            sUser.birthday = member?.birthday
            sUser.isBindSMS = member?.isBindSMS.getOe()

            findViewById<AppCompatEditText>(R.id.edit_name).setText(member?.name.getOe())
            findViewById<AppCompatTextView>(R.id.text_sex).text = when (member?.sex) {
                1 -> "男"
                0 -> "女"
                else -> "不限"
            }
            // These setText calls fire the password watchers, so sUser.pwd and pwdEnsure both
            // become "888888" and pass the length and match checks in verifyData.
            findViewById<AppCompatEditText>(R.id.edit_password).setText("888888")
            findViewById<AppCompatEditText>(R.id.edit_ensure_password).setText("888888")
            // Converts the stored "yyyy-MM-dd HH:mm:ss" birthday to date-only for display; an
            // empty birthday shows nothing.
            findViewById<AppCompatTextView>(R.id.text_birthday).text =
                if (member?.birthday.getOe().isEmpty()) "" else formatDate("yyyy-MM-dd", parseDate("yyyy-MM-dd HH:mm:ss", member?.birthday))
        } else {
            sUser.id = null
            sUser.name = null
            sUser.sex = null
            sUser.birthday = null
            // A new member defaults to SMS binding on, whereas an existing member keeps the value
            // from the lookup.
            sUser.isBindSMS = true

            // Clearing these fields also fires their watchers, so sUser.name, pwd and pwdEnsure
            // follow the cleared field text.
            findViewById<AppCompatEditText>(R.id.edit_name).text = null
            findViewById<AppCompatTextView>(R.id.text_sex).text = ""
            findViewById<AppCompatEditText>(R.id.edit_password).text = null
            findViewById<AppCompatEditText>(R.id.edit_ensure_password).text = null
            findViewById<AppCompatTextView>(R.id.text_birthday).text = ""
        }
    }

    /**
     * Checks run in order and stop at the first failure, showing one toast: phone present, phone
     * format, then name and sex only for new members, then the password.
     */
    private fun verifyData(): Boolean {
        if (sUser.phone.isEmpty()) {
            showToast("请输入手机号")
            return false
        }
        if (sUser.phone.isPhoneNumber.not()) {
            showToast("请输入正确的手机号")
            return false
        }
        if (sUser.name.isEmpty() && isExist.not()) {
            showToast("请输入姓名")
            return false
        }
        if (sUser.sex == null && isExist.not()) {
            showToast("请选择性别")
            return false
        }
        // A typed password must have at least six characters and match the confirmation. Leaving
        // it empty falls back to the default, which also writes into sUser.
        if (sUser.pwd.isNotEmpty()) {
            if (sUser.pwd!!.length < 6) {
                showToast("密码不能少于6位")
                return false
            }
            if (sUser.pwd != sUser.pwdEnsure) {
                showToast("密码输入不一致，请检查后重新提交")
                return false
            }
        } else {
            sUser.pwd = "888888" // 默认密码
            sUser.pwdEnsure = "888888" // 默认密码
        }
        return true
    }

    private fun generateParams(): ReqPaymentCard {
        return ReqPaymentCard().apply {
            recharge = sAmount // 充值金额
            donate = sDonate // 赠送金额
            // Missing amounts count as 0, so a recharge of 100 with a bonus of 20 gives a total of
            // 120.
            total = sAmount.getOe() + sDonate.getOe() // 充值总额 = 充值金额 + 赠送金额
            user = sUser // 用户
            // 卡
            sCard?.let { card ->
                ReqCardModel().apply {
                    typeId = card.id
                    typeName = card.cardTypeName
                    cardType = card.cardType
                    cardNo = sCardNo
                    isBindSMS = sUser.isBindSMS.getOe()
                    expireTime = card.expireTime
                    isOverdue = card.isOverdue.getOe()
                    // 开卡人
                    openId = sPerson?.firstOrNull()?.id
                    openCode = sPerson?.firstOrNull()?.code
                    openName = sPerson?.firstOrNull()?.name
                }.let { this.card = it }
            }
            // 充值方案
            sScheme?.let { scheme ->
                if (scheme.isCustom) {
                    // 自定义充值
                } else {
                    // 充值方案
                    ReqCardSchemeModel().apply {
                        id = scheme.id
                        name = scheme.name
                        price = scheme.amount
                        donate = scheme.donate
                        months = scheme.months
                        days = scheme.days
                    }.let { this.scheme = it }
                }
            }
            // 业绩
            sSales?.let { sales ->
                // 总业绩 = 充值金额
                // 人平分 = 支付金额 / 总人数
                // 最后一位 = 支付金额 - ( 人平分 * ( 总人数 - 1 ) )
                val everyone = if (sales.isEmpty()) sAmount.getOe() else sAmount.getOe().divide(sales.size.toDouble())
                this.sales = sales.mapIndexed { index, staff ->
                    ReqCardSalesModel().apply {
                        salesId = staff.id
                        salesName = staff.name
                        salesCode = staff.code
                        amount = if (index == (sales.size - 1)) sAmount.getOe().subtract(everyone * (sales.size - 1)) else everyone
                    }
                }
            }
            // 类型
            when (MemberCardType.fromInt(sCard?.cardType)) {
                // Stored and equity cards send the coupon list as coupons; ticket cards send it as
                // tickets.
                MemberCardType.stored,
                MemberCardType.equity,
                    -> {
                    // [储值卡、权益卡]
                    coupons = sCoupon?.map {
                        ReqCouponModel().apply {
                            typeId = it.id
                            num = it.num
                            count = it.count
                        }
                    }
                }

                MemberCardType.ticket,
                    -> {
                    // [次卡]
                    tickets = sCoupon?.map {
                        ReqTicketModel().apply {
                            id = it.id
                            name = it.name
                            days = it.days
                            price = it.price
                            num = it.num
                            // The count comes from the scheme's couponNum rather than from the
                            // coupon, and is null when no scheme was passed.
                            count = sScheme?.couponNum
                            type = it.type
                        }
                    }
                }

                else -> {}
            }
        }
    }
}

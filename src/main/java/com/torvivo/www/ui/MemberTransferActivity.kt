/*
 * Lets a member move balance and points from one card to another. The source user and card come
 * from the intent extras and are drawn once. The target card is picked in MemberCardActivity and
 * comes back through the bus as JSON, which renderTCardUi stores and shows. Two text watchers keep
 * the amount and points fields within the source card's totals and to at most two decimals, and
 * copy each accepted value into inputAmount or inputIntegral. actionEnsure checks the target, the
 * inputs and the credential for the chosen verification method, sends the transfer, then
 * broadcasts 1030 on the bus and goes back.
 */
package com.torvivo.www.ui

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.lihang.ShadowLayout
import com.torvivo.www.ActionSelectCad
import com.torvivo.www.R
import com.torvivo.www.net.model.MemberCardModel
import com.torvivo.www.net.model.MemberModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.GSON
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.subtract
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class MemberTransferActivity : BaseActivity(R.layout.activity_member_transfer) {

    /**
     * The user who owns the source card. Their phone is shown on screen and is the number the
     * verification code is requested for.
     */
    private var sUser: MemberModel? = null

    private var sCard: MemberCardModel? = null

    /**
     * The target card. It is set only through renderTCardUi and is null while no card is picked.
     */
    private var tCard: MemberCardModel? = null

    /**
     * Refreshed from the amount field's text at the end of every change the watcher sees.
     */
    private var inputAmount = 0.0

    private fun getTotalAmount(): Double = sCard?.balance.getOe()

    /**
     * The balance still free, given the amount already entered. The watcher reads it before
     * refreshing inputAmount, so during a check it reflects the previous text.
     */
    private fun getRemainAmount(): Double = getTotalAmount().subtract(inputAmount)

    private var inputIntegral = 0.0

    /**
     * Points are converted to Double so they can go through the same checks and subtract as the
     * balance.
     */
    private fun getTotalIntegral(): Double = sCard?.integral.getOe().toDouble()

    private fun getRemainIntegral(): Double = getTotalIntegral().subtract(inputIntegral)

    private var verifyMethod = 1 //1-密码，2-验证码

    private var hasSendCode = false

    /**
     * The countdown running on the SMS button. It is kept so a new request can cancel it.
     */
    private var down: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Offsets the action bar by the status bar height so it sits below the status bar.
        findViewById<RelativeLayout>(R.id.layoutActionBar).apply {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = StatusBarUtil.shared().getStatusBarHeight(this@MemberTransferActivity)
            layoutParams = params
        }

        // Both models are read once here and are not reloaded later in this screen.
        sUser = intent.getParcelableExtra("sUser")
        sCard = intent.getParcelableExtra("sCard")

        findViewById<AppCompatTextView>(R.id.view_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        renderSCardUi()

        findViewById<AppCompatImageView>(R.id.image_tcard_delete).onClick {
            renderTCardUi(null)
        }

        // Opens card selection tagged with TRANSFER. The chosen card returns through the bus with
        // code 1028, handled at the end of onCreate.
        findViewById<ConstraintLayout>(R.id.layout_tcard_empty).onClick {
            jump(MemberCardActivity::class.java, Bundle().apply {
                putInt("from", MemberCardFrom.TRANSFER.value)
            })
        }

        findViewById<AppCompatTextView>(R.id.tab_password).onClick {
            switchVerifyMethod(1)
        }
        findViewById<AppCompatTextView>(R.id.tab_sms_code).onClick {
            switchVerifyMethod(2)
        }

        findViewById<AppCompatTextView>(R.id.btn_sms_code).onClick {
            actionSmsCode()
        }

        findViewById<AppCompatEditText>(R.id.edit_amount).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            // Checks run only when one character is inserted. Deletions and multi-character
            // changes skip them but still update inputAmount below.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    val newText = s.toString().getOe()
                    // The character at start is the one just typed. cText is the text
                    // without it and serves as the value to revert to.
                    val cText = newText.removeRange(start, start + 1)
                    val string = newText.substring(start, start + 1)
                    val oldAmount = cText.toDoubleOrNull().getOe()
                    val newAmount = newText.getOe().toDoubleOrNull().getOe()
                    // Blocks a digit after a leading zero. For example, "0" plus "5" gives "05"
                    // with start 1 and cText "0", so the field reverts to "0". Typing "0." is
                    // still allowed.
                    if (cText == "0" && start == 1 && string != ".") {
                        findViewById<AppCompatEditText>(R.id.edit_amount).setText(cText)
                        findViewById<AppCompatEditText>(R.id.edit_amount).setSelection(cText.length)
                    } else if (newText.contains(".")) {
                        val pIndex = newText.indexOf(".")
                        val pText = newText.substring(pIndex + 1, newText.length)

                        // At most two decimal places
                        if (pText.length > 2) {
                            // For example, "12.34" plus "5" gives pText "345", so the field
                            // reverts to "12.34".
                            findViewById<AppCompatEditText>(R.id.edit_amount).setText(cText)
                            findViewById<AppCompatEditText>(R.id.edit_amount).text?.apply {
                                findViewById<AppCompatEditText>(R.id.edit_amount).setSelection(length)
                            }
                        } else if (getRemainAmount() < 0.0 || newAmount > oldAmount + getRemainAmount()) {
                            // Rejects values above the balance. Because the remaining amount still
                            // uses the previous inputAmount, oldAmount plus remain equals the
                            // total. With a balance of 100 and "10" entered, typing "0" gives 100,
                            // which is not above 100, so it stays.
                            findViewById<AppCompatEditText>(R.id.edit_amount).setText(cText)
                            findViewById<AppCompatEditText>(R.id.edit_amount).text?.apply {
                                findViewById<AppCompatEditText>(R.id.edit_amount).setSelection(length)
                            }
                        }
                    } else {
                        // This branch uses <= 0, so once the whole balance is entered no further
                        // digit is accepted. The dot branch uses < 0, so "100" can still become
                        // "100." and take decimals that keep the value at the total.
                        if (getRemainAmount() <= 0.0 || newAmount > oldAmount + getRemainAmount()) {
                            // Detaching the watcher stops setText from running this check again on
                            // the reverted text.
                            findViewById<AppCompatEditText>(R.id.edit_amount).removeTextChangedListener(this)
                            findViewById<AppCompatEditText>(R.id.edit_amount).setText(cText)
                            findViewById<AppCompatEditText>(R.id.edit_amount).addTextChangedListener(this)
                            findViewById<AppCompatEditText>(R.id.edit_amount).text?.apply {
                                findViewById<AppCompatEditText>(R.id.edit_amount).setSelection(length)
                            }
                        }
                    }
                }
                // Reads the final field text rather than s, so a revert made above is what gets
                // stored.
                inputAmount = findViewById<AppCompatEditText>(R.id.edit_amount).text.toString().toDoubleOrNull().getOe()
            }

        })

        // Applies the same rules as the amount field, checked against the card's points instead of
        // its balance.
        findViewById<AppCompatEditText>(R.id.edit_integral).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (count == 1) {
                    val newText = s.toString().getOe()
                    val cText = newText.removeRange(start, start + 1)
                    val string = newText.substring(start, start + 1)
                    val oldAmount = cText.toDoubleOrNull().getOe()
                    val newAmount = newText.getOe().toDoubleOrNull().getOe()
                    if (cText == "0" && start == 1 && string != ".") {
                        findViewById<AppCompatEditText>(R.id.edit_integral).setText(cText)
                        findViewById<AppCompatEditText>(R.id.edit_integral).setSelection(cText.length)
                    } else if (newText.contains(".")) {
                        val pIndex = newText.indexOf(".")
                        val pText = newText.substring(pIndex + 1, newText.length)
                        if (pText.length > 2) {
                            findViewById<AppCompatEditText>(R.id.edit_integral).setText(cText)
                            findViewById<AppCompatEditText>(R.id.edit_integral).text?.apply {
                                findViewById<AppCompatEditText>(R.id.edit_integral).setSelection(length)
                            }
                        } else if (getRemainIntegral() < 0.0 || newAmount > oldAmount + getRemainIntegral()) {
                            findViewById<AppCompatEditText>(R.id.edit_integral).setText(cText)
                            findViewById<AppCompatEditText>(R.id.edit_integral).text?.apply {
                                findViewById<AppCompatEditText>(R.id.edit_integral).setSelection(length)
                            }
                        }
                    } else {
                        if (getRemainIntegral() <= 0.0 || newAmount > oldAmount + getRemainIntegral()) {
                            findViewById<AppCompatEditText>(R.id.edit_integral).removeTextChangedListener(this)
                            findViewById<AppCompatEditText>(R.id.edit_integral).setText(cText)
                            findViewById<AppCompatEditText>(R.id.edit_integral).addTextChangedListener(this)
                            findViewById<AppCompatEditText>(R.id.edit_integral).text?.apply {
                                findViewById<AppCompatEditText>(R.id.edit_integral).setSelection(length)
                            }
                        }
                    }
                }
                inputIntegral = findViewById<AppCompatEditText>(R.id.edit_integral).text.toString().toDoubleOrNull().getOe()
            }

        })

        findViewById<AppCompatTextView>(R.id.btn_ensure).onClick {
            actionEnsure()
        }

        // Selected target card arrives through the bus as JSON
        bus.busReceiver.onEach {
            // Only code 1028 carries a target-card selection, and other bus events are ignored
            // here.
            if (it.code == 1028) {
                it.msg?.let { json ->
                    GSON.fromJson<ActionSelectCad>(json, object : TypeToken<ActionSelectCad>() {}.type)?.let { model ->
                        renderTCardUi(model.card)
                    }
                }
            }
        }.launchIn(lifecycleScope)
    }

    /**
     * Called once from onCreate. The source card does not change while this screen is open.
     */
    private fun renderSCardUi() {
        findViewById<AppCompatTextView>(R.id.text_phone).text = sUser?.userPhone.getOe()
        findViewById<AppCompatTextView>(R.id.text_scard_no).text = "No：${sCard?.cardNo.getOe()}"
        findViewById<AppCompatTextView>(R.id.text_scard_name).text = sCard?.cardTypeName.getOe()
        findViewById<AppCompatTextView>(R.id.text_scard_balance).text = "¥${sCard?.balance.getMoney()}"
        findViewById<AppCompatTextView>(R.id.text_scard_org_name).text = sCard?.orgName.getOe()
    }

    /**
     * Passing null clears the selection that actionEnsure checks and shows the empty placeholder
     * again. A card hides the placeholder and shows the card view with its delete icon.
     */
    fun renderTCardUi(tCard: MemberCardModel? = null) {
        this.tCard = tCard

        findViewById<ConstraintLayout>(R.id.layout_tcard_empty).visibility = if (tCard == null) View.VISIBLE else View.GONE

        findViewById<ConstraintLayout>(R.id.layout_tcard).visibility = if (tCard == null) View.GONE else View.VISIBLE

        findViewById<AppCompatImageView>(R.id.image_tcard_delete).visibility = if (tCard == null) View.GONE else View.VISIBLE

        findViewById<AppCompatTextView>(R.id.text_tcard_no).text = "No：${tCard?.cardNo.getOe()}"
        findViewById<AppCompatTextView>(R.id.text_tcard_name).text = tCard?.cardTypeName.getOe()
        findViewById<AppCompatTextView>(R.id.text_tcard_balance).text = "¥${tCard?.balance.getMoney()}"
        findViewById<AppCompatTextView>(R.id.text_tcard_org_name).text = tCard?.orgName.getOe()
    }

    private fun switchVerifyMethod(verifyMethod: Int) {
        // Returns early when the method is already selected, so the tab colours and panels are
        // left as they are.
        if (this.verifyMethod == verifyMethod) return

        this.verifyMethod = verifyMethod
        // The selected tab is drawn red and the other grey. Only the panel that matches the
        // selected method is visible.
        findViewById<AppCompatTextView>(R.id.tab_password).setTextColor(Color.parseColor(if (verifyMethod == 1) {
            "#D0021B"
        } else {
            "#9B9B9B"
        }))
        findViewById<AppCompatTextView>(R.id.tab_sms_code).setTextColor(Color.parseColor(if (verifyMethod == 2) {
            "#D0021B"
        } else {
            "#9B9B9B"
        }))
        findViewById<ShadowLayout>(R.id.layout_pwd).visibility = if (verifyMethod == 1) View.VISIBLE else View.GONE
        findViewById<LinearLayoutCompat>(R.id.layout_sms_code).visibility = if (verifyMethod == 2) View.VISIBLE else View.GONE
    }

    private fun actionSmsCode() {
        // The code is requested for the source user's phone while a progress dialog is shown.
        netClient.getVerifyCode(sUser?.userPhone)
            .dialogProgress(me).sub {
                val success = isSuccess(this@MemberTransferActivity)
                // Cancels any running countdown first, so two countdowns never write to the button
                // at once.
                down?.cancel()
                // Countdown from 59 seconds before a new code can be requested
                if (success) down = (59 downTo 0).asFlow().onEach {
                    // The first value, 59, shows at once, and each later value comes one second
                    // after the one before, so 0 is reached after 59 seconds.
                    if (it != 59) delay(1000L)
                }.sub {
                    findViewById<AppCompatTextView>(R.id.btn_sms_code).text = if (this > 0) {
                        "$this s后重新发送"
                    } else {
                        "发送验证码"
                    }
                    // The button stays disabled while the countdown runs and is enabled again only
                    // at 0, when its original label returns.
                    findViewById<AppCompatTextView>(R.id.btn_sms_code).isEnabled = this == 0
                }
                hasSendCode = success
            }
    }

    private fun actionEnsure() {
        // The checks run in order: a target is chosen, it differs from the source, something is
        // entered to transfer, and the credential for the current method is filled in. The first
        // check that fails shows its toast and stops.
        if (tCard == null) {
            showToast("请选择转入卡")
            return
        }
        // Cards are compared by id, so picking the source card itself as the target is refused.
        if (sCard?.id == tCard?.id) {
            showToast("转出卡和转入卡不能是同一张卡")
            return
        }
        // Either an amount or points may be zero, but not both.
        if (inputAmount == 0.0 && inputIntegral == 0.0) {
            showToast("请输入转账金额/转出积分")
            return
        }
        if (verifyMethod == 1) {
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.edit_pwd).text)) {
                showToast("请输入转出卡密码")
                return
            }
        }
        if (verifyMethod == 2) {
            if (TextUtils.isEmpty(findViewById<AppCompatEditText>(R.id.edit_sms_code).text)) {
                showToast("请输入验证码")
                return
            }
        }
        // Only the credential for the selected method is sent, and verifyMethod tells the server
        // which kind it is.
        netClient.cardTransfer(sCard?.id, tCard?.id, inputAmount, inputIntegral, verifyMethod, if (verifyMethod == 1) {
            findViewById<AppCompatEditText>(R.id.edit_pwd).text.toString()
        } else {
            findViewById<AppCompatEditText>(R.id.edit_sms_code).text.toString()
        })
            .dialogProgress(me).sub {
                if (isSuccess()) {
                    // Broadcasts 1030 on the bus before leaving, so listeners can react to the
                    // finished transfer.
                    busSend(1030)
                    onBackPressedDispatcher.onBackPressed()
                } else {
                    showToast(msg ?: "网络波动，请稍后重试")
                }
            }
    }
}

/*
 * Collects the details for opening a member card, checks them on submit, and passes a filled
 * CardModel to ChargeCardOpenActivity under the key "key_obj". One CardModel created in onCreate
 * is shared by two handlers. The card-type picker callback sets its type id, name and first
 * minimum charge. The submit handler copies the remaining values straight from the views. The type
 * row's click handler is attached only inside the callback given to sub for the card type list
 * request, and bus event 1008 closes the screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResCardTypeListModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.CardModel
import com.torvivo.www.ui.view.InfoBooleanView
import com.torvivo.www.ui.view.InfoInputShowView
import com.torvivo.www.ui.view.InfoInputView
import com.torvivo.www.ui.view.InfoSexView
import com.torvivo.www.utils.dateBy
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getDoubleValue
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerBirthday
import com.torvivo.www.utils.picker.pickerExpireDate
import com.torvivo.www.utils.picker.pickerWheel

class CardCreateActivity : BaseActionbarActivity(R.layout.activity_card_create) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("开卡")

        val cardModel = CardModel()

        val cardNo: InfoInputView = findViewById(R.id.card_open_no)
        // currentCardType is kept in this scope so reopening the picker preselects the type picked
        // last time.
        sub(netClient.getCardTypeList()) {
            var currentCardType: ResCardTypeListModel.RetData? = null
            findViewById<InfoInputShowView>(R.id.card_open_type).onClick { v ->
                pickerWheel("卡类型", this@sub.retData?.filterNotNull(), currentCardType) { _, item ->
                    // Virtual cards get a generated card number
                    cardNo.value = if (item.isVirtual == true) {
                        // The generated number is the current epoch milliseconds written as plain
                        // decimal digits; a non-virtual type clears the field so the user has to
                        // type a number.
                        String.format("%d", System.currentTimeMillis())
                    } else {
                        ""
                    }
                    currentCardType = item
                    v.value = item.name

                    // These fields are set only here, so the submit check on cardTypeId fails
                    // until a type has been picked.
                    cardModel.cardTypeId = item.id
                    cardModel.cardTypeName = item.name
                    cardModel.firstMinCharge = item.firstMinCharge

                    // Picking a type overwrites any expiry date chosen earlier with the expiry
                    // picker, and a later expiry pick overwrites this one; submit reads whichever
                    // text is shown last.
                    this@CardCreateActivity.findViewById<TextView>(R.id.card_open_expire_value)
                        .setText(formatDate("yyyy-MM-dd", dateBy(item.validity.oe, 2)))
                }
            }
        }

        // Birthday and expiry exist only as TextView text in yyyy-MM-dd form, and submit copies
        // that text into the model, so the display format is also the format passed on.
        findViewById<TextView>(R.id.card_open_birthday_value).setText(formatDate("yyyy-MM-dd", dateBy(1, 1)))
        findViewById<RelativeLayout>(R.id.card_open_birthday).onClick {
            pickerBirthday {
                this@CardCreateActivity.findViewById<TextView>(R.id.card_open_birthday_value).setText(formatDate("yyyy-MM-dd", it))
            }
        }

        // Sex starts as 1, so the model gets 1 if the user never touches this control.
        findViewById<InfoSexView>(R.id.card_open_sex).sex = 1

        findViewById<RelativeLayout>(R.id.card_open_expire).onClick {
            pickerExpireDate {
                this@CardCreateActivity.findViewById<TextView>(R.id.card_open_expire_value).setText(formatDate("yyyy-MM-dd", it))
            }
        }

        // The overdue amount field is shown only while the switch is on; submit reads the same
        // switch to decide whether to parse that field.
        findViewById<InfoBooleanView>(R.id.card_open_is_overdue).setOnChange {
            findViewById<InfoInputView>(R.id.card_open_overdue).visibility = if (it) View.VISIBLE else View.GONE
        }

        findViewById<Button>(R.id.card_open_submit).onClick {
            // Checks run in a fixed order: number, phone, name, type, then password match. The
            // first failure shows its toast and returns, so one tap shows at most one message.
            if (TextUtils.isEmpty(this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_no).value)) {
                showToast("卡号不能为空")
                return@onClick
            }
            if (TextUtils.isEmpty(this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_phone).value)) {
                showToast("开卡人电话不能为空")
                return@onClick
            }
            if (TextUtils.isEmpty(this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_name).value)) {
                showToast("开卡人姓名不能为空")
                return@onClick
            }
            if (TextUtils.isEmpty(cardModel.cardTypeId)) {
                showToast("会员卡类型不能为空")
                return@onClick
            }

            // Kotlin != compares the text values, so two empty password fields pass and no
            // password is required.
            if (
                this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_pwd).value != this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_confirm).value
            ) {
                showToast("两次密码输入不一致")
                return@onClick
            }

            cardModel.memberName = this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_name).value
            cardModel.memberPhone = this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_phone).value
            cardModel.sex = this@CardCreateActivity.findViewById<InfoSexView>(R.id.card_open_sex).sex
            cardModel.birthDay = this@CardCreateActivity.findViewById<TextView>(R.id.card_open_birthday_value).text.toString()
            cardModel.id = "1"
            cardModel.cardNo = this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_no).value

            // The card code falls back to the card number
            var code = this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_code).value
            if (TextUtils.isEmpty(code)) {
                code = cardModel.cardNo
            }
            cardModel.cardPing = code

            cardModel.password = this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_pwd).value
            cardModel.expireTime = this@CardCreateActivity.findViewById<TextView>(R.id.card_open_expire_value).text.toString()
            cardModel.cupId = this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_cup).value
            cardModel.isOverdue = this@CardCreateActivity.findViewById<InfoBooleanView>(R.id.card_open_is_overdue).valueBoolean

            // With the switch off the amount is 0.0 whatever the field holds, e.g. "50" typed
            // before switching off still gives 0.0.
            cardModel.overdue = if (this@CardCreateActivity.findViewById<InfoBooleanView>(R.id.card_open_is_overdue).valueBoolean) {
                this@CardCreateActivity.findViewById<InfoInputView>(R.id.card_open_overdue).value.getDoubleValue()
            } else {
                0.0
            }

            jump(ChargeCardOpenActivity::class.java, "key_obj", cardModel)
        }

        // When bus event 1008 arrives, this screen closes as if Back were pressed.
        busListen(1008) {
            onBackPressed()
        }
    }
}

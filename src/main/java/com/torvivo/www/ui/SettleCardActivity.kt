/*
 * Lets the user look up a member card to settle the consumption records passed in from the
 * previous screen. onCreate reads the code list and the selected records from the intent, and
 * closes the screen if the records are absent. It wires both the search button and the keyboard
 * search action to searchCard. searchCard turns the chosen lookup mode and the typed text into a
 * ReqCardSearchModel, then hands the network result and the intent data to
 * CardSearchResultHandler.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.net.model.ReqCardSearchModel
import com.torvivo.www.net.model.ResConsumeListModel
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.onSearch
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerList

/*
    会员结账
 */
class SettleCardActivity : BaseActionbarActivity(R.layout.activity_settle_card) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTitleActivity("会员结账")

        // The label's text is both the picker's current selection and the mode that searchCard
        // reads later, so changing it also changes the input hint.
        findViewById<TextView>(R.id.settle_card_type).onClick { v ->

            pickerList(this@SettleCardActivity, "查找方式", listOf("手机", "卡号"), v.text.toString()) {

                v.text = it

                // 输入框提示
                this@SettleCardActivity.findViewById<EditText>(R.id.settle_card_et).hint = "请输入会员" + it
            }
        }

        val receiveCodeList = intent.getStringArrayListExtra("code_list")
        // 此次结账涉及的消耗单
        val consumeDatas = intent.getParcelableArrayListExtra<ResConsumeListModel.RetData.Consume>("code_selected")

        // Without selected records there is nothing to settle, so the screen closes at once.
        if (consumeDatas == null) {
            finish()
            return
        }

        // Records with a null consumeId are dropped from this id list but stay in consumeDatas.
        val consumeIdList = consumeDatas.mapNotNull { it.consumeId }

        findViewById<TextView>(R.id.settle_card_search).onClick {
            searchCard(receiveCodeList, consumeDatas, consumeIdList, this@SettleCardActivity.findViewById<EditText>(R.id.settle_card_et).text.toString())
        }

        findViewById<EditText>(R.id.settle_card_et).onSearch {
            searchCard(receiveCodeList, consumeDatas, consumeIdList, it)
        }

        // 收到 1008 事件时返回
        busListen(1008) {
            onBackPressed()
        }
    }

    private fun searchCard(
            receiveCodeList: ArrayList<String>?,
            consumeDatasOld: ArrayList<ResConsumeListModel.RetData.Consume>?,
            consumeIdList: List<String>?,
            str: String
    ) {
        if (str.isEmpty()) {
            showToast("请输入搜索内容")
            return
        }

        val reqSearchModel = ReqCardSearchModel(me)

        // 按查找方式设置查询条件
        if (getUser(this).isTech) {

            // Tech users search by exact phone number or exact card number, while other users
            // search with memberPhone or cardNo_Like; label text that matches no branch leaves the
            // request without a search condition.
            when (findViewById<TextView>(R.id.settle_card_type).text) {
                "手机" -> reqSearchModel.memberPhoneOnly = str
                "卡号" -> reqSearchModel.cardNo = str
                "卡内码" -> reqSearchModel.cardNoOrPing = str
            }

        } else {

            when (findViewById<TextView>(R.id.settle_card_type).text) {
                "手机" -> reqSearchModel.memberPhone = str
                "卡号" -> reqSearchModel.cardNo_Like = str
                "卡内码" -> reqSearchModel.cardNoOrPing = str
            }
        }

        sub(netClient.getCardList(reqSearchModel).dialogProgress(me), CardSearchResultHandler(this, receiveCodeList, consumeDatasOld, consumeIdList))
    }

}

/*
 * Runs a withdrawal form in which the user picks a bank card and an arrival type, enters an
 * amount, and sees a live fee preview. Three repository subjects push the wallet, bank list and
 * arrival types into the selection fields. Every amount edit, arrival pick or arrival-list update
 * recomputes the preview through calculateWithdrawal. onCreate registers all subscriptions before
 * loadData, so the loaded results reach the subscribers. A keyboard listener animates a bottom
 * panel's height so the focused field can be scrolled above the keyboard.
 */
package com.torvivo.www.ui

import android.graphics.Rect
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.torvivo.www.R
import com.torvivo.www.net.model.ArriveTypeModel
import com.torvivo.www.net.model.BankModel
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.KeyboardPatch
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.divide
import com.torvivo.www.utils.lastFourDigits
import com.torvivo.www.utils.money
import com.torvivo.www.utils.moneyUp
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.multiply
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.subtract
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.dialog.dialogProgress
import com.torvivo.www.utils.picker.pickerBank
import kotlinx.android.synthetic.main.activity_withdrawal.*

class WithdrawalActivity : BaseActivity(R.layout.activity_withdrawal) {
    // Backing list for the arrival types; the adapter gets a fresh ArrayList holding the same
    // objects, so isChecked flags set through either list are shared.
    private val arriveList = mutableListOf<ArriveTypeModel>()
    private var adapter : BaseQuickAdapter<ArriveTypeModel, EasyHolder<ArriveTypeModel>>? = null
    // Both selections are read by calculateWithdrawal and actionWithdrawal; null means nothing is
    // chosen and blocks submission.
    var selBankModel:BankModel? = null
    var selArriveModel:ArriveTypeModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (layoutActionBar!!.layoutParams as ViewGroup.MarginLayoutParams).let {
            it.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
            layoutActionBar!!.layoutParams = it
        }

        view_back.onClick { onBackPressedDispatcher.onBackPressed() }
        KeyboardPatch.patch(this).setKeyboardListener(object : KeyboardPatch.OnKeyboardListener{
            override fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int) {
                if (isPopup){
                    // If the keyboard is reported open with height 0, a fallback of 500 px still
                    // grows the panel.
                    val height = if (keyboardHeight == 0) 500 else keyboardHeight
                    updatePanelHeight(height)
                }else{
                    updatePanelHeight(0)
                }
            }

        }).enable()

        // Each row shows the type name and its fee percentage, and image_checked's selected state
        // mirrors isChecked.
        adapter = adapterCreate(R.layout.item_layout_arrive_type,arriveList){
            onHasItem {

                this@adapterCreate.setText(com.mxkl.sass.R.id.text_name,name.oe)
                this@adapterCreate.setText(R.id.text_ratio_hint,"审核通过后${name.oe}，单笔手续费 ${platformFee.money}%")
                this@adapterCreate.setSelected(R.id.image_checked,isChecked)
            }

            // Single choice: every flag is cleared before the clicked item is marked, then the fee
            // is recomputed for the current text and the whole list is redrawn.
            onItemClick{
                this@adapterCreate.data.forEach { it.isChecked = false }
                selArriveModel = item
                item.isChecked = true
                calculateWithdrawal(edit_withdrawal_amount!!.text.toString().toDoubleOrNull())
                this.adapter.notifyDataSetChanged()
            }
        }.withRecyclerView(rv_arrive_content)
        // The picker gets the current card, and its callback shows the bank name with the card's
        // last four digits, or placeholder text when nothing is chosen.
        btn_picker_bank!!.onClick { pickerBank(selBankModel){
            selBankModel = it
            text_bank_Info!!.text = if (selBankModel != null) "${selBankModel?.bankName.oe}(${selBankModel?.bankCardNumber.oe.lastFourDigits})" else "暂无绑定可提现的银行卡"
            image_bank_checked!!.isSelected = selBankModel != null
        } }

        // Fills in the full withdrawable amount; setText also fires the TextWatcher, so the fee is
        // computed twice here.
        btn_all!!.onClick {
            edit_withdrawal_amount!!.let {
                it.setText(FyRepository.shared().walletInfo?.canWithdrawalAmount.money.toString())
                calculateWithdrawal(edit_withdrawal_amount!!.text.toString().toDoubleOrNull())
            }
        }
        edit_withdrawal_amount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            // Only single-character insertions are checked, so pastes and deletions skip these
            // limits; a rejected character is undone with setText(cText), which re-enters this
            // watcher and moves the cursor to the end.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                // count == 1 means one character was just inserted at start, so cText is the
                // previous text and type is the new character.
                if (count == 1){
                    val str = text.toString().oe
                    val cText = str.removeRange(start, start + 1)
                    val type = str.substring(start, start + 1)
                    val newText = cText.toDoubleOrNull().oe
                    val newAmount = str.oe.toDoubleOrNull().oe
                    // Blocks a digit typed after a lone leading zero, e.g. "05" reverts to "0",
                    // while "0." is kept.
                    if (cText == "0" && start == 1
                        && type != "."){
                        edit_withdrawal_amount!!.setText(cText)
                        edit_withdrawal_amount!!.text?.let { edit_withdrawal_amount!!.setSelection(it.length) }
                    }
                    else if (str.contains(".")){
                        //拿到小数点后面的文字(不包含小数点)
                        val pIndex = str.indexOf(".")
                        // For "12.345", pIndex is 2 and pText is "345", which is longer than two
                        // digits, so the text reverts to "12.34".
                        val pText =  str.substring(pIndex + 1,str.length)
                        //最多只能两位小数
                        if (pText.length > 2){
                            edit_withdrawal_amount!!.setText(cText)
                            edit_withdrawal_amount!!.text?.let { edit_withdrawal_amount!!.setSelection(it.length) }
                        }
                        //不能超过可提现金额
                        else if (newAmount > FyRepository.shared().walletInfo?.canWithdrawalAmount.oe){
                            edit_withdrawal_amount!!.setText(cText)
                            edit_withdrawal_amount!!.text?.let { edit_withdrawal_amount!!.setSelection(it.length) }
                        }
                    }
                    //不能超过可提现金额
                    else if (newAmount > FyRepository.shared().walletInfo?.canWithdrawalAmount.oe){
                        edit_withdrawal_amount!!.setText(cText)
                        edit_withdrawal_amount!!.text?.let { edit_withdrawal_amount!!.setSelection(it.length) }
                    }
                }

                // Runs after every change, including reverted ones; text that is not a number
                // passes null.
                calculateWithdrawal(text.toString().toDoubleOrNull())
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        btn_withdrawal.onClick { actionWithdrawal() }

        FyRepository.shared().walletSubject
            .sub {
                // Refreshes the withdrawable label each time the wallet subject emits.
                text_can_withdrawal_amount!!.text = "可提现金额：" + second?.canWithdrawalAmount.money
            }
        FyRepository.shared().bankSubject
            .sub {
                // Prefers the card flagged default; otherwise it takes the first card and marks it
                // default locally. Each emission replaces any card the user picked earlier.
                selBankModel = second?.firstOrNull { it.isDefault.oe }
                if (selBankModel == null){
                    selBankModel = second?.firstOrNull()
                    selBankModel?.let {
                        selBankModel!!.isDefault = true
                    }
                }
                text_bank_Info!!.text = if (selBankModel != null) "${selBankModel?.bankName.oe}(${selBankModel?.bankCardNumber.oe.lastFourDigits})" else "暂无绑定可提现的银行卡"
                image_bank_checked!!.isSelected = selBankModel != null
            }
        FyRepository.shared().arriveSubject
            .sub {
                // Rebuilds the list, keeps an already checked type or checks the first one; with
                // an empty list selArriveModel becomes null.
                arriveList.clear()
                arriveList.addAll(second ?: emptyList())
                val tmpSelArrive = arriveList.firstOrNull { it.isChecked }
                if (tmpSelArrive == null && arriveList.isNotEmpty()){
                    arriveList[0].isChecked = true
                    selArriveModel = arriveList[0]
                } else selArriveModel = tmpSelArrive
                // Unlike the other callers, this one falls back to 0.0 when the text is not a
                // number.
                calculateWithdrawal(edit_withdrawal_amount!!.text.toString().toDoubleOrNull() ?: 0.0)

                // The empty layout appears when the new list has no items.
                adapter?.setEmptyView(R.layout.empty_data_3)
                adapter?.setNewInstance(ArrayList<ArriveTypeModel>().apply { addAll(arriveList) })
            }

        loadData()
    }

    /**
     * 计算收入的钱
     */
    fun calculateWithdrawal(amount:Double?){
        // The fee is the amount times platformFee/100, passed through moneyUp and parsed back,
        // e.g. 200 at 0.5% gives 1.0 before formatting; payMoney is the amount minus that fee.
        val feeMoney = amount.multiply(selArriveModel?.platformFee.divide(100.0)).moneyUp.toDoubleOrNull()
        val payMoney = amount.subtract(feeMoney)
        text_withdrawal_hint!!.text = "本次提现手续费${feeMoney.money}元，实际到账${payMoney.money}元"
    }

    // Checks run in order (bank card, arrival type, positive withdrawable balance, non-zero
    // amount), and the first failure shows a toast and stops.
    private fun actionWithdrawal(){
        if (selBankModel == null){
            showToast("请选择提现方式")
            return
        }
        if (selArriveModel == null){
            showToast("请选择到账方式")
            return
        }
        if (FyRepository.shared().walletInfo?.canWithdrawalAmount.oe <= 0.0){
            showToast("暂无可提现金额")
            return
        }

        val withdrawalAmount = edit_withdrawal_amount!!.text.toString().toDoubleOrNull().oe
        if (withdrawalAmount == 0.0){
            showToast("请输入提现金额")
            return
        }
        // On success it opens the detail screen and finishes this one, so going back skips the
        // form; on failure it shows the server message or a fallback.
        netClient.applyWithdrawal(selBankModel?.id,withdrawalAmount,selArriveModel?.type)
            .dialogProgress(me)
            .sub {
                if (isSuccess()){
                    jump(WithdrawalDetailActivity::class.java)
                    finish()
                }
                else{
                    showToast(msg ?: "网络波动，请稍后重试")
                }
            }

    }

    private fun  updatePanelHeight(height:Int) {
        // Animates layout_panel from its current height to the target over 100 ms, setting the
        // height and requesting layout on each frame, so the panel works as a spacer under the
        // content.
        val animator = android.animation.ValueAnimator.ofInt(layout_panel!!.getLayoutParams().height, height)
        animator.setDuration(100)
        animator.addUpdateListener { animation ->
            val layoutParams = layout_panel!!.getLayoutParams()
            layoutParams.height = animation.animatedValue as Int
            layout_panel!!.requestLayout()
        }
        animator.addListener(object : android.animation.Animator.AnimatorListener{
            override fun onAnimationStart(p0: android.animation.Animator) {
            }

            override fun onAnimationEnd(p0: android.animation.Animator) {
                val position = Rect()
                scrollView!!.getWindowVisibleDisplayFrame(position)
                // Only keyboard-open heights above 200 scroll; the closing call passes 0. A scroll
                // happens only when the focused EditText's bottom lies below the visible frame.
                if (height > 200){
                    val focusedView = currentFocus
                    if (focusedView is EditText) {
                        val location = IntArray(2)
                        focusedView.getLocationOnScreen(location)
                        val isCovered = location[1] + focusedView.height > position.bottom
                        if (isCovered) {
                            // Scrolls just enough to bring the field's bottom edge to the visible
                            // bottom, e.g. top 1500, height 100, visible bottom 1400 gives a
                            // scroll of 200.
                            val scrollY = location[1] - position.bottom + focusedView.height
                            scrollView!!.scrollBy(0, scrollY)
                        }
                    }
                }
            }

            override fun onAnimationCancel(p0: android.animation.Animator) {
            }

            override fun onAnimationRepeat(p0: android.animation.Animator) {
            }


        })
        animator.start()
    }

    // Starts the three repository loads, whose results arrive through the subjects subscribed in
    // onCreate.
    private fun loadData(){
        FyRepository.shared().loadWallet()
        FyRepository.shared().loadBankList()
        FyRepository.shared().loadArriveTypeList()
    }
}

/*
 * Undoes single typed characters that break the amount rules for one payment row, then stores the
 * field's value in that row and refreshes the total label. When a character is rejected, the field
 * is reset to the text without it and the cursor moves to the end. The row is found by
 * holder.layoutPosition, so dataList must keep the adapter's row order.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.torvivo.www.net.model.ResPaymentTypeListModel
import com.torvivo.www.utils.EasyHolder
import com.torvivo.www.utils.getMoney
import com.torvivo.www.utils.getOe

/**
 * 支付方式金额输入监听
 */
class AmountTextWatcher(
    private val editText: AppCompatEditText,
    private val remainAmount: () -> Double,
    private val dataList:List<ResPaymentTypeListModel.RetData>,
    private val holder: EasyHolder<ResPaymentTypeListModel.RetData>,
    private val textTotalInputCapital: AppCompatTextView,
    private val totalInputAmount: () -> Double
):TextWatcher{

    /*输入框内文字未改变前的文字*/
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {


    }

    /**
     * 输入改变时
     * @param text 改变后的文字
     * @param start 添加在的位置
     * @param before 被替换的字符个数
     * @param count 新增的字符个数
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // Only insertions of exactly one character are checked; deletions (count 0) and
        // multi-character pastes go straight to saving the amount.
        if (count != 0){
            if (count == 1){ //输入单个字符
                var newText = text.toString().getOe()
                // The character at start is the one just typed, and cText is the text
                // without it.
                var cText = newText.removeRange(start, start + 1)
                var string = newText.substring(start, start + 1)
                val oldAmount = cText.toDoubleOrNull().getOe()
                val newAmount = newText.getOe().toDoubleOrNull().getOe()
                // A leading 0 may only be followed by a point: typing 5 after 0 gives 05, which is
                // reset to 0.
                if (cText == "0" && start == 1 && string != "."){
                    //第一位输入0的情况，第二位只能输入小数点
                    editText.setText(cText)
                    editText.text?.length?.let { editText.setSelection(it) }
                }else{
                    if (newText.contains(".")){
                        val pIndex = newText.indexOf(".")
                        var pText = newText.substring(pIndex+1,newText.length)
                        // More than two decimals is rejected: 12.345 has pText 345, so the field
                        // falls back to 12.34.
                        if (pText.length > 2){
                            //输入小数的情况，小数点后只有两位
                            editText.setText(cText)
                            editText.text?.length?.let { editText.setSelection(it) }
                        }else{
                            //输入金额不能超过剩余金额
                            if (remainAmount() < 0 || newAmount > remainAmount() + oldAmount){
                                editText.setText(cText)
                                editText.text?.length?.let { editText.setSelection(it) }
                            }
                        }
                    }else{
                        // The limit is the remaining amount plus what the field held before the
                        // keystroke: with 50 remaining and 20 in the field, typing 0 gives 200,
                        // above 70, so it goes back to 20. Here a remaining amount of zero also
                        // rejects the keystroke, while the branch with a point rejects only a
                        // negative one.
                        if (remainAmount() <= 0 || newAmount > remainAmount() + oldAmount){
                            editText.setText(cText)
                            editText.text?.length?.let { editText.setSelection(it) }
                        }
                    }
                }
            }
        }
        // An empty or unparsable field stores null.
        dataList[holder.layoutPosition].inputAmount = editText.text.toString().toDoubleOrNull()
        textTotalInputCapital.text = totalInputAmount().getMoney()
    }

    /*输入框内文字改变完成后*/
    override fun afterTextChanged(s: Editable?) {


    }
}

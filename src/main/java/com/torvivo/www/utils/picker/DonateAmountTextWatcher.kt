/*
 * Checks each single-character insertion into a donation amount field and, when it breaks a rule,
 * writes back the text as it was before the keystroke and moves the cursor to the end. The rules
 * are: no second digit after a leading zero, at most two decimal places, and no amount above what
 * remains. The remaining amount is read through a lambda at each check, so it can change between
 * keystrokes. After every change, including deletions, the parsed value is published through the
 * shared reference.
 */
package com.torvivo.www.utils.picker

import android.text.Editable
import android.text.TextWatcher
import androidx.appcompat.widget.AppCompatEditText
import com.torvivo.www.utils.getOe
import kotlin.jvm.internal.Ref

class DonateAmountTextWatcher(
    private val editDonate: AppCompatEditText,
    private val remainDonateAmount: () -> Double,
    private val inputDonateAmount: Ref.ObjectRef<Double?>
):TextWatcher{
    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {


    }

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
        // A count of zero is a deletion, and only a count of one is checked, so a paste of several
        // characters passes unchecked.
        if (count != 0){
            if (count == 1){ //输入单个字符
                var newText = text.toString().getOe()
                // cText is the text before this keystroke. For example, typing 5 after "12" at
                // start 2 gives newText "125", cText "12", oldAmount 12 and newAmount 125.
                var cText = newText.removeRange(start, start + 1)
                var string = newText.substring(start, start + 1)
                val oldAmount = cText.toDoubleOrNull().getOe()
                val newAmount = newText.getOe().toDoubleOrNull().getOe()
                // With "0" already typed, any character at index 1 other than a point is rejected
                // and the field goes back to "0".
                if (cText == "0" && start == 1 && string != "."){
                    //第一位输入0的情况，第二位只能输入小数点
                    editDonate.setText(cText)
                    editDonate.text?.length?.let { editDonate.setSelection(it) }
                }else{
                    if (newText.contains(".")){
                        val pIndex = newText.indexOf(".")
                        var pText = newText.substring(pIndex+1,newText.length)
                        // For example, "1.234" gives pText "234", which is three characters long,
                        // so the field reverts to "1.23".
                        if (pText.length > 2){
                            //输入小数的情况，小数点后只有两位
                            editDonate.setText(cText)
                            editDonate.text?.length?.let { editDonate.setSelection(it) }
                        }else{
                            //输入金额不能超过剩余金额
                            if (remainDonateAmount() < 0 || newAmount > remainDonateAmount() + oldAmount){
                                editDonate.setText(cText)
                                editDonate.text?.length?.let { editDonate.setSelection(it) }
                            }
                        }
                    }else{
                        if (remainDonateAmount() <= 0 || newAmount > remainDonateAmount() + oldAmount){
                            editDonate.setText(cText)
                            editDonate.text?.length?.let { editDonate.setSelection(it) }
                        }
                    }
                }
            }
        }
        // Text that does not parse, such as "" or ".", stores null.
        inputDonateAmount.element = editDonate.text.toString().toDoubleOrNull()
    }

    override fun afterTextChanged(s: Editable?) {

    }
}

/*
 * Shows the people passed in through the intent, lets the user pick a shift, and sends those
 * people with that shift to the server. The list is bound once from the intent extra, and
 * confirming needs a picked shift; success posts bus event 1031 and closes the screen.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import com.torvivo.www.R
import com.torvivo.www.net.model.RetClassicModel
import com.torvivo.www.net.model.RetDataPerson
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerClassic
import kotlinx.android.synthetic.main.activity_manager_classic_exchange.*

class ManagerClassicExchangeActivity : BaseActivity(R.layout.activity_manager_classic_exchange) {

    // Set once in onCreate; a missing extra becomes an empty list, so the adapter and the request
    // never get null.
    private lateinit var exchageDataList: List<RetDataPerson>
    // Null until the picker returns, and confirming is refused while it is null.
    var        selClassic:RetClassicModel?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        (layoutActionBar.layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Pushes the action bar down by the status bar height so it sits below it.
            topMargin = StatusBarUtil.shared().getStatusBarHeight(this@ManagerClassicExchangeActivity)
            layoutActionBar.layoutParams = this
        }
        view_back.onClick {
            onBackPressedDispatcher.onBackPressed()
        }
        intent.getParcelableArrayListExtra<RetDataPerson>("exchageDataList").apply {
            exchageDataList = if (this == null) emptyList() else this
        }
        adapterCreate<RetDataPerson>(R.layout.item_lalyout_classic_tech,exchageDataList){
            onHasItem {
                setText(R.id.text_code, this.code.getOe())
                setText(com.mxkl.sass.R.id.text_name, this.name.getOe())
                // Only sex == 1 shows the male icon; null or any other value shows the female
                // icon.
                setBackgroundResource(R.id.image_sex,if(sex==null||sex!=1){
                    R.mipmap.icon_sex_female
                }else R.mipmap.icon_sex_male)
            }
        }.withRecyclerView(rv_content)
        layout_classic.onClick {
            // The current choice is passed in, and the callback replaces both selClassic and its
            // label.
            pickerClassic(2, selClassic, false) {
                selClassic=it
                text_classic.text=selClassic?.name.getOe()
            }
        }
        view_ensure.onClick {
            if (selClassic==null){
                showToast("请选择需要换班的班次")
                return@onClick
            }
            sub(netClient.savePersonClass(selClassic?.id, exchageDataList)) {
                if (!isSuccess()){
                    // Falls back to a fixed message when the server gives none.
                    showToast(msg ?: "网络波动，请稍后重试")
                    return@sub
                }
                busSend(1031)
                onBackPressedDispatcher.onBackPressed()
            }

        }
    }

}

package com.torvivo.www.ui

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.oe
import com.torvivo.www.utils.jumpToWebView
import com.torvivo.www.utils.onClick
import kotlinx.coroutines.flow.mapNotNull

/** The shop's merchant in-coming (商户进件) state, with the page that takes the application. */
class ManagerIncommingActivity : BaseActionbarActivity(R.layout.activity_manager_incomming) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("商户进件")
        sub(netClient.getIncInfo().mapNotNull { it.retData }) {
            val inc = this
            findViewById<TextView>(R.id.inc_org_name).text = "门店：" + inc.orgName.oe
            findViewById<TextView>(R.id.inc_mchnt_cd).text = "商户号：" + inc.mchntCd.oe
            findViewById<TextView>(R.id.inc_phone).text = "联系电话：" + inc.concactPhone.oe
            // Same states as the home card: 2 checking, 3 done, 4 refused, else not yet applied.
            findViewById<TextView>(R.id.inc_status).text = "状态：" + when (inc.mchntStatus) {
                2 -> "正在审核"
                3 -> "进件完成"
                4 -> "进件失败"
                else -> "等待处理"
            }
            // The application page comes with the info; without one the button says so.
            findViewById<Button>(R.id.inc_submit).onClick {
                if (inc.url.isNullOrEmpty()) showToast("暂无进件地址") else jumpToWebView(inc.url)
            }
        }
    }
}

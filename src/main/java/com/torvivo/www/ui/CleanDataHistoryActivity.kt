/*
 * Requests the clean-data history and, when the reply arrives, builds a list adapter over its
 * entries with null items removed. Each row shows the content, the operation time and the operator
 * code, and the adapter is then attached to the recycler view.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.withRecyclerView

class CleanDataHistoryActivity : BaseActionbarActivity(R.layout.activity_clean_data_history) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("清除数据记录")
        netClient.cleanDataHistory().sub {
            adapterCreate(R.layout.item_clean_data_history, retData?.filterNotNull()) {
                onHasItem {
                    setText(R.id.clean_data_content,content)
                    setText(R.id.clean_data_time,"操作时间：${optTime}")
                    setText(R.id.clean_data_person,"操作人：${optCode}")
                }
            }.apply {
                withRecyclerView(this@CleanDataHistoryActivity.findViewById<RecyclerView>(R.id.clean_data_history_rv))
            }
        }
    }

}

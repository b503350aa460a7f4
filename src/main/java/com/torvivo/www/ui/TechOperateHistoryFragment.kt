/*
 * Shows operation records from the fragment's data list as rows in a vertical RecyclerView, with
 * an empty-data layout used when there are none.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.torvivo.www.R
import com.torvivo.www.net.model.ResTechDetailSkillModel
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.oe1
import com.torvivo.www.utils.withRecyclerView

/**
 * 操作记录列表
 */
class TechOperateHistoryFragment : BaseFragment(R.layout.simple_rv_vertical) {
    /**
     * Re-read on every access, and falls back to a new empty list when getDataList() returns null.
     */
    val data: ArrayList<ResTechDetailSkillModel.OptRec>
        get() = getDataList() ?: arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val finalAdapter =
            adapterCreate(R.layout.item_tech_detail_rec, data, R.layout.empty_data_img2) {
                onHasItem {
                    // The remark gets a fixed label prefix; for example, remark "x" is shown as
                    // 变更情况：x.
                    setText(
                        R.id.item_tech_detail_rec_name,
                        String.format("变更情况：%s", optRemark)
                    )
                    setText(R.id.item_tech_detail_rec_time, optTime)
                    setText(R.id.item_tech_detail_rec_op, optName.oe1)
                }
            }

        // The RecyclerView id has the same name as the fragment's layout, simple_rv_vertical.
        finalAdapter.withRecyclerView(view.findViewById<RecyclerView>(R.id.simple_rv_vertical))
    }
}

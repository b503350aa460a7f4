/*
 * Loads a ranked list of people for a chosen period and department and shows it as three top-name
 * slots above a full list. The activity fields type and deptId are the only query state. The
 * period chips and the department picker each change one of them, then call show() again. Each
 * show() call fetches the list anew and rebuilds the name slots and the list adapter.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.TextView
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.CheckModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.getIntValue
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withHeaderLayout
import com.torvivo.www.utils.withRecyclerView
import com.torvivo.www.utils.picker.pickerList
import kotlinx.coroutines.flow.mapNotNull

class RankKqActivity : BaseActionbarActivity(R.layout.activity_rank_kq) {
    /**
     * Period code passed to rankKq: values 1 to 3 follow the chip order, and the default 1 matches
     * the chip that starts checked.
     */
    var type = 1
    /**
     * Empty means no department filter and is sent to rankKq unchanged.
     */
    var deptId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("考勤排名")
        // First load with the defaults, type 1 and no department.
        show()
        val checkModels = listOf("月度", "季度", "年度").mapIndexed { index: Int, s: String ->
            CheckModel(s, index == 0)
        }
        adapterCreate(R.layout.simple_item_text_check, checkModels) {
            onHasItem {
                setText(R.id.simple_item_text, model)
                setSelected(R.id.simple_item_text, checked)
                setVisible(R.id.simple_item_index, checked)
            }
            onItemClick {
                checkSingle()
                // The chip index 0..2 maps to type 1..3; tapping the third chip, for example,
                // requests type 3.
                type = position+1
                show()
            }
        }.withRecyclerView(findViewById(R.id.rank_kq_time_rv))
        // The picker is wired to the department view only after the list arrives, and it offers
        // the fixed first entry plus every non-null department name.
        getNetClient().deptList().mapNotNull { it.retData }.sub {
            findViewById<TextView>(R.id.rank_kq_type).onClick { tv ->
                pickerList(
                    "选择部门",
                    listOf("全部部门") + this@sub.mapNotNull { it.name },
                    tv.text.getStr()
                ) { name ->
                    tv.text = "%s".format(name)
                    // The "all departments" entry matches no department and clears the filter
                    deptId = this@sub.find { it.name == name }?.id ?: ""
                    // Reloads the ranking with the new department and the current period.
                    show()
                }
            }
        }
    }

    private fun show() {
        getNetClient().rankKq(deptId, type).mapNotNull { it.retData }.sub {
            // Slots take indices 0, 1 and 2. A result with two entries leaves the third slot
            // showing the placeholder text, as does a null entry.
            findViewById<TextView>(R.id.rank_kq_name_1).text = firstOrNull()?.let {
                "%s(%s)".format(it.personName, it.personCode)
            } ?: "空缺"
            findViewById<TextView>(R.id.rank_kq_name_2).text = getOrNull(1)?.let {
                "%s(%s)".format(it.personName, it.personCode)
            } ?: "空缺"
            findViewById<TextView>(R.id.rank_kq_name_3).text = getOrNull(2)?.let {
                "%s(%s)".format(it.personName, it.personCode)
            } ?: "空缺"
            // Null entries are dropped here, so list rows can differ from the slot indices above.
            adapterCreate(R.layout.item_rank_kq, filterNotNull()) {
                onHasItem {
                    setText(R.id.item_rank_kq_no, "%d".format(position))
                    setText(R.id.item_rank_kq_name, personName)
                    setText(R.id.item_rank_kq_code, personCode)
                    setText(R.id.item_rank_kq_post, "缺字段")
                    setText(R.id.item_rank_att_should, "缺字段")
                    setText(R.id.item_rank_att_reality, "%d".format(attNum.getIntValue()))
                    // Rows alternate backgrounds by even or odd position.
                    setBackgroundResource(
                        R.id.item_rank_sale_root,
                        if (position % 2 == 0) R.color.white else R.color.color_white_1
                    )
                }
            }.withRecyclerView(findViewById(R.id.rank_kq_rv)).withEmptyLayout(R.layout.empty_data)
                .withHeaderLayout(R.layout.header_rank_kq)
        }
    }
}

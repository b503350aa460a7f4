/*
 * Shows one day's attendance for a manager. A date picker and post and department pickers write
 * the query fields day, postId and deptId, and each change calls show(). show() fetches kqToday
 * with those three values and builds two lists: a four-column grid of people coloured by attState,
 * and a five-entry summary whose taps re-filter that grid by state. The post and department
 * pickers get their click handlers only when sub delivers the lists from postList and deptList.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.torvivo.www.R
import com.torvivo.www.net.model.ResKqTodayModel
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.CheckModel
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.checkSingle
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.str
import com.torvivo.www.utils.now
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerDate
import com.torvivo.www.utils.picker.pickerList
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.coroutines.flow.mapNotNull
import java.util.Date

class ManagerAttendanceActivity : BaseActionbarActivity(R.layout.activity_manager_attendance) {
    /**
     * Kept in yyyy-MM-dd form because it goes straight into kqToday. It starts as today and
     * changes only through the date picker.
     */
    var day: String = formatDate("yyyy-MM-dd", now)
    /**
     * Stays empty until a department is picked. It becomes empty again when the chosen label
     * matches no department name, as with 全部部门.
     */
    var deptId = ""
    /**
     * Set the same way as deptId, but from the post picker and its 全部岗位 entry.
     */
    var postId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("今日考勤")
        // Remembers the last picked date so the picker reopens on it. It is null until the first
        // pick, so the first opening falls back to today.
        var starBirthDay: DateEntity? = null
        // The picker only allows dates from six months back up to today.
        findViewById<TextView>(R.id.manager_kq_time_rang).onClick { tv ->
            pickerDate(
                DateEntity.monthOnFuture(-6),
                DateEntity.today(),
                starBirthDay ?: DateEntity.today(),
                "考勤日"
            ) {
                // The callback value goes through Date(Long), so it is epoch milliseconds.
                starBirthDay = DateEntity.target(Date(it))
                day = formatDate("yyyy-MM-dd", it)
                tv.text = formatDate("yyyy-MM-dd", it)
                show()
            }
        }
        // Shows the initial day before the user picks anything.
        findViewById<TextView>(R.id.manager_kq_time_rang).text = String.format("%s", day)
        // The click handler is attached only when the post list arrives, so the options always
        // come from that response.
        sub(netClient.postList().mapNotNull { it.retData }) {
            findViewById<TextView>(R.id.manager_ka_post_option).onClick { tv ->
                pickerList("选择岗位", listOf("全部岗位") + this@sub.mapNotNull { kg -> kg.name }, tv.text.str) { kg ->
                    tv.text = String.format("%s", kg)
                    // Posts are matched by display name. With duplicate names the first match's id
                    // wins. 全部岗位 normally matches nothing, which gives "".
                    postId = this@sub.firstOrNull { it.name == kg }?.id ?: ""
                    show()
                }
            }
        }
        // Same pattern as the post picker, using the department list and deptId.
        sub(netClient.deptList().mapNotNull { it.retData }) {
            findViewById<TextView>(R.id.manager_ka_dep_option).onClick { tv ->
                pickerList("选择部门", listOf("全部部门") + this@sub.mapNotNull { kg -> kg.name }, tv.text.str) { kg ->
                    tv.text = String.format("%s", kg)
                    // Department names are matched the same way as post names, and 全部部门 clears the
                    // filter to "".
                    deptId = this@sub.firstOrNull { it.name == kg }?.id ?: ""
                    show()
                }
            }
        }
        // Loads the first result with today's date and empty deptId and postId.
        show()
    }

    /**
     * Every call fetches again and builds new adapters, replacing those on both RecyclerViews.
     * Filter changes therefore reset the summary selection to its first entry.
     */
    fun show() {
        sub(netClient.kqToday(day, deptId, postId).mapNotNull { it.retData }) {
            // The first grid keeps states 0, 1 and 3. This matches summary position 0 (出勤), which
            // starts out checked.
            val adapterData = attPersonInfos?.filter { pl ->
                listOf(0, 1, 3).contains(
                    pl?.attState
                )
            }
            val adapter = adapterCreate<ResKqTodayModel.AttPersonInfo>(R.layout.item_kq_tech, adapterData) {
                onHasItem {
                    setText(R.id.item_kq_tech_name, String.format("%s %s", personName, personCode))
                    // The state-to-colour pairing mirrors the summary order: 0 and 1 green (出勤), 2
                    // red (迟到), 4 primary (缺勤), 3 state_6 (早退), 5 pink (休假). Any other state
                    // leaves the background and text colour unset.
                    when (attState) {
                        0, 1 -> setBackgroundResource(R.id.item_kq_tech_name, R.drawable.item_bg_kq_1)
                        2 -> setBackgroundResource(R.id.item_kq_tech_name, R.drawable.item_bg_kq_2)
                        4 -> setBackgroundResource(R.id.item_kq_tech_name, R.drawable.item_bg_kq_3)
                        3 -> setBackgroundResource(R.id.item_kq_tech_name, R.drawable.item_bg_kq_4)
                        5 -> setBackgroundResource(R.id.item_kq_tech_name, R.drawable.item_bg_kq_5)
                    }
                    when (attState) {
                        0, 1 -> setTextColor(R.id.item_kq_tech_name, resources.getColor(R.color.color_green))
                        2 -> setTextColor(R.id.item_kq_tech_name, resources.getColor(R.color.color_red))
                        4 -> setTextColor(R.id.item_kq_tech_name, resources.getColor(R.color.color_primary))
                        3 -> setTextColor(R.id.item_kq_tech_name, resources.getColor(R.color.color_state_6))
                        5 -> setTextColor(R.id.item_kq_tech_name, resources.getColor(R.color.color_pink))
                    }

                }
            }
            // Five summary entries in a fixed order. Their index picks the colour, the marker
            // drawable and the state filter used in onItemClick. Only index 0 starts checked.
            val adapter2 =
                adapterCreate<CheckModel<Pair<String, Int?>>>(R.layout.item_kq_summary, listOf(
                    Pair("出勤", attNum),
                    Pair("迟到", lateNum),
                    Pair("缺勤", missNum),
                    Pair("早退", leaveNum),
                    Pair("休假", vacNum)
                ).mapIndexed { i, pair ->
                    CheckModel(pair, i == 0)
                }) {
                    onHasItem {
                        // Position 0 is green, 1 red, 2 primary, 3 state_6 and 4 pink. This
                        // matches the people-grid colours for the states each position filters on.
                        when (position) {
                            0 -> {
                                setTextColor(R.id.item_kq_summary_data, resources.getColor(R.color.color_green))
                                setTextColor(R.id.item_kq_summary_unit, resources.getColor(R.color.color_green))
                                setTextColor(R.id.item_kq_type, resources.getColor(R.color.color_green))
                            }
                            1 -> {
                                setTextColor(R.id.item_kq_summary_data, resources.getColor(R.color.color_red))
                                setTextColor(R.id.item_kq_summary_unit, resources.getColor(R.color.color_red))
                                setTextColor(R.id.item_kq_type, resources.getColor(R.color.color_red))
                            }
                            2 -> {
                                setTextColor(R.id.item_kq_summary_data, resources.getColor(R.color.color_primary))
                                setTextColor(R.id.item_kq_summary_unit, resources.getColor(R.color.color_primary))
                                setTextColor(R.id.item_kq_type, resources.getColor(R.color.color_primary))
                            }
                            3 -> {
                                setTextColor(R.id.item_kq_summary_data, resources.getColor(R.color.color_state_6))
                                setTextColor(R.id.item_kq_summary_unit, resources.getColor(R.color.color_state_6))
                                setTextColor(R.id.item_kq_type, resources.getColor(R.color.color_state_6))
                            }
                            4 -> {
                                setTextColor(R.id.item_kq_summary_data, resources.getColor(R.color.color_pink))
                                setTextColor(R.id.item_kq_summary_unit, resources.getColor(R.color.color_pink))
                                setTextColor(R.id.item_kq_type, resources.getColor(R.color.color_pink))
                            }
                        }
                        // The marker drawable follows the same positions. Position 2 uses the
                        // yellow drawable with the primary text colour.
                        when (position) {
                            0 -> setBackgroundResource(R.id.item_kq_index, R.drawable.bg_index_green)
                            1 -> setBackgroundResource(R.id.item_kq_index, R.drawable.bg_index_red)
                            2 -> setBackgroundResource(R.id.item_kq_index, R.drawable.bg_index_yellow)
                            3 -> setBackgroundResource(R.id.item_kq_index, R.drawable.bg_index_black)
                            4 -> setBackgroundResource(R.id.item_kq_index, R.drawable.bg_index_pink)
                        }
                        setText(R.id.item_kq_type, model.first)
                        // A null count from the response is shown as 0.
                        setText(
                            R.id.item_kq_summary_data,
                            String.format(
                                "%d",
                                model.second
                                    ?: 0
                            )
                        )
                        // Only the checked entry shows its index marker.
                        setVisible(R.id.item_kq_index, checked)
                    }
                    onItemClick {
                        checkSingle()
                        // Filter the full list by the attendance states of the tapped summary entry
                        adapter.setNewInstance(attPersonInfos?.filter { pl ->
                            when (position) {
                                // For example, tapping 迟到 at position 1 keeps only people with
                                // attState 2. Any position outside 0 to 4 keeps nobody.
                                0 -> listOf(0, 1, 3)
                                1 -> listOf(2)
                                2 -> listOf(4)
                                3 -> listOf(3)
                                4 -> listOf(5)
                                else -> listOf<Int>()
                            }.contains(
                                pl?.attState
                            )
                        }?.filterNotNull()?.toMutableList())
                    }
                }
            adapter2.withRecyclerView(findViewById<RecyclerView>(R.id.manager_kq_summary))
            // The people grid has four columns.
            findViewById<RecyclerView>(R.id.manager_kq_tech).layoutManager = GridLayoutManager(me, 4)
            // When the filtered list is empty, for example after tapping 休假 when nobody has state
            // 5, the empty_data layout is shown instead.
            adapter.withRecyclerView(findViewById<RecyclerView>(R.id.manager_kq_tech)).withEmptyLayout(
                R.layout.empty_data
            )
        }
    }
}

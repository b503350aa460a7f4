/*
 * Shows a per-person attendance summary for a chosen month, narrowed by post and department. Three
 * pieces of state (day, postId and deptId) are set by pickers in onCreate and read by show(),
 * which re-queries kqSummary after every change and rebuilds the list. The post and department
 * click handlers are attached only inside the blocks that receive those lists, so the filter
 * pickers respond only once their data has arrived. Each summary row nests its own small list of
 * four counts.
 */
package com.torvivo.www.ui

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.github.androidpicker.wheelpicker.entity.DateEntity
import com.torvivo.www.R
import com.torvivo.www.net.model.ResKqSummaryModel
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.adapterCreate
import com.torvivo.www.utils.formatDate
import com.torvivo.www.utils.getNow
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getStr
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.picker.pickerList
import com.torvivo.www.utils.picker.pickerMonth
import com.torvivo.www.utils.withEmptyLayout
import com.torvivo.www.utils.withRecyclerView
import kotlinx.android.synthetic.main.activity_manager_attendance_summary.*
import kotlinx.coroutines.flow.mapNotNull
import java.util.Date

class ManagerAttendanceSummaryActivity:
    BaseActivity(R.layout.activity_manager_attendance_summary) {

    /**
     * Starts as today's date and is passed to kqSummary in yyyy-MM-dd form; the month picker
     * overwrites it.
     */
    var day = formatDate("yyyy-MM-dd", getNow())

    /**
     * Stays empty until a listed post name is picked; choosing 全部岗位 matches no post and resets it
     * to empty.
     */
    var postId = ""
    var deptId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        baseBackView.onClick { onBackPressed() }

        //日期选择

        var current: DateEntity? = null
        // The month choice is bounded from six months back to today, and current remembers the
        // last pick so the picker reopens on it.
        manager_attendance_time_range.onClick {
            pickerMonth(
                DateEntity.monthOnFuture(-6),
                DateEntity.today(),
                current ?: DateEntity.today()
            ) { l ->
                current = DateEntity.target(Date(l))
                day = formatDate("yyyy-MM-dd", l)
                // The label shows only the month, so a pick in March reads 03月考勤.
                manager_attendance_time_range.text = formatDate("MM月考勤", Date(l))
                show()
            }
        }
        manager_attendance_time_range.text = formatDate("MM月考勤", Date())


        //过滤
        sub(netClient.postList().mapNotNull { it.retData }) {
            val posts = this
            manager_ka_summary_post_option.onClick {
                pickerList(
                    "选择岗位",
                    listOf("全部岗位") + posts.mapNotNull { it.name },
                    getStr(manager_ka_summary_post_option.text)
                ) { p ->
                    manager_ka_summary_post_option.text = String.format("%s", p)
                    // The picked name is matched back to an id. The 全部岗位 entry matches nothing and
                    // yields an empty id, and if two posts share a name, the first one wins.
                    postId = posts.firstOrNull { it.name == p }?.id ?: ""
                    show()
                }
            }
        }


        sub(netClient.deptList().mapNotNull { it.retData }) {
            val depts = this
            manager_ka_summary_dep_option.onClick {
                pickerList(
                    "选择部门",
                    listOf("全部部门") + depts.mapNotNull { it.name },
                    getStr(manager_ka_summary_dep_option.text)
                ) { p ->
                    manager_ka_summary_dep_option.text = String.format("%s", p)
                    // Uses the same name-to-id lookup as for posts, so 全部部门 resets deptId to
                    // empty.
                    deptId = depts.firstOrNull { it.name == p }?.id ?: ""
                    show()
                }
            }
        }

        // The first load uses today's date with both ids empty.
        show()
    }

    fun show() {
        // Each call builds a new adapter from the returned rows and attaches it to
        // manager_kq_summary_rv, falling back to empty_data when there are no rows.
        sub(netClient.kqSummary(day, deptId, postId).mapNotNull { it.retData }) {

            val adapter = adapterCreate<ResKqSummaryModel.RetData>(R.layout.item_kq_summary_list, this) {
                onHasItem {
                    setText(R.id.item_kq_summary_name, personName)
                    setText(R.id.item_kq_summary_code, String.format("员工号：%s", personCode))

                    // Each person's row hosts an inner list of four label and count pairs in fixed
                    // order: actual attendance, late, left early and leave.
                    adapterCreate<Pair<String, Int>>(R.layout.item_kq_summary, listOf(Pair("实际出勤", attNum.getOe()), Pair("迟到", lateNum.getOe()), Pair("早退", leaveNum.getOe()), Pair("休假", vacNum.getOe()))) {
                        onHasItem {
                            // Position 1 is the 迟到 (late) entry, so its unit is per occurrence,
                            // while the other three are counted in days.
                            setText(R.id.item_kq_summary_unit, if (position == 1) "/次" else "/天")
                            setText(R.id.item_kq_type, first)
                            setText(R.id.item_kq_summary_data, String.format("%d", second))
                            setTextColorRes(R.id.item_kq_type, R.color.color_666)
                            setTextColorRes(R.id.item_kq_summary_unit, R.color.color_title)
                            setTextColorRes(R.id.item_kq_summary_data, R.color.color_title)
                            setVisible(R.id.item_kq_index, false)
                        }
                    }.withRecyclerView(getView(R.id.item_kq_summary_rv) as RecyclerView)
                }
                onItemClick {
                    // The detail screen receives the person's name under the key id.
                    jump(AttendanceDetailActivity::class.java, "id", item.personName)
                }
            }

            adapter.withRecyclerView(manager_kq_summary_rv).withEmptyLayout(R.layout.empty_data)
        }
    }


}

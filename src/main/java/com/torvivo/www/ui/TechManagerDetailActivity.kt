/*
 * Shows one technician's detail screen, built from the TechnicianInfo passed under "key_obj" and
 * from two network calls keyed by that technician's code. The header is recolored, then the passed
 * fields fill the title, name, post, phone and status views, and tapping the phone starts a call.
 * techDetail fills five clock-count views, and techDetailSkill fills the skill line and builds two
 * fragments for the tab pager. The screen needs the extra, because the activity closes without it.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.ui.model.TechnicianInfo
import com.torvivo.www.utils.dial
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.getOe1
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.tint
import com.torvivo.www.utils.toArrayList
import kotlinx.coroutines.flow.mapNotNull

class TechManagerDetailActivity  : BaseActionbarActivity(R.layout.activity_tech_manager_detail) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<LinearLayoutCompat>(R.id.baseActionLayout).setBackgroundResource(R.color.color_state_6)
        findViewById<TextView>(R.id.baseBackView).tint(resources.getColor(
            R.color.white
        ))
        findViewById<TextView>(R.id.baseTitleView).setTextColor(resources.getColor(R.color.white))
        // Without the extra, the activity finishes and returns before any view is filled, so obj
        // is non-null for the rest of onCreate.
        val obj = intent.getParcelableExtra<TechnicianInfo>("key_obj") ?: run {
            finish()
            return
        }

        setTitleActivity("${obj.code.getOe1()}技师详情")
        findViewById<TextView>(R.id.tech_detail_code_name).text =
            "${obj.code.getOe1()} ${obj.name.getOe1()}"

        obj.postName.getOe1().let {
            findViewById<TextView>(R.id.tech_detail_post_name).text = it
        }

        obj.phone.getOe1().let {
            findViewById<TextView>(R.id.tech_detail_phone).text = it
        }

        // Display uses getOe1, while the dial call passes the phone through getOe.
        findViewById<TextView>(R.id.tech_detail_phone).onClick {
            //拨打电话
            dial(obj.phone.getOe())
        }

        obj.personStateName.getOe1().let {
            findViewById<TextView>(R.id.tech_detail_status).text = it
        }
        //接口返回数据后再显示 ...
        getNetClient().techDetail(obj.code)
            .mapNotNull { it.retData }
            .sub {
                // Each view sums the counts of the entries with one clockType value; null entries
                // never match the filter. For example, type-1 counts of 2.0 and 3.0 give "5". A
                // sum of 2.5 gives "3", because "%.0f" rounds half up.
                numInfoList?.let { numInfo ->
                    findViewById<TextView>(R.id.tech_detail_clock_lun).text =
                        "%.0f".format(numInfo.filter { it?.clockType == 1 }.sumOf { it?.count.getOe() })

                    findViewById<TextView>(R.id.tech_detail_clock_dian).text =
                        "%.0f".format(numInfo.filter { it?.clockType == 2 }.sumOf { it?.count.getOe() })

                    findViewById<TextView>(R.id.tech_detail_clock_jia).text =
                        "%.0f".format(numInfo.filter { it?.clockType == 4 }.sumOf { it?.count.getOe() })

                    findViewById<TextView>(R.id.tech_detail_clock_call).text =
                        "%.0f".format(numInfo.filter { it?.clockType == 3 }.sumOf { it?.count.getOe() })

                    findViewById<TextView>(R.id.tech_detail_clock_xuan).text =
                        "%.0f".format(numInfo.filter { it?.clockType == 5 }.sumOf { it?.count.getOe() })
                }
            }

        getNetClient().techDetailSkill(obj.code)
            .mapNotNull { it.retData }
            .sub {

                // Each skill is wrapped in 【】 and joined with spaces. A null skillList still
                // passes through getOe1.
                findViewById<TextView>(R.id.tech_detail_skill).text =
                    skillList?.joinToString(separator = " ") {
                        "【${it?.itemName}】"
                    }.getOe1()

                val info = techDetail

                val dataList1 = info?.consumeDetailList
                // The tab title carries the raw list size, while the fragment gets the list with
                // nulls removed.
                val old1 = "上钟动态(${dataList1?.size.getOe()})"
                val fragment1: Fragment = TechClockHistoryFragment()

                fragment1.arguments = Bundle().apply {
                    // A null dataList1 puts a null list under "key_obj".
                    putParcelableArrayList("key_obj", dataList1?.filterNotNull()?.toArrayList())
                }

                val dataList2 = info?.optRecList
                val old2 = "操作日志(${dataList2?.size.getOe()})"
                val fragment2: Fragment = TechOperateHistoryFragment()
                fragment2.arguments = Bundle().apply {
                    putParcelableArrayList("key_obj", dataList2?.filterNotNull()?.toArrayList())
                }

                // mapOf keeps insertion order, so the clock-history tab comes before the
                // operation-log tab. Its keys are the tab titles, and those always differ by
                // prefix.
                val fragment = mapOf(
                    old1 to fragment1,
                    old2 to fragment2
                )

                val tech_detail_vp = findViewById<ViewPager2>(R.id.tech_detail_vp)
                val tech_detail_tab = findViewById<TabLayout>(R.id.tech_detail_tab)

                withViewPager(fragment, tech_detail_vp ,tech_detail_tab)

            }
    }
}

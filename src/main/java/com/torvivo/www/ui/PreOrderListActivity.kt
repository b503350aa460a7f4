/*
 * Builds a screen of four list pages under a ViewPager2 linked to four tab text views. Each page
 * gets its type through the KEY_OBJ_INFO argument, in the order 1, 2, 3, 0. The add image and the
 * title menu both go through the same authCheck call before launching PreOrderAddActivity. The
 * permission code passed to that call depends on whether the stored user is a tech.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.authCheck
import com.torvivo.www.utils.forResult
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.withViewPager

/**
 * 我的预约主页
 */
class PreOrderListActivity : BaseActionbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_order_list)
        setTitleActivity("我的预约")

        // one page per tab, each given its list type
        val fs = intArrayOf(1, 2, 3, 0).map { ProOrderListFragment().apply { arguments = Bundle().apply { putInt(KEY_OBJ_INFO, it) } } }
        val adapter = adapterViewPager(this, fs)
        adapter.withViewPager(
            findViewById<ViewPager2>(R.id.pre_order_list_vp),
            *arrayOf(
                findViewById<TextView>(R.id.pre_order_tab_1),
                findViewById<TextView>(R.id.pre_order_tab_2),
                findViewById<TextView>(R.id.pre_order_tab_3),
                findViewById<TextView>(R.id.pre_order_tab_4)
            ),
        )

        val preOrderAdd = forResult(PreOrderAddActivity::class.java) {
            // When the add screen returns, only fragments whose isVisible is true call load();
            // hidden pages are not reloaded here.
            fs.filter { it.isVisible }.forEach { f -> f.load() }
        }
        findViewById<ImageView>(R.id.pre_order_add_btn).onClick {
            // The code passed to authCheck switches on getUser(...).isTech, so tech and non-tech
            // users are checked against different codes.
            authCheck(code = if (getUser(this@PreOrderListActivity).isTech) "APP_JSD_CZ_YY" else "APP_YY_CZ_XZ") {
                preOrderAdd.launch("")
            }
        }
        // The title menu repeats the add button's action with the identical permission check, so a
        // change to one path must also be made in the other.
        titleMenu = "新增预约"
        findViewById<TextView>(R.id.baseMenuView).onClick {
            authCheck(code = if (getUser(this@PreOrderListActivity).isTech) "APP_JSD_CZ_YY" else "APP_YY_CZ_XZ") {
                preOrderAdd.launch("")
            }
        }
    }
}

/*
 * Builds the authorization-management screen from four ManagerAuthFragment pages in a ViewPager2
 * tied to a TabLayout.
 */
package com.torvivo.www.ui

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity
import com.torvivo.www.utils.adapterViewPager
import com.torvivo.www.utils.withViewPager

//授权管理
class ManagerAuthActivity : BaseActionbarActivity(R.layout.activity_manager_auth) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("授权管理")
        val fragment = ArrayList<Fragment>()
        // Each fragment gets its 1-based position under "key_obj", matching the tab titles below
        // in order: 1 is 待授权 and 4 is 已过期.
        for (i in 1..4) {
            val bundle = Bundle().apply {
                putInt("key_obj", i)
            }
            fragment.add(
                ManagerAuthFragment::class.java.newInstance().apply {
                arguments = bundle
            }
            )
        }
        adapterViewPager(this, fragment).withViewPager(findViewById<ViewPager2>(R.id.manager_auth_vp),
            findViewById<TabLayout>(R.id.manager_auth_tab),
            *arrayOf("待授权","已授权","已拒绝","已过期"))
    }
}

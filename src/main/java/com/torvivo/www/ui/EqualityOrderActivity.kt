/*
 * Shows a header with the user's name, post and organisation above five tabs. Each tab is backed
 * by its own technician-list fragment, and all five fragments are added to one container at
 * creation. Selecting a tab hides every fragment and then shows the one whose index in `fragments`
 * matches the tab's index in `tabs`. The two lists must therefore stay in the same order.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.net.model.getUser
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.base.BaseFragment
import com.torvivo.www.ui.fragment.BlacklistTechFragment
import com.torvivo.www.ui.fragment.FastDownTechFragment
import com.torvivo.www.ui.fragment.FastOutRoomTechFragment
import com.torvivo.www.ui.fragment.WaitUpClockTechFragment
import com.torvivo.www.ui.fragment.WaitingTechFragment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.onClick
import com.torvivo.www.utils.onTabSelected
import kotlinx.android.synthetic.main.activity_equality_order.*

class EqualityOrderActivity : BaseActivity(R.layout.activity_equality_order) {

    // Filled in tab order during onCreate. Index i here belongs to the tab at index i.
    private val fragments: MutableList<BaseFragment> = mutableListOf()


    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments take their tab in the constructor and cannot be restored; they are rebuilt below.
        super.onCreate(null)
        StatusBarUtil.shared().translucentStatusBar(this, false)
        view_name_post.text = "${getUser(this).name} ${getUser(this).postName}"
        view_org_name.text = "${getUser(this).orgName}"
        layoutBackHome.onClick {
            // Routes the header's back button through the dispatcher, so any registered back
            // callbacks still run.
            onBackPressedDispatcher.onBackPressed()
        }

        val tabs = listOf(
            tabLayout.newTab().apply { text = "等位" },
            tabLayout.newTab().apply { text = "待上钟" },
            tabLayout.newTab().apply { text = "最快下钟" },
            tabLayout.newTab().apply { text = "出房" },
            tabLayout.newTab().apply { text = "黑名单" }
        )
        // Each tab is added to the layout, and its fragment is created with that tab and added to
        // the container right away. After that, switching only toggles visibility.
        tabs.forEachIndexed { i, it ->

            tabLayout.addTab(it)
            // Indices 0 to 4 follow the tab labels above. A new tab needs a new branch here.
            // Without one, `fragments` comes up short and the lookup in the tab listener throws or
            // shows the wrong list.
            when (i) {
                0 -> {
                    val fragment = WaitingTechFragment(it)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment, fragment.TAG)
                    transaction.commit()
                    this.fragments.add(fragment)
                }
                1 -> {
                    val fragment = WaitUpClockTechFragment(it)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment, fragment.TAG)
                    transaction.commit()
                    this.fragments.add(fragment)
                }
                2 -> {
                    val fragment = FastDownTechFragment(it)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment, fragment.TAG)
                    transaction.commit()
                    this.fragments.add(fragment)
                }
                3 -> {
                    val fragment = FastOutRoomTechFragment(it)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment, fragment.TAG)
                    transaction.commit()
                    this.fragments.add(fragment)
                }
                4 -> {
                    val fragment = BlacklistTechFragment(it)
                    val transaction = supportFragmentManager.beginTransaction()
                    transaction.add(R.id.fragment_container, fragment, fragment.TAG)
                    transaction.commit()
                    this.fragments.add(fragment)
                }
            }
        }
        // Maps the selected tab to its fragment by position. For example, selecting the third tab
        // gives index 2, which shows FastDownTechFragment.
        tabLayout.onTabSelected {
            switchFragment(this@EqualityOrderActivity.fragments[tabs.indexOf(it)])
        }
        // Every added fragment starts out visible, so this call hides the others and leaves only
        // the first tab's list showing.
        switchFragment(fragments[0])
    }

    // One hide transaction is committed per fragment, and then one show transaction. Commits run
    // in order, so the show takes effect after the hides, even when the target was among the
    // hidden.
    private fun switchFragment(fragment: BaseFragment) {
        fragments.forEach {
            supportFragmentManager.beginTransaction().hide(it).commit()
        }
        supportFragmentManager.beginTransaction().show(fragment).commit()
    }
}

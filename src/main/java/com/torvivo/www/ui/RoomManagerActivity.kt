/*
 * Builds a tabbed management screen whose pages are fragments, plus a toolbar button that toggles
 * a "deep" colour mode. Each toggle flips a stored int preference, swaps the button icon and emits
 * the new value on one shared flow that every fragment receives at creation. The pager shows two
 * or three tabs depending on isHandPlate, and it opens on the page given by the "position" intent
 * extra.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.isHandPlate
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.ui.fragment.HandCodeManagerFragment
import com.torvivo.www.ui.fragment.RoomManagerFragment
import com.torvivo.www.ui.fragment.TechManagerFragment
import com.torvivo.www.utils.StatusBarUtil
import com.torvivo.www.utils.getAppShp
import com.torvivo.www.utils.onClick

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class RoomManagerActivity : BaseActivity(R.layout.activity_room_manager) {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The fragments take their arguments in the constructor and cannot be restored;
        // they are rebuilt below (the pager saves no pages).
        super.onCreate(null)
        val actionBar = findViewById<LinearLayoutCompat>(R.id.layoutActionBar).layoutParams as ViewGroup.MarginLayoutParams
        actionBar.topMargin = StatusBarUtil.shared().getStatusBarHeight(this)
        findViewById<LinearLayoutCompat>(R.id.layoutActionBar).layoutParams = actionBar
        val pos = intent.getIntExtra("position", 0)

        findViewById<ImageView>(R.id.room_manager_back).onClick {
            onBackPressedDispatcher.onBackPressed()
        }

        // There is no replay, so a fragment that subscribes after a toggle misses it. The single
        // buffer slot lets tryEmit succeed without suspending. Under SUSPEND, a second toggle
        // while that slot is still full is dropped, because tryEmit returns false.
        val subject = MutableSharedFlow<Int>(0, 1, BufferOverflow.SUSPEND)
        // Only a stored 1 counts as deep mode; any other value is treated as off.
        var isDeepColorMode = getAppShp(this).getInt("key_deep_mode", 0)

        findViewById<ImageView>(R.id.tech).setImageDrawable(
            if (isDeepColorMode == 1)
                ResourcesCompat.getDrawable(resources, R.mipmap.ic_tech_w2, null)
            else
                ResourcesCompat.getDrawable(resources, R.mipmap.ic_tech_w, null)
        )
        // Toggle deep colour mode, persist it and notify the fragments
        findViewById<ImageView>(R.id.tech).onClick {
            // For example, a stored 1 becomes 0 with icon ic_tech_w, and the next click restores 1
            // with ic_tech_w2.
            if (isDeepColorMode == 1) {
                isDeepColorMode = 0
                this@RoomManagerActivity.findViewById<ImageView>(R.id.tech)
                    .setImageDrawable(ResourcesCompat.getDrawable(this.resources, R.mipmap.ic_tech_w, null))
            } else {
                isDeepColorMode = 1
                this@RoomManagerActivity.findViewById<ImageView>(R.id.tech)
                    .setImageDrawable(ResourcesCompat.getDrawable(this.resources, R.mipmap.ic_tech_w2, null))
            }
            // apply() writes asynchronously; emitting afterwards passes fragments the same value
            // that was saved.
            getAppShp(this@RoomManagerActivity).edit().putInt("key_deep_mode", isDeepColorMode).apply()
            subject.tryEmit(isDeepColorMode)
        }

        // A limit of 3 keeps every page alive, since at most three tabs exist.
        findViewById<ViewPager2>(R.id.room_manager_vp).offscreenPageLimit = 3
        val roomFrag = RoomManagerFragment.newInstance(subject)
        val techFrag = TechManagerFragment.newInstance(subject)
        val handFrag = HandCodeManagerFragment.newInstance(subject)

        // mapOf keeps insertion order, so the tabs appear as room, tech, then hand.
        if (isHandPlate(this)) {
            val map = mapOf("房间" to roomFrag, "技师" to techFrag, "手牌" to handFrag)
            withViewPager(map, findViewById<ViewPager2>(R.id.room_manager_vp), findViewById<TabLayout>(R.id.room_manager_tab))
        } else {
            val map = mapOf("房间" to roomFrag, "技师" to techFrag)
            withViewPager(map, findViewById<ViewPager2>(R.id.room_manager_vp), findViewById<TabLayout>(R.id.room_manager_tab))
        }

        // Passing false jumps straight to the page without animating the scroll.
        findViewById<ViewPager2>(R.id.room_manager_vp).setCurrentItem(pos, false)
    }
}

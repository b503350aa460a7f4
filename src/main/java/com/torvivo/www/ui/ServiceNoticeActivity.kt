/*
 * Shows notifications in two tabbed fragments paged by a ViewPager2, with a sound on/off toggle.
 * The toggle state is kept in shared preferences under a key built from the user's organization id
 * and user id, so each user keeps a separate setting.
 */
package com.torvivo.www.ui

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.torvivo.www.R
import com.torvivo.www.net.model.user
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.getOe
import com.torvivo.www.utils.shp
import com.torvivo.www.utils.onClick

/**
 * 消息通知
 */
class ServiceNoticeActivity : BaseActivity(R.layout.activity_service_notice) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<ImageView>(R.id.service_notice_back).onClick {
            onBackPressed()
        }
        showVoiceMenu()
        val fragmentMap = mapOf("服务通知" to NoticeServiceFragment(), "附项通知" to NoticeExtFragment())
        withViewPager(fragmentMap, findViewById<ViewPager2>(R.id.service_notice_vp), findViewById<TabLayout>(R.id.service_notice_tab))
    }

    /**
     * Reads the stored flag, sets the matching icon and rebinds the click listener, and runs again
     * after every toggle.
     */
    private fun showVoiceMenu() {
        //声音开关
        val key = "${user.orgId.getOe()}-${user.id.getOe()}-shop-notice"
        val m = shp.getBoolean(key, false)
        findViewById<AppCompatImageView>(R.id.view_voice).setBackgroundResource(if (m) R.mipmap.ic_voice else R.mipmap.ic_voice_mute)
        findViewById<FrameLayout>(R.id.layout_voice).onClick {
            // m is the value captured at the last bind, and apply updates the in-memory value at
            // once, so the re-read in showVoiceMenu sees the flipped state.
            shp.edit().putBoolean(key, !m).apply()
            showVoiceMenu()
        }
    }

}

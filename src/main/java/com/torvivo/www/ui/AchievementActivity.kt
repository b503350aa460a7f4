/*
 * Opens the "My Achievement" screen from its layout and sets its title, adding nothing else.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity

/**
 * 我的业绩
 */
class AchievementActivity : BaseActionbarActivity(R.layout.activity_achievement_acitivity) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleActivity("我的业绩")

    }
}

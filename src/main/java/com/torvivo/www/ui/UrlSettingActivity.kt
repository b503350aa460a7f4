/*
 * Hands the activity_url_setting layout to the action-bar base activity; onCreate adds nothing
 * beyond the base setup.
 */
package com.torvivo.www.ui

import android.os.Bundle
import com.torvivo.www.R
import com.torvivo.www.ui.base.BaseActionbarActivity

class UrlSettingActivity : BaseActionbarActivity(R.layout.activity_url_setting) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}

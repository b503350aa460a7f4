// Stand-in for the NewbieGuide library (com.app.hubert.guide): starts a guide over an activity or a
// fragment's activity.
package com.app.hubert.guide

import android.app.Activity
import androidx.fragment.app.Fragment
import com.app.hubert.guide.core.Builder

object NewbieGuide {
    @JvmStatic
    fun with(activity: Activity): Builder = Builder(activity)

    @JvmStatic
    fun with(fragment: Fragment): Builder = Builder(fragment.requireActivity())
}

// Stand-in for the NewbieGuide library (com.app.hubert.guide.core): collects the pages of a guide
// and shows it.
package com.app.hubert.guide.core

import android.app.Activity
import android.content.Context
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.listener.OnPageChangedListener
import com.app.hubert.guide.model.GuidePage

class Builder(internal val activity: Activity) {
    internal var label = ""
    internal var alwaysShow = false
    internal var guideListener: OnGuideChangedListener? = null
    internal var pageListener: OnPageChangedListener? = null
    internal val pages = mutableListOf<GuidePage>()

    // The label names the guide; without alwaysShow a label is shown only once.
    fun setLabel(label: String): Builder {
        this.label = label
        return this
    }

    fun alwaysShow(always: Boolean): Builder {
        alwaysShow = always
        return this
    }

    fun setOnGuideChangedListener(listener: OnGuideChangedListener): Builder {
        guideListener = listener
        return this
    }

    fun setOnPageChangedListener(listener: OnPageChangedListener): Builder {
        pageListener = listener
        return this
    }

    fun addGuidePage(page: GuidePage): Builder {
        pages += page
        return this
    }

    // Shows the first page, unless the guide was shown before and is not to be shown always.
    fun show(): Controller? {
        val shp = activity.getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)
        if (pages.isEmpty() || (!alwaysShow && shp.getBoolean(label, false))) return null
        shp.edit().putBoolean(label, true).apply()
        return Controller(this).also { it.showPage(0) }
    }
}

// Stand-in for the NewbieGuide library (com.app.hubert.guide.model): one page of a guide, with the
// views it highlights and the layout it shows.
package com.app.hubert.guide.model

import android.view.View
import com.app.hubert.guide.listener.OnLayoutInflatedListener

class GuidePage {
    internal val highLights = mutableListOf<View>()
    internal var everywhereCancelable = true
    internal var layoutRes = 0
    internal var clickIds = intArrayOf()
    internal var inflatedListener: OnLayoutInflatedListener? = null

    fun addHighLight(view: View): GuidePage {
        highLights += view
        return this
    }

    // Whether a tap anywhere goes on to the next page.
    fun setEverywhereCancelable(cancelable: Boolean): GuidePage {
        everywhereCancelable = cancelable
        return this
    }

    // The page's layout, and the ids in it whose tap goes on to the next page.
    fun setLayoutRes(layoutRes: Int, vararg clickIds: Int): GuidePage {
        this.layoutRes = layoutRes
        this.clickIds = clickIds
        return this
    }

    fun setOnLayoutInflatedListener(listener: OnLayoutInflatedListener): GuidePage {
        inflatedListener = listener
        return this
    }

    companion object {
        @JvmStatic
        fun newInstance(): GuidePage = GuidePage()
    }
}

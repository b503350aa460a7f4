package com.torvivo.www

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** Counts started activities; when the app comes back from the background it sends CODE_BACKTOFRONT. */
class ForegroundCallbacks(private val app: App) : Application.ActivityLifecycleCallbacks {
    private var started = 0
    private var wasBackground = false

    override fun onActivityStarted(activity: Activity) {
        started++
        if (started == 1 && wasBackground) {
            wasBackground = false
            app.bus.send<Any>(Bus.CODE_BACKTOFRONT, null)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        started--
        if (started <= 0) {
            started = 0
            wasBackground = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

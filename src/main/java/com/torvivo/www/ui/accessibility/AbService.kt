package com.torvivo.www.ui.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent

class AbService  : AccessibilityService() {
    override fun onServiceConnected() {
        super.onServiceConnected()
    }


    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val pkgName = event.packageName.toString()
        val eventType = event.eventType

        // Every event goes to AbOperator before any filtering. Only window-state changes are
        // logged.
        AbOperator.getInstance().updateEvent(this, event)

        if (eventType == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            AbLog.printLog("eventType: $eventType pkgName: $pkgName rootInfo: ${AbOperator.getInstance().rootNodeInfo}")
        }


    }

    override fun onInterrupt() {

    }
}

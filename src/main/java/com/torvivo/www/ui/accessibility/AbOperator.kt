package com.torvivo.www.ui.accessibility

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo

/** Keeps the root node of the active window from the latest accessibility event. */
class AbOperator private constructor() {
    var rootNodeInfo: AccessibilityNodeInfo? = null
        private set

    fun updateEvent(service: AccessibilityService, event: AccessibilityEvent) {
        rootNodeInfo = service.rootInActiveWindow
    }

    companion object {
        private val instance = AbOperator()

        fun getInstance() = instance
    }
}

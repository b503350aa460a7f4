/*
 * Extension properties that pick one clock info entry by state priority and order entries by start
 * time.
 */
package com.torvivo.www.ui.fragment

import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.getTimestamp1

// First entry in state 3, otherwise state 2, otherwise state 4
val List<TechnicianClockInfo>.maxLevelClockInfo: TechnicianClockInfo?
    get() = firstOrNull { it.state == 3 }
        ?: firstOrNull { it.state == 2 }
        ?: firstOrNull { it.state == 4 }

// Latest start time first
val List<TechnicianClockInfo>.sort: List<TechnicianClockInfo>
    get() = sortedWith { p0: TechnicianClockInfo, p1: TechnicianClockInfo ->
        val s0 = p0.sTime.getTimestamp1()
        val s1 = p1.sTime.getTimestamp1()
        val diff = s0 - s1
        // A positive diff returns -1, so the later start time sorts first; equal times keep list
        // order because sortedWith is stable.
        if (diff > 0) -1 else if (diff < 0) 1 else 0
    }

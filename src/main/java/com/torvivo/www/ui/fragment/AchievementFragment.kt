package com.torvivo.www.ui.fragment

/**
 * Tab order: today, yesterday, this month, last month, custom range.
 */
val TABS = listOf("今天", "昨天", "本月", "上月", "自定义")

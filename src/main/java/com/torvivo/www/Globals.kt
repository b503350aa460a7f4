package com.torvivo.www

import android.util.DisplayMetrics

/** The screen metrics, set by App at start. */
lateinit var dm: DisplayMetrics

/** A message on the app bus: its code and an optional JSON payload. */
class MsgModel(val code: Int, val msg: String? = null)

/*
 * Holds the running Application, found by reflection once, when the object is first used.
 * AppGlobals is tried first, then ActivityThread. If both fail, get() returns null from then on,
 * because the lookup is never repeated.
 */
package com.torvivo.www.utils

import android.annotation.SuppressLint
import android.app.Application

object CommonContext {
    @SuppressLint("StaticFieldLeak")
    private var instance: Application? = null

    init {
        instance = try {
            val clazz = Class.forName("android.app.AppGlobals")
            val method = clazz.getMethod("getInitialApplication")
            method.invoke(null) as Application
        } catch (e: Exception) {
            e.printStackTrace()
            try {
                val clazz = Class.forName("android.app.ActivityThread")
                val method = clazz.getMethod("currentApplication")
                method.invoke(null) as Application
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    fun get() = instance
}

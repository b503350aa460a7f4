/*
 * A process-wide singleton that keeps the last Activity given to it, so that Activity can be
 * finished later, optionally followed by starting PixelActivity.
 */
package com.torvivo.www.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context

/**
 * The singleton holds a Context and an Activity in a static field.
 */
@SuppressLint("StaticFieldLeak")
class ScreenManager private constructor(private val mContext: Context) {

    /**
     * Replaced on each setActivity call; when it is null, both finish calls do nothing.
     */
    private var activity: Activity? = null

    //* 永远持有当前的Activity实例）
    fun setActivity(pActivity: Activity) {
        activity = pActivity
    }

    //* 结束当前持有的Activity并启动PixelActivity
    fun startActivity() {
        activity?.finish()
        PixelActivity.actionToLiveActivity(mContext)
    }

    //* 结束当前持有的Activity
    fun finishActivity() {
        activity?.finish()
    }

    companion object {
        //* 对象私有化
        @Volatile
        private var instance: ScreenManager? = null

        //* 类的实例化
        @JvmStatic
        fun shared(context: Context): ScreenManager {

            // Double-checked locking: only the context from the first call is kept, and later
            // contexts are ignored.
            return instance ?: synchronized(this) {
                instance ?: ScreenManager(context).also { instance = it }
            }
        }
    }
}

/*
 * Detects when the soft keyboard opens or closes, and how tall it is, by watching layout passes of
 * an activity's content view. enable switches the window to resize mode and registers the layout
 * listener, and disable removes that listener. On each pass the listener compares the visible
 * window frame with heights measured on the first pass. It flips the shown state when the gap
 * turns positive or drops back to zero, and saves the newest height to SharedPreferences for later
 * instances. Listeners are notified only when the state flips.
 */
package com.torvivo.www.utils

import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.WindowManager

/**
 * 监听键盘焦点显示
 * 在Activity的onCreate里面调用KeyboardPatch.patch(this).enable()来监听键盘的弹出
 * 在Activity的onDestroy里面调用KeyboardPatch.disable()来移除监听器
 * 在KeyboardPatch实例中调用setKeyboardListener可以监听键盘的弹出事件，回调中会带上键盘高度
 */
class KeyboardPatch private constructor(activity: Activity) {
    companion object {
        /**
         * 保存键盘高度所用的key
         */
        val SP_KEY_KEYBOARD_HEIGHT: String = "sp_key_keyboard_height"

        /**
         * 为activity创建KeyboardPatch
         */
        fun patch(activity: Activity): KeyboardPatch {
            return KeyboardPatch(activity)
        }
    }

    private val mWindow: Window
    private val mDecorView: View
    private val mContentView: View

    /**
     * Is null when CommonContext.get() returns null. In that case the height starts at 500 and is
     * never saved.
     */
    val shp: SharedPreferences? = CommonContext.get()?.getSharedPreferences("keyboard", Activity.MODE_PRIVATE)

    /**
     * 记录键盘的高度
     */
    private var keyboardHeight: Int = shp?.getInt(SP_KEY_KEYBOARD_HEIGHT, 500) ?: 500

    /**
     * 屏幕的高度
     */
    private var screenHeight: Int = -1

    /**
     * 屏幕上状态栏的高度
     */
    private var statusBarHeight: Int = -1

    /**
     * Like screenHeight and statusBarHeight, -1 means not yet measured. Each value is set once on
     * the first layout pass and kept afterwards, so that pass should see the keyboard hidden.
     */
    private var navigationBarHeight: Int = -1

    /**
     * 记录键盘的弹出状态
     */
    private var isShowed: Boolean = false

    /**
     * Kept as a single instance so that disable removes the same listener that enable added.
     */
    private val onGlobalLayoutListener = MOnGlobalLayoutListener()

    private var keyboardListener: OnKeyboardListener? = null

    init {
        mWindow = activity.window
        mDecorView = mWindow.decorView
        mContentView = activity.findViewById(android.R.id.content)
    }

    interface OnKeyboardListener {
        /**
         * 键盘弹出状态回调
         * @param isPopup 键盘是否弹出
         * @param keyboardHeight 键盘高度
         */
        fun onKeyboardChange(isPopup: Boolean, keyboardHeight: Int)
    }

    fun setKeyboardListener(keyboardListener: OnKeyboardListener?): KeyboardPatch {
        this.keyboardListener = keyboardListener
        return this
    }

    fun enable(): KeyboardPatch {
        // With ADJUST_RESIZE an open keyboard shrinks the visible frame, and that shrinkage is
        // what onGlobalLayout measures.
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mContentView.viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        return this
    }

    fun disable() {
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        mContentView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    private inner class MOnGlobalLayoutListener : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            val r = Rect()
            /**
             * 获取当前界面可视部分
             */
            mDecorView.getWindowVisibleDisplayFrame(r)
            /**
             * 可视部分的高度
             */
            val displayHeight = r.bottom - r.top

            if (screenHeight < 0) {
                screenHeight = mDecorView.height
            }
            // 获取状态栏高度
            if (statusBarHeight < 0) {
                statusBarHeight = r.top
            }
            // 获取底部高度
            if (navigationBarHeight < 0) {
                // The space below the visible frame on the first pass is taken as the navigation
                // bar height.
                navigationBarHeight = screenHeight - r.bottom
            }

            /**
             * 上下的截取，获取的键盘高度
             */
            val tempKeyboardHeight = screenHeight - displayHeight - statusBarHeight - navigationBarHeight

            // For example, a screen of 2400 with a status bar of 80 and a navigation bar of 120,
            // plus a visible frame of 1300, gives 2400 - 1300 - 80 - 120 = 900, so the keyboard
            // counts as shown. Without a keyboard the frame is 2200 and the result is 0.
            val showed = tempKeyboardHeight > 0
            var hasChanged = false
            if (showed != isShowed) {
                /**
                 * 状态改变了
                 */
                isShowed = showed
                hasChanged = true
            }

            // 记录键盘高度
            if (showed && tempKeyboardHeight != keyboardHeight) {
                keyboardHeight = tempKeyboardHeight
                // The stored value becomes the starting keyboardHeight of the next instance.
                shp?.edit()?.putInt(SP_KEY_KEYBOARD_HEIGHT, keyboardHeight)?.apply()
            }
            // Fires only when the keyboard opens or closes, not when the height alone changes. On
            // close it passes the last open height.
            if (hasChanged && keyboardListener != null) {
                keyboardListener?.onKeyboardChange(showed, keyboardHeight)
            }
        }
    }
}

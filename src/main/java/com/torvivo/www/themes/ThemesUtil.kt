/*
 * Keeps one lazily created shared instance holding the theme configuration fetched from the
 * server, and turns its color strings into Android color ints for room and technician states.
 * loadData starts collecting a network flow in appScope and replaces the stored RetTheme on each
 * emission. Every lookup reads whatever was last stored, so it returns null before the first
 * emission. A lookup also returns null unless getOe on useTheme returns true, a matching entry
 * exists, and its string parses as a color.
 */
package com.torvivo.www.themes

import android.graphics.Color
import com.torvivo.www.App
import com.torvivo.www.net.model.RetTheme
import com.torvivo.www.net.model.Theme
import com.torvivo.www.utils.appScope
import com.torvivo.www.utils.getOe
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

// 添加单例管理获取服务器的最新主题数据，其他地方通过该单例对象获取主题里面的配置属性
// 单例里面也开启一个携程监听主题的变更，当变更以后更新主题的数据；
open class ThemesUtil {

    companion object {
        @Volatile
        private var shared: ThemesUtil? = null

        @JvmStatic
        fun shared(): ThemesUtil {
            // Double-checked locking: the first read skips the lock, and the re-check inside
            // synchronized ensures racing threads create only one instance. @Volatile makes the
            // stored reference visible to other threads.
            return shared ?: synchronized(this) {
                shared ?: ThemesUtil().also {
                    shared = it
                }
            }
        }
    }

    /**
     * Written by the flow collector in loadData and read by every lookup below.
     */
    private var themes: RetTheme? = null

    fun loadData() {
        // When App.instance or netClient is null, no request starts and the previously stored
        // themes stay in place. catch prints upstream failures instead of letting them escape
        // launchIn.
        App.instance?.netClient?.getOrgTheme()
            ?.apply {
                catch { it.printStackTrace() }
                    .onEach {
                        themes = it.retData
                    }
                    .launchIn(appScope)
            }
    }


    fun roomBg(state: Int?): Int? {
        var bg: Int? = null
        if (getOe(themes?.useTheme)) {
            // find returns the first entry whose state equals the argument, so a null state
            // matches an entry whose state is null.
            val theme = themes?.roomThemeList?.find {
                it.state == state
            }
            theme?.bg?.let {
                // parseColor throws on an unrecognised format, and that is mapped to null here.
                // For example, "#FF0000" gives the opaque red int 0xFFFF0000.
                bg = try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return bg
    }

    fun roomFont(state: Int?): Int? {
        var font: Int? = null
        if (getOe(themes?.useTheme)) {
            val theme = themes?.roomThemeList?.find {
                it.state == state
            }
            theme?.font?.let {
                font = try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return font
    }

    fun roomAmountBg(state: Int?): Int? {
        var amount: Int? = null
        if (getOe(themes?.useTheme)) {
            val theme = themes?.roomThemeList?.find {
                it.state == state
            }
            theme?.amount?.let {
                amount = try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return amount
    }


    fun techBg(state: Int?, clockType: Int? = null): Int? {
        var bg: Int? = null
        if (getOe(themes?.useTheme)) {
            // A null clockType matches on state alone, so techBg(1) takes the first entry with
            // state 1 whatever its clockType. Otherwise both fields must match.
            val theme = themes?.techThemeList?.find {
                (it.state == state) && (clockType == null || (it.clockType == clockType))
            }
            theme?.bg?.let {
                bg = try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return bg
    }

    fun techFont(state: Int?, clockType: Int? = null): Int? {
        var font: Int? = null
        if (getOe(themes?.useTheme)) {
            val theme = themes?.techThemeList?.find {
                (it.state == state) && (clockType == null || (it.clockType == clockType))
            }
            theme?.font?.let {
                font = try {
                    Color.parseColor(it)
                } catch (e: Exception) {
                    null
                }
            }
        }
        return font
    }

}

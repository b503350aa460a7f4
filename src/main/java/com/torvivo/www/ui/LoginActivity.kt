package com.torvivo.www.ui

import android.content.Context
import android.content.Intent

import androidx.fragment.app.FragmentActivity
import androidx.work.WorkManager

import com.torvivo.www.App
import com.torvivo.www.repository.FyRepository
import com.torvivo.www.repository.HandCardRepository
import com.torvivo.www.repository.RoomRepository
import com.torvivo.www.repository.TechRepository
import com.torvivo.www.ui.base.BaseActivity
import com.torvivo.www.utils.log.LogEnum
import com.torvivo.www.utils.log.LogService
import com.torvivo.www.utils.shp

/**
 * Ends the session: it logs out every repository, cancels all WorkManager work and clears App
 * state. Shared preferences are wiped only when cleanCache is true.
 */
fun Context.cleanLogin(cleanCache:Boolean=true){
    LogService.writeLog(LogEnum.LOG_SOCKET,"socket=>退出登录")
    if(cleanCache){
        shp.edit().clear().apply()
    }

    RoomRepository.shared().logout()
    TechRepository.shared().logout()
    HandCardRepository.shared().logout()
    FyRepository.shared().logout()

    // Does nothing when App.instance or its socketClient is null.
    App.instance?.socketClient?.sendInter(1002)

    WorkManager.getInstance(this).cancelAllWork()
    (applicationContext as App).clean()
    // This extra socket message is sent only when the caller is a BaseActivity.
    if (this is BaseActivity){
        socketClient.sendInter(1)
    }
}

fun FragmentActivity.exitLogin(cleanCache:Boolean =true){
    // The login screen is started before the session is cleared and this activity is finished.
    startActivity(Intent(this,LoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    cleanLogin(cleanCache)
    finish()
}

// Static call form of exitLogin.
fun exitLogin(activity: FragmentActivity, cleanCache: Boolean = true) = activity.exitLogin(cleanCache)

package com.torvivo.www.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Started by the technician's home screen to keep the Huawei push channel's process alive; binds nothing. */
class ServiceHuawei : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY
}

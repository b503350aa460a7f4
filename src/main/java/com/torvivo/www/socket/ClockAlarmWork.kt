/*
 * A WorkManager worker that makes the same three notice calls as the broadcast receiver, but reads
 * TechnicianClockInfo from a Gson JSON string and keys on ids 90, 91 and 92.
 */
package com.torvivo.www.socket

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.huawei.hms.base.ui.LogUtil
import com.torvivo.www.ui.model.TechnicianClockInfo
import com.torvivo.www.utils.GSON

class ClockAlarmWork(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    override fun doWork(): ListenableWorker.Result {
        LogUtil.e("ClockService","ClockAlarmWork")
        val json = inputData.getString("key_obj")
        // Without JSON there is nothing to notify, so the worker reports success and WorkManager
        // does not retry it.
        json ?: return ListenableWorker.Result.success()
        // 参数
        val code = inputData.getInt("id", -1)
        // 数据
        val info = GSON.fromJson(json, TechnicianClockInfo::class.java)
        // A missing id defaults to -1, which matches no branch.
        when (code) {
            90 -> noticeBefore(info)
            91 -> noticeNow(info)
            92 -> noticeAfter(info)
        }

        return ListenableWorker.Result.success()
    }
}

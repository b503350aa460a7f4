package com.torvivo.www.utils.log

import com.torvivo.www.utils.CommonContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The log channels, each written to its own file. */
enum class LogEnum(val fileName: String) {
    LOG_SOCKET("socket.log")
}

/**
 * Appends time-stamped lines to the app's own log files, under files/log.
 */
object LogService {
    val dir get() = CommonContext.get()?.filesDir?.let { File(it, "log") }

    fun writeLog(type: LogEnum, msg: String) {
        val d = dir ?: return
        runCatching {
            d.mkdirs()
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(Date())
            File(d, type.fileName).appendText("$time $msg\n")
        }
    }
}

/**
 * Keeps the logs on the phone: nothing is sent anywhere; each call notes in the log that it ran.
 */
object MailService {
    fun sendMail() {
        LogService.writeLog(LogEnum.LOG_SOCKET, "log kept locally, not sent")
    }
}

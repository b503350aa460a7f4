/*
 * Base Android service that gives subclasses a main-thread coroutine scope tied to the service's
 * life, plus toast and flow-subscription helpers. Flows started with sub run on lifeCycleScope,
 * which onDestroy closes before the platform teardown.
 */
package com.torvivo.www.socket

import android.app.Service
import android.content.Intent
import android.os.IBinder
import android.text.TextUtils
import android.widget.Toast
import com.torvivo.www.utils.SafeCoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * 抽离重复代码，拓展销毁机制等
 */
open class LifeCycleService : Service() {
    protected val lifeCycleScope = SafeCoroutineScope(Dispatchers.Main.immediate)

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onDestroy() {
        lifeCycleScope.close()
        super.onDestroy()
    }

    protected fun showToast(msg: String?) {
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Returns the Job so a caller can cancel one subscription early.
     */
    protected fun <T> Flow<T>.sub(block: (T) -> Unit = {}): Job =
        onEach {
            block(it)
        }.launchIn(lifeCycleScope)
}

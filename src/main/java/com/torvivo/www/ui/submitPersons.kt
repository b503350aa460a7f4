/*
 * Saves each entry of the activity's extraList through SavePersonTask, which all share one success
 * flag and one error slot, then passes both to SaveDoneTask along with the loading dialog.
 */
package com.torvivo.www.ui

import com.torvivo.www.utils.picker.DialogLifeCycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref

// Sends every extra person one after another, then reports the outcome on the main thread.
suspend fun CoroutineScope.submitPersons(activity: ManagerTechDePostActivity, loading: DialogLifeCycle) {
    val succeed = AtomicBoolean(true)
    val errorMsg = Ref.ObjectRef<String?>()
    activity.extraList.forEach {
        // Each async is awaited at once, so the saves run one at a time rather than in parallel.
        async {
            SavePersonTask(activity, it, succeed, errorMsg).save()
        }.await()
    }
    withContext(Dispatchers.Main) {
        SaveDoneTask(loading, succeed, activity, errorMsg).finish()
    }
}

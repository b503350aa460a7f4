package com.torvivo.www.utils

import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

internal suspend fun <T> collectBucket(
    thisBucket: Flow<T>,
    job: Ref.ObjectRef<Job?>,
    current: ArrayList<T>,
    capacity: Int,
    outer: FlowCollector<List<T >>,
    expire: Long,
    onSave: (Int) -> Unit
) = coroutineScope {
    thisBucket.collect(object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            // Restart the expiry timer on every new value
            job.element?.cancel()
            // Kept in the shared ref so the next value cancels this timer before starting its own.
            job.element = launch { expireBucket(expire, current) }
            // With capacity 3, two values are buffered; the third is added, then the buffer is
            // emitted and cleared.
            if (current.size < capacity - 1) {
                current.add(value)
                onSave(current.size)
            }
            else {
                current.add(value)
                outer.emit(current)
                current.clear()
            }
        }
    })
}

// After expire ms with no new value the buffered values are dropped.
internal suspend fun <T> expireBucket(expire: Long, current: ArrayList<T>) {
    delay(expire)
    current.clear()
}

/*
 * Runs a block while holding either the shared read lock or the exclusive write lock of one
 * reentrant lock.
 */
package com.torvivo.www.repository

import java.util.concurrent.locks.ReentrantReadWriteLock

// 读写锁 （写互斥，读分享）
class ReadWriteLock {

    /**
     * Many readers may hold this together. A writer waits until all readers have released it.
     */
    private val lock = ReentrantReadWriteLock()

    /**
     * 读分享
     */
    fun readLock(block: () -> Unit) {
        // The finally block releases the lock even when block throws.
        try {
            lock.readLock().lock()
            block()
        } finally {
            lock.readLock().unlock()
        }
    }

    /**
     * 写互斥
     */
    fun writeLock(block: () -> Unit) {
        try {
            lock.writeLock().lock()
            block()
        } finally {
            lock.writeLock().unlock()
        }
    }

}

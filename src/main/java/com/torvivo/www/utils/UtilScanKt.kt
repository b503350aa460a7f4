/*
 * Adds a scan launcher to BaseActivity that requests storage-read and camera permissions, then
 * opens ScanActivity for a result only when every returned permission is granted.
 */
package com.torvivo.www.utils

import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.torvivo.www.ui.ScanActivity
import com.torvivo.www.ui.base.BaseActivity

import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun BaseActivity.scanStart() {
    this@scanStart.permissionsRequest("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
        .onEach { list ->
            when {
                // One denied permission is enough to show the toast and skip the scan; collection
                // runs in lifecycleScope and is cancelled with it.
                list.any { !it.isGranted } -> showToast("权限不足")
                // request code under which the scan result is delivered
                else -> startActivityForResult(Intent(this, ScanActivity::class.java), 49374)
            }
        }
        .launchIn(lifecycleScope)
}

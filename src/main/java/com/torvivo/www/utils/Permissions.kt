package com.torvivo.www.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.Flow

/**
 * Flow emits a single result list for all of the requested permissions, with this activity passed
 * to PermissionFlow as the host of the request.
 */
fun FragmentActivity.permissionsRequest(vararg permissionsToRequest: String): Flow<List<Permission>> =
    PermissionFlow.request(
        this,
        *permissionsToRequest
    )

/**
 * Flow emits the permission result for each of the requested permissions separately
 */
fun FragmentActivity.permissionsRequestEach(vararg permissionsToRequest: String): Flow<Permission> =
    PermissionFlow.requestEach(
        this,
        *permissionsToRequest
    )

/**
 * Flow emits a single result list for all of the requested permissions
 */
fun Fragment.permissionsRequest(vararg permissionsToRequest: String): Flow<List<Permission>> =
    PermissionFlow.request(
        this,
        *permissionsToRequest
    )

/**
 * Flow emits the permission result for each of the requested permissions separately
 */
fun Fragment.permissionsRequestEach(vararg permissionsToRequest: String): Flow<Permission> =
    PermissionFlow.requestEach(
        this,
        *permissionsToRequest
    )

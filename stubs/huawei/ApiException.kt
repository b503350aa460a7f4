// Stand-in for Huawei HMS (com.huawei.hms.common.ApiException): the exception HMS calls throw.
package com.huawei.hms.common

class ApiException(message: String? = null) : Exception(message)

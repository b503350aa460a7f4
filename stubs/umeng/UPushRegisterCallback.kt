// Stand-in for Umeng push (com.umeng.message.api): the register callback.
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(errCode: String, errDesc: String)
}

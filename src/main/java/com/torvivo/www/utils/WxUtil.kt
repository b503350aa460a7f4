/*
 * Shares a WeChat mini-program card. shareMiniProgram builds the page path from the logged-in
 * user's organisation, id and code plus an optional activity id, serialised to JSON and
 * URL-encoded as the sceneObj parameter. It wraps the path in a media message with a title, a
 * description and a thumbnail read from a raw resource. It then sends the message to a chat
 * session through the App's wxApi. No request is sent when the App instance or its wxApi is null.
 */
package com.torvivo.www.utils

import com.torvivo.www.net.model.user
import com.torvivo.www.App
import com.torvivo.www.R
import com.torvivo.www.net.model.GeneraQRCodeModel
import com.torvivo.www.net.model.getUser
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

import java.net.URLEncoder

object WxUtil {
    fun shareMiniProgram(activityId: String? = null, title: String = "邀请办理会员，享受健康生活", desc: String = "描述") {
        val miniProgramObject = WXMiniProgramObject()
        miniProgramObject.userName = "YOUR_MINI_PROGRAM_ID"
        // Each field calls getUser again. If App.instance is null, every user field stays null and
        // still goes into the JSON.
        miniProgramObject.path = "moduleExpandPages/yqyl-member/yqyl-member?sceneObj=${URLEncoder.encode(GSON.toJson(GeneraQRCodeModel().apply {
            orgId = App.instance?.let { getUser(it) }?.orgId
            employeeId = App.instance?.let { getUser(it) }?.id
            employeeCode = App.instance?.let { getUser(it) }?.code
            optId = App.instance?.let { getUser(it) }?.id
            this.activityId = activityId
        }), "UTF-8")}"

        miniProgramObject.miniprogramType = 0
        miniProgramObject.webpageUrl = "https://www.baidu.com"
        val msg = WXMediaMessage()
        msg.title = title
        msg.mediaObject = miniProgramObject
        msg.description = desc

        //设置缩略图，使用本地图片
        msg.thumbData = getThumbData()

        val req = SendMessageToWX.Req()
        // The current time in milliseconds is the transaction id, so requests sent in different
        // milliseconds get distinct ids.
        req.transaction = (System.currentTimeMillis()).toString()
        req.message = msg
        req.scene = SendMessageToWX.Req.WXSceneSession
        App.instance?.wxApi?.sendReq(req)
    }

    private fun getThumbData(): ByteArray {
        val res = App.instance?.resources
        val inputStream = res?.openRawResource(R.raw.ic_invite_activity)
        // use closes the stream after reading. When resources are unavailable, the thumbnail is an
        // empty array.
        return inputStream?.use { it.readBytes() } ?: ByteArray(0)
    }
}

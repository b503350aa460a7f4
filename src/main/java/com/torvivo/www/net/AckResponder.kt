/*
 * Replies to a received socket message with a type 255 message that echoes its request body and
 * uses its ack ID as the message ID.
 */
package com.torvivo.www.net

import com.torvivo.www.utils.getJsonStr
import com.torvivo.www.utils.log.LogEnum
import com.torvivo.www.utils.log.LogService

/**
 * 处理服务器要求确认的套接字消息的挂起函数。
 * 对于每条要求确认的消息，都会发送一条类型255的消息，其中包含接收到的消息的请求主体和ACK ID。
 */
class AckResponder(private val client: SocketClient) : suspend (MsgSocketReceiver) -> Unit {
    override suspend fun invoke(receiver: MsgSocketReceiver) {
        MsgSocketSender(255).apply {
            request = receiver.requestBody // 将接收到的消息主体设置为请求内容
            msgId = receiver.ackId // 将接收到的ACK ID设置为当前消息的ID
            LogService.writeLog(LogEnum.LOG_SOCKET, "socket=>sType=>255=>" + this.getJsonStr())
            // The log is written first, so the JSON is recorded even if sending throws.
            sendBase(client, this)
        }
    }
}

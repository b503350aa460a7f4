/*
 * Holds one message's type, plus optional content and time text.
 */
package com.torvivo.www.ui.fragment

data class MsgModel(val type: Int, val content: String?, val time: String?) {

}

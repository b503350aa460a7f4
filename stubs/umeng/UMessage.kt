// Stand-in for Umeng push (com.umeng.message.entity): a push message holding its raw JSON.
package com.umeng.message.entity

import org.json.JSONObject

class UMessage(val raw: JSONObject)

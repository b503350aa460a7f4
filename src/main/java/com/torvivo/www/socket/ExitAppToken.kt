/*
 * Gson type token for Any, used to parse exit-app payloads without a model class.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken

class ExitAppToken: TypeToken<Any>()

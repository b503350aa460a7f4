/*
 * Gson type token for Any, so a payload can be parsed without a concrete model class.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken

class ObjectToken: TypeToken<Any>()

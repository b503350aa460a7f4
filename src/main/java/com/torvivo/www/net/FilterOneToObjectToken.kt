/*
 * Supplies a Gson type token for deserializing JSON into Any.
 */
package com.torvivo.www.net

import com.google.gson.reflect.TypeToken

class FilterOneToObjectToken : TypeToken<Any>()

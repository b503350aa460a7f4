/*
 * Subclasses Gson's TypeToken so that Any? is kept as its captured type argument.
 */
package com.torvivo.www.net

import com.google.gson.reflect.TypeToken

class SpecialFilterOne7TypeToken : TypeToken<Any?>()

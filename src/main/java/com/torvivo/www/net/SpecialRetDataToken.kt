/*
 * Provides the nullable Any Gson token used by SpecialRetDataCollector.
 */
package com.torvivo.www.net

import com.google.gson.reflect.TypeToken

class SpecialRetDataToken : TypeToken<Any?>()

/*
 * Extends Gson's TypeToken with no members, inheriting its type-capturing constructor and
 * accessors.
 */
package com.torvivo.www.net

import com.google.gson.reflect.TypeToken

class FilterOne9TypeToken<T>:TypeToken<T>()

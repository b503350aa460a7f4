/*
 * Holds the generic AuthSocketModel type so Gson can deserialize it despite erasure.
 */
package com.torvivo.www.socket

import com.google.gson.reflect.TypeToken
import com.torvivo.www.ui.model.AuthSocketModel

class AuthSocketModelTypeToken : TypeToken<AuthSocketModel>()

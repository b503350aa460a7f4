package com.torvivo.www.net.ext

import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * Adds all given interceptors to the builder.
 */
inline fun OkHttpClient.Builder.config(vararg interceptor: Interceptor) = apply {
	// Interceptors are added, and later run, in the order passed.
	interceptor.forEach {
		addInterceptor(it)
	}
}

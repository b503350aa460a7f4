package com.torvivo.www.net.ext

import android.content.Context
import com.torvivo.www.utils.GSON
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Key of the server address in the "server" preferences (kept apart from "config", which logout clears) */
const val KEY_BASE_URL = "base_url"

/** Server address used while none is stored */
const val DEFAULT_BASE_URL = "http://127.0.0.1:8080/"

/** Header that keeps the host a request was written for */
const val HEADER_HOST = "X-Host"

/**
 * Adds all given interceptors to the builder.
 */
inline fun OkHttpClient.Builder.config(vararg interceptor: Interceptor) = apply {
	// Interceptors are added, and later run, in the order passed.
	interceptor.forEach {
		addInterceptor(it)
	}
}

/**
 * Builds the Retrofit services. Every request goes to the server address stored under
 * [KEY_BASE_URL], read at request time.
 */
open class BaseClient(context: Context? = null) {
    private val okHttp = OkHttpClient.Builder().config(HostInterceptor(context?.applicationContext)).build()

    fun <T> genIf(cls: Class<T>): T = Retrofit.Builder()
        .baseUrl("http://base.example/")
        .client(okHttp)
        .addConverterFactory(GsonConverterFactory.create(GSON))
        .addCallAdapterFactory(FlowCallAdapterFactory())
        .build()
        .create(cls)

    /**
     * Runs the call, and the onEach steps written inside net(), off the main thread. A failed call
     * reaches the collector's catch.
     */
    fun <T> net(flow: Flow<T>): Flow<T> = flow.flowOn(Dispatchers.IO)
}

/**
 * Sends requests for the *.example hosts to the stored server address; the original host goes in
 * the [HEADER_HOST] header.
 */
class HostInterceptor(private val ctx: Context?) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        if (!url.host.endsWith(".example")) return chain.proceed(request)
        val base = (ctx?.getSharedPreferences("server", Context.MODE_PRIVATE)
            ?.getString(KEY_BASE_URL, null) ?: DEFAULT_BASE_URL).toHttpUrl()
        val target = url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
        return chain.proceed(request.newBuilder().url(target).header(HEADER_HOST, url.host).build())
    }
}

/**
 * Gives [FlowCallAdapter] for Flow return types. Calls run synchronously in the collecting
 * coroutine, so that a failure ends the flow with an error; net() moves them off the main thread.
 */
private class FlowCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != Flow::class.java) return null
        val type = getParameterUpperBound(0, returnType as ParameterizedType)
        // Flow<Response<T>> emits the whole response, any other Flow<T> the body.
        return if (getRawType(type) == retrofit2.Response::class.java) {
            FlowCallAdapter<Any>(getParameterUpperBound(0, type as ParameterizedType), false, false)
        } else {
            FlowCallAdapter<Any>(type, false, true)
        }
    }
}

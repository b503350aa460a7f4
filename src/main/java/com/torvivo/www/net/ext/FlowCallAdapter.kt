package com.torvivo.www.net.ext

import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

/**
 * Retrofit call adapter that exposes a call as a [Flow].
 */
class FlowCallAdapter<R>(
	private val responseType: Type,
	private val isAsync: Boolean,
	val isBody: Boolean,
) : CallAdapter<R, Flow<Any>> {
	override fun responseType(): Type = responseType

	override fun adapt(call: Call<R>): Flow<Any> = call.callFlow(isAsync)

	private fun Call<R>.callFlow(isAsync: Boolean): Flow<Any> {
		// Shared by every collection of this flow: a Retrofit Call can run only once, so only the
		// first collector starts it.
		val started = AtomicBoolean(false)
		// Create flow and register callbacks
		return callbackFlow {
			if (started.compareAndSet(false, true)) {
				if (isAsync) {
					callEnqueueFlow(this@callFlow, isBody)
				} else {
					callExecuteFlow(this@callFlow, isBody)
				}
				// Keeps the producer open until the channel closes; cancelling the collector
				// cancels the HTTP call.
				awaitClose { this@callFlow.cancel() }
			}
		}
	}
}

/**
 * Runs the call asynchronously and forwards the response to the flow.
 */
fun <R> ProducerScope<Any>.callEnqueueFlow(call: Call<R>, isBody: Boolean) = call.run {
	this.enqueue(object : Callback<R> {
		override fun onResponse(call: Call<R>, response: Response<R>) = processing(response, isBody)
		override fun onFailure(call: Call<R>, throwable: Throwable) = throwable.printStackTrace()
	})
}

/**
 * Runs the call synchronously and forwards the response to the flow.
 */
fun <R> ProducerScope<Any>.callExecuteFlow(call: Call<R>, isBody: Boolean): Unit = call.run {
	try {
		execute().also { response ->
			processing(response, isBody)
		}
	} catch (throwable: Throwable) {
		// Any failure from execute, including IO errors, cancels the flow with the throwable as
		// cause.
		cancel(CancellationException(throwable.localizedMessage, throwable))
	}
}

/**
 * Sends the body or the whole response to the flow, or cancels it on error.
 */
fun <R> ProducerScope<Any>.processing(response: Response<R>, isBody: Boolean): Unit =
	this@processing.run {
		// Check the response was successful
		if (response.isSuccessful) {
			// Check whether the body has content
			response.body()?.takeIf { response.code() != 204 // HTTP status code 204 (No Content)
			}?.let {
				// Closes the channel when the execution finished successfully.
				trySendBlocking(if (isBody) it else response).onSuccess {
					// Closing after the single send completes the flow, so it emits at most one
					// value.
					close()
				}.onClosed {
					cancel(CancellationException(it?.localizedMessage, it))
				}.onFailure {
					cancel(
						CancellationException(it?.localizedMessage, it)
					)
				}
			} ?: cancel(
				CancellationException("HTTP status code: ${response.code()}")
			)
		} else {
			// Reading the error body consumes it; an empty or absent body falls back to the status
			// message.
			val message = response.errorBody()?.string()
			cancel(
				CancellationException(
					if (message.isNullOrEmpty()) response.message()
					else message
				)
			)
		}
	}

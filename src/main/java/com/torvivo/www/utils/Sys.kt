/*
 * Extension helpers on Context read the active network's capabilities from ConnectivityManager at
 * call time, with no caching, and report its transport as a label or a Boolean. networkFlow turns
 * network callbacks into a cold Flow of integer codes. It registers a callback when collection
 * starts and unregisters it when the collector cancels.
 */
package com.torvivo.www.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

val Context.hasNetwork: String
    get() {
        val connectManager = this.connectManager
        val activeNetwork = connectManager.getNetworkCapabilities(connectManager.activeNetwork)
        activeNetwork ?: return "无网络"
        // A network with several transports gets the first matching label in this order, so
        // cellular is chosen over Wi-Fi. A transport not listed gives an empty string.
        return when {
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "移动网络"
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "WIFI网络"
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH) -> "蓝牙网络"
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_USB) -> "USB网络"
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> "VPN网络"
            activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "以太网网络"
            else -> ""
        }
    }

fun Context.hasNetwork(type: Int): Boolean {
    val connectManager = this.connectManager
    val activeNetwork = connectManager.getNetworkCapabilities(connectManager.activeNetwork)
    activeNetwork ?: return false
    // type is a NetworkCapabilities.TRANSPORT_* constant. The result is false when there is no
    // active network or it has no capabilities.
    return activeNetwork.hasTransport(type)
}

val Context.hasWifi: Boolean
    get() {
        val connectManager = this.connectManager
        val activeNetwork = connectManager.getNetworkCapabilities(connectManager.activeNetwork)
        return activeNetwork?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: false
    }

/**
 * Emits 1 when a network becomes available, 0 when none can be found and -1 when one is lost. Each
 * matching network reports its own events, so codes can repeat.
 */
val Context.networkFlow: Flow<Int> get() = callbackFlow {

    val connectManager = this@networkFlow.connectManager

    val networkStateCallback = object : ConnectivityManager.NetworkCallback() {

        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            this@callbackFlow.trySendBlocking(1)
        }

        override fun onUnavailable() {
            super.onUnavailable()
            this@callbackFlow.trySendBlocking(0)
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            this@callbackFlow.trySendBlocking(-1)
        }
    }
    connectManager.registerNetworkCallback(
        NetworkRequest.Builder().build(), networkStateCallback
    )

    // Suspends until the collector cancels, then unregisters the callback so it does not outlive
    // the flow.
    awaitClose {
        connectManager.unregisterNetworkCallback(networkStateCallback)
    }
}

// Reads the system status bar height through the internal dimension resource, falling back to 24dp.
fun FragmentActivity.getStatusBarHeight(): Int {
    return try {
        val c = Class.forName("com.android.internal.R\$dimen")
        val obj = c.newInstance()
        val field = c.getField("status_bar_height")
        // The field holds a resource id. A null value becomes 0.
        resources.getDimensionPixelSize(field[obj]?.toString()?.toInt() ?: 0)
    } catch (e: Exception) {
        e.printStackTrace()
        // Any reflection or resource failure falls back to this value.
        24.dp
    }
}

// Call forms: x.getX(), getX(x) and the property form, for callers written that way.
@JvmName("networkFlowOfContext") fun Context.getNetworkFlow() = networkFlow

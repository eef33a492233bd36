// Part of the stand-in for the VPN core (see com/github/shadowsocks/Core.kt).
package com.github.shadowsocks.utils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.net.HttpURLConnection

/**
 * Runs the block off the main thread; when the caller is cancelled, the connection is disconnected
 * so that a block waiting on the network ends too.
 */
suspend fun <T> HttpURLConnection.useCancellable(block: suspend HttpURLConnection.() -> T): T =
    coroutineScope {
        val work = async(Dispatchers.IO) { block() }
        try {
            work.await()
        } catch (e: CancellationException) {
            disconnect()
            throw e
        }
    }

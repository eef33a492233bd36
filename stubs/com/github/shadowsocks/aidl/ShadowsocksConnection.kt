// Part of the stand-in for the VPN core (see Core.kt): links a screen to the in-process tunnel of
// BaseService. While bandwidthTimeout is above 0 and the tunnel is connected, the callback gets the
// traffic rates of the device's traffic counters (android.net.TrafficStats; a device-wide tunnel
// carries all of the device's traffic) every bandwidthTimeout ms.
package com.github.shadowsocks.aidl

import android.content.Context
import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.preference.DataStore
import traffic.TrafficInfo

/**
 * The tunnel runs in this process, so its binder cannot die: listenForDeath changes nothing here.
 */
class ShadowsocksConnection(listenForDeath: Boolean = false) {
    interface Callback {
        fun stateChanged(state: BaseService.State, profileName: String?, msg: String?)
        fun trafficUpdated(profileId: Long, stats: TrafficInfo) = Unit
        fun trafficPersisted(profileId: Long) = Unit
        fun onServiceConnected(service: IShadowsocksService)

        /** The service was lost. */
        fun onServiceDisconnected()

        /** The service's binder died. */
        fun onBinderDied() = Unit
    }

    private val handler = Handler(Looper.getMainLooper())
    internal var callback: Callback? = null
        private set

    var bandwidthTimeout = 0L
        set(value) {
            field = value
            handler.removeCallbacks(traffic)
            if (value > 0 && callback != null) startTraffic()
        }

    private var lastTx = 0L
    private var lastRx = 0L
    private var lastTime = 0L
    private val traffic: Runnable = Runnable {
        val tx = TrafficStats.getTotalTxBytes()
        val rx = TrafficStats.getTotalRxBytes()
        val now = SystemClock.elapsedRealtime()
        val elapsed = (now - lastTime).coerceAtLeast(1)
        if (BaseService.state == BaseService.State.Connected) {
            val up = ((tx - lastTx) * 1000 / elapsed).coerceAtLeast(0)
            val down = ((rx - lastRx) * 1000 / elapsed).coerceAtLeast(0)
            callback?.trafficUpdated(DataStore.profileId, TrafficInfo(up, down))
        }
        lastTx = tx
        lastRx = rx
        lastTime = now
        scheduleTraffic()
    }

    fun connect(context: Context, callback: Callback) {
        if (this.callback != null) return
        this.callback = callback
        BaseService.connections.add(this)
        handler.post { if (this.callback === callback) callback.onServiceConnected(BaseService.binder) }
        if (bandwidthTimeout > 0) startTraffic()
    }

    fun disconnect(context: Context) {
        BaseService.connections.remove(this)
        handler.removeCallbacks(traffic)
        callback = null
    }

    private fun startTraffic() {
        lastTx = TrafficStats.getTotalTxBytes()
        lastRx = TrafficStats.getTotalRxBytes()
        lastTime = SystemClock.elapsedRealtime()
        scheduleTraffic()
    }

    private fun scheduleTraffic() {
        handler.removeCallbacks(traffic)
        handler.postDelayed(traffic, bandwidthTimeout)
    }
}

// Stand-in for the VPN core's tunnel service (a device part, not rebuilt here): an in-process state
// machine. Start moves Connecting then Connected, stop moves Stopping then Stopped, reload connects
// again with the current profile; every change reaches the connected callbacks on the main thread.
package com.github.shadowsocks.bg

import android.os.Handler
import android.os.Looper
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import java.util.concurrent.CopyOnWriteArraySet

object BaseService {
    enum class State(val canStop: Boolean = false) {
        Idle,
        Connecting(true),
        Connected(true),
        Stopping,
        Stopped,
    }

    @Volatile
    var state = State.Idle
        private set

    internal val connections = CopyOnWriteArraySet<ShadowsocksConnection>()

    /** What a connection hands to its callback: the state as an ordinal of State. */
    internal val binder = object : IShadowsocksService {
        override val state get() = BaseService.state.ordinal
    }

    fun start() {
        if (state.canStop) return
        connect()
    }

    fun reload() {
        if (state.canStop) connect()
    }

    fun stop() {
        if (!state.canStop) return
        val name = ProfileManager.getProfile(DataStore.profileId)?.name
        change(State.Stopping, name)
        change(State.Stopped, name)
    }

    private fun connect() {
        val profile = ProfileManager.getProfile(DataStore.profileId)
        if (profile == null) {
            change(State.Stopped, null, "no profile with id ${DataStore.profileId}")
            return
        }
        change(State.Connecting, profile.name)
        change(State.Connected, profile.name)
    }

    private fun change(state: State, profileName: String?, msg: String? = null) {
        this.state = state
        Handler(Looper.getMainLooper()).post {
            connections.forEach { it.callback?.stateChanged(state, profileName, msg) }
        }
    }
}

// Part of the stand-in for the VPN core (see com/github/shadowsocks/Core.kt): its settings, in a
// key-value store whose listeners hear each changed key.
package com.github.shadowsocks.preference

import androidx.preference.PreferenceDataStore
import preference.DataStoreChangeListener
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

object DataStore {
    private val store = KeyValueStore()

    /** The store that screens listen to. */
    val publicStore get() = store

    /** "vpn" routes the device through the tunnel; any other mode offers a local SOCKS proxy. */
    var serviceMode: String
        get() = store.getString("serviceMode", "vpn")!!
        set(value) = store.putString("serviceMode", value)

    var portProxy: Int
        get() = store.getInt("portProxy", 1080)
        set(value) = store.putInt("portProxy", value)

    val proxyAddress get() = InetSocketAddress("127.0.0.1", portProxy)

    var profileId: Long
        get() = store.getLong("profileId", 0)
        set(value) = store.putLong("profileId", value)
}

class KeyValueStore : PreferenceDataStore() {
    private val values = ConcurrentHashMap<String, Any>()
    private val listeners = CopyOnWriteArraySet<DataStoreChangeListener>()

    /** Registers a listener of changed keys. */
    fun registerChangeListener(listener: DataStoreChangeListener) = listeners.add(listener)

    /** Removes a listener. */
    fun unregisterChangeListener(listener: DataStoreChangeListener) = listeners.remove(listener)

    private fun put(key: String, value: Any?) {
        if (value == null) values.remove(key) else values[key] = value
        listeners.forEach { it.onDataStoreChanged(this, key) }
    }

    override fun putString(key: String, value: String?) = put(key, value)
    override fun getString(key: String, defValue: String?) = values[key] as String? ?: defValue
    override fun putInt(key: String, value: Int) = put(key, value)
    override fun getInt(key: String, defValue: Int) = values[key] as Int? ?: defValue
    override fun putLong(key: String, value: Long) = put(key, value)
    override fun getLong(key: String, defValue: Long) = values[key] as Long? ?: defValue
}

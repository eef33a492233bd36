// Stand-in for the network monitor that the Connect screen runs (its library is not served here):
// follows the default network through ConnectivityManager and offers its kind as a state flow.
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.dalnonor.networkMonitorManager.NetworkType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class NetworkMonitor private constructor(context: Context) {
    private val manager = context.getSystemService(ConnectivityManager::class.java)
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val state = MutableStateFlow<NetworkType?>(null)

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) {
            state.value = typeOf(capabilities)
        }

        override fun onLost(network: Network) {
            state.value = null
        }
    }

    fun startMonitoring() {
        state.value = manager.getNetworkCapabilities(manager.activeNetwork)?.let(::typeOf)
        manager.registerDefaultNetworkCallback(callback)
    }

    fun stopMonitoring() = manager.unregisterNetworkCallback(callback)

    /** Wifi, Mobile, or null for no network or any other kind. */
    fun networkStateFlow(): StateFlow<NetworkType?> = state

    fun monitorScope() = scope

    private fun typeOf(capabilities: NetworkCapabilities) = when {
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.Wifi
        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.Mobile
        else -> null
    }

    companion object {
        @Volatile
        private var instance: NetworkMonitor? = null

        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: NetworkMonitor(context.applicationContext).also { instance = it }
        }
    }
}

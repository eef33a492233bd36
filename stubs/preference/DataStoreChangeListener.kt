// Part of the stand-in for the VPN core (see com/github/shadowsocks): told of each changed key of
// DataStore's store.
package preference

import androidx.preference.PreferenceDataStore

interface DataStoreChangeListener {
    fun onDataStoreChanged(store: PreferenceDataStore, key: String)
}

// Part of the stand-in for the VPN core (see Core.kt): the service as a bound connection sees it.
package com.github.shadowsocks.aidl

import android.os.RemoteException

interface IShadowsocksService {
    /** The ordinal of the tunnel's BaseService.State. */
    @get:Throws(RemoteException::class)
    val state: Int
}

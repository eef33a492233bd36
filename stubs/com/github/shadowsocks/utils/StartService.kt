// Part of the stand-in for the VPN core (see com/github/shadowsocks/Core.kt): starts the tunnel. In
// "vpn" mode Android's VPN permission comes first; the result is true when the service could not be
// started because the permission was refused.
package com.github.shadowsocks.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.VpnService
import androidx.activity.result.contract.ActivityResultContract
import com.github.shadowsocks.Core
import com.github.shadowsocks.preference.DataStore

class StartService : ActivityResultContract<Void?, Boolean>() {
    private var permission: Intent? = null

    override fun getSynchronousResult(context: Context, input: Void?): SynchronousResult<Boolean>? {
        if (DataStore.serviceMode == "vpn") {
            permission = VpnService.prepare(context)
            if (permission != null) return null
        }
        Core.startService()
        return SynchronousResult(false)
    }

    override fun createIntent(context: Context, input: Void?): Intent = permission!!

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (resultCode != Activity.RESULT_OK) return true
        Core.startService()
        return false
    }
}

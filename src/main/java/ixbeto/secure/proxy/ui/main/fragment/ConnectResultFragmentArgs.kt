package ixbeto.secure.proxy.ui.main.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The arguments of the result screen: type 0 after a disconnect (msg is the session length),
 * type 1 after a connect.
 */
data class ConnectResultFragmentArgs(val type: Int, val msg: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ConnectResultFragmentArgs(bundle.getInt("type"), bundle.getString("msg"))
    }
}

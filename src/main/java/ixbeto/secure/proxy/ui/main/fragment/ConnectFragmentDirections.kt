/*
 * Builds the NavDirections that leave the Connect screen: one to the result screen with its
 * arguments, one to the privacy screen with none.
 */
package ixbeto.secure.proxy.ui.main.fragment

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ixbeto.secure.proxy.R

/**
 * The actions of the Connect screen in the graph `connect`.
 */
object ConnectFragmentDirections {
    fun actionFragmentConnectToFragmentConnectResult(type: Int, msg: String): NavDirections =
        object : NavDirections {
            override fun getActionId(): Int = R.id.action_fragment_connect_to_fragment_connect_result

            // A new Bundle on each call; the keys "type" and "msg" must match the ones
            // ConnectResultFragmentArgs.fromBundle reads.
            override fun getArguments(): Bundle = Bundle().apply {
                putInt("type", type)
                putString("msg", msg)
            }
        }

    fun actionFragmentConnectToFragmentPrivacy(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_connect_to_fragment_privacy)
}

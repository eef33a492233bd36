package directions

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import ixbeto.secure.proxy.R

/**
 * The action of the splash screen in the graph `connect`.
 */
object SplashFragmentDirections {
    fun actionFragmentWelcomeToFragmentConnect(): NavDirections =
        ActionOnlyNavDirections(R.id.action_fragment_welcome_to_fragment_connect)
}

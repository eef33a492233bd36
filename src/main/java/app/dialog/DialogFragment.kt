package app.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Shows the dialog only while the fragment manager has not saved its state yet.
 */
@JvmOverloads
fun DialogFragment.showIfNotSaved(fragmentManager: FragmentManager, tag: String? = null) {
    // Showing after state is saved would throw; in that case the dialog is dropped, not deferred.
    if (!fragmentManager.isStateSaved) {
        this.show(fragmentManager, tag)
    }
}

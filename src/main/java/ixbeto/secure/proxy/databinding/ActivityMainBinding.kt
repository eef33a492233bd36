package ixbeto.secure.proxy.databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/**
 * The binding of activity_main.xml, as data binding would generate it: the views the code uses.
 */
class ActivityMainBinding private constructor(root: View) : ViewDataBinding(root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(view)
    }
}

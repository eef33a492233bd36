package ixbeto.secure.proxy.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import ixbeto.secure.proxy.R

/**
 * The binding of fragment_splash.xml, as data binding would generate it: the views the code uses.
 */
class FragmentSplashBinding private constructor(root: View) : ViewDataBinding(root) {
    val rootLayout: FrameLayout = root.findViewById(R.id.root_layout)
    val splashView: View = root.findViewById(R.id.splash_view)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentSplashBinding(view)
    }
}

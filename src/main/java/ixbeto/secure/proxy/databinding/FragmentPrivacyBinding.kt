package ixbeto.secure.proxy.databinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import ixbeto.secure.proxy.R

/**
 * The binding of fragment_privacy.xml, as data binding would generate it: the views the code uses.
 */
class FragmentPrivacyBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivBack: ImageView = root.findViewById(R.id.iv_back)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentPrivacyBinding(view)
    }
}

/*
 * Centered XPopup popup whose content comes from the pop_loading_layout resource.
 */
package ixbeto.secure.proxy.base

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import com.lxj.xpopup.core.CenterPopupView
import ixbeto.secure.proxy.R

@SuppressLint("ViewConstructor")
class LoadingDialog(context: Context) : CenterPopupView(context) {
    private lateinit var animLazy: Lazy<ValueAnimator>
    private val anim get() : ValueAnimator = animLazy.value

    /**
     * XPopup inflates this layout inside its centered container.
     */
    override fun getImplLayoutId(): Int {
        return R.layout.pop_loading_layout
    }
}

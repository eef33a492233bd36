/*
 * Shows a full-screen splash in which a bar grows from zero to the root layout's width over two
 * seconds, then navigates to the connect screen. The animator is built once the root has been
 * measured and is kept in progressAnimator, so the lifecycle callbacks can pause, resume or tear
 * it down.
 */
package ixbeto.secure.proxy.ui.main.fragment

import android.animation.Animator
import android.animation.ValueAnimator
import androidx.navigation.fragment.findNavController
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.fragment.BaseDataBindVMFragment
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import ixbeto.secure.proxy.databinding.FragmentSplashBinding
import ixbeto.secure.proxy.ui.main.defaultNavOptions
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import directions.SplashFragmentDirections
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashFragment : BaseDataBindVMFragment<FragmentSplashBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_splash

    override fun getTitleRes(): Int? = null

    private val viewModel: MainViewModel by viewModel()

    /**
     * Stays null until the posted start runs, which is why every lifecycle use goes through a safe
     * call.
     */
    private var progressAnimator: ValueAnimator? = null

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {
        // Posting defers the start until the root has been laid out, so measuredWidth holds the
        // real width rather than zero.
        mDataBind.rootLayout.post { startProgressAnimation(mDataBind, this) }
        // Hides the status and navigation bars and lays the content out under them.
        ImmersionBar.with(this)
            .fullScreen(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .transparentNavigationBar()
            .init()
    }

    // Leaving the screen pauses the bar and coming back resumes it, since a navigation while the
    // screen is stopped is dropped. Closing it drops the listener first, because cancel() also
    // ends the animation, which would navigate from the destroyed fragment.
    override fun onStart() {
        super.onStart()
        progressAnimator?.resume()
    }

    override fun onStop() {
        super.onStop()
        progressAnimator?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        progressAnimator?.removeAllListeners()
        progressAnimator?.cancel()
    }

    companion object {

        private fun startProgressAnimation(binding: FragmentSplashBinding, fragment: SplashFragment) {
            // The bar's target width is the root's width, so on a 1080 px wide root the bar ends
            // at 1080 px. A root of width 0 keeps the bar at 0 but still navigates after two
            // seconds.
            val animator = ValueAnimator.ofInt(0, binding.rootLayout.measuredWidth)
            fragment.progressAnimator = animator
            animator.apply {
                duration = 2000
                addUpdateListener {
                    updateProgressWidth(binding, it)
                }
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) = Unit
                    // Navigation happens only when the animation ends; onDestroy removes this
                    // listener before it cancels the animation.
                    override fun onAnimationEnd(animation: Animator) {
                        fragment.findNavController().navigate(
                            SplashFragmentDirections.actionFragmentWelcomeToFragmentConnect(),
                            defaultNavOptions()
                        )
                    }

                    override fun onAnimationCancel(animation: Animator) = Unit
                    override fun onAnimationRepeat(animation: Animator) = Unit
                })
            }.start()
        }

        private fun updateProgressWidth(binding: FragmentSplashBinding, animator: ValueAnimator) {
            val value = animator.animatedValue as Int
            val layoutParams = binding.splashView.layoutParams
            layoutParams.width = value
            // Assigning the params back makes the view lay itself out again with the new width.
            binding.splashView.layoutParams = layoutParams
        }
    }
}

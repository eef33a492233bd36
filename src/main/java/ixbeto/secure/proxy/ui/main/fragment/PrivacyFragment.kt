/*
 * Shows the privacy screen, whose only action is a back button that pops the navigation back
 * stack. The tap is debounced against the timestamp shared in ClickTimer.
 */
package ixbeto.secure.proxy.ui.main.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.fragment.BaseDataBindVMFragment
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import ixbeto.secure.proxy.databinding.FragmentPrivacyBinding
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.ClickTimer

class PrivacyFragment : BaseDataBindVMFragment<FragmentPrivacyBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_privacy

    override fun getTitleRes(): Int = R.id.title_bar

    private val viewModel: MainViewModel by viewModel()

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {
        // Only a tap that passes the debounce check pops back; a quick repeat is dropped.
        mDataBind.ivBack.setOnClickListener(object : BackClickListener(mDataBind.ivBack, this) {
            override fun onView(v: View?) {
                findNavController().popBackStack()
            }
        })
    }

    /**
     * Fires onView only when ClickTimer.clickInterval() ms have passed since the last recorded
     * click. Every tap, including an ignored one, becomes the new last click time.
     */
    open class BackClickListener(private val view: View, private val fragment: PrivacyFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val timeStamp = System.currentTimeMillis()
            val passed = timeStamp - ClickTimer.lastClickTime() >= ClickTimer.clickInterval()
            ClickTimer.setLastClickTime(timeStamp)
            when (passed) {
                true -> onView(v) // handle click here
                else -> onIgnore(v) // ignore click here
            }
        }

        open fun onView(v: View?) = Unit

        open fun onIgnore(v: View?) = Unit
    }
}

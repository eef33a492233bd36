/*
 * Shows the result screen after a connection change, choosing its image and texts from the
 * navigation argument type. A back button pops the back stack, and a star card asks MainViewModel
 * to open the store page. Both buttons debounce taps through the single timestamp that ClickTimer
 * holds.
 */
package ixbeto.secure.proxy.ui.main.fragment

import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import ixbeto.secure.proxy.App
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.fragment.BaseDataBindVMFragment
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import ixbeto.secure.proxy.databinding.FragmentConnectResultBinding
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.ClickTimer
import util.ImageLoader

class ConnectResultFragment : BaseDataBindVMFragment<FragmentConnectResultBinding>() {

    override fun getLayoutId(): Int = R.layout.fragment_connect_result

    override fun getTitleRes(): Int = R.id.title_bar

    /**
     * Filled from the navigation arguments: type picks the variant, and msg is shown only for type
     * 0.
     */
    private val args: ConnectResultFragmentArgs by navArgs()

    private val viewModel: MainViewModel by viewModel()

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    override fun initView() {
        mDataBind.let {
            // Type 0 reveals resultGroup and shows msg. Type 1 sets only the image, title and
            // action, so resultGroup and messageText stay as the layout defines them. Any other
            // type changes none of these views.
            when (args.type) {
                0 -> {
                    ImageLoader.load(requireActivity(), R.mipmap.iv_connect_stop, it.ivLogo)
                    it.resultGroup.visibility = View.VISIBLE
                    it.titleText.text = App.getApp().resources.getString(R.string.result_disconnected_title)
                    it.messageText.text = args.msg
                    it.actionText.text = App.getApp().getString(R.string.result_disconnected_action)
                }
                1 -> {
                    ImageLoader.load(requireActivity(), R.mipmap.iv_connect_success, it.ivLogo)
                    it.titleText.text = App.getApp().resources.getString(R.string.result_connected_title)
                    it.actionText.text = App.getApp().getString(R.string.result_connected_action)
                }
            }
        }
        mDataBind.ivBack.setOnClickListener(object : BackClickListener(mDataBind.ivBack, this) {
            override fun onView(v: View?) {
                findNavController().popBackStack()
            }
        })
        mDataBind.cdStar.setOnClickListener(object : StarClickListener(mDataBind.cdStar, this) {
            override fun onView(v: View?) {
                viewModel.openStorePage(requireActivity())
            }
        })
    }

    /**
     * Calls onView only when at least ClickTimer.clickInterval() ms have passed since the last
     * recorded click, and onIgnore otherwise; both do nothing unless overridden.
     */
    open class BackClickListener(private val view: View, private val fragment: ConnectResultFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            val timeStamp = System.currentTimeMillis()
            val passed = timeStamp - ClickTimer.lastClickTime() >= ClickTimer.clickInterval()
            // The time is stored even for an ignored tap, so the gap is measured from the previous
            // tap. With a 500 ms interval, taps at 0, 300 and 700 ms fire only the first.
            ClickTimer.setLastClickTime(timeStamp)
            when (passed) {
                true -> onView(v) // handle click here
                else -> onIgnore(v) // ignore click here
            }
        }

        open fun onView(v: View?) = Unit

        open fun onIgnore(v: View?) = Unit
    }

    /**
     * Uses the same check as BackClickListener against the same ClickTimer timestamp, so a back
     * tap just before a star tap can cause the star tap to be ignored.
     */
    open class StarClickListener(private val view: View, private val fragment: ConnectResultFragment) : View.OnClickListener {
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

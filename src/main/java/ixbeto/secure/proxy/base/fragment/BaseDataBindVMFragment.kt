/*
 * Base fragment that inflates a data-binding layout once, keeps its root view when the view is
 * recreated, and maps its view model's UiState stream to loading, success and error hooks. State
 * is observed from onCreate and the view is built in onCreateView. onViewCreated styles the system
 * bars every time but calls initView only the first time. The toolbar home item pops the
 * navigation back stack.
 */
package ixbeto.secure.proxy.base.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.gyf.immersionbar.ImmersionBar
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import uistate.ErrorState
import uistate.LoadingState
import uistate.UiState
import uistate.SuccessState
import utils.ToastUtils

abstract class BaseDataBindVMFragment<DB : ViewDataBinding> : Fragment() {
    open var rootView: View? = null
    protected lateinit var mDataBind: DB
    abstract fun getLayoutId(): Int
    abstract fun getViewModel(): BaseViewModel
    abstract fun initView()
    /**
     * Guards initView so it runs once per fragment instance, even when the cached root view is
     * shown again.
     */
    open var initialized: Boolean = false

    /**
     * When non-null, the view with this id is used as ImmersionBar's title bar.
     */
    abstract fun getTitleRes(): Int?

    open fun showLoading() {}


    open fun hideLoading() {}

    private fun handleState(state: UiState) {
        when (state) {
            LoadingState -> showLoading()
            SuccessState -> hideLoading()
            is ErrorState -> {
                hideLoading()
                state.message?.let {
                    ToastUtils.showText(it)
                }
                // Unlike the activity base, onError runs here even when the error has no message.
                onError()
            }

        }
    }

    open fun onError() {}

    fun getBinding(): DB {
        return mDataBind
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeState()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Reusing rootView keeps the same binding and view state when the fragment comes back from
        // the back stack; only the first call inflates.
        if (rootView == null) {
            val dataBinding = DataBindingUtil.inflate<DB>(
                inflater, getLayoutId(), container, false
            )
            setBinding(dataBinding)
            getBinding().lifecycleOwner = this
            rootView = getBinding().root
        }

        return rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing rootView means any later onCreateView inflates anew.
        getBinding().unbind()
        rootView = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findNavController().popBackStack()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ImmersionBar.with(this).apply {
            getTitleRes()?.let {
                titleBar(it)
            }
            navigationBarColor(R.color.colorPrimaryDark)
            fullScreen(false)
            init()
        }

        if (initialized) {
            return
        }

        initView()
        initialized = true
    }

    fun observeState() {
        getViewModel().state.observe(this, Observer { state ->
            handleState(state)
        })
    }

    fun setBinding(binding: DB) {
        mDataBind = binding
    }
}

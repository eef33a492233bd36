/*
 * Base activity that sets a data-binding layout as its content and turns its view model's UiState
 * stream into loading, success and error callbacks. onCreate first subscribes to state, then
 * inflates the binding and calls initView, then styles the navigation bar. Subclasses supply the
 * layout, view model and view setup, and may override the three hooks. Every tap-down passes
 * through the keyboard helper before normal dispatch.
 */
package ixbeto.secure.proxy.base.activity

import android.os.Bundle
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import com.gyf.immersionbar.ImmersionBar
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import uistate.ErrorState
import uistate.LoadingState
import uistate.UiState
import uistate.SuccessState
import utils.ToastUtils
import util.KeyboardUtils

abstract class BaseDataBindVMActivity<DB : ViewDataBinding> : AppCompatActivity() {
    private lateinit var mDataBind: DB
    abstract fun getViewModel():BaseViewModel
    abstract  fun getLayoutId():Int
    abstract  fun initView()
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {

        when(event.action){
            MotionEvent.ACTION_DOWN ->{
                KeyboardUtils.hideKeyboard(event,currentFocus,this)
            }
        }
        return super.dispatchTouchEvent(event)
    }
    /**
     * An error state hides loading first; the toast and onError run only when the error carries a
     * message.
     */
    private fun handleState(state: UiState) {
        when (state) {
            LoadingState -> showLoading()
            SuccessState -> hideLoading()
            is ErrorState -> {
                hideLoading()
                state.message?.let {
                    ToastUtils.showText(it)
                    onError()
                }
            }
        }
    }

    open fun showLoading() {}

    open fun hideLoading() {}

    open fun onError() {}
    fun getBinding(): DB{
        return mDataBind
    }
    fun observeState() {
        getViewModel().state.observe(this, Observer { state ->
            handleState(state)
        })
    }

    fun initDataBinding() {
        val dataBinding = DataBindingUtil.setContentView<DB>(this, getLayoutId())
        setBinding(dataBinding)
        // Lets LiveData bindings in the layout follow this activity's lifecycle.
        getBinding().lifecycleOwner = this
        initView()
    }

    fun setBinding(binding: DB) {
        mDataBind = binding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeState()
        initDataBinding()
        ImmersionBar.with(this)
            .navigationBarColor(R.color.colorPrimaryDark)
            .init()
    }

    override fun onDestroy() {
        // Releases the binding before the activity is torn down; getBinding throws if
        // initDataBinding never ran.
        getBinding().unbind()
        super.onDestroy()
    }

}

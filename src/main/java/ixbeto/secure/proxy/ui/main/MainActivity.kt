/*
 * Hosts the main screen. It gives its base class the injected MainViewModel and the layout, seeds
 * proxy profiles when none are stored, and calls Core.stopService before the base teardown.
 */
package ixbeto.secure.proxy.ui.main

import androidx.activity.addCallback

import com.github.shadowsocks.Core
import com.github.shadowsocks.database.ProfileManager

import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.activity.BaseDataBindVMActivity
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import ixbeto.secure.proxy.databinding.ActivityMainBinding
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class MainActivity : BaseDataBindVMActivity<ActivityMainBinding>(){
    val mainViewModel: MainViewModel by viewModel()
    override fun getViewModel(): BaseViewModel {
        return mainViewModel
    }
    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initView() {
        // isNullOrEmpty treats a null result like an empty list, so seeding runs only when no
        // profile exists.
        if (ProfileManager.getAllProfiles().isNullOrEmpty()) {
            mainViewModel.initProfiles()
        }
        // Registered disabled, this callback intercepts nothing, so default back handling still
        // applies.
        onBackPressedDispatcher.addCallback(enabled = false) {

        }
    }

    override fun onDestroy() {
        Core.stopService()
        super.onDestroy()
    }
}

/*
 * Drives the main connect screen of a proxy client. It binds to the background proxy service
 * through a ShadowsocksConnection, shows the service state in the layout, and lets the user start,
 * stop or switch servers. Service callbacks (onServiceConnected, stateChanged,
 * onServiceDisconnected) all lead into applyState, which sets the icons, runs or pauses a rotating
 * animation, and navigates to the result screen. User taps go through refreshConnection or the
 * server list click handler, which start the animation and, 2000 ms later, start, stop or reload
 * the service; the new state then comes back through applyState. The animation is created first in
 * initView, before the first applyState and before the connection is bound, because applyState
 * uses the lateinit anim.
 */
package ixbeto.secure.proxy.ui.main.fragment

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Point
import android.os.Build
import android.os.RemoteException
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.GravityCompat
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceDataStore
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.aidl.ShadowsocksConnection
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.utils.StartService
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ixbeto.secure.proxy.App
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.fragment.BaseDataBindVMFragment
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import ixbeto.secure.proxy.databinding.FragmentConnectBinding
import ixbeto.secure.proxy.ui.main.adapter.IpAdapter
import ixbeto.secure.proxy.ui.main.model.IpModel
import ixbeto.secure.proxy.ui.main.navOptions
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import ixbeto.secure.proxy.widget.RadiusCardView
import kotlinx.coroutines.launch
import network.NetworkMonitor
import org.koin.androidx.viewmodel.ext.android.viewModel
import preference.DataStoreChangeListener
import traffic.TrafficInfo
import util.ImageLoader
import utils.ToastUtils

class ConnectFragment : BaseDataBindVMFragment<FragmentConnectBinding>(), ShadowsocksConnection.Callback,
    DataStoreChangeListener {
    /**
     * Holds the server list (ipModels), the session start time shared by applyState and the list
     * click handler, and the latency, connection test and sharing helpers.
     */
    private val viewModel: MainViewModel by viewModel()

    /**
     * Wraps the same ipModels list that the click handler changes, so flipping isSelect and
     * calling notifyDataSetChanged is enough to redraw the selection.
     */
    private val ipAdapter: IpAdapter by lazy {
        IpAdapter(viewModel.ipModels)
    }
    private val networkMonitorManager: NetworkMonitor by lazy {
        NetworkMonitor.getInstance(requireActivity())
    }

    /**
     * Lazy because the binding only exists once the view is created; it is first touched in
     * initView.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<RadiusCardView> by lazy {
        BottomSheetBehavior.from(mDataBind.cdBottom)
    }
    /**
     * Spins settingsIcon. A running, non-paused animation also acts as a busy flag:
     * refreshConnection and the list click handler ignore taps while it spins.
     */
    private lateinit var anim: ValueAnimator

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment is started. A true result is treated as a failure: it shows a toast and forces
     * the Stopped state.
     */
    private val startLauncher =
        registerForActivityResult(StartService()) {
            if (it) {
                ToastUtils.showRes(R.string.service_failed)
                applyState(BaseService.State.Stopped)
            }
        }
    /**
     * Last state passed to applyState. refreshConnection and the delayed list action read it to
     * choose between starting, stopping and reloading.
     */
    var state: BaseService.State = BaseService.State.Idle
        private set
    private val connection = ShadowsocksConnection(true)



    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {

        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The divider's opacity follows the sheet's slide offset, so it is fully opaque when
            // the sheet is expanded (offset 1).
            mDataBind.dividerView.alpha = slideOffset
        }
    }

    /**
     * The error toast is shown before the state is stored. The UI is then rebuilt entirely from
     * the new state, so calling this twice with the same state is harmless apart from the
     * navigation in Stopped and Connected.
     */
    private fun applyState(
        state: BaseService.State,
        msg: String? = null,
        animate: Boolean = false
    ) {
        msg?.let {
            ToastUtils.showText(getString(R.string.vpn_error, it))
        }
        this.state = state
        mDataBind.apply {
            when (state) {
                BaseService.State.Idle -> {
                    settingsIcon.visibility = View.GONE
                    flagIcon.visibility = View.VISIBLE
                    statusText.visibility = View.GONE
                    flagIcon.setImageResource(R.drawable.country)
                    closeIcon.visibility = View.GONE
                    anim.pause()
                }

                BaseService.State.Connecting -> {
                    settingsIcon.visibility = View.VISIBLE
                    flagIcon.visibility = View.VISIBLE
                    statusText.visibility = View.GONE
                    flagIcon.setImageResource(R.drawable.country)
                    settingsIcon.setImageResource(R.drawable.connect_bottom)
                    closeIcon.visibility = View.GONE
                    // Connecting is the only branch that starts the spinner. Every other branch
                    // except Stopping pauses it, which clears the busy flag.
                    anim.start()
                }
                BaseService.State.Stopped -> {
                    settingsIcon.visibility = View.GONE
                    flagIcon.visibility = View.VISIBLE
                    statusText.visibility = View.GONE
                    flagIcon.setImageResource(R.drawable.country)
                    closeIcon.visibility = View.GONE
                    anim.pause()
                    // Clears the traffic figures that trafficUpdated writes while connected.
                    timeText.text = "--"
                    speedText.text = "--"
                    // startTime is nonzero only after a Connected state and is reset to 0 when the
                    // user picks another server or the session is reported, so a stop caused by
                    // switching, or a later Stopped, does not open the result screen. For example,
                    // stopping 65000 ms after connecting passes formatTime(65000) with result code 0.
                    if (viewModel.startTime != 0L) {
                        val time = System.currentTimeMillis() - viewModel.startTime
                        viewModel.startTime = 0L
                        val action =
                            ConnectFragmentDirections.actionFragmentConnectToFragmentConnectResult(0, viewModel.formatTime(time))
                        findNavController().navigate(action, navOptions())
                    }
                }

                BaseService.State.Connected -> {
                    settingsIcon.visibility = View.GONE
                    flagIcon.visibility = View.VISIBLE
                    statusText.visibility = View.GONE
                    flagIcon.setImageResource(R.drawable.country_ok)
                    closeIcon.visibility = View.VISIBLE
                    anim.pause()
                    viewModel.testConnection()
                    // The start time is overwritten on every Connected report, so a repeated
                    // Connected restarts the session timer.
                    viewModel.startTime = System.currentTimeMillis()

                    // Opens the result screen with code 1 and no duration. The Stopped branch
                    // later sends code 0 with the formatted duration.
                    val action =
                        ConnectFragmentDirections.actionFragmentConnectToFragmentConnectResult(1, "")
                    findNavController().navigate(action, navOptions())

                }
                // No UI change here, so whatever the previous state showed stays on screen until
                // Stopped arrives.
                BaseService.State.Stopping->{

                }
            }
        }
    }

    /**
     * Toggles the service. It stops the service when the current state can be stopped, and
     * otherwise starts it. The outcome is not applied here; it comes back later through
     * stateChanged.
     */
    private fun refreshConnection() {
        if (state.canStop) {
            // A spinning animation means a delayed start or stop is already pending, so returning
            // here prevents a second delayed call.
            if (!anim.isPaused && anim.isRunning) {
                return
            }
            mDataBind.settingsIcon.visibility=View.VISIBLE
            mDataBind.settingsIcon.setImageResource(R.drawable.connected_bottom)
            mDataBind.statusText.visibility = View.VISIBLE
            mDataBind.closeIcon.visibility = View.VISIBLE
            mDataBind.flagIcon.visibility = View.GONE
            anim.start()
            // The 2000 ms delay keeps the spinning icon on screen before the stop request is sent.
            mDataBind.settingsIcon.postDelayed({ Core.stopService() }, 2000)

        } else {
            if (!anim.isPaused && anim.isRunning) {
                return
            }
            mDataBind.settingsIcon.visibility=View.VISIBLE
            mDataBind.flagIcon.visibility = View.VISIBLE
            mDataBind.statusText.visibility = View.GONE
            mDataBind.flagIcon.setImageResource(R.drawable.country)
            mDataBind.settingsIcon.setImageResource(R.drawable.connect_bottom)
            mDataBind.closeIcon.visibility = View.GONE
            anim.start()
            mDataBind.settingsIcon.postDelayed({
                // The result of this launch is handled by startLauncher's callback.
                startLauncher.launch(null)
            }, 2000)

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_connect
    }

    override fun getTitleRes(): Int? {
        return R.id.title_bar
    }

    override fun getViewModel(): BaseViewModel {
        return viewModel
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        // One full turn every 6000 ms, repeated without end: 60 degrees per second, so 1500 ms in,
        // the icon is at 90°.
        anim = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 6000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            addUpdateListener { animation ->
                val value = animation.animatedValue as Float
                mDataBind.settingsIcon.rotation = value
            }
        }
        // The real display height in pixels. It stays 0 on API 30+ if the activity has no display,
        // which makes the sheet height 0.
        var height = 0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Best for modern Android
            val display = requireActivity().display
            if (display != null) {
                val point = Point()
                display.getRealSize(point)
                height = point.y
            }
        } else {
            // Compatible for older Android (deprecated)
            height = requireActivity().windowManager.defaultDisplay.height
        }
        // Shows the installed version name prefixed with "V", for example "V1.2".
        mDataBind.hintText.text ="V"+ App.getApp().packageManager.getPackageInfo(App.getApp().packageName, 0).versionName
        val layoutParams = mDataBind.cdBottom.layoutParams
        // The bottom card takes 80% of the screen height; for example, 2400 px gives 1920 px.
        layoutParams.height = (height * 0.8).toInt()
        mDataBind.cdBottom.layoutParams = layoutParams
        // The server sheet starts hidden and becomes visible through the ivCountry and cdBottom
        // toggles.
        bottomSheetBehavior.state= BottomSheetBehavior.STATE_HIDDEN
        //获取服务器
        val profiles = ProfileManager.getAllProfiles()
        // Makes the first profile current so that a start before any server is picked has a
        // profile. This expects getAllProfiles to return at least one profile.
        Core.switchProfile(profiles!![0].id)
        mDataBind.connectStateBg.setOnClickListener {
            refreshConnection()
        }
        mDataBind.ivDrawer.setOnClickListener {
            if (mDataBind.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                mDataBind.drawerLayout.closeDrawer(GravityCompat.START)
            } else {
                mDataBind.drawerLayout.openDrawer(GravityCompat.START)
            }
        }
        // Back handling goes in this order: close the drawer, then collapse an expanded sheet,
        // then finish the activity. Passing the fragment as owner removes the callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            when {
                mDataBind.drawerLayout.isDrawerOpen(GravityCompat.START) -> mDataBind.drawerLayout.closeDrawer(GravityCompat.START)
                bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED -> bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                else -> requireActivity().finishAfterTransition()
            }
        }

        mDataBind.cdBottom.setOnClickListener {
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }
        mDataBind.ctLeft.setOnClickListener {
        }
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        // Posted so that footerLayout has been measured. Peek height is only set on screens up to
        // 1920 px; for example, 1920 minus a 400 px footer gives a 1520 px peek. Taller screens
        // keep the default.
        mDataBind.footerLayout.post {
            if (height<=1920) {
                bottomSheetBehavior.peekHeight = height - mDataBind.footerLayout.measuredHeight
            }
        }
        // Sets a baseline before binding; onServiceConnected replaces it with the service's real
        // state.
        applyState(BaseService.State.Idle)
        // The connection is bound here and unbound in onDestroy or on rebinding.
        connection.connect(requireActivity(), this@ConnectFragment)
        // Listens so that a serviceMode change rebinds the connection; the listener is removed in
        // onDestroy.
        DataStore.publicStore.registerChangeListener(this)
        mDataBind.serverList.apply {
            layoutManager = LinearLayoutManager(requireActivity())
            adapter = ipAdapter
        }.let {
            // The click is ignored while a start, stop or switch is pending, or when the tapped
            // server is already selected.
            ipAdapter.setOnItemClickListener { view, position, item ->
                if (anim.isRunning) {
                    if (!anim.isPaused) {
                        return@setOnItemClickListener
                    }
                }
                val ipModel = item as IpModel
                if (ipModel.isSelect) {
                    return@setOnItemClickListener
                }
                viewModel.startTime = 0L
                // Only one server is selected at a time: every flag is cleared here, and the
                // tapped position is set below.
                viewModel.ipModels.forEach {
                    it.isSelect = false
                }
                mDataBind.apply {
                    settingsIcon.visibility = View.VISIBLE
                    flagIcon.visibility = View.VISIBLE
                    statusText.visibility = View.GONE
                    flagIcon.setImageResource(R.drawable.country)
                    settingsIcon.setImageResource(R.drawable.connect_bottom)
                    closeIcon.visibility = View.GONE
                }
                anim.start()
                // The profile is switched before the delayed action, so the reload or start uses
                // the new server.
                Core.switchProfile(ipModel.profile.id)

                // The state is read when the delay fires, not at click time. A running service is
                // reloaded, an Idle or Stopped one is started, and during Connecting or Stopping
                // neither happens.
                mDataBind.settingsIcon.postDelayed({
                    if (state.canStop) {
                        Core.reloadService()
                    }
                    if (state == BaseService.State.Idle || state == BaseService.State.Stopped) {
                        startLauncher.launch(null)
                    }
                }, 2000)
                // The adapter position indexes ipModels directly, so the list order and the
                // adapter order must match.
                viewModel.ipModels[position].isSelect = true
                ipAdapter.notifyDataSetChanged()
                showSelected(ipModel)
                if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
        //显示线路
        showSelected(viewModel.ipModels[0])
        //线路修改
        mDataBind.ivCountry.setOnClickListener {
            // Redraws the list so that the current selection and latencies are shown, then toggles
            // the sheet.
            ipAdapter.notifyDataSetChanged()
            if (bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            } else {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        mDataBind.ctPrivacy.setOnClickListener {
            findNavController().navigate(ConnectFragmentDirections.actionFragmentConnectToFragmentPrivacy(), navOptions())
        }
        mDataBind.ctRating.setOnClickListener {
            viewModel.openStorePage(requireActivity())
        }
        mDataBind.ctShare.setOnClickListener {
            viewModel.shareApp(requireActivity())
        }
    }

    /**
     * Updates the header with the server's flag, protocol and name, and also makes that profile
     * current. This means the startup call with ipModels[0] overrides the earlier switch to
     * profiles[0].
     */
    private fun showSelected(item: IpModel) {
        ImageLoader.load(requireActivity(), item.flagRes, mDataBind.ivCountry)
        mDataBind.ipText.text = item.protocol
        mDataBind.titleText.text = item.profile.name
        Core.switchProfile(item.profile.id)
    }

    /**
     * Leaving the screen for good tears everything down and also stops the service, which ends any
     * proxy session.
     */
    override fun onDestroy() {
        super.onDestroy()
        DataStore.publicStore.unregisterChangeListener(this)
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        connection.disconnect(requireActivity())
        anim.cancel()
        Core.stopService()
    }

    // 延迟检测
    // 刷新延时UI
    override fun onResume() {
        super.onResume()
        // Latency is measured again on every resume, and the list is redrawn once the view model
        // calls back.
        viewModel.changeDelayList(viewModel.ipModels) {
            ipAdapter.notifyDataSetChanged()
        }
    }

    override fun onStart() {
        super.onStart()
        // While the fragment is started, the connection is asked for traffic updates every 500 ms;
        // onStop sets this back to 0.
        connection.bandwidthTimeout = 500
        // Network monitoring runs only on API 26 and above, with the same version check in onStop.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            networkMonitorManager.startMonitoring()
            collectNetworkStateFlow()
        }
    }

    override fun onStop() {
        super.onStop()
        connection.bandwidthTimeout = 0
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            networkMonitorManager.stopMonitoring()
        }
    }

    private fun collectNetworkStateFlow() {
        networkMonitorManager.monitorScope().launch {
            networkMonitorManager.networkStateFlow().collect {
            }
        }
    }

    // service
    override fun onBinderDied() {
        // Rebinds by disconnecting and connecting again, which leads to a fresh
        // onServiceConnected.
        super<ShadowsocksConnection.Callback>.onBinderDied()
        connection.disconnect(requireActivity())
        connection.connect(requireActivity(), this@ConnectFragment)
    }


    override fun trafficPersisted(profileId: Long) {
        super<ShadowsocksConnection.Callback>.trafficPersisted(profileId)
    }



    override fun trafficUpdated(profileId: Long, stats: TrafficInfo) {
        super<ShadowsocksConnection.Callback>.trafficUpdated(profileId, stats)
        mDataBind.timeText.text = stats.uploadRate.toString()
        mDataBind.speedText.text = stats.downloadRate.toString()
    }

    override fun onServiceDisconnected() {
        // Losing the binding is shown as Idle, whatever the service was doing.
        applyState(BaseService.State.Idle)
    }

    override fun stateChanged(state: BaseService.State, profileName: String?, msg: String?) {
        applyState(state, msg)
    }

    override fun onServiceConnected(service: IShadowsocksService) {
        val state = try {
            // The service reports its state as an ordinal of BaseService.State. A RemoteException
            // falls back to Idle.
            BaseService.State.values()[service.state]
        } catch (_: RemoteException) {
            BaseService.State.Idle
        }
        applyState(state)
    }

    override fun onDataStoreChanged(store: PreferenceDataStore, key: String) {
        // Only the serviceMode key matters; it forces a rebind so that the connection follows the
        // new mode. All other keys are ignored.
        when (key) {
            "serviceMode" -> {
                connection.disconnect(requireActivity())
                connection.connect(requireActivity(), this@ConnectFragment)
            }
        }

    }


}

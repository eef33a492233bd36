/*
 * Runs the Connect screen against BaseService's tunnel states. It covers connect and disconnect
 * taps with their result screens, the up and down rates, the state taken when the service binds,
 * messages from the service, the VPN permission request, and formatTime. Taps on connect_state_bg
 * start or stop the tunnel only after a wait, so each test idles for fixed times before it checks.
 */
package ixbeto.secure.proxy

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.RemoteException
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.github.shadowsocks.Core
import com.github.shadowsocks.aidl.IShadowsocksService
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import ixbeto.secure.proxy.ui.main.MainActivity
import ixbeto.secure.proxy.ui.main.fragment.ConnectFragment
import ixbeto.secure.proxy.ui.main.fragment.ConnectResultFragment
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowTrafficStats
import org.robolectric.shadows.ShadowVpnService

class VpnServiceTest : AppTest() {
    /**
     * The cast fails the test when the current screen is not the result screen.
     */
    private fun MainActivity.result() = (screen() as ConnectResultFragment).view<TextView>(R.id.title_text).text.toString()

    @Test
    fun aTapConnectsAndTheNextDisconnectsWithTheirResultScreens() {
        val activity = launch()
        val connect = activity.screen() as ConnectFragment
        connect.view<View>(R.id.connect_state_bg).performClick()
        // 1900 ms after the tap the tunnel is still Idle, and 200 ms later it is Connected, so the
        // start lands between those two times.
        idleFor(1900)
        assertEquals(BaseService.State.Idle, BaseService.state)
        idleFor(200)
        assertEquals(BaseService.State.Connected, connect.state)
        assertEquals(activity.getString(R.string.result_connected_title), activity.result())
        assertEquals(R.drawable.country_ok, shadowOf(connect.view<ImageView>(R.id.flag_icon).drawable).createdFromResId)
        assertEquals(View.VISIBLE, connect.view<View>(R.id.close_icon).visibility)
        val viewModel = connect.mainViewModel()
        // A connect sets startTime and moves testState off Idle.
        assertNotEquals(0L, viewModel.startTime)
        assertNotEquals(MainViewModel.UiState.Idle, viewModel.testState.value)

        (activity.screen() as ConnectResultFragment).view<View>(R.id.iv_back).performClick()
        idleFor(600)
        // The first counter values become the baseline at the next sample. With samples 500 ms
        // apart, the next sample gives up = (11500 - 10000) * 1000 / 500 = 3000 and down = (24500
        // - 20000) * 1000 / 500 = 9000. Those two numbers land in time_text and speed_text.
        ShadowTrafficStats.setTotalTxBytes(10_000)
        ShadowTrafficStats.setTotalRxBytes(20_000)
        idleFor(500)
        ShadowTrafficStats.setTotalTxBytes(11_500)
        ShadowTrafficStats.setTotalRxBytes(24_500)
        idleFor(500)
        assertEquals("3000", connect.view<TextView>(R.id.time_text).text.toString())
        assertEquals("9000", connect.view<TextView>(R.id.speed_text).text.toString())

        connect.view<View>(R.id.connect_state_bg).performClick()
        idleFor(2100)
        assertEquals(BaseService.State.Stopped, connect.state)
        // Once stopped, time_text is reset to "--", and the result screen shows an hh:mm:ss value
        // as its message.
        assertEquals("--", connect.view<TextView>(R.id.time_text).text.toString())
        assertEquals(activity.getString(R.string.result_disconnected_title), activity.result())
        assertTrue((activity.screen() as ConnectResultFragment).view<TextView>(R.id.message_text).text.matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        activity.screen().findNavController().popBackStack()
        idleFor(100)
        // A second Stopped that arrives while the Connect screen is shown must not open the result
        // screen again.
        connect.stateChanged(BaseService.State.Stopped, null, null)
        idleFor(100)
        assertTrue(activity.screen() is ConnectFragment)
    }

    @Test
    fun theScreenTakesTheTunnelsStateWhenItBindsAndAgainWhenServiceModeChanges() {
        val activity = launch()
        val connect = activity.screen() as ConnectFragment
        connect.view<View>(R.id.connect_state_bg).performClick()
        assertEquals(View.VISIBLE, connect.view<View>(R.id.settings_icon).visibility)
        // Switching serviceMode to socks hides the settings icon within 50 ms.
        DataStore.serviceMode = "socks"
        idleFor(50)
        assertEquals(View.GONE, connect.view<View>(R.id.settings_icon).visibility)
        // When reading the service's state throws RemoteException, the screen falls back to Idle.
        connect.onServiceConnected(object : IShadowsocksService {
            override val state: Int get() = throw RemoteException()
        })
        assertEquals(BaseService.State.Idle, connect.state)
    }

    @Test
    fun aTunnelAlreadyConnectedShowsAsConnectedOnStart() {
        // The tunnel is started before the activity exists. Because of that, the screen must read
        // Connected when it binds, not from a state change.
        loopbackProfiles().forEach { ProfileManager.createProfile(it) }
        Core.switchProfile(1)
        Core.startService()
        val activity = launch(emptyList())
        assertEquals(activity.getString(R.string.result_connected_title), activity.result())
    }

    @Test
    fun aMessageFromTheServiceIsToasted() {
        val activity = launch()
        // With the store emptied, the tunnel's connect finds no profile 1 and reports Stopped with
        // a message. The screen toasts that message inside vpn_error.
        ProfileManager.clear()
        activity.screen().view<View>(R.id.connect_state_bg).performClick()
        idleFor(2100)
        assertEquals(activity.getString(R.string.vpn_error, "no profile with id 1"), ShadowToast.getTextOfLatestToast())
        assertEquals(BaseService.State.Stopped, (activity.screen() as ConnectFragment).state)
    }

    private fun tapWithVpnPermissionAsked(): MainActivity {
        val activity = launch()
        DataStore.serviceMode = "vpn"
        idleFor(50)
        // A non-null prepare result means VpnService asks for permission, so the tap must start a
        // request activity once its wait ends.
        ShadowVpnService.setPrepareResult(Intent(VpnService.SERVICE_INTERFACE))
        activity.screen().view<View>(R.id.connect_state_bg).performClick()
        return activity
    }

    @Test
    fun aRefusedVpnPermissionToastsAndShowsStopped() {
        val activity = tapWithVpnPermissionAsked()
        idleFor(2000)
        val request = shadowOf(activity).nextStartedActivityForResult
        // Cancelling the request toasts service_failed and shows Stopped, while BaseService is
        // never started and stays Idle.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        idleFor(50)
        assertEquals(activity.getString(R.string.service_failed), ShadowToast.getTextOfLatestToast())
        assertEquals(BaseService.State.Stopped, (activity.screen() as ConnectFragment).state)
        assertEquals(BaseService.State.Idle, BaseService.state)
    }

    @Test
    fun aTapWhileTheTwoSecondWaitRunsIsIgnored() {
        val activity = tapWithVpnPermissionAsked()
        idleFor(1000)
        activity.screen().view<View>(R.id.connect_state_bg).performClick()
        idleFor(3000)
        // nextStartedActivityForResult removes what it returns. A second read of null proves that
        // the tap made at 1000 ms started no second request.
        assertNotNull(shadowOf(activity).nextStartedActivityForResult)
        assertNull(shadowOf(activity).nextStartedActivityForResult)
    }

    @Test
    fun formatTimeRollsSecondsIntoMinutesAndMinutesIntoHours() {
        val viewModel = MainViewModel()
        // Partial seconds are dropped, so 59999 ms shows 59 s. 45296000 ms is 12 h 34 min 56 s.
        assertEquals("00:00:59", viewModel.formatTime(59_999))
        assertEquals("00:01:05", viewModel.formatTime(65_000))
        assertEquals("00:59:59", viewModel.formatTime(3_599_999))
        assertEquals("01:00:00", viewModel.formatTime(3_600_000))
        assertEquals("12:34:56", viewModel.formatTime(45_296_000))
    }
}

/*
 * Checks the app's support code: the network monitor's callback and the kinds it reports,
 * launchSafe's states and toasts, hiding the keyboard on touch, showIfNotSaved around saved state,
 * and the loading dialog's layout. Most tests store profiles first so seeding adds no states of
 * its own, and they open the activity without the splash wait.
 */
package ixbeto.secure.proxy

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment
import app.dialog.showIfNotSaved
import com.dalnonor.networkMonitorManager.NetworkType
import com.github.shadowsocks.database.ProfileManager
import ixbeto.secure.proxy.base.LoadingDialog
import network.NetworkMonitor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import uistate.ErrorState
import uistate.LoadingState
import uistate.SuccessState
import java.io.IOException
import java.util.concurrent.CountDownLatch

class PlumbingTest : AppTest() {
    @Test
    fun theNetworkMonitorRunsWhileTheConnectScreenIsStartedAndFollowsTheNetworkKind() {
        val activity = launch()
        val manager = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // single() also checks that exactly one callback is registered while the screen is
        // started.
        val callback = manager.networkCallbacks.single()
        val flow = NetworkMonitor.getInstance(activity).networkStateFlow()
        // Capabilities that carry only the given transport.
        fun capabilities(transport: Int) = ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(transport) }
        val network = ShadowNetwork.newInstance(7)
        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_CELLULAR))
        assertEquals(NetworkType.Mobile, flow.value)
        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_WIFI))
        assertEquals(NetworkType.Wifi, flow.value)
        // A Bluetooth transport maps to null, unlike cellular and Wi-Fi.
        callback.onCapabilitiesChanged(network, capabilities(NetworkCapabilities.TRANSPORT_BLUETOOTH))
        assertNull(flow.value)
        controller!!.pause().stop()
        // Stopping the screen unregisters the callback.
        assertTrue(manager.networkCallbacks.isEmpty())
    }

    @Test
    fun launchSafePostsLoadingThenSuccessOrAnErrorWhoseMessageIsToasted() {
        // With profiles already stored, no seeding posts to state, so every state here comes from
        // launchSafe.
        loopbackProfiles().forEach { ProfileManager.createProfile(it) }
        val viewModel = open().setup().get().mainViewModel
        val latch = CountDownLatch(1)
        // The block waits on the latch while the test goes on running the main looper, so the
        // block must run on another thread or this would hang. The latch keeps LoadingState in
        // view long enough to check.
        viewModel.launchSafe { latch.await() }
        idleUntil { viewModel.state.value == LoadingState }
        latch.countDown()
        idleUntil { viewModel.state.value == SuccessState }
        viewModel.launchSafe { throw IOException("no route") }
        // The exception's message becomes the error state and is also toasted.
        idleUntil { viewModel.state.value == ErrorState("no route") }
        assertEquals("no route", ShadowToast.getTextOfLatestToast())
        viewModel.launchSafe { throw IOException() }
        // A null message still gives ErrorState(null), but no toast: the count stays 1.
        idleUntil { viewModel.state.value == ErrorState(null) }
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun aTouchDownOutsideTheFocusedTextFieldHidesTheKeyboard() {
        loopbackProfiles().forEach { ProfileManager.createProfile(it) }
        val activity = open().setup().get()
        val field = EditText(activity)
        // A 200×100 field at the top left of the content view.
        activity.findViewById<ViewGroup>(android.R.id.content).addView(field, FrameLayout.LayoutParams(200, 100))
        idleFor(50)
        field.requestFocus()
        shadowOf(activity).setCurrentFocus(field) // Robolectric's Activity keeps its own focus
        val keyboard = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        keyboard.showSoftInput(field, 0)
        fun touch(x: Float, y: Float) = activity.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, x, y, 0))
        val inside = IntArray(2).also { field.getLocationOnScreen(it) }
        // 10 px into the field, so the keyboard stays shown.
        touch(inside[0] + 10f, inside[1] + 10f)
        assertTrue(shadowOf(keyboard).isSoftInputVisible)
        // 300 px down lies below the field's 100 px height, so it is outside and the keyboard is
        // hidden.
        touch(inside[0] + 10f, inside[1] + 300f)
        assertFalse(shadowOf(keyboard).isSoftInputVisible)
    }

    @Test
    fun showIfNotSavedShowsTheDialogUntilTheStateIsSaved() {
        loopbackProfiles().forEach { ProfileManager.createProfile(it) }
        val controller = open().setup()
        val manager = controller.get().supportFragmentManager
        DialogFragment().showIfNotSaved(manager, "before")
        manager.executePendingTransactions()
        assertNotNull(manager.findFragmentByTag("before"))
        // After the state is saved, a show is skipped, with neither a commit nor an exception.
        controller.pause().saveInstanceState(Bundle()).stop()
        DialogFragment().showIfNotSaved(manager, "after")
        manager.executePendingTransactions()
        assertNull(manager.findFragmentByTag("after"))
    }

    @Test
    fun loadingDialogIsACentredPopupHoldingItsLayout() {
        // Built from the application context, not an activity.
        val dialog = LoadingDialog(App.getApp())
        val body = dialog.getChildAt(0)
        assertTrue(body is ProgressBar)
        assertEquals(Gravity.CENTER, (body.layoutParams as FrameLayout.LayoutParams).gravity)
    }
}

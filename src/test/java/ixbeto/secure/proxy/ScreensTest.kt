/*
 * Drives the screens as a user would and checks what each shows. It covers the splash timing, the
 * Connect screen's sheet, drawer and back order, the two kinds of result screen, and the drawer's
 * entries. Because frames are paused, animations only move as idleFor advances the looper's clock,
 * so waits here are in looper time. Clicks that start activities are checked through
 * nextStartedActivity, which takes each intent off Robolectric's record as it is read.
 */
package ixbeto.secure.proxy

import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.SystemClock
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.findNavController
import com.github.shadowsocks.database.ProfileManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ixbeto.secure.proxy.ui.main.MainActivity
import ixbeto.secure.proxy.ui.main.fragment.ConnectFragment
import ixbeto.secure.proxy.ui.main.fragment.ConnectFragmentDirections
import ixbeto.secure.proxy.ui.main.fragment.ConnectResultFragment
import ixbeto.secure.proxy.ui.main.fragment.PrivacyFragment
import ixbeto.secure.proxy.ui.main.fragment.SplashFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ScreensTest : AppTest() {
    /**
     * A view id given as a raw number, which the Connect, result and privacy screens are each
     * expected to contain.
     */
    private val titleBarId = 2131362376

    @Test
    fun splashGrowsItsBarOverTwoSecondsThenOpensTheConnectScreen() {
        loopbackProfiles().forEach { ProfileManager.createProfile(it) }
        val controller = open().create()
        var splash: View? = null
        // Registered before start and recursively, so the splash's view is caught when the nav
        // host's child creates it.
        controller.get().supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, state: android.os.Bundle?) {
                if (f is SplashFragment) splash = v
            }
        }, true)
        val start = SystemClock.uptimeMillis()
        val activity = controller.start().resume().visible().get()
        // After 1.9 s the splash is still showing; after 2.1 s in all, the Connect screen is.
        idleFor(1900)
        assertTrue(activity.screen() is SplashFragment)
        idleFor(200)
        assertTrue(activity.screen() is ConnectFragment)
        assertTrue(SystemClock.uptimeMillis() - start >= 2000)
        // The bar has grown to the splash's full width, and the next line rules out 0 equalling 0.
        assertEquals(splash!!.width, splash!!.findViewById<View>(R.id.splash_view).layoutParams.width)
        assertTrue(splash!!.width > 0)
    }

    @Test
    fun aSplashLeftBeforeItsTwoSecondsOpensTheConnectScreenOnReturn() {
        loopbackProfiles().forEach { ProfileManager.createProfile(it) }
        val controller = open().setup()
        idleFor(1000)
        // Left after 1 s and stopped for 1.5 s, longer than the 1 s still owed.
        controller.pause().stop()
        idleFor(1500)
        controller.restart().resume()
        // Connect is showing within 1.1 s of returning, so the full 2 s does not start over on
        // return.
        idleFor(1100)
        assertTrue(controller.get().screen() is ConnectFragment)
    }

    @Test
    fun connectScreenShowsTheVersionAndSelectedServerWithTheSheetHiddenAndTheDrawerToggled() {
        val activity = launch()
        val screen = activity.screen()
        assertEquals("V1.0.0", screen.view<TextView>(R.id.hint_text).text.toString())
        assertEquals("Quick change", screen.view<TextView>(R.id.title_text).text.toString())
        assertEquals("UDP", screen.view<TextView>(R.id.ip_text).text.toString())
        idleUntil { screen.view<ImageView>(R.id.iv_country).drawable != null }
        assertNotNull(screen.view<View>(titleBarId))
        val size = Point().also { activity.display!!.getRealSize(it) }
        val sheet = screen.view<View>(R.id.cd_bottom)
        // The sheet is 80% of the real screen height, for example 1536 px on a 1920 px screen.
        assertEquals((size.y * 0.8).toInt(), sheet.layoutParams.height)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.from(sheet).state)
        screen.view<View>(R.id.iv_country).performClick()
        // The sheet animates, so it needs looper time before its state settles.
        idleFor(1000)
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.from(sheet).state)
        sheet.performClick()
        idleFor(1000)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.from(sheet).state)
        val drawer = screen.view<DrawerLayout>(R.id.drawer_layout)
        screen.view<View>(R.id.iv_drawer).performClick()
        // Child 1 is the drawer view, checked after the drawer has been made to move.
        drawer.settle()
        assertTrue(drawer.isDrawerOpen(drawer.getChildAt(1)))
        screen.view<View>(R.id.iv_drawer).performClick()
        drawer.settle()
        assertFalse(drawer.isDrawerOpen(drawer.getChildAt(1)))
    }

    @Test
    fun backClosesTheDrawerThenCollapsesTheSheetThenFinishes() {
        val activity = launch()
        val screen = activity.screen()
        val drawer = screen.view<DrawerLayout>(R.id.drawer_layout)
        val sheet = BottomSheetBehavior.from(screen.view<View>(R.id.cd_bottom))
        screen.view<View>(R.id.iv_drawer).performClick()
        screen.view<View>(R.id.iv_country).performClick()
        drawer.settle()
        // Drawer and sheet are both open, and the first back closes only the drawer.
        activity.onBackPressedDispatcher.onBackPressed()
        drawer.settle()
        assertFalse(drawer.isDrawerOpen(drawer.getChildAt(1)))
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, sheet.state)
        activity.onBackPressedDispatcher.onBackPressed()
        idleFor(1000)
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        // The second back only collapsed the sheet, so the activity is still open.
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    private fun result(activity: MainActivity, type: Int, msg: String): Fragment {
        // Navigates from whatever screen is showing; callers use it from Connect.
        activity.screen().findNavController().navigate(ConnectFragmentDirections.actionFragmentConnectToFragmentConnectResult(type, msg))
        idleFor(100)
        return activity.screen().also { assertTrue(it is ConnectResultFragment) }
    }

    @Test
    fun resultAfterADisconnectShowsTheSessionAndBackPops() {
        val activity = launch()
        val screen = result(activity, 0, "00:01:05")
        assertEquals(activity.getString(R.string.result_disconnected_title), screen.view<TextView>(R.id.title_text).text)
        assertEquals(View.VISIBLE, screen.view<View>(R.id.result_group).visibility)
        assertEquals("00:01:05", screen.view<TextView>(R.id.message_text).text)
        assertEquals(activity.getString(R.string.result_disconnected_action), screen.view<TextView>(R.id.action_text).text)
        assertNotNull(screen.view<View>(titleBarId))
        idleUntil { screen.view<ImageView>(R.id.iv_logo).drawable != null }
        screen.view<View>(R.id.iv_back).performClick()
        idleFor(100)
        assertTrue(activity.screen() is ConnectFragment)
    }

    @Test
    fun resultAfterAConnectOpensTheStoreAndBackSharesTheStarsDebounce() {
        val activity = launch()
        val screen = result(activity, 1, "")
        assertEquals(activity.getString(R.string.result_connected_title), screen.view<TextView>(R.id.title_text).text)
        // After a connect, no session text is shown.
        assertEquals(View.GONE, screen.view<View>(R.id.result_group).visibility)
        assertEquals(activity.getString(R.string.result_connected_action), screen.view<TextView>(R.id.action_text).text)
        screen.view<View>(R.id.cd_star).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Uri.parse("market://details?id=ixbeto.secure.proxy"), store.data)
        assertTrue(store.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // This back tap comes right after the star tap with no clock movement, inside the shared
        // 500 ms debounce, so it is ignored and the result screen stays.
        screen.view<View>(R.id.iv_back).performClick()
        idleFor(100)
        assertTrue(activity.screen() is ConnectResultFragment)
    }

    @Test
    fun drawerEntriesOpenPrivacyTheStorePageAndTheShareChooser() {
        val activity = launch()
        val connect = activity.screen()
        connect.view<View>(R.id.ct_rating).performClick()
        assertEquals(Uri.parse("market://details?id=ixbeto.secure.proxy"), shadowOf(activity).nextStartedActivity.data)
        connect.view<View>(R.id.ct_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("id=ixbeto.secure.proxy"))
        connect.view<View>(R.id.ct_privacy).performClick()
        idleFor(100)
        val privacy = activity.screen()
        assertTrue(privacy is PrivacyFragment)
        assertNotNull(privacy.view<View>(titleBarId))
        privacy.view<View>(R.id.iv_back).performClick()
        idleFor(100)
        assertTrue(activity.screen() is ConnectFragment)
        // Privacy opened as a fragment, so no activity was started after the share chooser.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}

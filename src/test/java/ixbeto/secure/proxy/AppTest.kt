package ixbeto.secure.proxy

import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.koin.KoinManagerImpl
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import app.koin2.viewModel
import ixbeto.secure.proxy.base.fragment.BaseDataBindVMFragment
import ixbeto.secure.proxy.ui.main.MainActivity
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ViewModelOwner
import network.NetworkMonitor
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowTrafficStats
import util.ClickTimer
import java.time.Duration

/** Forgets the started Koin, as a new process would. */
fun clearKoin() {
    stopKoin()
    KoinManagerImpl::class.java.getDeclaredField("koin").apply { isAccessible = true }.set(KoinManagerImpl, null)
}

/**
 * Starts the app as Android does (App, then MainActivity) and, after each test, clears what a new
 * process would clear: Robolectric keeps one JVM for all tests.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected var controller: ActivityController<MainActivity>? = null

    /** Eight profiles on this machine, with the ids the app gives its own. */
    fun loopbackProfiles() = (1..8).map { Profile(id = it.toLong(), name = "Loopback $it", host = "127.0.0.1") }

    /** Frames come only as the looper's clock moves, so animations take their real time. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /** Puts the profiles into the store, opens MainActivity and lets the splash's 2 s pass. */
    fun launch(profiles: List<Profile> = loopbackProfiles()): MainActivity {
        profiles.forEach { ProfileManager.createProfile(it) }
        DataStore.serviceMode = "proxy"
        return open().setup().get().also { idleFor(2100) }
    }

    /** MainActivity's controller, not yet created; it is destroyed after the test. */
    fun open(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).also { controller = it }

    /** Moves the looper's clock a frame at a time, running what falls due on the way. */
    fun idleFor(millis: Long) {
        var left = millis
        while (left > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(16, left)))
            left -= 16
        }
    }

    /** Runs the main looper until the condition holds; work on other threads gets real time. */
    fun idleUntil(timeoutMillis: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not met in $timeoutMillis ms" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Robolectric draws no frames, and DrawerLayout moves its drawer while it draws: draw for it. */
    fun DrawerLayout.settle() = repeat(60) {
        computeScroll()
        idleFor(16)
    }

    fun MainActivity.screen(): Fragment =
        supportFragmentManager.primaryNavigationFragment!!.childFragmentManager.primaryNavigationFragment!!

    /** A view of the fragment's layout, also while the fragment waits on the back stack. */
    fun <T : View> Fragment.view(id: Int): T = (this as BaseDataBindVMFragment<*>).rootView!!.findViewById(id)

    /** Each row of the Connect screen's server list, bound by its adapter. */
    fun Fragment.rows(): List<View> {
        val list = view<RecyclerView>(R.id.server_list)
        @Suppress("UNCHECKED_CAST")
        val adapter = list.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).also { row -> adapter.bindViewHolder(row, it) }.itemView }
    }

    /** The MainViewModel that Koin gives this fragment. */
    fun Fragment.mainViewModel(): MainViewModel =
        KoinManagerImpl.get().viewModel(null, null, { ViewModelOwner.from(this) }, MainViewModel::class, null)

    @After
    fun clearProcessState() {
        try {
            // A fragment whose view was never made can't be destroyed (see BaseDataBindVMFragment).
            controller?.takeIf { runCatching { (it.get().screen() as BaseDataBindVMFragment<*>).rootView }.getOrNull() != null }?.destroy()
            idleFor(50)
        } finally {
            clearStores()
        }
    }

    private fun clearStores() {
        clearKoin()
        ProfileManager.clear()
        ShadowTrafficStats.restoreDefaults()
        listOf("serviceMode", "portProxy", "profileId").forEach { DataStore.publicStore.putString(it, null) }
        BaseService::class.java.getDeclaredField("state").apply { isAccessible = true }.set(null, BaseService.State.Idle)
        NetworkMonitor::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        ClickTimer.setLastClickTime(0)
    }
}

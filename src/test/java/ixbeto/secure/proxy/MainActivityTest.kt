/*
 * Checks how App and MainActivity set things up: App's singletons and Koin, Core's fields, and
 * MainViewModel's seeding of the profile store. Seeding is only observable through
 * MainViewModel.state, so each test either waits for SuccessState there or stores a profile first
 * to keep seeding out.
 */
package ixbeto.secure.proxy

import android.content.res.Configuration
import app.koin.KoinManagerImpl
import app.koin2.viewModel
import com.github.shadowsocks.Core
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import ixbeto.secure.proxy.ui.main.MainActivity
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.koin.androidx.viewmodel.ViewModelOwner
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment
import uistate.SuccessState

class MainActivityTest : AppTest() {
    @Test
    fun appStartsKoinForByViewModelAndHandsItselfToCore() {
        val app = RuntimeEnvironment.getApplication() as App
        assertSame(app, App.getApp())
        // The Koin that KoinManagerImpl gives out is Koin's global one, which by viewModel needs.
        assertSame(KoinManagerImpl.get(), GlobalContext.get())
        assertSame(app, Core.app)
        assertEquals(MainActivity::class, Core.configureClass)
        // A stored profile means nothing is seeded during this test.
        ProfileManager.createProfile(Profile(id = 1, name = "Loopback", host = "127.0.0.1"))
        val activity = open().create().get()
        assertEquals(MainViewModel::class, activity.mainViewModel::class)
        // Called only to show that App handles a configuration change without throwing.
        app.onConfigurationChanged(Configuration(app.resources.configuration))
    }

    @Test
    fun seedsTheEightServersIntoAnEmptyStore() {
        // Only create runs, with no splash, and seeding starts with the view model.
        val viewModel = open().create().get().mainViewModel
        // Seeding reports SuccessState when it is done.
        idleUntil { viewModel.state.value == SuccessState }
        val profiles = ProfileManager.getAllProfiles()!!
        val names = listOf(R.string.hong_kong_1, R.string.hong_kong_2, R.string.japan_1, R.string.japan_2,
            R.string.usa_1, R.string.usa_2, R.string.singapore_1, R.string.singapore_2).map { App.getApp().getString(it) }
        assertEquals(names, profiles.map { it.name })
        assertEquals((1..8).map { "203.0.113.$it" }, profiles.map { it.host })
        // Of the eight seeded profiles, exactly ids 3, 5, 6 and 7 have remote port 887.
        assertEquals(listOf(3L, 5L, 6L, 7L), profiles.filter { it.remotePort == 887 }.map { it.id })
    }

    @Test
    fun seedsNothingWhenTheStoreHoldsProfiles() {
        val own = Profile(id = 4, name = "Own", host = "127.0.0.1")
        ProfileManager.createProfile(own)
        val viewModel = open().create().get().mainViewModel
        // Runs the looper for 300 ms of real time, so any seeding would have had a chance to run.
        val end = System.currentTimeMillis() + 300
        idleUntil { System.currentTimeMillis() > end }
        // Still null, so no work was posted to state at all.
        assertNull(viewModel.state.value)
        assertEquals(listOf(own), ProfileManager.getAllProfiles())
    }

    @Test
    fun koin2ResolvesTheActivitysViewModelThroughKoin() {
        ProfileManager.createProfile(Profile(id = 1, name = "Loopback", host = "127.0.0.1"))
        val activity = open().create().get()
        // The same owner gives the same ViewModelStore, so the instance must be the activity's
        // own.
        val resolved = KoinManagerImpl.get().viewModel(null, null, { ViewModelOwner.from(activity) }, MainViewModel::class, null)
        assertSame(activity.mainViewModel, resolved)
    }
}

/*
 * Checks that a normal launch ends on the Connect screen, showing the version and title, with the
 * first stored profile selected.
 */
package ixbeto.secure.proxy

import android.widget.TextView
import com.github.shadowsocks.preference.DataStore
import ixbeto.secure.proxy.ui.main.fragment.ConnectFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AppStartTest : AppTest() {
    @Test
    fun startsFromTheManifestAndShowsTheConnectScreenWithTheFirstServerSelected() {
        val screen = launch().screen()
        assertTrue(screen is ConnectFragment)
        assertEquals("V1.0.0", screen.view<TextView>(R.id.hint_text).text.toString())
        assertEquals("Quick change", screen.view<TextView>(R.id.title_text).text.toString())
        // launch stores eight profiles with ids 1 to 8, so id 1 is the first.
        assertEquals(1L, DataStore.profileId)
    }
}

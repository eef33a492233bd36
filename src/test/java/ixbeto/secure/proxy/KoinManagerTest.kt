/*
 * Runs without Robolectric, so no App has started Koin, and clears Koin after each test so neither
 * depends on the other's order.
 */
package ixbeto.secure.proxy

import app.koin.KoinManagerImpl
import org.junit.After
import org.junit.Assert.assertThrows
import org.junit.Test
import org.koin.core.error.KoinAppAlreadyStartedException

/** KoinManagerImpl on the plain JVM, where no App has started Koin. */
class KoinManagerTest {
    @Test
    fun getBeforeStartThrows() {
        // get before any start throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { KoinManagerImpl.get() }
    }

    @Test
    fun aSecondStartThrows() {
        KoinManagerImpl.start { }
        // A second start on a live Koin throws instead of replacing it.
        assertThrows(KoinAppAlreadyStartedException::class.java) { KoinManagerImpl.start { } }
    }

    @After
    fun clear() {
        clearKoin()
    }
}

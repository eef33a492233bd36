/*
 * Holds the single process-wide Koin instance: start builds a fresh KoinApplication, registers it,
 * then runs the caller's declaration on it, and get hands back the registered Koin or fails if
 * start has not run.
 */
package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.context.GlobalContext
import org.koin.core.error.KoinAppAlreadyStartedException

object KoinManagerImpl : KoinManager {

    private var koin: Koin? = null

    override fun start(appDeclaration: KoinApplication.() -> Unit): KoinApplication =
        synchronized(this) {
            KoinApplication.init().also { koinApplication: KoinApplication ->
                registerKoin(koinApplication)
                appDeclaration(koinApplication)
            }
        }

    fun registerKoin(koinApplication: KoinApplication) {
        // A second registration throws and leaves the first Koin in place.
        if (koin != null) throw KoinAppAlreadyStartedException("A Koin Application has already been started")
        koin = koinApplication.koin
        // koin-android's `by viewModel()` resolves from the global context.
        GlobalContext.startKoin(koinApplication)
    }

    override fun get(): Koin =
        koin ?: throw IllegalStateException("KoinApplication has not been started")
}

package app.koin

import org.koin.core.Koin
import org.koin.core.KoinApplication

interface KoinManager {
    /**
     * Start a Koin Application
     * @see org.koin.core.KoinApplication
     * @see org.koin.core.error.KoinAppAlreadyStartedException
     */
    fun start(appDeclaration: KoinApplication.() -> Unit): KoinApplication

    /**
     * Returns the started Koin instance; start must have run first.
     */
    fun get(): Koin
}

package app.koin

import org.koin.core.KoinApplication

/**
 * Called from App.onCreate, so modules are registered before any activity is created.
 */
object KoinStarter {

    /**
     * Start a Koin Application
     * @see org.koin.core.KoinApplication
     * @see org.koin.core.error.KoinAppAlreadyStartedException
     */
    fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication =
        KoinManagerImpl.start(appDeclaration)
}

package app.koin

import o3.a_2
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
        a_2.a.a().start(appDeclaration)
}

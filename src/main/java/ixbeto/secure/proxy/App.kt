/*
 * Application entry point that records itself for static access, then in onCreate sets up the SDK
 * before starting Koin and the Core service layer; configuration changes refresh Core's
 * notification channels.
 */
package ixbeto.secure.proxy

import android.app.Application
import android.content.res.Configuration
import com.github.shadowsocks.Core
import ixbeto.secure.proxy.di.getModules
import ixbeto.secure.proxy.ui.main.MainActivity
import sdk.SdkManager
import app.koin.KoinStarter
import org.koin.android.ext.koin.androidContext

class App : Application() {
    companion object {
        private lateinit var mApplication: App

        /**
         * Throws if called before onCreate has set mApplication.
         */
        fun getApp(): App {
            return mApplication
        }

    }
    private fun initSdk() {
        val manager = SdkManager.getInstance()
        manager.init(applicationContext)
        manager.setup()
    }

    private fun initMain() {
        KoinStarter.startKoin {
            androidContext(this@App)
            modules(getModules())
        }
        // Runs after Koin has started and loaded its modules.
        Core.init(this, MainActivity::class)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Core.updateNotificationChannels()
    }

    override fun onCreate() {
        super.onCreate()
        mApplication = this

        initSdk()
        initMain()
    }
}

// Stand-in for the VPN core's entry point (the core is outside code that no registry here serves).
// The tunnel itself is a device part: BaseService holds an in-process stand-in for it.
package com.github.shadowsocks

import android.app.Application
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import kotlin.reflect.KClass

object Core {
    lateinit var app: Application
        private set

    /** The activity that the service's notification would open. */
    lateinit var configureClass: KClass<out Any>
        private set

    /** Called from App.onCreate. */
    fun init(app: Application, configureClass: KClass<out Any>) {
        this.app = app
        this.configureClass = configureClass
    }

    /** Called on a configuration change; the stand-in shows no notification, so nothing changes. */
    fun updateNotificationChannels() = Unit

    /** Makes the profile with this id the one that the tunnel uses next. */
    fun switchProfile(id: Long): Profile? {
        DataStore.profileId = id
        return ProfileManager.getProfile(id)
    }

    fun startService() = BaseService.start()

    /** Reloads the running tunnel with the current profile. */
    fun reloadService() = BaseService.reload()

    /** Stops the tunnel. */
    fun stopService() = BaseService.stop()
}

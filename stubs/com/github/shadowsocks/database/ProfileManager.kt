// Part of the stand-in for the VPN core (see com/github/shadowsocks/Core.kt): the profile store, kept
// in this process in the order of the profiles' ids (the core's own store is an SQLite database).
package com.github.shadowsocks.database

import java.util.concurrent.ConcurrentSkipListMap

object ProfileManager {
    private val profiles = ConcurrentSkipListMap<Long, Profile>()

    /** Stores the profile under its id; a profile with id 0 gets the next free one. */
    @Synchronized
    fun createProfile(profile: Profile): Profile {
        if (profile.id == 0L) profile.id = (if (profiles.isEmpty()) 0L else profiles.lastKey()) + 1
        profiles[profile.id] = profile
        return profile
    }

    fun getProfile(id: Long): Profile? = profiles[id]

    /** All stored profiles by id, or null when there are none. */
    fun getAllProfiles(): List<Profile>? = profiles.values.toList().takeIf { it.isNotEmpty() }

    fun clear() = profiles.clear()
}

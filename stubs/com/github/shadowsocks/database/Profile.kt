// Part of the stand-in for the VPN core (see com/github/shadowsocks/Core.kt): one server profile.
package com.github.shadowsocks.database

class Profile(
    var id: Long = 0,
    var name: String = "",
    var host: String = "",
    var remotePort: Int = 8388,
    var password: String = ""
)

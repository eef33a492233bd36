package ixbeto.secure.proxy.ui.main.model

import com.github.shadowsocks.database.Profile

/**
 * One row of the server list: the profile, its measured delay in ms, its flag drawable, whether it
 * is the selected row, and its protocol text.
 */
class IpModel(
    var profile: Profile,
    var delay: Long,
    var flagRes: Int,
    var isSelect: Boolean,
    var protocol: String
)

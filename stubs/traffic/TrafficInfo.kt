// Part of the stand-in for the VPN core (see com/github/shadowsocks): the traffic rates, in bytes per
// second, that ShadowsocksConnection hands to its callback.
package traffic

class TrafficInfo(val uploadRate: Long, val downloadRate: Long)

/*
 * Two kinds of network connection, Wifi and Mobile.
 */
package com.dalnonor.networkMonitorManager

enum class NetworkType {
    Wifi,
    Mobile,
}

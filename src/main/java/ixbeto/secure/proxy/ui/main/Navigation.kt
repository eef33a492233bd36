package ixbeto.secure.proxy.ui.main

import androidx.navigation.NavOptions
import ixbeto.secure.proxy.R

/**
 * Options for moving between the screens after the splash.
 */
fun navOptions(): NavOptions = NavOptions.Builder().setLaunchSingleTop(true).build()

/**
 * Options for leaving the splash: it is taken off the back stack.
 */
fun defaultNavOptions(): NavOptions =
    NavOptions.Builder().setPopUpTo(R.id.fragment_welcome, true).build()

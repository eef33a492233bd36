/*
 * Shows short toasts through the application context from App.getApp, from text or from a string
 * resource id.
 */
package utils

import android.widget.Toast
import ixbeto.secure.proxy.App

object ToastUtils {
    fun showText(text: CharSequence) {
        Toast.makeText(App.getApp(), text, Toast.LENGTH_SHORT).show()
    }

    fun showRes(resId: Int) {
        showText(App.getApp().getString(resId))
    }
}

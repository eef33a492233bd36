/*
 * Writes error messages to Logcat under one fixed tag.
 */
package logging

import android.util.Log

object Logger {
    private const val TAG = "SecureProxy"

    fun error(message: String) {
        Log.e(TAG, message)
    }
}

/*
 * Hides the soft keyboard for a touch outside the focused EditText, and does nothing when another
 * kind of view, or no view, has focus.
 */
package util

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object KeyboardUtils {
    /**
     * Hides the soft keyboard when the touch lands outside the focused text field.
     */
    fun hideKeyboard(event: MotionEvent, focus: View?, activity: Activity) {
        if (focus !is EditText) return
        val bounds = Rect()
        focus.getGlobalVisibleRect(bounds)
        // rawX and rawY are screen coordinates, the same frame as the global visible rect. For
        // example, with a 200×100 field at the top left, a touch at (10, 310) falls outside, so
        // the keyboard is hidden.
        if (bounds.contains(event.rawX.toInt(), event.rawY.toInt())) return
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(focus.windowToken, 0)
    }
}

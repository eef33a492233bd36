package util

/**
 * The one click debounce of the app: a tap counts only when clickInterval ms have passed since the
 * last tap on any view that uses it.
 */
object ClickTimer {
    private var lastClickTime = 0L

    fun lastClickTime(): Long = lastClickTime

    fun setLastClickTime(time: Long) {
        lastClickTime = time
    }

    fun clickInterval(): Long = 500L
}

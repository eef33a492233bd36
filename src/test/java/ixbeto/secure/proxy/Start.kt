package ixbeto.secure.proxy

import android.widget.TextView
import org.junit.Test

/**
 * The start command (see README): launches the app from its manifest under Robolectric with eight
 * profiles on 127.0.0.1 in the store, lets the splash end and the pings return, and prints what the
 * Connect screen shows.
 */
class Start : AppTest() {
    @Test
    fun run() {
        val screen = launch().screen()
        val pingsDone = System.currentTimeMillis() + 5000
        idleUntil { System.currentTimeMillis() > pingsDone }
        fun text(id: Int) = screen.view<TextView>(id).text
        println("Connect screen\n  version: ${text(R.id.hint_text)}")
        println("  selected server: ${text(R.id.title_text)} (${text(R.id.ip_text)})\n  server list:")
        for (row in screen.rows()) {
            val delay = row.findViewById<TextView>(R.id.title_text)
            val delayText = if (delay.visibility == TextView.VISIBLE) delay.text else "(no delay shown)"
            println("    ${row.findViewById<TextView>(R.id.subtitle_text).text}  $delayText")
        }
    }
}

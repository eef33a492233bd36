/*
 * Checks the connection test against a SOCKS5 listener on the loopback address. The app's proxy
 * port in DataStore is pointed at it, and the listener records the port each CONNECT asks for and
 * keeps its sockets open so the test can watch them. MainViewModel.testState is observed from the
 * start, and its sequence of states is compared at the end.
 */
package ixbeto.secure.proxy

import android.view.View
import com.github.shadowsocks.preference.DataStore
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel.UiState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.concurrent.thread

class ConnectionTest : AppTest() {
    /** A SOCKS5 proxy on this machine: it grants each CONNECT, notes the port asked for, then holds the line. */
    private class SocksListener : AutoCloseable {
        /**
         * Port 0 lets the system pick a free port, which the test then hands to the app.
         */
        val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
        /**
         * Filled from the accept thread and read with a timed poll, so the test waits for the
         * app's request instead of racing it.
         */
        val ports = LinkedBlockingQueue<Int>()
        val clients = LinkedBlockingQueue<Socket>()

        init {
            thread(isDaemon = true) {
                // Each accept is handled on this one thread, one client at a time. Closing the
                // server ends the loop, because accept then throws and isClosed becomes true.
                while (!server.isClosed) runCatching { handle(server.accept()) }
            }
        }

        private fun handle(socket: Socket) {
            val input = DataInputStream(socket.getInputStream())
            // Greeting: a version byte, then a count and that many method bytes, which are
            // skipped.
            input.readByte()
            input.skipBytes(input.readUnsignedByte())
            // Replies version 5 with method 0, meaning no authentication.
            socket.getOutputStream().write(byteArrayOf(5, 0))
            // Request header: version, command and a reserved byte, skipped without checks.
            input.skipBytes(3)
            // Address type: 1 is IPv4 (4 bytes) and 3 is a length-prefixed domain name; anything
            // else is read as a 16-byte IPv6 address.
            when (input.readByte().toInt()) {
                1 -> input.skipBytes(4)
                3 -> input.skipBytes(input.readUnsignedByte())
                else -> input.skipBytes(16)
            }
            // The port is two bytes, big-endian, which readUnsignedShort reads as such.
            ports.add(input.readUnsignedShort())
            // A success reply, after which the socket is left open for the client.
            socket.getOutputStream().write(byteArrayOf(5, 0, 0, 1, 0, 0, 0, 0, 0, 0))
            clients.add(socket)
        }

        override fun close() = server.close()
    }

    @Test
    fun connectedRunsTheTestThroughTheLocalProxyAndANewerTestCancelsTheOlder() = SocksListener().use { proxy ->
        val screen = launch().screen()
        // Set after launch, so the test goes through this listener rather than the default port.
        DataStore.portProxy = proxy.server.localPort
        val viewModel = screen.mainViewModel()
        val states = mutableListOf<UiState>()
        viewModel.testState.observeForever { states.add(it) }
        screen.view<View>(R.id.connect_state_bg).performClick()
        // Gives the click's work 2.1 s of looper time, within which the first CONNECT reaches the
        // listener.
        idleFor(2100)
        assertEquals(443, proxy.ports.poll(10, SECONDS))
        val older = proxy.clients.poll(10, SECONDS)!!
        // A second test while the first is still open.
        viewModel.testConnection()
        // Reading until end of stream proves the app closed the older socket. Without that close,
        // the read times out after 10 s and the test fails.
        older.soTimeout = 10000
        while (older.getInputStream().read() != -1) Unit
        assertEquals(443, proxy.ports.poll(10, SECONDS))
        // Closing the newer socket makes the newer test fail.
        proxy.clients.poll(10, SECONDS)!!.close()
        idleUntil { states.last() is UiState.Failure.NetworkFailure }
        // Lets any late state arrive before the list is compared. Only one failure is expected, so
        // the cancelled test posts none.
        idleFor(100)
        assertEquals(listOf(UiState.Idle::class, UiState.Testing::class, UiState.Testing::class, UiState.Failure.NetworkFailure::class),
            states.map { it::class })
    }

    @Test
    fun aClosedProxyPortGivesNetworkFailure() {
        val screen = launch().screen()
        // The socket is closed as soon as its port is known, so nothing listens there and the
        // connection is refused.
        DataStore.portProxy = ServerSocket(0, 1, InetAddress.getLoopbackAddress()).use { it.localPort }
        val viewModel = screen.mainViewModel()
        val states = mutableListOf<UiState>()
        viewModel.testState.observeForever { states.add(it) }
        viewModel.testConnection()
        idleUntil { viewModel.testState.value is UiState.Failure.NetworkFailure }
        // The state just before the failure must be Testing.
        assertTrue(states[states.size - 2] is UiState.Testing)
    }
}

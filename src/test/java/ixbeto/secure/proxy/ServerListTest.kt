/*
 * Checks the Connect screen's server list: what each row shows, what a tap does, and how ping
 * results reorder the list. Most tests start from launchWithoutReplies, which stores profiles with
 * an empty host, so every ping ends with a delay of 1000 and the row order is settled before the
 * test reads it. Row taps go through tapRow. Tunnel effects are read from BaseService.state and
 * DataStore.profileId after fixed waits.
 */
package ixbeto.secure.proxy

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.github.shadowsocks.bg.BaseService
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.preference.DataStore
import com.google.android.material.bottomsheet.BottomSheetBehavior
import ixbeto.secure.proxy.ui.main.MainActivity
import ixbeto.secure.proxy.ui.main.fragment.ConnectResultFragment
import ixbeto.secure.proxy.ui.main.viewmodel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import util.ClickTimer

class ServerListTest : AppTest() {
    /** Profiles whose host is empty: ping gives no reply at once, so every delay becomes 1000. */
    private fun launchWithoutReplies(names: List<String> = (1..8).map { "Server $it" }): Pair<Fragment, MainViewModel> {
        // Ids run from 1 up in list order, so the first name gets id 1.
        val screen = launch(names.mapIndexed { i, name -> Profile(id = i + 1L, name = name, host = "") }).screen()
        val viewModel = screen.mainViewModel()
        // A delay of 1000 on every model, the quick-change row included, marks the end of the
        // pings. Reading the list earlier could meet rows that have not been sorted yet.
        idleUntil { viewModel.ipModels.all { it.delay == 1000L } }
        idleFor(50)
        return screen to viewModel
    }

    /**
     * The !! fails the test when no view holder is bound at that adapter position.
     */
    private fun Fragment.tapRow(position: Int) =
        view<RecyclerView>(R.id.server_list).findViewHolderForAdapterPosition(position)!!.itemView.performClick()

    @Test
    fun rowsShowTheQuickChangeRowThenEachProfileWithFlagProtocolAndDelayColour() {
        // The eighth profile carries the automatically_select name, the one row expected to show
        // no delay.
        val auto = App.getApp().getString(R.string.automatically_select)
        val (screen, viewModel) = launchWithoutReplies((1..7).map { "Server $it" } + auto)
        val models = viewModel.ipModels
        // The quick-change row is put ahead of the profiles, so ipModels holds one more entry than
        // there are profiles, and it starts out selected.
        assertEquals(App.getApp().getString(R.string.quick_change), models[0].profile.name)
        assertEquals(R.drawable.flag_quickchange, models[0].flagRes)
        assertTrue(models[0].isSelect)
        val flags = listOf(R.drawable.flag_hk, R.drawable.flag_jp, R.drawable.flag_us, R.drawable.flag_sg,
            R.drawable.ic_china, R.drawable.flag_tw, R.drawable.flag_uk, R.drawable.flag_de)
        val protocols = listOf("UDP", "TCP", "SS", "HTTPS", "HTTPS", "SS", "TCP", "UDP")
        // Compared as a map keyed by profile id, so the order of rows with equal delays does not
        // matter. For example, id 1 expects flag_hk with UDP and id 5 expects ic_china with HTTPS.
        assertEquals((1..8L).map { it to (flags[it.toInt() - 1] to protocols[it.toInt() - 1]) }.toMap(),
            models.drop(1).associate { it.profile.id to (it.flagRes to it.protocol) })
        // The delays are set straight on the models and the rows are then read back. 99 gives
        // green, 100 and 299 give amber, and the untouched fourth row keeps 1000 and shows red,
        // which puts the colour steps at 100 and 300.
        models[1].delay = 99
        models[2].delay = 100
        models[3].delay = 299
        val rows = screen.rows()
        assertEquals(models.map { it.profile.name }, rows.map { it.findViewById<TextView>(R.id.subtitle_text).text.toString() })
        assertTrue(rows[0].findViewById<ImageView>(R.id.icon_secondary).isSelected)
        assertFalse(rows[1].findViewById<ImageView>(R.id.icon_secondary).isSelected)
        val colours = listOf("#0CBB6E", "#E3970E", "#E3970E", "#E63134").map(Color::parseColor)
        rows.subList(1, 5).zip(colours).forEach { (row, colour) ->
            assertEquals(colour, row.findViewById<TextView>(R.id.title_text).currentTextColor)
            assertEquals(colour, row.findViewById<CardView>(R.id.card_view).cardBackgroundColor.defaultColor)
        }
        assertEquals("99ms", rows[1].findViewById<TextView>(R.id.title_text).text.toString())
        // The row is looked up by name because the sort may have moved it. The check after it
        // reads whichever of rows 1 and 2 is not that row.
        val autoRow = models.indexOfFirst { it.profile.name == auto }
        assertEquals(View.GONE, rows[autoRow].findViewById<View>(R.id.title_text).visibility)
        assertEquals(View.VISIBLE, rows[if (autoRow == 1) 2 else 1].findViewById<View>(R.id.title_text).visibility)
    }

    @Test
    fun aTapSelectsTheRowAloneSwitchesTheProfileAndStartsThenReloadsTheTunnel() {
        val (screen, viewModel) = launchWithoutReplies()
        // iv_country opens this sheet, and a tap on a row is expected to collapse it again.
        val sheet = BottomSheetBehavior.from(screen.view<View>(R.id.cd_bottom))
        screen.view<View>(R.id.iv_country).performClick()
        idleFor(500)
        val target = viewModel.ipModels[2]
        screen.tapRow(2)
        idleFor(500)
        assertEquals(listOf(2), viewModel.ipModels.indices.filter { viewModel.ipModels[it].isSelect })
        assertEquals(target.profile.id, DataStore.profileId)
        assertEquals(target.profile.name, screen.view<TextView>(R.id.title_text).text.toString())
        assertEquals(target.protocol, screen.view<TextView>(R.id.ip_text).text.toString())
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.state)
        // 500 ms after the tap the tunnel has not started yet. By 2100 ms it is Connected, so the
        // start comes after a delayed step.
        assertEquals(BaseService.State.Idle, BaseService.state)
        idleFor(1600)
        assertEquals(BaseService.State.Connected, BaseService.state)

        screen.findNavController().popBackStack()
        idleFor(100)
        // Without this reset, the second tap would come too soon after the first and be dropped.
        ClickTimer.setLastClickTime(0)
        val next = viewModel.ipModels[3].profile.id
        // The tunnel is already connected at this point, so this tap switches the profile and ends
        // on the result screen.
        screen.tapRow(3)
        idleFor(2100)
        assertEquals(next, DataStore.profileId)
        assertTrue((screen.requireActivity() as MainActivity).screen() is ConnectResultFragment)
    }

    @Test
    fun aTapOnTheSelectedRowDoesNothingAndAQuickSecondTapIsIgnored() {
        val (screen, viewModel) = launchWithoutReplies()
        val selected = DataStore.profileId
        // Row 0 is the selected row, so this tap changes nothing. The tap on row 2 right after it
        // is ignored as too quick, because the click timer is not reset here.
        screen.tapRow(0)
        screen.tapRow(2)
        idleFor(2100)
        assertEquals(View.GONE, screen.view<View>(R.id.settings_icon).visibility)
        assertEquals(BaseService.State.Idle, BaseService.state)
        assertEquals(selected, DataStore.profileId)
        assertEquals(listOf(0), viewModel.ipModels.indices.filter { viewModel.ipModels[it].isSelect })
    }

    @Test
    fun pingsReorderTheListOnlyOnTheMainThreadThatReadsIt() {
        val (_, viewModel) = launchWithoutReplies()
        val models = viewModel.ipModels
        // Delays run from 10 down to 2, so any sort would change the order.
        models.forEachIndexed { i, model -> model.delay = 10L - i }
        val before = models.toList()
        // Called from the test thread, not the main thread.
        viewModel.changeDelayList(models) {}
        // The main looper is not run during this sleep. Any reorder that is posted to it cannot
        // happen, so every index must still hold the same object.
        Thread.sleep(1000)
        assertTrue(before.indices.all { models[it] === before[it] })
    }

    @Test
    fun pingsMeasureEachHostSortTheListAndGiveTheQuickChangeRowOneOfTheTwoFastest() {
        val screen = launch(listOf(Profile(id = 1, name = "No reply", host = ""),
            Profile(id = 2, name = "Loopback 2", host = "127.0.0.1"), Profile(id = 3, name = "Loopback 3", host = "127.0.0.1"))).screen()
        val models = screen.mainViewModel().ipModels
        // 5000 marks the loopback delays as stale. The wait below lasts until both have been
        // measured again and the no-reply row has settled at 1000.
        models.filter { it.profile.host == "127.0.0.1" }.forEach { it.delay = 5000 }
        idleUntil { models.none { it.delay == 5000L } && models.last().delay == 1000L }
        idleFor(50)
        // The list is sorted by delay, ascending: both loopback profiles come before the no-reply
        // one.
        assertEquals(setOf(2L, 3L), models.subList(1, 3).map { it.profile.id }.toSet())
        assertEquals(1L, models[3].profile.id)
        assertTrue(models[1].delay < 100 && models[2].delay < 100)
        assertEquals("1000ms", screen.rows()[3].findViewById<TextView>(R.id.title_text).text.toString())
        val quick = models[0]
        assertTrue(quick.profile.id in listOf(2L, 3L))
        // The quick-change row takes the delay of the profile row with the same id.
        assertEquals(models.first { it !== quick && it.profile.id == quick.profile.id }.delay, quick.delay)
    }
}

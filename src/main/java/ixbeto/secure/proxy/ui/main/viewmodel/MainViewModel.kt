/*
 * Backs the main screen of a proxy client: it seeds the profile store with a fixed server list,
 * builds display models from the stored profiles, measures latency, and starts share and store
 * intents. initProfiles clears and re-creates the profiles in ProfileManager, and createIpModels
 * and ipModels later read them back from there, so seeding has to come first. testConnection sends
 * one request to a connectivity-check URL, either through the SOCKS proxy or directly in VPN mode,
 * and reports each stage through testState, with testJob holding the running request.
 * changeDelayList pings every host at once and keeps a "quick change" entry at the head of the
 * list.
 */
package ixbeto.secure.proxy.ui.main.viewmodel

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.github.shadowsocks.database.Profile
import com.github.shadowsocks.database.ProfileManager
import com.github.shadowsocks.preference.DataStore
import com.github.shadowsocks.utils.useCancellable
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.base.viewmodel.BaseViewModel
import ixbeto.secure.proxy.ui.main.model.IpModel
import ixbeto.secure.proxy.App
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.Proxy
import java.net.URL
import java.net.URLConnection

class MainViewModel : BaseViewModel() {

    /**
     * Holds the one in-flight connection test, or null when none runs, so cancelTest can stop it.
     */
    private var testJob: Job? = null

    /**
     * Plain stored value; the two accessors below only read and write it.
     */
    var startTime: Long = 0

    fun getStartTimeValue(): Long {
        return startTime
    }

    fun setStartTimeValue(value: Long) {
        startTime = value
    }

    /**
     * Calling this with no test running does nothing; clearing the field keeps a finished job from
     * being cancelled twice.
     */
    fun cancelTest() {
        testJob?.cancel()
        testJob = null
    }

    /**
     * Built once per ViewModel on first access, with names read from resources at that moment. Ids
     * 1 to 8 are the keys createIpModels switches on. Entries without remotePort keep Profile's
     * default port.
     */
    val profiles: List<Profile> by lazy {
        val newProfiles = mutableListOf<Profile>()

        val hongKong1 = App.getApp().resources.getString(R.string.hong_kong_1)

        val hongKong1Profile = Profile(
            id = 1,
            name = hongKong1,
            host = "203.0.113.1"
        )

        newProfiles.add(hongKong1Profile)

        val hongKong2 = App.getApp().resources.getString(R.string.hong_kong_2)

        val hongKong2Profile = Profile(
            id = 2,
            name = hongKong2,
            host = "203.0.113.2"
        )

        newProfiles.add(hongKong2Profile)

        val japan1 = App.getApp().resources.getString(R.string.japan_1)

        val japan1Profile = Profile(
            id = 3,
            name = japan1,
            host = "203.0.113.3",
            remotePort = 887
        )

        newProfiles.add(japan1Profile)


        val japan2 = App.getApp().resources.getString(R.string.japan_2)

        val japan2Profile = Profile(
            id = 4,
            name = japan2,
            host = "203.0.113.4"
        )

        newProfiles.add(japan2Profile)

        val us1 = App.getApp().resources.getString(R.string.usa_1)

        val us1Profile = Profile(
            id = 5,
            name = us1,
            host = "203.0.113.5",
            remotePort = 887
        )

        newProfiles.add(us1Profile)


        val us2 = App.getApp().resources.getString(R.string.usa_2)

        val us2Profile = Profile(
            id = 6,
            name = us2,
            host = "203.0.113.6",
            remotePort = 887
        )

        newProfiles.add(us2Profile)


        val singapore1 = App.getApp().resources.getString(R.string.singapore_1)
        val singapore1Profile = Profile(
            id = 7,
            name = singapore1,
            host = "203.0.113.7",
            remotePort = 887
        )

        newProfiles.add(singapore1Profile)

        val singapore2 = App.getApp().resources.getString(R.string.singapore_2)
        val singapore2Profile = Profile(
            id = 8,
            name = singapore2,
            host = "203.0.113.8"
        )

        newProfiles.add(singapore2Profile)

        newProfiles
    }

    /**
     * The store is cleared before creating, so calling this again does not duplicate entries;
     * profiles are created one at a time in list order.
     */
    fun initProfiles() {

        launchSafe {
            ProfileManager.clear()
            profiles.asFlow().collect {
                ProfileManager.createProfile(it)
            }
        }
    }

    /**
     * Success carries the elapsed milliseconds; Failure separates an I/O error from an unexpected
     * HTTP status code.
     */
    sealed class UiState {

        object Idle : UiState()

        object Testing : UiState()

        class Success(val elapsed: Long) : UiState()

        sealed class Failure : UiState() {
            class NetworkFailure(val e: IOException) : Failure()
            class HttpFailure(val code: Int) : Failure()
        }
    }

    /**
     * Starts as Idle. It is written with value, which LiveData only allows on the main thread.
     */
    val testState = MutableLiveData<UiState>(UiState.Idle)

    fun testConnection() {
        // Any earlier test is cancelled first, so only the newest test writes its result to
        // testState.
        cancelTest()
        // Set at once so the screen can show progress before the connection opens. This also means
        // the method must be called on the main thread.
        testState.value = UiState.Testing
        val url = URL("https://cp.cloudflare.com")
        // Any mode other than "vpn" routes the request through the SOCKS proxy at
        // DataStore.proxyAddress; in "vpn" mode the connection is opened directly.
        val conn = (if (DataStore.serviceMode != "vpn") {
            url.openConnection(Proxy(Proxy.Type.SOCKS, DataStore.proxyAddress))
        } else {
            url.openConnection()
        }) as HttpURLConnection

        // With redirects and caching off, a 3xx or cached reply cannot pass as a live check; a
        // redirect becomes HttpFailure with its 3xx code.
        conn.setRequestProperty("Connection", "close")
        conn.instanceFollowRedirects = false
        conn.useCaches = false

        // Launched on the main thread so the assignment to testState happens there; cancelling
        // testJob through cancelTest also cancels the wait inside useCancellable.
        testJob = viewModelScope.launch(Dispatchers.Main.immediate) {
            testState.value = conn.useCancellable {
                try {
                    // Reading responseCode performs the connect and request, so the two clock
                    // reads bracket the round trip: start 1000 and end 1150 give elapsed 150 ms.
                    val start = SystemClock.elapsedRealtime()
                    val code = responseCode
                    val elapsed = SystemClock.elapsedRealtime() - start
                    // && binds tighter than ||, so success means 204, or 200 with an empty body. A
                    // 200 of unknown length (-1) becomes HttpFailure(200).
                    if (code == 204 || code == 200 && contentLength() == 0L) UiState.Success(elapsed) else UiState.Failure.HttpFailure(code)
                } catch (e: IOException) {
                    UiState.Failure.NetworkFailure(e)
                } finally {
                    // Runs on success, on IOException and on cancellation alike, so the connection
                    // is always released.
                    disconnect()
                }
            }
        }
    }

    /**
     * contentLengthLong exists only from API 24. Older devices widen the int value instead, so
     * both paths give -1 when the length is unknown.
     */
    @TargetApi(Build.VERSION_CODES.N)
    fun URLConnection.contentLength(): Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        contentLengthLong
    } else contentLength.toLong()

    /**
     * A snapshot of createIpModels taken on first access; later changes in ProfileManager do not
     * appear. It is mutable because changeDelayList reorders it in place.
     */
    val ipModels: MutableList<IpModel> by lazy {
        val newModels = mutableListOf<IpModel>()
        val createModels = createIpModels()
        newModels.addAll(createModels)
        newModels
    }

    /**
     * Shares a store link built from the package name as plain text, through a chooser titled with
     * a fixed string.
     */
    fun shareApp(activity: Activity) {

        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/plain"
        share.putExtra(
                Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=${App.getApp().packageName}"
            )
        activity.startActivity(Intent.createChooser(share, "分享"))

    }

    /**
     * The market: scheme is handed to whatever app on the device handles store links.
     */
    fun openStorePage(activity: Activity) {
        val playPackageName = App.getApp().packageName
        val appStore = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$playPackageName"))
        appStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(appStore)
    }

    /**
     * Puts a quick-change entry first, copied from the first stored profile, then one model per
     * profile with ids 1 to 8, each with a fixed flag and protocol label. Other ids are skipped,
     * and a null profile list gives an empty result.
     */
    fun createIpModels(): MutableList<IpModel> {
        val newModels = mutableListOf<IpModel>()
        val profiles = ProfileManager.getAllProfiles()
        val change = App.getApp().getString(R.string.quick_change)

        if (profiles != null) {

            val fastProfile = profiles[0]

            //新建配置
            val changeProfile = Profile()

            changeProfile.name = change
            changeProfile.remotePort = fastProfile.remotePort
            changeProfile.password = fastProfile.password
            changeProfile.host = fastProfile.host
            // Copying the id makes choosing the quick-change entry select the same stored profile
            // as the one it was copied from.
            changeProfile.id = fastProfile.id

            val protocol = App.getApp().getString(R.string.UDP)
            newModels.add(IpModel(changeProfile, 0L, R.drawable.flag_quickchange, true, protocol))

            for (profile in profiles) {
                when (profile.id) {
                    1L -> {
                        val protocol = App.getApp().getString(R.string.UDP)
                        newModels.add(IpModel(profile, 0L, R.drawable.flag_hk, false, protocol))
                    }
                    2L -> {
                        val protocol = App.getApp().getString(R.string.TCP)
                        newModels.add(IpModel(profile, 0L, R.drawable.flag_jp, false, protocol))
                    }
                    3L -> {
                        val protocol = App.getApp().getString(R.string.SS)
                        newModels.add(IpModel(profile, 0L, R.drawable.flag_us, false, protocol))
                    }
                    4L -> {
                        val protocol = App.getApp().getString(R.string.HTTPS)
                        newModels.add(IpModel(profile, 0L, R.drawable.flag_sg, false, protocol))
                    }
                    5L -> {
                        val protocol = App.getApp().getString(R.string.HTTPS)
                        newModels.add(IpModel(profile, 0L, R.drawable.ic_china, false, protocol))
                    }
                    6L -> {
                        val protocol = App.getApp().getString(R.string.SS)
                        newModels.add(IpModel(profile, 0L, R.drawable.flag_tw, false, protocol))
                    }
                    7L -> {
                        val protocol = App.getApp().getString(R.string.TCP)
                        newModels.add(IpModel(profile, 0L, R.drawable.flag_uk, false, protocol))
                    }
                    8L -> {
                        val protocol = App.getApp().getString(R.string.UDP)
                        newModels.add(IpModel(profile, 0L, R.drawable.flag_de, false, protocol))
                    }
                }
            }
        }
        return newModels
    }

    /**
     * Turns milliseconds into HH:MM:SS, with hours taken modulo 24. For example, 3,723,000 ms
     * gives "01:02:03", and 90,000,000 ms (25 h) gives "01:00:00".
     */
    @SuppressLint("DefaultLocale")
    fun formatTime(time: Long): String {
        // 小时
        val hour = time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
        // 分钟
        val minute = time % (1000 * 60 * 60) / (1000 * 60)
        // 秒
        val second = time % (1000 * 60) / (1000)

        var hourString = "$hour"
        var minuteString = "$minute"
        var secondString = "$second"

        // Pads single digits to two, so 5 minutes prints as "05".
        if (hour < 10) {
            hourString = "0$hour"
        }

        if (minute < 10) {
            minuteString = "0$minute"

        }
        if (second < 10) {
            secondString = "0$second"
        }
        return "$hourString:$minuteString:$secondString"
    }

    /**
     * Orders by ascending delay, so the fastest entry sorts first.
     */
    private fun compareByDelay(a: IpModel, b: IpModel): Int {
        return a.delay.compareTo(b.delay)
    }

    /**
     * Pings every model's host in its own child coroutine and stores each result as delay. After
     * each ping it rebuilds the head entry and calls block, so block runs once for each finished
     * ping.
     */
    fun changeDelayList(
        profiles: MutableList<IpModel>,
        block: (MutableList<IpModel>) -> Unit
    ) {

        launchSafe {
            try {
                // Iterates over a copy because the main-thread blocks below remove and re-insert
                // items in profiles while other pings are still running.
                for (item in profiles.toList()) {
                    launch {
                        var result = ""
                        val ping =
                            Runtime.getRuntime().exec("/system/bin/ping -c 4 ${item.profile.host}")
                        val bufferedReader = BufferedReader(InputStreamReader(ping.inputStream))
                        var line: String?
                        var index = 0
                        // the average round-trip time sits between the "/" after column 20 and the next "."
                        while (bufferedReader.readLine().also { line = it } != null) {
                            // For the summary "rtt min/avg/max/mdev = 12.345/23.456/34.567/1.234
                            // ms", the first "/" from column 20 is at 29 and the next "." at 32,
                            // so result is "23", the average in whole milliseconds.
                            if (line!!.contains("avg")) {
                                index = line!!.indexOf("/", 20)
                                val dot = line!!.indexOf(".", index)
                                result = line!!.substring(index + 1, dot)
                            }
                        }
                        ping.destroy()

                        // Without a summary line, as with an unreachable host, delay falls back to
                        // 1000.
                        if (result == "") {
                            item.delay = 1000
                        } else item.delay = result.toLong()

                        // Each profile is pinged in its own child coroutine, so the list is
                        // reordered on the main thread, where it is read, to keep the updates
                        // from interleaving with each other and with the screen.
                        withContext(Dispatchers.Main) {

                            val randomIndex = (0..1).random()

                            // 替换原来列表 第一个数据
                            val fastModel = profiles.removeAt(0)
                            // Index 0 is taken to be the quick-change entry; removing it before
                            // sorting keeps it out of the ranking by delay.
                            profiles.sortWith(Comparator(::compareByDelay))

                            // Picks the fastest or the second-fastest remaining entry at random.
                            val randomModel = profiles[randomIndex]
                            val profile = randomModel.profile


                            // The same fastModel object is rewritten rather than replaced. Its
                            // profile is the separate Profile made in createIpModels, so the
                            // stored profiles stay unchanged.
                            fastModel.flagRes = R.drawable.flag_quickchange
                            fastModel.profile.name = App.getApp().getString(R.string.quick_change)
                            fastModel.profile.remotePort = profile.remotePort
                            fastModel.profile.id = profile.id
                            fastModel.profile.password = profile.password
                            fastModel.profile.host = profile.host
                            fastModel.delay = randomModel.delay
                            fastModel.protocol = randomModel.protocol

                            // 将新的数据加入列表第一个
                            profiles.add(0, fastModel)

                        }

                        withContext(Dispatchers.Main) {
                            // block receives the same mutable list object, already reordered with
                            // the quick-change entry back at index 0.
                            block(profiles)
                        }
                    }
                }
            } catch (exception: IOException) {
                // Logs the exception message through the app logger, then prints the stack trace.
                Logger.error(exception.message.toString())
                exception.printStackTrace()
            }
        }
    }

}

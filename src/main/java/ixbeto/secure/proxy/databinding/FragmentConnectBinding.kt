/*
 * Wraps an already inflated fragment_connect view and looks up each view the Connect screen code
 * uses, once, when bind builds the object. Each field is a non-null Kotlin property filled from
 * findViewById, so binding fails at construction with a NullPointerException if the layout lacks
 * any of these ids. The tests click several of these views directly, so the ids here are also the
 * ones they depend on.
 */
package ixbeto.secure.proxy.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.widget.RadiusCardView

/**
 * The binding of fragment_connect.xml, as data binding would generate it: the views the code uses.
 */
class FragmentConnectBinding private constructor(root: View) : ViewDataBinding(root) {
    val drawerLayout: DrawerLayout = root.findViewById(R.id.drawer_layout)
    val ivDrawer: ImageView = root.findViewById(R.id.iv_drawer)
    /**
     * Shows the version text; the start test expects "V1.0.0".
     */
    val hintText: TextView = root.findViewById(R.id.hint_text)
    /**
     * The tap target that starts connecting, as ConnectionTest clicks it.
     */
    val connectStateBg: FrameLayout = root.findViewById(R.id.connect_state_bg)
    val settingsIcon: ImageView = root.findViewById(R.id.settings_icon)
    val flagIcon: ImageView = root.findViewById(R.id.flag_icon)
    val statusText: TextView = root.findViewById(R.id.status_text)
    val closeIcon: ImageView = root.findViewById(R.id.close_icon)
    val timeText: TextView = root.findViewById(R.id.time_text)
    val speedText: TextView = root.findViewById(R.id.speed_text)
    val footerLayout: LinearLayout = root.findViewById(R.id.footer_layout)
    /**
     * Tapping it expands the server sheet.
     */
    val ivCountry: ImageView = root.findViewById(R.id.iv_country)
    val titleText: TextView = root.findViewById(R.id.title_text)
    val ipText: TextView = root.findViewById(R.id.ip_text)
    /**
     * The bottom sheet whose height is set to 80% of the screen height and which starts hidden.
     */
    val cdBottom: RadiusCardView = root.findViewById(R.id.cd_bottom)
    val dividerView: View = root.findViewById(R.id.divider_view)
    val serverList: RecyclerView = root.findViewById(R.id.server_list)
    /**
     * The drawer entries start here: privacy opens a screen, rating and share start other
     * activities.
     */
    val ctLeft: LinearLayout = root.findViewById(R.id.ct_left)
    val ctPrivacy: TextView = root.findViewById(R.id.ct_privacy)
    val ctRating: TextView = root.findViewById(R.id.ct_rating)
    val ctShare: TextView = root.findViewById(R.id.ct_share)

    companion object {
        // The constructor is private, so bind is the only way to build the object, and it never
        // inflates anything itself.
        @JvmStatic
        fun bind(view: View) = FragmentConnectBinding(view)
    }
}

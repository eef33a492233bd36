/*
 * Wraps an inflated fragment_connect_result view and resolves, once at bind time, the views the
 * result screen fills and listens on. A missing id makes construction throw, because each field is
 * non-null.
 */
package ixbeto.secure.proxy.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import ixbeto.secure.proxy.R

/**
 * The binding of fragment_connect_result.xml, as data binding would generate it: the views the code uses.
 */
class FragmentConnectResultBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivLogo: ImageView = root.findViewById(R.id.iv_logo)
    val titleText: TextView = root.findViewById(R.id.title_text)
    /**
     * Visible after a disconnect, where it holds the session length, and gone after a connect.
     */
    val resultGroup: LinearLayout = root.findViewById(R.id.result_group)
    val messageText: TextView = root.findViewById(R.id.message_text)
    val actionText: TextView = root.findViewById(R.id.action_text)
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    /**
     * The star card; a tap opens the store page in a new task.
     */
    val cdStar: CardView = root.findViewById(R.id.cd_star)

    companion object {
        @JvmStatic
        fun bind(view: View) = FragmentConnectResultBinding(view)
    }
}

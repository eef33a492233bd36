/*
 * Binds one row of the server list, either over a view that already exists (bind) or over one it
 * inflates from item_ip (inflate). Each view is looked up once when the binding is built, and a
 * missing id throws.
 */
package ixbeto.secure.proxy.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.databinding.ViewDataBinding
import ixbeto.secure.proxy.R

/**
 * The binding of item_ip.xml, as data binding would generate it: the views the code uses.
 */
class ItemIpBinding private constructor(root: View) : ViewDataBinding(root) {
    val cdMain: CardView = root.findViewById(R.id.cd_main)
    val ivLogo: ImageView = root.findViewById(R.id.iv_logo)
    val subtitleText: TextView = root.findViewById(R.id.subtitle_text)
    val cardView: CardView = root.findViewById(R.id.card_view)
    val titleText: TextView = root.findViewById(R.id.title_text)
    val iconSecondary: ImageView = root.findViewById(R.id.icon_secondary)

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemIpBinding(view)

        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemIpBinding {
            // Inflating with attachToRoot false still gives the view the parent's layout params,
            // but leaves it unattached.
            val view = inflater.inflate(R.layout.item_ip, parent, false)
            // Only when asked is the row added; a RecyclerView adapter passes false because the
            // list attaches its rows itself. With a null parent, nothing is added.
            if (attachToParent) parent?.addView(view)
            return bind(view)
        }
    }
}

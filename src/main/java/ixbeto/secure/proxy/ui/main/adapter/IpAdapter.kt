/*
 * Shows a fixed list of IpModel items in a RecyclerView. It builds IpViewHolder rows from
 * ItemIpBinding and gives each row its item, its position, the shared selection map and the click
 * listener.
 */
package ixbeto.secure.proxy.ui.main.adapter

import android.content.Context
import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import ixbeto.secure.proxy.databinding.ItemIpBinding
import ixbeto.secure.proxy.ui.main.model.IpModel

class IpAdapter(private val items: List<IpModel> ) : RecyclerView.Adapter<IpViewHolder>() {
    /**
     * Set in onCreateViewHolder, which runs before any bind, so onBindViewHolder never sees it
     * unset.
     */
    private lateinit var context: Context
    private var onItemClickListener: ((View, Int, Any) -> Unit)? = null
    /**
     * One map is shared by every row, and each bind rewrites its own row's entry.
     */
    private val checkStates = SparseBooleanArray()

    override fun onBindViewHolder(holder: IpViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item,context,position,checkStates)
        // The listener is passed again on every bind, so one set later reaches rows as they
        // rebind.
        holder.setOnItemClickListener(onItemClickListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IpViewHolder {
        context = parent.context
        val binding = ItemIpBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return IpViewHolder(binding)
    }
    fun setOnItemClickListener(listener: (View, Int, Any) -> Unit) {
        this.onItemClickListener = listener
    }
    override fun getItemCount(): Int {
        return items.size
    }
}

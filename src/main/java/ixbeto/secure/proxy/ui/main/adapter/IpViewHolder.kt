/*
 * Binds one IpModel to a row. The row shows the flag image, the profile name, the delay in ms with
 * a colour chosen by delay range, and the selection state. A debounced click reports the card, the
 * position and the item.
 */
package ixbeto.secure.proxy.ui.main.adapter

import android.content.Context
import android.graphics.Color
import android.util.SparseBooleanArray
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import ixbeto.secure.proxy.R
import ixbeto.secure.proxy.databinding.ItemIpBinding
import ixbeto.secure.proxy.ui.main.model.IpModel

import util.ClickTimer
import util.ImageLoader

class IpViewHolder(private val binding: ItemIpBinding) : RecyclerView.ViewHolder(binding.root) {
    private var onItemClickListener: ((View, Int, Any) -> Unit)? = null
    fun bind(item:IpModel,context: Context,position: Int,checkStates:SparseBooleanArray) {
        binding.iconSecondary.tag = position
        ImageLoader.load(context,item.flagRes,binding.ivLogo)
        binding.subtitleText.text = item.profile.name
        binding.titleText.text = item.delay.toString() + "ms"
        if (item.isSelect) {
            checkStates.put(position, true)
        } else {
            checkStates.delete(position)
        }
        // The listener is read at click time, so one set after bind still fires.
        binding.cdMain.setOnClickListener {
            // ignore clicks that come too soon after the previous one
            val currentTimeMillis: Long = System.currentTimeMillis()
             // ClickTimer keeps one last-click time for all rows. It is updated even when a click
             // is ignored, so with a 500 ms interval, clicks at 1000, 1300 and 1700 fire only the
             // first.
             val debounce = currentTimeMillis - ClickTimer.lastClickTime() >= ClickTimer.clickInterval()
            ClickTimer.setLastClickTime(currentTimeMillis)
            if (debounce){
                // position is the value captured at bind time.
                onItemClickListener?.invoke(binding.cdMain, position, item)
            }
        }

        // The automatic-selection entry hides its delay text and card. The else branch shows them
        // again because a recycled view may still be hidden.
        if(item.profile.name== context.getString(R.string.automatically_select)){
            binding.titleText.visibility= View.GONE
            binding.cardView.visibility= View.GONE
        }else{
            binding.titleText.visibility= View.VISIBLE
            binding.cardView.visibility= View.VISIBLE
        }
        // The entry was just written from item.isSelect, so this mirrors that flag.
        if (checkStates.get(position, false)) {
            binding.iconSecondary.isSelected=true
            binding.cdMain.isSelected=true
        } else {
            binding.iconSecondary.isSelected=false
            binding.cdMain.isSelected=false
        }
        // Ranges are inclusive: 0–99 gets the first colour and 100–299 the second. Anything else,
        // including negative values, gets the third, so 150 ms falls in the second range.
        when (item.delay.toLong()) {

            in 0..99 -> {
                binding.cardView.setCardBackgroundColor(Color.parseColor("#0CBB6E"))
                binding.titleText.setTextColor(Color.parseColor("#0CBB6E"))
            }

            in 100..299 -> {
                binding.cardView.setCardBackgroundColor(Color.parseColor("#E3970E"))
                binding.titleText.setTextColor(Color.parseColor("#E3970E"))
            }

            else -> {
                binding.cardView.setCardBackgroundColor(Color.parseColor("#E63134"))
                binding.titleText.setTextColor(Color.parseColor("#E63134"))
            }
        }
    }
    fun setOnItemClickListener(listener: ((View, Int, Any) -> Unit)?) {
        this.onItemClickListener = listener
    }

}

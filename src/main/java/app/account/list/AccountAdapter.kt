/*
 * Shows a fixed list of account wrappers as cards with single selection and reports each selection
 * change to a listener. onCreateViewHolder inflates a card and sets its margins. onBindViewHolder
 * fills the name, paints the selected or normal background and wires the click. onItemClick
 * updates the selection. The selection is kept twice: selectedPosition survives recycling, while
 * selected points at the holder now showing that position, so its background can be reset on the
 * next click.
 */
package app.account.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.error.weak
import app.livedata.DimensionUtils
import app.listeners.AccountSelectionListener
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.account.ModelAccountWrapper
import ui.binding.ContactItemBinding

class AccountAdapter(
    private val contacts: List<ModelAccountWrapper>,
    listener: AccountSelectionListener
) : RecyclerView.Adapter<AccountViewHolder>() {

    /**
     * Holder currently painted as selected; onBindViewHolder clears it when that holder is rebound
     * to another position.
     */
    private var selected: AccountViewHolder? = null

    /**
     * Adapter position of the selected account; null when nothing is selected.
     */
    private var selectedPosition: Int? = null

    /**
     * Stored through the weak() delegate and nullable, so every call uses ?. and does nothing when
     * it is null.
     */
    private var listener: AccountSelectionListener? by weak()

    init {
        this.listener = listener
    }


    /**
     * A first click on any row selects it; a second click on the selected holder clears the
     * selection and reports (null, null); a click on another row repaints the old holder as normal
     * and selects the new one.
     */
    private fun onItemClick(contact: ModelAccountWrapper, at: Int, holder: AccountViewHolder, view: View) {
        // we clicked an element
        if (selected == null) {
            listener?.onAccountSelected(contact, at)
        }
        else if(selected ==holder){
            // we clicked twice on the same element -> reset the selection.
            selected?.itemView?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background)
            listener?.onAccountSelected(null, null)
            selected = null
            selectedPosition = null
            return
        } else {
            selected?.itemView?.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background)
            listener?.onAccountSelected(contact, at)
        }
        holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background_selected)
        selected = holder
        selectedPosition = at
    }

    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        val contact = contacts[position]
        holder.nameView.text = contact.account?.getDisplayName()
        // Reapplies the highlight after recycling, whichever holder now shows the selected
        // position.
        if (position == selectedPosition) {
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background_selected)
            selected = holder
        } else {
            holder.itemView.background = ContextCompat.getDrawable(holder.itemView.context, R.drawable.address_item_background)
            if (selected == holder) selected = null
        }
        holder.itemView.setOnClickListener { onItemClick(contact, position, holder, it) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val binding = ContactItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val holder = AccountViewHolder(binding)
        val horizontalMarginInPixels = DimensionUtils.dpToPx(parent.context, 16f).toInt()
        val verticalMarginInPixels = DimensionUtils.dpToPx(parent.context, 8f).toInt()
        val lp = holder.itemView.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            lp.setMargins(horizontalMarginInPixels, verticalMarginInPixels, horizontalMarginInPixels, verticalMarginInPixels)
        }
        return holder
    }

    override fun getItemCount() = contacts.size
}

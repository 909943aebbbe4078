/*
 * Lists contacts by name and drives selection in one of two modes. With multiSelect false, each
 * row shows a check icon whose tag holds Toggle or Untoggle. A tap flips the tag and drawable and
 * reports the item, with the new state, to the listener. With multiSelect true, the phone icon
 * shows instead, and a tap reports the item with an empty action. The initial check state comes
 * from selectedContacts, which this adapter only reads.
 */
package contact

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.error.weak
import com.mbdiffusion.agriaffaires.R
import databinding.ContactItemBinding
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import selection.ItemSelectionListener

class ContactListAdapter(
    private var contacts: List<ModelUserWrapper>,
    private var context: Context,
    listener: ItemSelectionListener,
    private val multiSelect: Boolean,
    private val selectedContacts: ArrayList<ModelUserWrapper>
) : RecyclerView.Adapter<ContactListAdapter.ContactViewHolder>() {

    /**
     * Set in init because a delegated property cannot be a constructor parameter. With a null
     * listener, taps change only the icon.
     */
    private var listener: ItemSelectionListener? by weak()

    init {
        this.listener = listener
    }

    inner class ContactViewHolder(itemBinding: ContactItemBinding) :
        RecyclerView.ViewHolder(itemBinding.root) {
        val nameText: TextView = itemBinding.tvDestinationName
        val checkIcon: ImageView = itemBinding.ivDestinationCheck
        val phoneIcon: ImageView = itemBinding.phoneIcon
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemBinding = ContactItemBinding.inflate(inflater, parent, false)
        return ContactViewHolder(itemBinding)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val item = contacts[position]
        val contact = item.user
        // A null lastName yields just the first name followed by a space.
        holder.nameText.text = contact.firstName + " " + (contact.lastName?.uppercase(java.util.Locale.getDefault()) ?: "")

        if (!multiSelect) {
            holder.checkIcon.visibility = View.VISIBLE
            holder.phoneIcon.visibility = View.GONE
            // Holders are recycled, so the tag and drawable are reset before the selection check;
            // otherwise a row could keep the previous contact's check.
            holder.checkIcon.tag = "Untoggle"
            holder.checkIcon.background = ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked)
            selectedContacts.forEach {
                // The match compares the user objects with ==, not the wrappers.
                if (it.user == contact) {
                    holder.checkIcon.tag = "Toggle"
                    holder.checkIcon.background = ContextCompat.getDrawable(context, R.drawable.green_check)
                }
            }

            holder.itemView.setOnClickListener { v ->
                if (!holder.checkIcon.tag.equals("Toggle")) {
                    holder.checkIcon.background = ContextCompat.getDrawable(context, R.drawable.green_check)
                    listener?.onItemAction(item, "Toggle")
                    holder.checkIcon.tag = "Toggle"
                } else {
                    holder.checkIcon.background = ContextCompat.getDrawable(context, R.drawable.checkbox_unchecked)
                    listener?.onItemAction(item, "Untoggle")
                    holder.checkIcon.tag = "Untoggle"
                }
            }
        } else {
            holder.checkIcon.visibility = View.GONE
            holder.phoneIcon.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { v ->
                listener?.onItemAction(item, "")
            }
        }
    }

    override fun getItemCount(): Int {
        return contacts.size
    }
}

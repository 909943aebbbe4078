/*
 * Holds the inflated contact card and keeps its name text view for AccountAdapter to fill.
 */
package app.account.list

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ui.binding.ContactItemBinding

class AccountViewHolder(itemBinding: ContactItemBinding) : RecyclerView.ViewHolder(itemBinding.root) {

    val nameView: TextView = itemBinding.contactNameTextView
}

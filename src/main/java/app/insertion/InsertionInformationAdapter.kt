/*
 * Feeds a RecyclerView from a list of four row kinds: titles, labeled counts, users and addresses.
 * getItemViewType maps each row to a constant from InsertionViewHolder. onCreateViewHolder builds
 * the matching holder and wires its click to the listener, using the row at the clicked position.
 * onBindViewHolder fills the holder and asks the listener whether a user or address is selected.
 * The notify methods only signal changes, so the caller must update rows before calling them.
 */
package app.insertion

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.error.weak
import com.bumptech.glide.RequestManager
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper

class InsertionInformationAdapter(
    var rows: List<InsertionRow>,
    listener: InsertionListener,
    private val imageLoader: RequestManager
) : RecyclerView.Adapter<InsertionViewHolder>() {

    /**
     * The listener is held through the weak delegate and is nullable, so every call below uses a
     * safe call and selection checks fall back to false.
     */
    private var listener: InsertionListener? by weak(listener)

    sealed class InsertionRow {
        class TextRow(val text: String) : InsertionRow()
        class LabeledTextRow(val text: String, val count: Int) : InsertionRow()
        class UserRow(val user: ModelUserWrapper) : InsertionRow()
        class AddressRow(val address: ModelAddress) : InsertionRow()
    }

    /**
     * Only notifies and never edits rows, so the new row must already be in the list. Example:
     * addresses at indices 2 and 3 give notifyItemInserted(4).
     */
    fun addRowAfterLastAddress() {
        // Notify the position right after the last address row, or the whole list if there is none.
        val lastAddress = rows.indexOfLast { it is InsertionRow.AddressRow }
        if (lastAddress >= 0) {
            notifyItemInserted(lastAddress + 1)
            return
        }
        notifyDataSetChanged()
    }

    fun moveAddressBlock() {
        // Notify the range starting at the first address row, or the whole list if it falls outside.
        val addressIndex = rows.indexOfFirst { it is InsertionRow.AddressRow }
        val addressSection = rows.count { it is InsertionRow.AddressRow }
        // The range covers every address row from the first one on, so it assumes they sit
        // together. Example: 6 rows with addresses at 2, 3 and 4 give notifyItemRangeChanged(2, 3).
        if (addressIndex == -1 || addressIndex + addressSection !in 0..rows.size) {
            notifyDataSetChanged()
            return
        }
        notifyItemRangeChanged(addressIndex, addressSection)
    }

    fun moveUserBlock() {
        // Notify the range starting at the first user row, or the whole list if it falls outside.
        val addressIndex = rows.indexOfFirst { it is InsertionRow.UserRow }
        val addressSection = rows.count { it is InsertionRow.UserRow }
        // Same logic as moveAddressBlock applied to user rows, despite the addressIndex names, and
        // it assumes contiguous user rows in the same way.
        if (addressIndex == -1 || addressIndex + addressSection !in 0..rows.size) {
            notifyDataSetChanged()
            return
        }
        notifyItemRangeChanged(addressIndex, addressSection)
    }

    override fun onBindViewHolder(holder: InsertionViewHolder, position: Int) {
        // A row paired with a holder of the wrong kind binds nothing, since each branch checks the
        // holder type before binding.
        when (val row = rows[position]) {
            is InsertionRow.TextRow -> if (holder is InsertionViewHolder.TitleViewHolder) {
                holder.bind(row.text)
            }

            is InsertionRow.AddressRow -> if (holder is InsertionViewHolder.AddressViewHolder) {
                holder.bind(row.address, listener?.isAddressSelected(row.address) ?: false)
            }

            is InsertionRow.UserRow -> if (holder is InsertionViewHolder.UserViewHolder) {
                holder.bind(row.user, listener?.isUserSelected(row.user) ?: false, imageLoader)
            }

            is InsertionRow.LabeledTextRow -> if (holder is InsertionViewHolder.ButtonViewHolder) {
                holder.setButtonText(row.text)
            }
        }
    }

    /**
     * The click lambda looks up the row by the holder's adapterPosition at click time, so it
     * follows moves; getOrNull turns a holder with no position, or one past the list, into null,
     * which the null branch ignores.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InsertionViewHolder =
        InsertionViewHolder.create(viewType, parent) { holder ->
            when (val row = rows.getOrNull(holder.adapterPosition)) {
                is InsertionRow.TextRow -> Unit
                is InsertionRow.LabeledTextRow -> listener?.onCountRowClick(row.count)
                is InsertionRow.AddressRow -> listener?.onAddressClick(row.address)
                is InsertionRow.UserRow -> listener?.onUserClick(row.user)
                null -> Unit
            }
        }

    override fun getItemCount() = rows.size

    /**
     * The when is exhaustive over the sealed row class, so a new row kind will not compile until
     * it gets a view type here.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is InsertionRow.TextRow -> InsertionViewHolder.VIEW_TYPE_TITLE
        is InsertionRow.UserRow -> InsertionViewHolder.VIEW_TYPE_USER
        is InsertionRow.AddressRow -> InsertionViewHolder.VIEW_TYPE_ADDRESS
        is InsertionRow.LabeledTextRow -> InsertionViewHolder.VIEW_TYPE_BUTTON
    }
}

/*
 * Feeds a RecyclerView with message rows and, while selectionMode is on, one extra loading row at
 * the end. The messages list is always replaced as a whole through updateMessages, which
 * setMessages, clear and clearMessages all route into. getItemCount reports the message count to
 * the selection controller. getItemViewType maps each position to a view type, and
 * onCreateViewHolder and onBindViewHolder then switch on that type.
 */
package app.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ads.holder.ValueHolder
import app.error.weak
import app.messages.holders.MessageListViewHolder.LoadingViewHolder
import app.messages.holders.MessageListViewHolder.MessageViewHolder
import app.selection2.SelectionController
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.frontend.messages.listeners.MessagesListingAdapterListener
import ui.binding.ItemAdLoadingBinding
import ui.binding.MessageCellBinding

class MessagesAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private var listener: MessagesListingAdapterListener? by weak()
    val selectionController: SelectionController<ModelMessage>
    var messages: List<ModelMessage>
        private set
    /**
     * Holds the focused message; a row is bound as focused when its message equals current.
     */
    val selectedMessage = ValueHolder<ModelMessage>()

    var selectionMode = false

    constructor(
        messages: List<ModelMessage>,
        selectionController: SelectionController<ModelMessage>,
        listener: MessagesListingAdapterListener?
    ) {
        this.selectionController = selectionController
        this.messages = messages
        this.listener = listener
    }

    fun selectionController() = selectionController

    fun messages() = messages

    fun setMessages(messages: List<ModelMessage>) = updateMessages(messages)

    fun clear() = clearMessages()

    /** The loading row below the last message is shown while the next page loads. */
    fun setLoading(loading: Boolean) {
        // setLoading and isLoading share the selectionMode flag that getItemCount and
        // getItemViewType use to decide on the loading row.
        selectionMode = loading
    }

    fun isLoading() = selectionMode

    /** The message shown as open. */
    fun activeItem() = selectedMessage

    fun clearMessages() {
        updateMessages(listOf())
    }

    fun updateMessages(messages: List<ModelMessage>) {
        this.messages = messages
    }

    override fun getItemCount(): Int {
        return messages.count().also {
            // Each count query also passes the message count, without the loading row, to the
            // selection controller.
            selectionController.setMaxCount(it, false)
        } + if (selectionMode) 1 else 0
    }

    /**
     * In selection mode the last row is a loading cell, added below the message
     * list.
     */
    override fun getItemViewType(position: Int) = when(selectionMode && position == itemCount-1) {
        // Example: 3 messages with selectionMode on give itemCount 4, so position 3 is type -1 and
        // positions 0 to 2 are type 0; -2 is left for positions that have no message.
        true -> -1
        false -> when(messages.getOrNull(position) != null) {
            true -> 0
            false -> -2
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder.itemViewType) {
            0 -> {
                messages[position].let { message ->
                    (holder as MessageViewHolder).bind(
                        message,
                        isSelected = selectionController.isSelected(message),
                        isFocused = selectedMessage.current == message,
                        position = position,
                        listener = listener
                    )
                }
            }
            else -> {
                (holder as? LoadingViewHolder)?.let {
                    it.progressBar.isIndeterminate = true
                }
            }
        }
    }

    /**
     * Only type 0 gets a message cell; -1 and -2 both get a loading cell, and onBindViewHolder
     * only sets its progress bar to indeterminate.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = if(viewType == 0) {
        MessageCellBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .let { MessageViewHolder(binding = it) }
    } else {
        ItemAdLoadingBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .let { LoadingViewHolder(binding = it) }
    }
}

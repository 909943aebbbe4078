package app.messages.holders

import android.graphics.Typeface
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelMessage
import eu.fenrifen.mbd.frontend.messages.listeners.MessagesListingAdapterListener
import ui.binding.ItemAdLoadingBinding
import ui.binding.MessageCellBinding

/** The rows of a message folder list: a message, or the loading cell below the last page. */
sealed class MessageListViewHolder {

    /**
     * One message: its ad title, sender and date, bold while unread, its check box showing the
     * multi-selection and the row marked while the message is the open one.
     */
    class MessageViewHolder(private val binding: MessageCellBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(
            message: ModelMessage,
            isSelected: Boolean,
            isFocused: Boolean,
            position: Int,
            listener: MessagesListingAdapterListener?
        ) {
            binding.titleTextView.text = message.classifiedTitle
            binding.emailTextView.text = message.email
            binding.dateTextView.text = message.creationDate
            val style = if (message.isRead) Typeface.NORMAL else Typeface.BOLD
            binding.titleTextView.setTypeface(null, style)
            binding.emailTextView.setTypeface(null, style)
            binding.checkbox.setImageResource(if (isSelected) R.drawable.checkbox_checked else R.drawable.checkbox_unchecked)
            binding.rootLayout.isActivated = isFocused
            binding.rootLayout.setOnClickListener { listener?.selectMessage(message, position, true) }
            binding.checkbox.setOnClickListener { listener?.onMessageChecked(message, position, !isSelected) }
        }
    }

    class LoadingViewHolder(binding: ItemAdLoadingBinding) : RecyclerView.ViewHolder(binding.root) {
        val progressBar: ProgressBar = binding.bottomLoadingIndicator
    }
}

/*
 * Shows a list of ValidationResult rows in a RecyclerView, followed by two fixed rows: a privacy
 * block with two tappable messages, and a submit button. Rows from the list appear as a headline,
 * as body text with a count filled in, or as a checkbox whose toggles are written back into the
 * shared items list. Taps on checkboxes, on either privacy message and on the button are passed to
 * the single listener. The host changes the adapter later through updateCarrierCount and
 * setEnabled; each of these asks the RecyclerView to rebind the rows it affects.
 */
package quotation.selection

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.adoption.ValidationResult
import core.AppContainer
import app.error.weak
import app.livedata.DimensionUtils
import app.strings.StringKeys
import app.ui.text.StyledText
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.components.button.MBDButtonComponent
import eu.fenrifen.mbd.components.text.MBDTextComponent
import eu.fenrifen.mbd.components.text.TextStyle
import recycler.ItemViewHolder
import ui.binding.DescriptionBinding
import button.ButtonColorScheme
import ui.checkbox.CheckboxModel
import ui.checkbox.CheckboxView
import ui.checkbox.CheckedChangeListener

class RequestQuotationSelectionAdapter(
    private val items: List<ValidationResult>,
    private var enabled: Boolean,
    listener: RequestQuotationSelectionAdapterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stored through the weak() delegate. The constructor parameter has the same name and is
     * copied in by the init block, because a delegated property cannot be set straight from the
     * constructor.
     */
    private var listener: RequestQuotationSelectionAdapterListener? by weak()

    init {
        this.listener = listener
    }

    /**
     * View type ids returned by getItemViewType and read back in onCreateViewHolder and
     * onBindViewHolder. The privacy and button types come from position alone, not from items.
     */
    companion object {
        private const val TYPE_TEXT_ONLY = 1
        private const val TYPE_POSITIONED_TEXT = 2
        private const val TYPE_PRIVACY_POL = 3
        private const val TYPE_BUTTON = 4
        private const val TYPE_CHECKBOX = 5
    }

    /**
     * Only the row at index 1 changes, and only when it holds a PositionedText; otherwise nothing
     * happens and no rebind is requested.
     */
    fun updateCarrierCount(carrierCount: Int) {
        (items[1] as? ValidationResult.PositionedText)?.let {
            it.position = carrierCount
            notifyItemChanged(1)
        }
    }

    /**
     * Rebinds every row so that setUpButton applies the new enabled flag and alpha.
     */
    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        notifyDataSetChanged()
    }

    fun getItems():List<ValidationResult> = items

    // The items plus the privacy row and the button row
    override fun getItemCount(): Int {
        return items.size + 2
    }

    /**
     * The two fixed rows are tested first, because their positions lie past the end of items. The
     * inner when must cover every ValidationResult subtype.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            position == itemCount - 2 -> TYPE_PRIVACY_POL
            position == itemCount - 1 -> TYPE_BUTTON
            else -> when (items[position]) {
                is ValidationResult.TextOnly -> TYPE_TEXT_ONLY
                is ValidationResult.PositionedText -> TYPE_POSITIONED_TEXT
                is ValidationResult.NamedChecked -> TYPE_CHECKBOX
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? ItemViewHolder
        // The privacy and button branches return from onBindViewHolder at once. The remaining
        // branches cast the item to the subtype its view type promises, and the else branch
        // assumes a NamedChecked.
        val modelItem = when (holder.getItemViewType()) {
            TYPE_TEXT_ONLY -> items[position] as ValidationResult.TextOnly
            TYPE_POSITIONED_TEXT -> items[position] as ValidationResult.PositionedText
            TYPE_PRIVACY_POL -> return setUpPrivacyMessages(holder, position)
            TYPE_BUTTON -> return setUpButton(viewHolder, position)
            else -> items[position] as ValidationResult.NamedChecked
        }
        setUpTextView(viewHolder, modelItem, position)
    }

    /**
     * Text and checkbox rows get a 20dp margin on each side and 15dp on top; the button row has no
     * top margin. The privacy row is inflated without attaching, because the RecyclerView attaches
     * it itself.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {

        return when (viewType) {
            TYPE_TEXT_ONLY -> {
                val view = MBDTextComponent(parent.context)
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(DimensionUtils.dpToPx(parent.context, 20f).toInt(), DimensionUtils.dpToPx(parent.context, 15f).toInt(), DimensionUtils.dpToPx(parent.context, 20f).toInt(), 0)
                }
                view.layoutParams = layoutParams
                return ItemViewHolder(view)
            }
            TYPE_POSITIONED_TEXT -> {
                val view = MBDTextComponent(parent.context)
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(DimensionUtils.dpToPx(parent.context, 20f).toInt(), DimensionUtils.dpToPx(parent.context, 15f).toInt(), DimensionUtils.dpToPx(parent.context, 20f).toInt(), 0)
                }
                view.layoutParams = layoutParams
                return ItemViewHolder(view)
            }
            TYPE_PRIVACY_POL -> {
                val binding = DescriptionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                return PrivacyViewHolder(binding)
            }
            TYPE_BUTTON -> {
                val view = MBDButtonComponent(parent.context)
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(DimensionUtils.dpToPx(parent.context, 20f).toInt(), 0, DimensionUtils.dpToPx(parent.context, 20f).toInt(), 0)
                }
                view.layoutParams = layoutParams
                return ItemViewHolder(view)
            }
            else -> {
                val view = CheckboxView(parent.context)
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                    setMargins(DimensionUtils.dpToPx(parent.context, 20f).toInt(), DimensionUtils.dpToPx(parent.context, 15f).toInt(), DimensionUtils.dpToPx(parent.context, 20f).toInt(), 0)
                }
                view.layoutParams = layoutParams
                return ItemViewHolder(view)
            }
        }
    }

    /**
     * Picks the binding by the item's subtype and assumes the holder's view is the matching
     * component created in onCreateViewHolder.
     */
    private fun setUpTextView(
        viewHolder: ItemViewHolder?,
        modelItem: ValidationResult,
        position: Int
    ) {
        when (modelItem) {
            is ValidationResult.TextOnly -> {
                val view = viewHolder!!.view as MBDTextComponent
                val styledText = StyledText(
                    text = modelItem.text,
                    type = TextStyle.Headline3
                )
                view.bind(styledText)
            }
            is ValidationResult.PositionedText -> {
                // The placeholder is replaced by the stored position. For example, "Found
                // %countCarriers% carriers" with position 4 shows as "Found 4 carriers".
                val view = viewHolder!!.view as MBDTextComponent
                val styledText = StyledText(
                    text = modelItem.text.replace("%countCarriers%", modelItem.position.toString()),
                    type = TextStyle.Body1
                )
                view.bind(styledText)
            }

            is ValidationResult.NamedChecked -> {
                // The callback captures the position at bind time. The listener is notified before
                // the item's checked flag is updated, so a listener that reads getItems() during
                // the callback still sees the old value. It is called with a null choice.
                val checkBoxItem = modelItem
                val onChange: CheckedChangeListener = object : CheckedChangeListener {
                    override fun onCheckedChanged(isChecked: Boolean) {
                        listener?.onSelectionChanged(position, null)
                        val item = items[position] as ValidationResult.NamedChecked
                        item.checked = isChecked
                    }
                }
                val view = viewHolder!!.view as CheckboxView
                val model = CheckboxModel(checkBoxItem.name, checkBoxItem.checked)
                view.bind(model, onChange)
            }
        }
    }

    /**
     * Labels are looked up in the label store on every bind. Both message layouts pass this row's
     * position to the listener, along with the choice code of their click handler.
     */
    private fun setUpPrivacyMessages(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val descriptionHolder = (holder as PrivacyViewHolder)
        descriptionHolder.getPrivacyMessageText().text = AppContainer.services().labelStore().localize(StringKeys.PrivacyMessage.key)
        descriptionHolder.getFirstMessageText().text = AppContainer.services().labelStore().localize(StringKeys.FirstSelectableMessage.key)
        descriptionHolder.getSecondMessageText().text = AppContainer.services().labelStore().localize(StringKeys.SecondSelectableMessage.key)
        descriptionHolder.getLayoutFirstMessage().setOnClickListener { onFirstMessageClick(position) }
        descriptionHolder.getLayoutSecondMessage().setOnClickListener { onSecondMessageClick(position) }
    }

    /**
     * The button label and colours are set on every bind, then the enabled state from the adapter
     * is applied.
     */
    private fun setUpButton(
        viewHolder: ItemViewHolder?,
        position: Int
    ) {
        (viewHolder!!.view as MBDButtonComponent).bindModel(
            ButtonColorScheme(
                label = AppContainer.services().labelStore().localize(StringKeys.SubmitButtonLabel.key),
                normalColor = R.color.colorPrimary,
                pressedColor = R.color.colorPrimary_alpha_50
            )
        )
        viewHolder.view.isEnabled = enabled
        // A disabled button is shown at half opacity.
        viewHolder.view.alpha = if (enabled) 1f else 0.5f
        // The listener is copied to a local value so that the smart cast holds inside the click
        // lambda. If no listener is present at bind time, any earlier click handler is removed.
        val currentListener = listener
        if (currentListener != null) {
            viewHolder.view.setOnClickListener {
                // Clicks are ignored when the holder no longer sits at the position it was bound
                // for.
                if (viewHolder.getAdapterPosition() == position) {
                    currentListener.onButtonClicked()
                }
            }
        } else {
            viewHolder.view.setOnClickListener(null)
        }
    }

    /**
     * Reports choice code 10 for the first privacy message; the second message reports 11.
     */
    private fun onFirstMessageClick(position: Int) {
        listener?.onSelectionChanged(position, 10)
    }

    private fun onSecondMessageClick(position: Int) {
        listener?.onSelectionChanged(position, 11)
    }

    /**
     * Gets the row position and a choice code for selection events: null for checkbox toggles, 10
     * or 11 for the privacy messages. It also gets one call for each button tap.
     */
    interface RequestQuotationSelectionAdapterListener {
        fun onSelectionChanged( position: Int, customerChoice: Int?)
        fun onButtonClicked()
    }

    /**
     * Keeps the views taken from the inflated description binding, so that setUpPrivacyMessages
     * can set texts and click handlers without looking them up again.
     */
    class PrivacyViewHolder(itemBinding: DescriptionBinding) : RecyclerView.ViewHolder(itemBinding.root) {

        private val layoutFirstMessage: ConstraintLayout = itemBinding.layoutFirstSelectableMessage
        private val firstMessage: TextView = itemBinding.tvFirstSelectableMessage
        private val layoutSecondMessage: ConstraintLayout = itemBinding.layoutSecondSelectableMessage
        private val secondMessage: TextView = itemBinding.tvSecondSelectableMessage
        private val privacyMessage: TextView = itemBinding.tvPrivacyMessage

        fun getLayoutFirstMessage(): ConstraintLayout = layoutFirstMessage

        fun getFirstMessageText(): TextView = firstMessage

        fun getLayoutSecondMessage(): ConstraintLayout = layoutSecondMessage

        fun getSecondMessageText(): TextView = secondMessage

        fun getPrivacyMessageText(): TextView = privacyMessage
    }
}

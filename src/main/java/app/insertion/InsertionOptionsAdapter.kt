/*
 * Shows a list of OptionAction descriptors in a RecyclerView by turning each descriptor subtype
 * into one of five view type codes, and each code into one of three holders from
 * InsertionOptionsViewHolders. getItemViewType picks the code from the descriptor's class.
 * onCreateViewHolder inflates the matching layout. onBindViewHolder casts the descriptor at the
 * same position back to that class and hands its fields, the click listeners and the selection
 * state to the holder. The listeners and the selection state come through the constructor but are
 * stored only in weak() delegated properties, so binding reads them as nullable.
 */
package app.insertion

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adoption.OptionAction
import app.error.weak
import app.insertion.InsertionOptionsViewHolders.ViewHolderOptionActivationRow
import app.insertion.InsertionOptionsViewHolders.ViewHolderOptionDeactivationRow
import app.insertion.InsertionOptionsViewHolders.ViewHolderOptionTitles

class InsertionOptionsAdapter(
    val descriptors: List<OptionAction>,
    activationOptionsClickListener: ActivationOptionsClickListener,
    deactivationOptionsClickListener: DeactivationOptionsClickListener?,
    optionSelectionState: InsertionOptionSelectionState,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Stored through the weak() delegate and read as nullable; when a null reaches a holder, that
     * holder clears its click listeners instead of wiring them.
     */
    private var activationOptionsClickListener: ActivationOptionsClickListener? by weak()
    private var deactivationOptionsClickListener: DeactivationOptionsClickListener? by weak()
    /**
     * When this reads null, every activation row binds as not selected because of the ?: false in
     * onBindViewHolder.
     */
    private var optionSelectionState: InsertionOptionSelectionState? by weak()

    init {
        this.activationOptionsClickListener = activationOptionsClickListener
        this.deactivationOptionsClickListener = deactivationOptionsClickListener
        this.optionSelectionState = optionSelectionState
    }

    override fun getItemCount() = descriptors.size

    /**
     * The code chosen here decides both which holder is created and which cast onBindViewHolder
     * applies; for example, a DisableOption at position 3 yields 2.
     */
    override fun getItemViewType(position: Int): Int {
        return when (descriptors[position]) {
            is OptionAction.TextMessage -> ViewType.AdOptionCellTitles
            is OptionAction.ContentMessage -> ViewType.ContentMessageTitles
            is OptionAction.DisableOption -> ViewType.DeactivationOptionRow
            is OptionAction.ConfirmOption -> ViewType.ConfirmationTitles
            is OptionAction.OptionSelected -> ViewType.ActivationOptionRow}
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Text, content and confirmation descriptors share one title layout and differ only in
            // the arguments passed to bindTitles.
            ViewType.AdOptionCellTitles, ViewType.ContentMessageTitles, ViewType.ConfirmationTitles -> {
                val view =
                    inflater.inflate(
                        ViewHolderOptionTitles.layoutId,
                        parent,
                        false,
                    )
                ViewHolderOptionTitles(view)
            }

            ViewType.DeactivationOptionRow -> {
                val view =
                    inflater.inflate(
                        ViewHolderOptionDeactivationRow.layoutId,
                        parent,
                        false,
                    )
                ViewHolderOptionDeactivationRow(
                    view,
                )
            }

            else -> {
                // This branch serves ActivationOptionRow and any other unmatched code, so an
                // unknown view type still gets an activation row.
                val view =
                    inflater.inflate(
                        ViewHolderOptionActivationRow.layoutId,
                        parent,
                        false,
                    )
                ViewHolderOptionActivationRow(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each cast below holds because holder.itemViewType was produced by getItemViewType for
        // the descriptor at this same position.
        when (holder.itemViewType) {
            // Text and content messages pass only the title, so the defaults of bindTitles hide
            // the explanation and credits views and set their text to null.
            ViewType.AdOptionCellTitles -> {
                val itemAtPos = descriptors[position] as OptionAction.TextMessage
                (holder as ViewHolderOptionTitles).bindTitles(itemAtPos.text)
            }
            ViewType.ContentMessageTitles -> {
                val itemAtPos = descriptors[position] as OptionAction.ContentMessage
                (holder as ViewHolderOptionTitles).bindTitles(itemAtPos.text)
            }
            ViewType.DeactivationOptionRow -> {
                val itemAtPos = descriptors[position] as OptionAction.DisableOption

                (holder as ViewHolderOptionDeactivationRow).bind(
                    itemAtPos.classifiedsToDisable,
                    position,
                    deactivationOptionsClickListener,
                )
            }
            ViewType.ConfirmationTitles -> {
                // Here confirmed drives visibility. With confirmed = false, the positive and
                // negative labels are still written but stay GONE.
                val itemAtPos = descriptors[position] as OptionAction.ConfirmOption
                (holder as ViewHolderOptionTitles).bindTitles(
                    itemAtPos.text,
                    itemAtPos.confirmed,
                    itemAtPos.positiveLabel,
                    itemAtPos.negativeLabel,
                )
            }
            ViewType.ActivationOptionRow -> {
                val itemAtPos = descriptors[position] as OptionAction.OptionSelected
                (holder as ViewHolderOptionActivationRow).bind(
                    itemAtPos.option,
                    position,
                    activationOptionsClickListener,
                    optionSelectionState?.isOptionSelected(itemAtPos.option) ?: false,
                )
            }
        }
    }

    /**
     * View type codes shared by getItemViewType, onCreateViewHolder and onBindViewHolder; they
     * must stay distinct for those three to agree.
     */
    object ViewType {
        const val AdOptionCellTitles = 0
        const val ContentMessageTitles = 1
        const val DeactivationOptionRow = 2
        const val ConfirmationTitles = 3
        const val ActivationOptionRow = 4
    }
}

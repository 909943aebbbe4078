/*
 * Holds the three row holders used by InsertionOptionsAdapter: an option row that can be toggled
 * and edited, a deactivation row with a button, and a title block. Each holder looks up its child
 * views once when it is constructed. It then exposes a bind method that the adapter calls for
 * every position it shows, including when a holder is recycled. For that reason, bind sets
 * visibility, drawables and click listeners in every branch rather than relying on layout
 * defaults. Click handlers capture the bound position and act only while the holder still reports
 * that position. The companion layoutId tells the adapter which layout to inflate for each holder.
 */
package app.insertion

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import app.strings.StringKeys
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionToDisable

sealed class InsertionOptionsViewHolders(view: View) : RecyclerView.ViewHolder(view) {
    class ViewHolderOptionActivationRow(
        view: View
    ) : InsertionOptionsViewHolders(view) {
        /**
         * The !! makes construction throw if the inflated insertion_option_cell lacks any of these
         * ids.
         */
        private val container: ConstraintLayout = itemView.findViewById(R.id.constraint_layout)!!
        private val checkboxImage: ImageView = itemView.findViewById(R.id.checkbox_iv)!!
        private val iconImage: ImageView = itemView.findViewById(R.id.icon_iv)!!
        private val editImage: ImageView = itemView.findViewById(R.id.edit_option_iv)!!
        private val titleText: TextView = itemView.findViewById(R.id.titleTextView)!!
        private val priceText: TextView = itemView.findViewById(R.id.text_price_tv)!!
        private val messageText: TextView = itemView.findViewById(R.id.text_message_tv)!!

        fun bind(
            option: ModelOption,
            position: Int,
            optionClickListener: ActivationOptionsClickListener?,
            isSelected: Boolean
        ) {
            // option.enabled is nullable and only true counts as enabled, so both false and null
            // take the locked branch.
            if (option.enabled == true) {
                if (isSelected) {
                    container.background = ContextCompat.getDrawable(itemView.context, R.drawable.insertion_option_background_selected)
                    checkboxImage.setImageResource(R.drawable.ic_insertion_options_marked)
                    editImage.visibility = View.VISIBLE
                }
                else {
                    container.background = ContextCompat.getDrawable(itemView.context, R.drawable.insertion_option_background_unselected)
                    checkboxImage.setImageResource(R.drawable.ic_insertion_options_unmarked)
                    editImage.visibility = View.GONE
                }
                // Enabled rows show the start price and hide the message; the locked branch does
                // the reverse with noPriceLabel.
                priceText.text = option.startPriceLabel
                priceText.visibility = View.VISIBLE
                messageText.visibility = View.GONE
            }
            else {
                container.background = ContextCompat.getDrawable(itemView.context, R.drawable.insertion_option_background_unselected)
                checkboxImage.setImageResource(R.drawable.ic_insertion_options_locked)
                editImage.visibility = View.GONE
                messageText.text = option.noPriceLabel
                // INVISIBLE rather than GONE keeps the price's space in the layout while the
                // message shows.
                priceText.visibility = View.INVISIBLE
                messageText.visibility = View.VISIBLE
            }

            // With no picto the icon is made INVISIBLE, which also keeps its space in the layout.
            option.picto?.let {
                iconImage.setImageResource(it.iconRes)
                iconImage.visibility = View.VISIBLE
            } ?: run {
                iconImage.visibility = View.INVISIBLE
            }

            titleText.text = option.title

            // A recycled holder keeps the listeners from its previous bind, so all three are
            // cleared when no listener is available.
            if (optionClickListener == null) {
                checkboxImage.setOnClickListener(null)
                itemView.setOnClickListener(null)
                editImage.setOnClickListener(null)
            } else {
                // A selected row toggles only through its checkbox, so the row's own listener is
                // cleared; isSelected is the value at bind time, always true from this branch.
                if (isSelected) {
                    itemView.setOnClickListener(null)
                    checkboxImage.setOnClickListener {
                        // Acts only when adapterPosition still equals the position captured at this bind and
                        // the option is enabled; isSelected is the state at bind time.
                        adapterPosition.run {
                            if (this == position) {
                                if (option.enabled == true) {
                                    optionClickListener.onOptionToggled(
                                        option,
                                        position,
                                        isSelected
                                    )
                                }
                            }
                        }
                    }
                }
                else {
                    // An unselected row toggles from anywhere on the row and reports isSelected =
                    // false. The checkbox is made unclickable because an earlier selected bind set
                    // a listener that left it clickable, and a clickable checkbox would consume
                    // taps before they reach itemView.
                    checkboxImage.setOnClickListener(null)
                    checkboxImage.isClickable = false
                    itemView.setOnClickListener {
                        // adapterPosition is RecyclerView.NO_POSITION (-1) while the holder's
                        // position is unknown, which never equals a bound position, so such taps
                        // are dropped.
                        adapterPosition.run {
                            if (this == position) {
                                if (option.enabled == true) {
                                    optionClickListener.onOptionToggled(
                                        option,
                                        position,
                                        isSelected
                                    )
                                }
                            }
                        }
                    }
                }

                // Edit clicks are wired in both the selected and unselected states, though
                // editImage is visible only for enabled, selected rows.
                editImage.setOnClickListener {
                    adapterPosition.run {
                        if (this == position) {
                            if (option.enabled == true) {
                                optionClickListener.onEditOptionClicked(option, position)
                            }
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * Inflated by InsertionOptionsAdapter.onCreateViewHolder for activation rows.
             */
            val layoutId = R.layout.insertion_option_cell
        }
    }

    class ViewHolderOptionDeactivationRow(
        view: View
    ) : InsertionOptionsViewHolders(view) {
        /**
         * These !! lookups throw at construction if deactivation_option_cell lacks any of the ids.
         */
        private val titleText: TextView = itemView.findViewById(R.id.titleTextView)!!
        private val descriptionText: TextView = itemView.findViewById(R.id.descriptionTextView)!!
        private val deactivationButton: Button = itemView.findViewById(R.id.deactivationButton)!!

        fun bind(
            optionToDisable: ModelOptionToDisable,
            position: Int,
            optionClickListener: DeactivationOptionsClickListener?
        ) {
            titleText.text = optionToDisable.title
            descriptionText.text = optionToDisable.description
            // The button label is looked up in the label store on each bind rather than taken from
            // the layout.
            deactivationButton.text =
                AppContainer.services().labelStore().localize(StringKeys.DeactivationButton.key)
            // Cleared when no listener is given, so a recycled button does not keep the previous
            // row's handler.
            if (optionClickListener == null) {
                deactivationButton.setOnClickListener(null)
            } else {
                deactivationButton.setOnClickListener {
                    // The listener gets bindingAdapterPosition's value, and only when it equals the bound position.
                    bindingAdapterPosition.let {
                        if (it == position) {
                            optionClickListener.onDeactivateOptionClicked(it)
                        }
                    }
                }
            }
        }

        companion object {
            val layoutId = R.layout.deactivation_option_cell
        }
    }

    class ViewHolderOptionTitles(
        view: View
    ) : InsertionOptionsViewHolders(view) {
        private val titleText: TextView = itemView.findViewById(R.id.title_text_view)!!
        private val explanationText: TextView = itemView.findViewById(R.id.explanation_text_view)!!
        private val creditsText: TextView = itemView.findViewById(R.id.credits_text_view)!!

        /**
         * visible shows or hides explanation and credits together, and their texts are written
         * even when hidden; for example, bindTitles("T") leaves both views GONE with null text.
         */
        fun bindTitles(
            title: String,
            visible: Boolean = false,
            explanation: String? = null,
            credits: String? = null
        ) {
            titleText.text = title
            explanationText.text = explanation
            creditsText.text = credits
            explanationText.visibility = if (visible) View.VISIBLE else View.GONE
            creditsText.visibility = if (visible) View.VISIBLE else View.GONE
        }

        companion object {
            val layoutId = R.layout.ad_options_title_cell
        }
    }
}

/*
 * Renders each item of a FilterValue as a numbered TransportServiceItemView and shows an action
 * button under them. bind first clears earlier rows, then either hides the button when there are
 * no items, or shows it with the model's label and adds one row per item. Button clicks are
 * forwarded to the listener, which is held through the weak delegate.
 */
package eu.fenrifen.mbd.components.transportservice

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.constraintlayout.widget.ConstraintLayout
import app.error.weak
import com.mbdiffusion.agriaffaires.R
import transport.FilterValue
import transport.MBDTransportServiceComponentListener
import transport.TransportServiceItem
import transport.TransportServiceItemView
import ui.binding.TransportServiceComponentBinding

class MBDTransportServiceComponent : ConstraintLayout {

    /**
     * Read at click time, so a listener assigned after bind still gets clicks; when it yields
     * null, clicks do nothing.
     */
    var listener: MBDTransportServiceComponentListener? by weak()

    private var _binding: TransportServiceComponentBinding? = TransportServiceComponentBinding.inflate(LayoutInflater.from(context), this)

    private val binding get() = _binding!!

    //region Initializer

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(FilterValue.default())
    }

    private fun setup(uiModel: FilterValue) {
        setBackgroundResource(R.drawable.selector_coordonnees_adapters)
        bind(uiModel)
    }

    //endregion

    //region Binder

    fun bind(uiModel: FilterValue) {
        // Clearing first keeps repeated binds from stacking rows.
        binding.itemsContainer.removeAllViews()
        // With no items the label is not updated, so a hidden button keeps its previous text.
        if (uiModel.items.isEmpty()) {
            // Hide button
            binding.button.visibility = View.GONE
        } else {
            // Setup button
            binding.button.visibility = View.VISIBLE
            buttonText = uiModel.buttonText
            // Setup items
            uiModel.items.forEachIndexed { index, item ->
                val transportServiceItemView = TransportServiceItemView(context)
                // Numbering starts at 1: a model with items a and b gives rows numbered 1 and 2.
                transportServiceItemView.bind(TransportServiceItem(index + 1, item))
                binding.itemsContainer.addView(transportServiceItemView)
            }
        }
        // Set on every bind, even when the button is hidden.
        binding.button.setOnClickListener { listener?.onClick() }
    }

    //endregion

    //region Button

    @VisibleForTesting
    var buttonText: String
        get() = binding.button.text.toString()
        /**
         * Private, so the label changes only through bind.
         */
        private set(value) {
            binding.button.text = value
        }

    //endregion

}

/*
 * Shows one numbered transport service step: the row layout is inflated into this view when it is
 * created, and bind writes the step's number and text into it.
 */
package transport

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.ServiceStepRowBinding

/**
 * A numbered row of MBDTransportServiceComponent.
 */
class TransportServiceItemView(context: Context) : ConstraintLayout(context) {

    private val binding = ServiceStepRowBinding.inflate(LayoutInflater.from(context), this)

    fun bind(item: TransportServiceItem) {
        binding.rowPositionTextView.text = item.position.toString()
        binding.rowTextTextView.text = item.text
    }
}

/*
 * A location section bound from an AddressSummary: a short address, an optional icon and a see-map
 * button whose taps go to the listener. Construction binds AddressSummary.Default.create(). Each
 * later bindUiModel call sets every part again.
 */
package eu.fenrifen.mbd.components.location

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.LocationBinding
import app.error.weak
import app.address.AddressSummary
import location.MBDLocationSectionComponentListener

class MBDLocationSectionComponent(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs) {

  val binding = LocationBinding.inflate(LayoutInflater.from(context), this)
  var listener: MBDLocationSectionComponentListener? by weak()

  init {
    setup(AddressSummary.Default.create())
  }

  private fun setup(model: AddressSummary) {
    bindUiModel(model)
  }

  fun bindUiModel(uiModel: AddressSummary) {
    binding.addressText.text = uiModel.addressShortDescription
    binding.addressText.visibility = View.VISIBLE
    // A null icon resource hides the icon with GONE, so it takes no space. A non-null one makes it
    // visible again, which matters when rebinding after a model that had no icon.
    uiModel.addressIconRes?.let {
      binding.addressIcon.visibility = View.VISIBLE
      binding.addressIcon.setImageResource(it)
    } ?: run {
      binding.addressIcon.visibility = View.GONE
    }
    binding.seeMapButton.text = uiModel.buttonSeeAddressMap
    binding.seeMapButton.setOnClickListener { listener?.onSeeAddressMapClicked() }
  }
}

/*
 * A clickable help row. At construction it shows an InfoText that InfoHelper builds from this
 * view's own XML attributes, and it forwards each tap on its root to the listener.
 */
package eu.fenrifen.mbd.components.infohelper

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.InfoHelperBinding
import app.error.weak
import app.livedata.highlightOnClick
import app.info.HelpListenerHost
import app.info.InfoHelper
import app.info.InfoText

class MBDInfoHelperComponent(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs) {

  val binding = InfoHelperBinding.inflate(LayoutInflater.from(context), this)
  var listener: HelpListenerHost? by weak()

  init {
    setup(InfoHelper(context, attrs).createInfo())
  }

  private fun setup(model: InfoText) {
    bindModel(model)
  }

  fun bindModel(model: InfoText) {
    binding.infoText.text = model.text
    // The listener is read when the tap happens, not when the model is bound. A listener assigned
    // after construction still receives clicks, and with none set, taps are ignored.
    binding.root.setOnClickListener { listener?.onInfoClicked() }
    binding.root.highlightOnClick()
  }
}

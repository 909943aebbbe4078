/*
 * A full-width banner that inflates its layout into itself, paints a fixed info background colour
 * and shows the message of an InfoBannerUiModel. Construction binds the model from
 * InfoBannerUiModel.create(). Callers change the text later through bindUiModel or setModel, and
 * both end in the infoMessage setter.
 */
package eu.fenrifen.mbd.components.infobanner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.mbdiffusion.agriaffaires.R
import ui.binding.InfoBannerBinding
import infobanner.InfoBannerUiModel

class MBDInfoBannerComponent(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs) {

  private val binding = InfoBannerBinding.inflate(LayoutInflater.from(context), this)

  /**
   * Reading returns the text view's current text, so it always reflects the last bound message.
   * The setter is private, so outside code must go through bindUiModel.
   */
  var infoMessage: String?
    get() = binding.messageText.text?.toString()
    private set(text) {
      binding.messageText.text = text
    }

  init {
    setup(InfoBannerUiModel.create())
  }

  private fun setup(uiModel: InfoBannerUiModel) {
    layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    setBackgroundColor(ContextCompat.getColor(context, R.color.mbd_info_3))
    bindUiModel(uiModel)
  }

  fun bindUiModel(uiModel: InfoBannerUiModel) {
    infoMessage = uiModel.infoMessage
  }

  /** Shows the banner's message, as bindUiModel does. */
  fun setModel(uiModel: InfoBannerUiModel) = bindUiModel(uiModel)
}

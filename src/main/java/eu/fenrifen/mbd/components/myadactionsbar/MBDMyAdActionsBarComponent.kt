/*
 * A selection action bar that shows a count title, a cancel label and a row of ad actions, and
 * passes user choices outward. It registers itself as the inner actions bar's
 * OptionSelectListener. A picked AdAction then goes through onOptionSelected to the
 * MyAdActionsBarListener held by the weak() delegate. Taps on the cancel text become
 * onSelectionCancelClicked. Construction binds a model that MyAdActionsBarModelProvider builds
 * from the XML attributes.
 */
package eu.fenrifen.mbd.components.myadactionsbar

import actionsbar.OptionSelectListener
import app.adoption.AdAction
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.MyAdActionsBarBinding
import app.error.weak
import myadactionsbar.MyAdActionsBarListener
import myadactionsbar.MyAdActionsBarModelProvider
import myadactionsbar.MyAdActionsBarUiModel

class MBDMyAdActionsBarComponent(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs), OptionSelectListener {

  var listener: MyAdActionsBarListener? by weak()

  private val binding = MyAdActionsBarBinding.inflate(LayoutInflater.from(context), this)
  val optionsList get() = binding.actionsBar.optionsList
  var selectionNumberText
    get() = binding.numberText.text?.toString()
    set(text) {
      binding.numberText.text = text
    }
  var selectionCancelText
    get() = binding.cancelText.text?.toString()
    set(text) {
      binding.cancelText.text = text
    }

  override fun onOptionSelected(option: AdAction) {
    listener?.onOptionSelected(option)
  }

  init {
    setup(MyAdActionsBarModelProvider(context, attrs).create())
  }

  private fun setup(model: MyAdActionsBarUiModel) {
    // A clickable view takes the touches it receives. Taps on empty parts of the bar therefore
    // stop here and do not reach views beneath it.
    isClickable = true
    binding.cancelText.setOnClickListener {
      listener?.onSelectionCancelClicked()
    }
    binding.actionsBar.listener = this
    bindModel(model)
  }

  fun bind(model: MyAdActionsBarUiModel) = bindModel(model)

  fun bindModel(model: MyAdActionsBarUiModel) {
    selectionNumberText = model.title
    selectionCancelText = model.cancelLabel
    binding.actionsBar.bind(model.options)
  }
}

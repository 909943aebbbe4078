/*
 * A single-choice list for an OptionKey, built as one PlainOptionItemView for each entry in
 * key.values. updateViews rebuilds the rows from key and value and records which row matches the
 * selected itemId. Row clicks come back through onOptionClick, which resets the previous row,
 * stores a new SelectedItem value and forwards it to the listener. The listener is held through
 * the weak() delegate.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.error.weak
import app.livedata.DimensionUtils
import options.OptionKey
import options.OptionParameterViewListener
import options.OptionValue
import options.OptionView
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import form.OptionPropertyValue
import ui.binding.BooleanOptionBinding

class OptionParameterView(context: Context) :
  ConstraintLayout(context), OptionView, PlainOptionItemListener {

  @SuppressLint("InflateParams")
  private val binding = BooleanOptionBinding.inflate(LayoutInflater.from(context), this)
  private var optionParameterListener: OptionParameterViewListener? by weak()
  /**
   * selectedIndex is a child position in booleanItemsLayout, and selectedItemId is the itemId
   * taken from value. Both are -1 when nothing is selected.
   */
  private var selectedIndex = -1
  private var selectedItemId = -1

  override var key: OptionKey? = null
  override var value: OptionValue? = null

  init {
    initLayout()
  }

  private fun createOptionView(index: Int, item: OptionPropertyValue): PlainOptionItemView {
    val view = PlainOptionItemView(context)
    val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    val isSelected = selectedItemId == item.itemId
    // Each row after the first gets a 30dp top margin, and the first gets none.
    val topMargin = DimensionUtils.dpToPx(context, if (index == 0) 0f else 30f).toInt()

    layoutParams.setMargins(0, topMargin, 0, 0)
    view.layoutParams = layoutParams
    // selectedIndex is set here as a side effect of building the row. It is only correct after
    // updateViews has reset it to -1 and recreated every row.
    if (isSelected) {
      selectedIndex = index
    }
    view.bind(item, isSelected, index, this)

    return view
  }

  fun initLayout() {
    layoutParams = LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT)
  }

  override var listener: OptionParameterViewListener?
    get() = optionParameterListener
    set(value) {
      optionParameterListener = value
    }

  override fun updateViews() {
    // The asterisk is hidden for ModelOptionItemsParameter keys even when they are mandatory.
    binding.booleanAsteriskTv.visibility =
        if (key?.mandatory == true && key !is ModelOptionItemsParameter) View.VISIBLE else View.GONE
    key?.title?.let { title ->
      binding.booleanTitleTv.text = title
      binding.booleanTitleTv.visibility = View.VISIBLE
    } ?: run {
      binding.booleanTitleTv.visibility = View.GONE
    }
    selectedItemId = (value as? OptionValue.SelectedItem)?.itemId ?: -1
    selectedIndex = -1

    binding.booleanItemsLayout.removeAllViews()
    key?.values?.forEachIndexed { index, item ->
      binding.booleanItemsLayout.addView(createOptionView(index, item))
    }
  }

  /**
   * Enable requests are ignored, so the rows stay clickable whatever the host asks for.
   */
  override fun setEnabled(enabled: Boolean) = Unit

  override fun onOptionClick(index: Int, option: OptionPropertyValue) {
    // A click on the row that is already selected reports nothing. That row's own click handler
    // has already drawn its icon as selected.
    if (selectedIndex != index) {
      // When selectedIndex is -1, getChildAt returns null, so the is-check fails and no row is
      // reset.
      val currentSelectedView = binding.booleanItemsLayout.getChildAt(selectedIndex)
      if (currentSelectedView is PlainOptionItemView) {
        currentSelectedView.reset()
      }
      selectedIndex = index
      value = OptionValue.SelectedItem(option.itemId)

      val key = key
      val value = value

      checkNotNull(key) { "Key is null" }
      checkNotNull(value) { "Key is null" }

      listener?.onValueChanged(key, value)
    }
  }
}

/*
 * Renders a form field as a vertical list of option rows with one choice at a time. refresh
 * rebuilds every row from key.options and marks the row whose itemId matches the numeric key held
 * in the current ItemValue. Rows call back onOptionClick, which resets the previously selected
 * row, stores a new ItemValue and reports it to the listener. A warning raised by showWarning is
 * kept in hasWarning and cleared on the next click.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import features.Feature
import core.AppContainer
import app.error.weak
import form.FieldModel
import form.FieldValue
import form.FormField
import form.OptionPropertyValue
import app.info.HelpListenerHost
import app.info.InfoText
import app.strings.StringKeys
import com.google.android.material.internal.ViewUtils
import form.FieldListener
import eu.fenrifen.mbd.backend.models.ModelItemsParameter
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import ui.binding.ParameterSelectorBinding

class ParameterSelectorView(context: Context) : ConstraintLayout(context), FormField,
    OptionItemListener, HelpListenerHost {

    private var binding = ParameterSelectorBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    private var parameterListener by weak<FieldListener?>()

    override var listener: FieldListener?
        get() = parameterListener
        set(value) {
            parameterListener = value
        }
    private var hasWarning = false

    override var value: FieldValue? = null
    override var key: FieldModel? = null
    /**
     * selectedIndex is a row position inside optionsContainer and selectedItemId is an option
     * itemId taken from the value; -1 in either means nothing is selected.
     */
    private var selectedIndex = -1
    private var selectedItemId = -1

    init {
        this.init()
    }

    @SuppressLint("RestrictedApi")
    private fun createOptionView(index: Int, option: OptionPropertyValue): OptionItemView {
        val row = OptionItemView(context)
        val params = ConstraintLayout.LayoutParams(
                -1,
                -2
            )
        val selected = selectedItemId == option.itemId
        params.setMargins(0, if (index == 0)
            ViewUtils.dpToPx(context, 0).toInt()
        else ViewUtils.dpToPx(context, 25).toInt(), 0, 0)
        row.layoutParams = params
        if (selected) {
            this.selectedIndex = index
        }
        row.bind(option, selected, index, this)
        return row
    }

    fun init() {
        this.layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    override fun refresh() {
        binding.tvLabel.visibility =
            if (this.key?.isLabelVisible() == true && this.key !is ModelItemsParameter) View.VISIBLE else View.GONE
        val title = binding.tvTitle
        if (this.key?.title() != null) {
            title.text = this.key?.title()
            title.visibility = View.VISIBLE
        } else {
            title.visibility = View.GONE
        }
        // A value key of "42" selects the option with itemId 42; a missing value or a key such as
        // "abc" gives -1, so no row is marked.
        selectedItemId =
            (this.value as? FieldValue.ItemValue)?.item()?.key?.toIntOrNull() ?: -1
        // Reset before the rows are rebuilt so that createOptionView can set it again only when a
        // row matches.
        selectedIndex = -1
        binding.optionsContainer.removeAllViews()
        this.key?.options?.let {
            for ((index, option) in it.withIndex()) {
                binding.optionsContainer.addView(this.createOptionView(index, option))
            }
        }
        val container = AppContainer
        binding.infoHelperComponent.bindModel(InfoText(
            container.services().labelStore().localize(StringKeys.HelperKeys.key)
        ))
        binding.infoHelperComponent.listener = this
        binding.infoHelperComponent.visibility =
            if (this.key?.helperType != null && container.features().isFeatureEnabled(Feature.HelperIcon))
                View.VISIBLE
            else View.GONE
    }

    override fun onOptionClick(index: Int, option: OptionPropertyValue) {
        // Clicking the row that is already selected sends no new value. When nothing is selected,
        // getChildAt(-1) returns null, so the is-check skips the reset.
        if (selectedIndex != index) {
            val oldSelection = binding.optionsContainer.getChildAt(selectedIndex)
            if (oldSelection is OptionItemView) {
                oldSelection.reset()
            }

            selectedIndex = index
            // itemId is stored as a string, which refresh later parses back with toIntOrNull; a
            // null title becomes an empty string.
            this.value = FieldValue.ItemValue(ModelPropertyValue(option.title ?: "", option.itemId.toString(), null))

            val key = this.key
            val value = this.value
            // Throws IllegalStateException when the field has no key, so the listener is never
            // called without one.
            if (key == null || value == null) error("Key is null")

            this.listener?.onValueChanged(key, value)
        }
        // After a warning, refresh rebuilds the rows from the new value and clearWarning hides the
        // warning text.
        if (this.hasWarning) {
            this.hasWarning = false
            this.refresh()
            this.clearWarning()
        }
    }

    override fun showWarning(warning: String) {
        this.hasWarning = true
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = View.VISIBLE
    }

    override fun clearWarning() {
        this.hasWarning = false
        binding.tvWarning.visibility = View.INVISIBLE
    }

    override fun isWarningEnabled() = this.hasWarning

    override fun onInfoClicked() {
        this.key?.let { this.listener?.onHelpClicked(it) }
    }

    /**
     * The empty body means enabling or disabling this view has no visible effect.
     */
    override fun setEnabled(enabled: Boolean) {
    }
}

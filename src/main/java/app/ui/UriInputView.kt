/*
 * A form field where the user types a URI, shown with a label, required marker, apply label,
 * warning text and optional help icon. Each edit reaches this view's own TextWatcher, is wrapped
 * with its parsed Uri into a UriValue, and is reported at once through the FieldListener. refresh
 * writes the host's key and value back into the views.
 */
package app.ui

import android.content.Context
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.catalog.LabelStore
import app.info.HelpListenerHost
import app.info.InfoText
import app.livedata.setTextSilently
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import app.strings.StringKeys
import ui.binding.EditValueBinding

internal class UriInputView(context: Context) : ConstraintLayout(context), FormField, TextWatcher, HelpListenerHost {
    private val binding: EditValueBinding =
        EditValueBinding.inflate(LayoutInflater.from(context), this)

    override var listener: FieldListener? = null
    override var key: FieldModel? = null
    override var value: FieldValue? = null

    private lateinit var valueTextView: TextView

    private fun isValueValid(): Boolean {
        return value?.isValid() ?: false
    }

    init {
        setupViews()
    }

    fun setupViews() {
        binding.show(binding.tvLabel, binding.tvMarker, binding.infoHelperComponent, binding.etStringValue, binding.tvApply, binding.tvWarning)
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
        binding.tvApply.text = AppContainer.services().labelStore().localize(
            StringKeys.ApplyLabelKey.key
        )
        // Reports a null value for the key rather than the typed text.
        binding.tvApply.setOnClickListener {
            key?.let { k ->
                listener?.onValueChanged(k, null)
            }
        }
        valueTextView = binding.etStringValue
        // Asks for a text keyboard suited to URIs.
        valueTextView.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        valueTextView.addTextChangedListener(this)
    }

    override fun setEnabled(enabled: Boolean) {
        // Only the edit text is toggled; this layout's own enabled state is not.
        valueTextView.isEnabled = enabled
    }

    override fun refresh() {
        binding.tvLabel.text = key?.title()
        binding.tvMarker.visibility = if (key?.required == true) VISIBLE else GONE
        binding.tvApply.isEnabled = isValueValid()
        // The value is written with setTextSilently, given this view, which is the watcher
        // registered in setupViews.
        valueTextView.setTextSilently(this, value?.toString())
        val container = AppContainer
        binding.infoHelperComponent.bindModel(
            InfoText(
                container.services().labelStore().localize(
                    StringKeys.HelperKeys.key
                )
            )
        )
        binding.infoHelperComponent.listener = this
        // Shown only when the key has a helper type and the HelperIcon feature is enabled.
        binding.infoHelperComponent.visibility = if (key?.helperType == null || !container.features()
                .isFeatureEnabled(Feature.HelperIcon)
        ) {
            GONE
        } else {
            VISIBLE
        }
    }

    override fun showWarning(warning: String) {
        binding.tvWarning.text = warning
        binding.tvWarning.visibility = VISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box_error)
    }

    override fun clearWarning() {
        binding.tvWarning.visibility = INVISIBLE
        valueTextView.background = ContextCompat.getDrawable(context, R.drawable.edit_text_box)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    /**
     * Runs on every change, deletions included, so each edit sends a new value.
     */
    override fun afterTextChanged(s: Editable?) {
        val raw = s.toString()
        // If parsing throws, the raw text is kept with a null Uri instead of failing.
        val parsedUri: Uri? = try {
            Uri.parse(raw)
        } catch (_: Exception) {
            null
        }
        value = FieldValue.UriValue(
            parsedUri,
            raw
        )
        val model = key
        val currentValue = value
        // value was just set to a UriValue, so only a missing key reaches this throw.
        if (model == null || currentValue == null) {
            throw IllegalStateException("Key is null")
        }
        // Apply is updated from the new value's validity before the listener hears of the change.
        binding.tvApply.isEnabled = isValueValid()
        listener?.onValueChanged(model, currentValue)
    }

    override fun onInfoClicked() {
        key?.let { listener?.onHelpClicked(it) }
    }
}

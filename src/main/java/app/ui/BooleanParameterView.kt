/*
 * A form field that shows a title, a required marker, a checkbox image, a warning line and an
 * optional help icon. The host sets key and value and then calls refresh, which draws them and
 * stores the drawn state in checked. A tap on the image stores the opposite of checked in value
 * and passes it to listener.onValueChanged. Taps on the help icon come back through onInfoClicked
 * and go to listener.onHelpClicked.
 */
package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.info.HelpListenerHost
import app.info.InfoText
import com.mbdiffusion.agriaffaires.R
import features.Feature
import form.FieldListener
import form.FieldModel
import form.FieldValue
import form.FormField
import core.AppContainer
import app.strings.StringKeys
import ui.binding.BooleanParameterBinding

/**
 * Checkbox form field; a tap reports the toggled value, but the image changes only when refresh
 * runs again.
 */
class BooleanParameterView(context: Context) :
    ConstraintLayout(context),
    FormField,
    HelpListenerHost {
    @SuppressLint("InflateParams")
    private val binding = BooleanParameterBinding.inflate(LayoutInflater.from(context), this)
    override var key: FieldModel? = null
    override var value: FieldValue? = null
  /**
   * Holds the state that refresh last drew. It stays false until refresh runs with a non-null key.
   */
  private var checked: Boolean = false

    override var listener: FieldListener? = null
    private lateinit var valueImageView: ImageView

    init {
        initView()
    }

    fun initView() {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT)
        valueImageView = binding.cbBoolean.apply {
                setOnClickListener {
                    // Taps that arrive before a key is set are ignored, and nothing is reported.
                    val key = key ?: return@setOnClickListener
                    // Toggles from checked as last drawn by refresh, not from value, so two
                    // taps without a refresh report the same value.
                    value = FieldValue.BooleanValue(!checked)
                    listener?.onValueChanged(key, value)
                }
        }
    }

    override fun refresh() {
        binding.titleTv.text = key?.title()
        binding.asteriskTv.visibility = if (key?.required == true) View.VISIBLE else View.GONE
        key?.let {
            // Any value that is not a BooleanValue, null included, draws as unchecked and sets
            // checked to false.
            checked = (value as? FieldValue.BooleanValue)?.value ?: false
            val res = if(checked) R.drawable.green_check else R.drawable.checkbox_unchecked
            valueImageView.background = ContextCompat.getDrawable(context, res)
        }

        val appComponent = AppContainer

        binding.infoHelperComponent.bindModel(InfoText(appComponent.services().labelStore().localize(StringKeys.HelperKeys.key)))
        binding.infoHelperComponent.listener = this
        // The help icon needs both a helper type on the key and the HelperIcon feature to be
        // enabled. Otherwise it is removed from the layout.
        binding.infoHelperComponent.visibility = if(key?.helperType != null
            && appComponent.features().isFeatureEnabled(Feature.HelperIcon)) View.VISIBLE else View.GONE
    }

    override fun showWarning(warning: String) {
        binding.warningTv.text = warning
        binding.warningTv.visibility = View.VISIBLE
    }

    override fun clearWarning() {
        // INVISIBLE keeps the warning's space reserved, so showing and clearing it does not shift
        // the rows below.
        binding.warningTv.visibility = View.INVISIBLE
    }

    /**
     * Only the checkbox image is enabled or disabled. The call is not passed on to the layout's
     * own setEnabled.
     */
    override fun setEnabled(enabled: Boolean) {
        valueImageView.isEnabled = enabled
    }

    override fun onInfoClicked() {
        key?.let {
            listener?.onHelpClicked(it)
        }
    }
}

package eu.fenrifen.mbd.components.adactionsbar

import actionsbar.OptionSelectListener
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import app.adoption.AdAction
import app.error.weak
import app.options.OptionsPanel
import core.AppContainer

/**
 * A row of buttons, one per action of the bound [OptionsPanel], labelled from the label store by
 * the action's key; a tap reports the action to [listener].
 */
class MBDAdActionsBarComponent(context: Context, attrs: AttributeSet?) :
    HorizontalScrollView(context, attrs) {

    var listener: OptionSelectListener? by weak()

    val optionsList = LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL }

    init {
        addView(optionsList, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
    }

    fun bind(model: OptionsPanel) {
        optionsList.removeAllViews()
        model.options.forEach { option -> optionsList.addView(createButton(option, model.enabled)) }
    }

    private fun createButton(option: AdAction, enabled: Boolean) = Button(context).apply {
        text = AppContainer.services().labelStore().localize(option.key)
        isEnabled = enabled
        alpha = if (enabled) 1f else 0.5f
        setOnClickListener { listener?.onOptionSelected(option) }
    }
}

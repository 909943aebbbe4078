/*
 * A ConstraintLayout that lists an ad's properties from a DetailsModel in adOrderedProperties
 * order. Each property with a value becomes a row built by the DetailItemFactory. A non-empty
 * description goes into a separate block instead. Each bind clears the rows and hides the
 * description first, so a model without a description leaves the block hidden. The constructor
 * binds an empty model with a null factory, so no rows are created.
 */
package eu.fenrifen.mbd.components.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import bindings.AdDetailsSectionBinding
import app.error.weak
import details.DetailsModel
import eu.fenrifen.mbd.backend.models.ModelProperty
import app.filter.DetailItemFactory
import app.ui.info.InfoRowListener

class MBDDetailsSectionComponent : ConstraintLayout {

    private val listenerDelegate = weak<InfoRowListener?>()

    val binding = AdDetailsSectionBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Each row copies this value when it is created, so setting a new listener after a bind does
     * not reach the rows already shown.
     */
    var listener: InfoRowListener? by listenerDelegate

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        bindWithFactory(DetailsModel.empty(), null)
    }

    private fun hideValue() {
        binding.descriptionGroup.visibility = View.GONE
        // The text is cleared as well as hidden, so no stale description stays behind for the next
        // bind.
        binding.descriptionText.text = ""
    }

    private fun bindWithFactory(uiModel: DetailsModel, factory: DetailItemFactory?) {
        bindDetails(uiModel, factory)
    }

    private fun showDescription(description: String, uiModel: DetailsModel) {
        binding.descriptionGroup.visibility = View.VISIBLE
        binding.commentsTitleText.visibility = View.VISIBLE
        binding.commentsTitleText.text = uiModel.commentsTitle
        binding.descriptionText.text = description
    }

    /** Shows the ad's details: the notification section's call for bindDetails. */
    fun show(uiModel: DetailsModel, factory: DetailItemFactory?) = bindDetails(uiModel, factory)

    fun bindDetails(uiModel: DetailsModel, factory: DetailItemFactory?) {
        binding.detailsTitleText.text = uiModel.detailsTitle
        binding.rowsContainer.removeAllViews()
        hideValue()
        uiModel.adOrderedProperties.forEach { property ->
            val value = uiModel.propertyValues?.get(property) ?: return@forEach
            val valueText = value.toString()
            // A non-empty description is shown in its own block instead of as a row
            if (property.codeText == ModelProperty.Key.Description.key && valueText.isNotEmpty()) {
                showDescription(valueText, uiModel)
            } else {
                // The description block is hidden and cleared once per bind, before the properties
                // are walked.
                val row = factory?.createDetailRow(
                    context,
                    property.title,
                    value,
                    property.unit,
                    property.mandatory ?: false,
                    uiModel.compact,
                    property.labelText ?: property.summary,
                    property.id ?: 0
                )
                row?.listener = listener
                row?.let { binding.rowsContainer.addView(it) }
                // The handler is set again for each property that reaches this branch. On click it
                // sends the root's tag to onInfoIconClicked only when the tag is an Int.
                binding.rowsContainer.setOnClickListener {
                    (binding.root.tag as? Int)?.let { key ->
                        listener?.onInfoIconClicked(key)
                    }
                }
            }
        }

    }

}

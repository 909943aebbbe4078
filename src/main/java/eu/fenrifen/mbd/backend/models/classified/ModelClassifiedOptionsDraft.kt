/*
 * Wraps an existing classified draft and turns it into the request body for the options step. The
 * nested Adapter only supports serializing. It maps a draft that passes isComplete onto
 * OptionsJsonModel, whose own adapter then writes the JSON. The draft's insertion mode decides
 * whether edited image positions are sent and whether isForCreation is true.
 */
package eu.fenrifen.mbd.backend.models.classified

import app.order.ClassifiedDraftFactory
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelProperty
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import core.AppContainer

class ModelClassifiedOptionsDraft(
    modelClassifiedDraft: ModelClassifiedDraft
) : ModelClassifiedDraft(
    rubricViewModel = modelClassifiedDraft.rubricViewModel,
    descriptionViewModel = modelClassifiedDraft.descriptionViewModel,
    informationViewModel = modelClassifiedDraft.informationViewModel,
    optionsViewModel = modelClassifiedDraft.optionsViewModel,
    insertionMode = modelClassifiedDraft.insertionModeValue
) {

    class Adapter {

        @FromJson
        fun fromJson(jsonReader: JsonReader): ModelClassifiedOptionsDraft? = null

        @ToJson
        fun toJson(value: ModelClassifiedOptionsDraft): OptionsJsonModel {
            // Throws IllegalStateException with this message when isComplete() is false, so
            // nothing is serialized for such a draft.
            check(value.isComplete()) {
                "Draft is not complete"
            }
            // properties is null when itemPrices is null or empty. Entries whose value() is null
            // are dropped, so if every value is null the result is an empty map, not null.
            // contacts drops null ids and becomes null when no id remains. editImages is null for
            // any mode other than Edit. isForCreation is true only for the Empty mode.
            return OptionsJsonModel(
                rubricId = value.rubricViewModel.rubric!!.id,
                type = value.rubricViewModel.classifiedType!!.catalogType,
                countImages = value.images.size,
                address = value.informationViewModel.address!!,
                properties = value.descriptionViewModel.itemPrices
                    ?.takeIf { it.isNotEmpty() }
                    ?.mapNotNull { (property, value) ->
                        val v = value.value()
                            ?: return@mapNotNull null

                        // the description is sent per language, with the current language as default
                        property.codeText to if (property.codeText == ModelProperty.Key.Description.key) {
                            // For example, with language code "fr" and text "Bonjour", the
                            // description key maps to {"fr": "Bonjour", "default": "fr"}.
                            mapOf(
                                AppContainer.services().configuration().languageCode to v,
                                "default" to AppContainer.services().configuration().languageCode
                            )
                        } else {
                            // Every property other than the description is sent as its plain
                            // value.
                            v
                        }
                    }?.toMap(),
                contacts = value.informationViewModel.contacts
                    .mapNotNull { it.id }
                    .takeIf { it.isNotEmpty() },
                editImages = (value.insertionModeValue as? ClassifiedDraftFactory.Edit)
                    ?.let { editMode ->
                        value.descriptionViewModel.images.withIndex().mapNotNull { indexed ->
                            if (!editMode.classifiedToEdit.images.contains(indexed.value.first)) {
                                // Images that are not in the edited classified's image list are
                                // left out, so only images it already had are listed.
                                return@mapNotNull null
                            }

                            // Images that are not URL descriptors are skipped, but their index
                            // still counts. For example, the list [local image, existing URL]
                            // yields {2: url}.
                            val url = (indexed.value.first as? ImageDescriptor.UrlDescriptor)
                                ?.getUrl()
                                ?: return@mapNotNull null

                            // image positions are 1-based
                            indexed.index + 1 to url.toString()
                        }.toMap()
                    },
                isForCreation = value.insertionModeValue is ClassifiedDraftFactory.Empty
            )
        }
    }

    @JsonClass(generateAdapter = true)
    class OptionsJsonModel(
        val rubricId: Int,
        val type: CatalogType,
        @Json(name = "count_images")
        val countImages: Int,
        val address: ModelAddress,
        val properties: Map<String, Any>?,
        @Json(name = "account_users")
        val contacts: List<Int>?,
        @Json(name = "images")
        val editImages: Map<Int, String>?,
        val isForCreation: Boolean
    )
}

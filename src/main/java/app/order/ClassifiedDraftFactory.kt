/*
 * Turns an empty start or an existing classified into a ModelClassifiedDraft, and can be written
 * to and restored from a Parcel. Empty writes a single int, while Edit writes the classified, an
 * optional step as a presence flag plus value, and its extras, and CREATOR reads them back in that
 * order. For Edit, toDraft fills the rubric from the catalog repositories and the address and
 * contacts from the current session, and leaves the order and option parts new. propertiesFor and
 * optionsFor return those two parts, converting the classified's stored raw values by each
 * property's declared type.
 */
package app.order

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import app.catalog.ClassifiedTypeRepo
import app.catalog.RubricRepository
import app.catalog.SessionAccess
import core.AppContainer
import app.error.DateFormatter
import form.FieldValue
import options.OptionKey
import options.OptionValue
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.OptionPropertyType
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.classified.ModelEditClassified
import eu.fenrifen.mbd.backend.models.options.ModelOption
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemsParameter
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import java.text.NumberFormat
import java.util.Locale

sealed class ClassifiedDraftFactory : Parcelable {
    object Empty : ClassifiedDraftFactory() {
        /**
         * The single int gives this case a payload of its own, and createFromParcel must consume
         * it.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeInt(1)
        override fun describeContents(): Int = 0
        @JvmField val CREATOR = object : Parcelable.Creator<Empty> {
            override fun createFromParcel(src: Parcel): Empty {
                // Consumes the int that writeToParcel wrote, so the parcel position stays in step.
                src.readInt()
                return Empty
            }
            override fun newArray(size: Int) = arrayOfNulls<Empty>(size)
        }
    }

    open class Edit(val classifiedToEdit: ModelEditClassified, val step: Int? = null, var extras: SelectionChoice?) : ClassifiedDraftFactory() {
        override fun writeToParcel(out: Parcel, flags: Int) {
            val classifiedToEdit = this.classifiedToEdit
            classifiedToEdit.writeToParcel(out, flags)
            // Writes a presence flag, then the step only when it is set: step 3 writes 1 then 3,
            // and null writes only 0.
            out.writeInt(step?.let { 1 } ?: 0)
            step?.let { out.writeInt(it) }
            out.writeParcelable(extras, flags)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField val CREATOR = object : Parcelable.Creator<Edit> {
                // Arguments are read in the order writeToParcel wrote them: classified, flag and
                // optional step, then extras.
                override fun createFromParcel(src: Parcel) = Edit(
                    ModelEditClassified.CREATOR.createFromParcel(src),
                    if (src.readInt() != 0) src.readInt() else null,
                    src.readParcelable(Edit::class.java.classLoader)
                )
                override fun newArray(size: Int) = arrayOfNulls<Edit>(size)
            }
        }
    }

    /**
     * Always starts at step 3 with no extras.
     */
    class Renewal(classifiedToEdit: ModelEditClassified) : Edit(classifiedToEdit, 3, null)

    /**
     * Edit fills only the rubric and address parts from the classified; the OrderDraft and
     * OptionSelection passed here are new.
     */
    fun toDraft(): ModelClassifiedDraft = when(this) {
        is Empty -> ModelClassifiedDraft(
            RubricFilter(), OrderDraft(), AddressSelection(), OptionSelection(), this
        )
        is Edit -> ModelClassifiedDraft(
            rubricFor(classifiedToEdit), OrderDraft(),
            informationFor(classifiedToEdit), OptionSelection(), this
        )
    }

    private fun rubricFor(classified: ModelEditClassified,
        rubricRepository: RubricRepository = AppContainer.repositories().rubricRepo,
        classifiedTypeRepo: ClassifiedTypeRepo = AppContainer.repositories().classifiedTypeRepo
    ): RubricFilter {
        val rubric = RubricFilter()
        // If getTypes returns null or no type matches the classified's catalog type, an empty
        // RubricFilter is returned with no rubric or path set.
        val type = classifiedTypeRepo.getTypes()?.firstOrNull { it.catalogType == classified.type } ?: return rubric

        rubric.rubric = rubricRepository.getRubric(classified.rubricTreeId)
        rubric.typeIds = rubricRepository.getPathToRoot(classified.rubricTreeId)
        rubric.classifiedType = type

        return rubric
    }

    fun propertiesFor(classifiedToEdit: ModelEditClassified, properties: List<ModelProperty>): OrderDraft {
        val orderDraft = OrderDraft()
        val values = linkedMapOf<ModelProperty, FieldValue>()
        properties.forEach { property ->
            val value = classifiedToEdit.properties[property.codeText] ?: return@forEach

            when(property.propertyType) {
                FieldType.TITLE,
                FieldType.STRING -> (value as? String)?.let {
                    values[property] = FieldValue.Text(it, it)
                }
                FieldType.TEXT -> {
                    (
                        if (property.codeText == ModelProperty.Key.Description.key) {
                            // "default" holds the key of the text to use
                            (value as? Map<*, *>)?.let {
                                // A description map without a "default" entry skips this property.
                                val defaultLang = it["default"] as String? ?: return@forEach
                                (it[defaultLang] as String?)
                            }
                        } else {
                            value as? String
                        }
                    )?.let {
                        values[property] = FieldValue.Text(it, it)
                    }
                }
                FieldType.INTEGER -> {
                    (NumberFormat.getNumberInstance(Locale.ENGLISH)
                        .parse(value.toString().replace(",", "."))?.toLong())?.let {
                        values[property] = FieldValue.LongValue(it, it.toString())
                    }
                }
                FieldType.FLOAT -> {
                    (NumberFormat.getNumberInstance(Locale.ENGLISH)
                        .parse(value.toString().replace(",", "."))?.toFloat())?.let {
                        // The float is kept as a StringValue with its toString text, so "3,5"
                        // gives 3.5 and "3.5".
                        values[property] = FieldValue.StringValue(it, it.toString())
                    }
                }
                FieldType.DATE -> {
                    (value as? String)?.let { date ->
                        DateFormatter.parseDate(date)?.let {
                            // Dates that DateFormatter cannot parse are skipped; the display text
                            // is the re-formatted date.
                            values[property] = FieldValue.DateValue(it, DateFormatter.formatDate(it))
                        }
                    }
                }
                FieldType.LIST_UNIQUE -> {
                    // The stored key arrives as a Double, so 4.0 becomes "4" to match the keys in
                    // valueList; non-Double values match nothing.
                    val valueString = (value as? Double)?.toInt()?.toString()

                    property.valueList?.firstOrNull{ it.key == valueString}?.let {
                        values[property] = FieldValue.SingleValue(it)
                    }
                }
                FieldType.LIST_MULTIPLE,
                FieldType.LIST_MULTIPLE_INLINE -> {
                    // Each element is normalised the same way, 2.0 to "2"; a non-numeric element
                    // throws ClassCastException. A value that is not a list gives an empty
                    // selection, and the property is skipped only when valueList is null.
                    val valueList = (value as? List<*>)?.map { (it as Number).toDouble().toInt().toString() }
                    val selectedItems = property.valueList?.filter { valueList?.contains(it.key) == true } ?: return@forEach

                    values[property] = FieldValue.MultipleValue(selectedItems)
                }
                FieldType.URL -> (value as? String)?.let {
                    Uri.parse(it)?.let { uri ->
                        values[property] = FieldValue.UriValue(uri, uri.toString())
                    }
                }
                FieldType.BOOLEAN -> {
                    (value as? Boolean)?.let {
                        values[property] = FieldValue.BooleanValue(it)
                    }
                }
                else -> {}
            }
        }

        return orderDraft.apply {
            items = properties
            itemPrices = values
            // Existing images are marked Done, so they are treated as already uploaded.
            images = classifiedToEdit.images.map { Pair(it, UploadState.Done) }
        }
    }

    fun optionsFor(classifiedToEdit: ModelEditClassified, results: ModelOptionResults?): OptionSelection {
        val selection = OptionSelection()
        val options = mutableMapOf<ModelOption, LinkedHashMap<OptionKey, OptionValue>>()
        val allOptions = results?.options

        classifiedToEdit.options?.forEach { option ->
            val typeOption = allOptions?.firstOrNull { it.id == option.optionTypeId } ?: return@forEach
            val values = linkedMapOf<OptionKey, OptionValue>()

            // The chosen item id is stored under a BOOLEAN parameter built from the option type's
            // items, or from an empty list.
            values[ModelOptionItemsParameter(OptionPropertyType.BOOLEAN, typeOption.items ?: arrayListOf())] = OptionValue.SelectedItem(option.itemId)

            typeOption.properties?.forEach property@{ property ->
                val value = option.config?.get(property.code) ?: return@property

                when(property.type) {
                    OptionPropertyType.FLOAT -> {
                        (NumberFormat.getNumberInstance(Locale.ENGLISH)
                            .parse(value.toString().replace(",", "."))?.toFloat())?.let {
                            values[property] = OptionValue.Numeric(it, it.toString())
                        }
                    }
                    OptionPropertyType.BOOLEAN -> {
                        // Unlike FLOAT, a null parse result is still stored, as -1, because let is
                        // not a safe call here.
                        NumberFormat.getNumberInstance(Locale.ENGLISH)
                            .parse(value.toString().replace(",", "."))?.toInt().let {
                                values[property] = OptionValue.SelectedItem(it ?: -1)
                        }
                    }
                    else -> {}
                }
            }

            // Keyed by option type, so a later option of the same type replaces an earlier one.
            options[typeOption] = values
        }

        return selection.apply {
            this.results = results
            this.options = options
        }
    }

    private fun informationFor(classified: ModelEditClassified,
        sessionAccess: SessionAccess = AppContainer.repositories().sessionRepo
    ): AddressSelection {
        val selection = AddressSelection()

        // With no session, selected account or account, both lists are empty, so address ends up
        // null and contacts empty.
        val addresses = sessionAccess.session?.selectedAccount?.account?.addresses ?: emptyList()
        val users = sessionAccess.session?.selectedAccount?.account?.accountUsers ?: emptyList()

        selection.address = addresses.firstOrNull { it.id == classified.addressId }
        // Contacts keep the order of the account's user list, not of the classified's ids.
        selection.contacts = users.filter { classified.accountUsers.contains(it.id) }.toMutableList()

        return selection
    }

}

/*
 * Adapts an in-progress classified ad, held as four editable view models plus an insertion mode,
 * to the Listing interface so it can be shown like a listing, and converts it to the JSON body
 * Moshi writes for it. Some Listing values are read from the view models on every call, while
 * others such as the rubric, price, image count, thumbnails, owner account and features are
 * captured once when the object is built. Changes therefore go through the with* methods or
 * copyDraft, which build a new draft. Parceling writes the four view models and the mode in a
 * fixed order, and the creator reads them back in that same order. The Adapter checks completeness
 * before turning the draft into a JsonModel.
 */
package eu.fenrifen.mbd.backend.models.classified

import android.os.Parcel
import android.os.Parcelable
import advert.Listing
import app.order.AddressSelection
import app.order.ClassifiedDraftFactory
import app.order.OptionSelection
import app.order.OrderDraft
import app.order.RubricFilter
import eu.fenrifen.mbd.backend.models.CatalogType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.ModelAuction
import eu.fenrifen.mbd.backend.models.ModelFlash
import eu.fenrifen.mbd.backend.models.ModelPartners
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelPubParams
import eu.fenrifen.mbd.backend.models.ModelRental
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.account.ModelUserWrapper
import eu.fenrifen.mbd.backend.models.options.ModelOptionItemRequest
import com.squareup.moshi.FromJson
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import com.squareup.moshi.JsonReader
import com.squareup.moshi.ToJson
import java.net.URL
import core.AppContainer
import util.PropertyUtils
import form.FieldValue

open class ModelClassifiedDraft(
    val rubricViewModel: RubricFilter,
    val descriptionViewModel: OrderDraft,
    val informationViewModel: AddressSelection,
    val optionsViewModel: OptionSelection,
    private val insertionMode: ClassifiedDraftFactory
) : Listing {

    /**
     * The draft acts as its own source and alternative listing.
     */
    override fun getSource(): Listing = this
    override fun getAlternative(): Listing = this
    /**
     * Captured at construction, so a later change to rubricViewModel.rubric is not seen by
     * getRubric, unlike getAddress and getUsers, which read the view model on every call.
     */
    private val rubric: ModelRubric? = rubricViewModel.rubric
    override fun getRubric(): ModelRubric? = rubric
    override fun getAddress(): ModelAddress? = informationViewModel.address
    override fun getUsers(): List<ModelUserWrapper> = informationViewModel.contacts
    /**
     * Computed during construction through findPrice, which reads descriptionViewModel; this works
     * because constructor properties are assigned before body initializers run.
     */
    private val price: Float? = findPrice()
    override fun getPrice(): Float? = price
    override fun getDeposit(): Float? = null
    /**
     * Read from the app configuration once per draft and returned by getCategoryName.
     */
    private val currencyCode: String = AppContainer.services().configuration().currency.code
    override fun getCategoryName(): String = currencyCode
    override fun getUrl(): URL? = null
    override fun getPublicationParams(): ModelPubParams? = null
    override fun getDescription(): String? = null
    override fun isNegotiable(): Boolean? = null
    override fun isLocked(): Boolean = false
    override fun isActive(): Boolean? = null
    override fun isHighlighted(): Boolean? = null
    override fun isComparable(): Boolean? = null
    override fun getPartners(): ModelPartners? = null
    override fun getRelatedClassifieds(): ModelRelatedClassifieds? = null
    override fun getPriority(): Int? = null
    override fun isFeatured(): Boolean? = null
    override fun getMinimumPrice(): Float? = null
    override fun getDiscount(): Float? = null
    override fun isOnline(): Boolean? = null
    override fun getAuction(): ModelAuction? = null
    override fun getRental(): ModelRental? = null
    override fun getMainImage(): ImageDescriptor? = null
    override fun getFlash(): ModelFlash? = null
    override fun getCatalogType(): CatalogType? = rubricViewModel.classifiedType?.catalogType

    // The title: the title property, or "brand model" when no title is set
    override fun getCurrency(): String {
        // For example, with no title, brand X and model Y the result is "X Y"; with only a model
        // it is just the model, and with none of the three it is an empty string.
        val title = attributeFilters?.let { PropertyUtils.findValue(it, ModelProperty.Key.Title.key) }
        val brand = attributeFilters?.let { PropertyUtils.findValue(it, ModelProperty.Key.Brand.key) }
        val model = attributeFilters?.let { PropertyUtils.findValue(it, ModelProperty.Key.Model.key) }
        val joined = listOfNotNull(brand?.toString(), model?.toString()).joinToString(" ")
        return title?.toString() ?: joined
    }

    /**
     * Falls back to a new empty map when the description has no item prices, so findPrice and
     * getCurrency see no properties rather than null.
     */
    override fun getAttributeFilters(): LinkedHashMap<ModelProperty, FieldValue> = descriptionViewModel.itemPrices ?: linkedMapOf()
    /**
     * Holds the number of description images at construction time.
     */
    private val viewCount: Int = descriptionViewModel.images.size
    override fun getViewCount(): Int = viewCount
    override fun getImages(): List<ImageDescriptor> = descriptionViewModel.images.map { it.first }
    /**
     * Initialized from getImages at construction, so it is a snapshot of the images in
     * descriptionViewModel at that moment.
     */
    private val thumbnails: List<ImageDescriptor> = images
    override fun getThumbnails(): List<ImageDescriptor> = thumbnails
    /**
     * Null when there is no session or no selected account; resolved once per draft.
     */
    private val ownerAccount: ModelAccount? = AppContainer.repositories().sessionRepo.session?.selectedAccount?.account
    override fun getOwnerAccount(): ModelAccount? = ownerAccount
    /**
     * Empty when descriptionViewModel.items is null.
     */
    private val features: List<ModelProperty> = descriptionViewModel.items ?: emptyList()
    override fun getFeatures(): List<ModelProperty> = features
    override fun isExpired(): Boolean? = false
    override fun isSponsored(): Boolean? = false

    /**
     * Read-only accessors exposing the constructor view models and the otherwise private insertion
     * mode; the Adapter reads the draft through them.
     */
    val rubricFilterView: RubricFilter get() = rubricViewModel
    val descriptionModelView: OrderDraft get() = descriptionViewModel
    val informationModelView: AddressSelection get() = informationViewModel
    val optionsModelView: OptionSelection get() = optionsViewModel
    val insertionModeValue: ClassifiedDraftFactory get() = insertionMode

    /**
     * True only when rubric, classified type, item prices and address are all set; item prices may
     * still be an empty map. The Adapter refuses to serialize otherwise and relies on this to
     * unwrap those fields.
     */
    fun isComplete(): Boolean {
        return rubricViewModel.rubric != null
                && rubricViewModel.classifiedType != null
                && descriptionViewModel.itemPrices != null
                && informationViewModel.address != null
    }

    /**
     * Each with* method keeps the other three view models and the insertion mode and builds a new
     * draft, which also recomputes the values cached at construction.
     */
    fun withDescriptionModel(model: OrderDraft): ModelClassifiedDraft {
        return ModelClassifiedDraft(rubricViewModel, model, informationViewModel, optionsViewModel, insertionMode)
    }

    fun withInformationModel(model: AddressSelection): ModelClassifiedDraft {
        return ModelClassifiedDraft(rubricViewModel, descriptionViewModel, model, optionsViewModel, insertionMode)
    }

    fun withOptionsModel(model: OptionSelection): ModelClassifiedDraft {
        return ModelClassifiedDraft(rubricViewModel, descriptionViewModel, informationViewModel, model, insertionMode)
    }

    fun withRubricFilter(model: RubricFilter): ModelClassifiedDraft {
        return ModelClassifiedDraft(model, descriptionViewModel, informationViewModel, optionsViewModel, insertionMode)
    }

    /**
     * Replaces the description with a freshly constructed OrderDraft while keeping everything
     * else.
     */
    fun withEmptyDescription(): ModelClassifiedDraft {
        return ModelClassifiedDraft(rubricViewModel, OrderDraft(), informationViewModel, optionsViewModel, insertionMode)
    }

    /**
     * Builds new view-model holders and assigns each of their fields from the current ones, so
     * reassigning a field on the copy's holders leaves this draft's holders unchanged; the
     * insertion mode object is reused.
     */
    fun copyDraft(): ModelClassifiedDraft {
        return ModelClassifiedDraft(
            RubricFilter().apply {
                rubric = rubricViewModel.rubric
                classifiedType = rubricViewModel.classifiedType
                typeIds = rubricViewModel.typeIds
            },
            OrderDraft().apply {
                itemPrices = descriptionViewModel.itemPrices
                items = descriptionViewModel.items
                tracking = descriptionViewModel.tracking
                images = descriptionViewModel.images
            },
            AddressSelection().apply {
                createdAddresses = informationViewModel.createdAddresses
                address = informationViewModel.address
                contacts = informationViewModel.contacts
            },
            OptionSelection().apply {
                options = optionsViewModel.options
                results = optionsViewModel.results
            },
            insertionMode
        )
    }

    /**
     * Looks up the price property: a LongValue is converted through Long to Float, a StringValue
     * yields its numeric value, and a missing value or any other kind gives null.
     */
    fun findPrice(): Float? {
        return when (val value = attributeFilters?.let { PropertyUtils.findValue(it, ModelProperty.Key.Price.key) }) {
            is FieldValue.LongValue -> value.value?.toLong()?.toFloat()
            is FieldValue.StringValue -> value.numeric
            else -> null
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Drafts are equal when their four view models are equal; insertionMode is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is ModelClassifiedDraft) {
            return false
        }
        return rubricViewModel == other.rubricViewModel
                && descriptionViewModel == other.descriptionViewModel
                && informationViewModel == other.informationViewModel
                && optionsViewModel == other.optionsViewModel
    }

    override fun hashCode(): Int {
        // Hashes the comma-joined string forms of the four view models.
        return listOfNotNull<Any>(rubricViewModel, descriptionViewModel, informationViewModel, optionsViewModel).joinToString().hashCode()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The write order must match the read order in ClassifiedDraftCreator.createFromParcel:
        // rubric, description, information, options, then insertion mode.
        rubricViewModel.writeToParcel(out, flags)
        descriptionViewModel.writeToParcel(out, flags)
        informationViewModel.writeToParcel(out, flags)
        optionsViewModel.writeToParcel(out, flags)
        out.writeParcelable(insertionMode, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelClassifiedDraft> = ClassifiedDraftCreator()
    }

    private class ClassifiedDraftCreator : Parcelable.Creator<ModelClassifiedDraft> {
        override fun createFromParcel(parcel: Parcel): ModelClassifiedDraft {
            // Reads the parts in the order writeToParcel wrote them; the !! throws if the
            // insertion mode read back is null.
            return ModelClassifiedDraft(
                RubricFilter.CREATOR.createFromParcel(parcel),
                OrderDraft.CREATOR.createFromParcel(parcel),
                AddressSelection.CREATOR.createFromParcel(parcel),
                OptionSelection.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(ModelClassifiedDraft::class.java.classLoader)!!
            )
        }

        override fun newArray(size: Int): Array<ModelClassifiedDraft?> = arrayOfNulls(size)
    }

    class Adapter {
        @FromJson
        fun fromJson(jsonReader: JsonReader): ModelClassifiedDraft? {
            return null
        }

        @ToJson
        fun toJson(value: ModelClassifiedDraft): JsonModel {
            // check throws IllegalStateException with this message for an incomplete draft; the !!
            // unwrapping below depends on isComplete having covered rubric, classifiedType and
            // address.
            check(value.isComplete()) { "Draft is not complete" }
            val rubric = value.rubricFilterView.rubric!!
            val type = value.rubricFilterView.classifiedType!!
            val address = value.informationModelView.address!!
            // Turns item prices into a map from property code to raw value; an empty map gives
            // null, and entries whose value() is null are dropped.
            val properties = value.descriptionViewModel.itemPrices
                ?.takeIf(Map<*, *>::isNotEmpty)
                ?.mapNotNull { (key, propertyValue) ->
                    propertyValue.value()?.let { inValue ->
                        // The description is sent as a map keyed by locale
                        val outValue = if (key.codeText == ModelProperty.Key.Description.key) {
                            // For example, with language code xx and value v the entry becomes
                            // {xx: v, default: xx}.
                            mapOf(
                                AppContainer.services().configuration().languageCode to inValue,
                                "default" to AppContainer.services().configuration().languageCode
                            )
                        } else {
                            inValue
                        }
                        key.codeText to outValue
                    }
                }
                ?.toMap(HashMap())
            // Contact ids with nulls removed; an empty result becomes null.
            val contacts = value.informationModelView.contacts
                .mapNotNull { contact ->
                    contact.id
                }
                .takeIf { ids ->
                    ids.isNotEmpty()
                }
            // Positions are 1-based and counted over all description images, but only images
            // already on the classified being edited and backed by a URL descriptor are kept. For
            // images A (existing URL), B (new) and C (existing URL) the map is {1: urlA, 3: urlC}.
            // Outside Edit mode this is null.
            val images = when (val mode = value.insertionModeValue) {
                is ClassifiedDraftFactory.Edit -> {
                    value.descriptionModelView.images
                        .withIndex()
                        .mapNotNull { (index, value) ->
                            (index + 1).takeIf {
                                mode.classifiedToEdit.images.contains(value.first)
                            }?.to((value.first as? ImageDescriptor.UrlDescriptor)?.let { descriptor ->
                                descriptor.getUrl().toString()
                            })
                        }
                        .mapNotNull { (index, value) ->
                            if (value != null) {
                                index to value
                            } else {
                                null
                            }
                        }
                        .toMap(HashMap())
                }
                else -> null
            }
            // countImages counts every image of the draft, including new ones absent from
            // editImages.
            return JsonModel(
                rubric.id,
                type.catalogType,
                value.images.size,
                address,
                properties,
                contacts,
                images,
                value.optionsModelView.buildItemRequests()
            )
        }
    }

    @JsonClass(generateAdapter = true)
    class JsonModel(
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
        val options: List<ModelOptionItemRequest>?
    )
}

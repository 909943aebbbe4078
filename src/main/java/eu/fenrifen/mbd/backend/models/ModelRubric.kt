package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import app.adoption.ListItem
import app.catalog.LabelStore
import app.strings.StringKeys
import com.squareup.moshi.JsonClass

/**
 * A rubric (category) of ads: its key, its id, its name, an image and, for the rubrics read from
 * the server, the properties of each catalog.
 */
@JsonClass(generateAdapter = true)
class ModelRubric(
    val key: Int,
    val id: Int,
    val name: String,
    val image: ImageDescriptor?,
    val propertyCatalogs: Map<CatalogType, List<ModelProperty>>?
) : ListItem, Parcelable {

    /** Whether ads of this catalog type can be posted here; a rubric without catalogs takes any. */
    fun supports(type: CatalogType): Boolean = propertyCatalogs?.containsKey(type) ?: true

    override fun getTitle(): String = name

    /** The rubric's name as the result cells show it. */
    val label: String get() = name

    override fun getValue(): String = id.toString()

    override fun getKey(): String = key.toString()

    /** The rubric's name as a picked value's text (a rubric value's code, a picker entry's title). */
    fun propertyCode(): String = name

    /** The rubric's id, as forms and the rubric tree number it. */
    fun numericId(): Int = id

    fun rubricId(): Int = id

    override fun describeContents(): Int = 0

    /** The catalogs go as a count, then each catalog's name and its property list. */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(key)
        out.writeInt(id)
        out.writeString(name)
        out.writeParcelable(image, flags)
        if (propertyCatalogs == null) {
            out.writeInt(-1)
        } else {
            out.writeInt(propertyCatalogs.size)
            propertyCatalogs.forEach { (catalog, properties) ->
                out.writeString(catalog.name)
                out.writeTypedList(properties)
            }
        }
    }

    companion object {
        /*
         * The fixed entries the rubric list ends with; the home screen's rubric list tells them by
         * these ids: -400 rental search, -500 search-catalog search, -600 dealers, -700 comparator.
         */
        fun allAdsRubric(labels: LabelStore) = fixedRubric(-400, labels.localize(StringKeys.CatalogRental.key))

        fun favoritesRubric(labels: LabelStore) = fixedRubric(-500, labels.localize(StringKeys.CatalogSearch.key))

        fun savedSearchesRubric(labels: LabelStore) = fixedRubric(-600, labels.localize(StringKeys.DealerSearchTitle.key))

        fun comparatorRubric(labels: LabelStore) = fixedRubric(-700, labels.localize(StringKeys.ComparatorDialogTitle.key))

        private fun fixedRubric(id: Int, name: String) = ModelRubric(id, id, name, null, null)

        @JvmField
        val CREATOR: Parcelable.Creator<ModelRubric> = object : Parcelable.Creator<ModelRubric> {
            override fun createFromParcel(parcel: Parcel): ModelRubric {
                val key = parcel.readInt()
                val id = parcel.readInt()
                val name = parcel.readString()!!
                val image = parcel.readParcelable<ImageDescriptor>(ModelRubric::class.java.classLoader)
                val count = parcel.readInt()
                val catalogs = if (count < 0) null else LinkedHashMap<CatalogType, List<ModelProperty>>().apply {
                    repeat(count) {
                        put(CatalogType.valueOf(parcel.readString()!!), parcel.createTypedArrayList(ModelProperty.CREATOR)!!)
                    }
                }
                return ModelRubric(key, id, name, image, catalogs)
            }

            override fun newArray(size: Int): Array<ModelRubric?> = arrayOfNulls(size)
        }
    }
}

/*
 * Converts the contact form's details JSON to a ContactUsFormDetailsApiDTO and back. fromJson
 * reads the object's keys once and dispatches on the index that selectName returns from options.
 * Activity domains, summary and xiti go through adapters that Moshi supplies, and both service
 * lists are read by hand in readServices. Unknown keys are skipped, and a repeated key keeps its
 * last value. toJson writes the fields in the same order that options lists them.
 */
package eu.fenrifen.mbd.backend.services.contact.api

import app.adoption.TitledItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.ModelActivityDomain
import eu.fenrifen.mbd.backend.models.ModelXiti

/**
 * Reads {"activity_domains": [...], "services_pro": [{id, title}], "services_not_pro": [...],
 * "summary": text?, "xiti": {...}?}. A missing list gives an empty one.
 */
class ContactUsFormDetailsApiDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ContactUsFormDetailsApiDTO>() {
    /**
     * The position of each name here is its branch number in fromJson, so reordering this list
     * means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("activity_domains", "services_pro",
        "services_not_pro", "summary", "xiti")

    /**
     * Index 0 is read as id and index 1 as title in readServices.
     */
    private val serviceOptions: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val listOfModelActivityDomainAdapter: JsonAdapter<List<ModelActivityDomain>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ModelActivityDomain::class.java), emptySet(), "activities")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "summary")

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?> = moshi.adapter(ModelXiti::class.java, emptySet(), "xiti")

    override fun toString(): String = "GeneratedJsonAdapter(ContactUsFormDetailsApiDTO)"

    override fun fromJson(reader: JsonReader): ContactUsFormDetailsApiDTO {
        // These defaults stand when a key is absent: an object with only "summary" gives three
        // empty lists and a null xiti.
        var activities: List<ModelActivityDomain> = emptyList()
        var servicesPro: List<TitledItem> = emptyList()
        var servicesNotPro: List<TitledItem> = emptyList()
        var summary: String? = null
        var xiti: ModelXiti? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A present but null "activity_domains" throws instead of falling back to the
                // empty default that an absent key gets.
                0 -> activities = listOfModelActivityDomainAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("activities", "activity_domains", reader)
                1 -> servicesPro = readServices(reader)
                2 -> servicesNotPro = readServices(reader)
                3 -> summary = nullableStringAdapter.fromJson(reader)
                4 -> xiti = nullableModelXitiAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return ContactUsFormDetailsApiDTO(activities, servicesPro, servicesNotPro, summary, xiti)
    }

    /**
     * Reads an array of {id, title} objects and skips unknown keys inside each item; an item
     * lacking id or title throws, which aborts the whole fromJson.
     */
    private fun readServices(reader: JsonReader): List<TitledItem> {
        val services = mutableListOf<TitledItem>()
        reader.beginArray()
        while (reader.hasNext()) {
            // These are reset for each item, so a value from the previous item never carries over
            // to the next.
            var id: Int? = null
            var title: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(serviceOptions)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> id = reader.nextInt()
                    1 -> title = reader.nextString()
                }
            }
            reader.endObject()
            services.add(TitledItem(id ?: throw Util.missingProperty("id", "id", reader),
                title ?: throw Util.missingProperty("title", "title", reader)))
        }
        reader.endArray()
        return services
    }

    override fun toJson(writer: JsonWriter, value_: ContactUsFormDetailsApiDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("activity_domains")
        listOfModelActivityDomainAdapter.toJson(writer, value_.activities)
        // Both lists are written by this one loop, in the same {id, title} shape that readServices
        // reads back.
        for ((name, services) in listOf("services_pro" to value_.servicesPro, "services_not_pro" to value_.servicesNotPro)) {
            writer.name(name).beginArray()
            services.forEach { writer.beginObject().name("id").value(it.id).name("title").value(it.title).endObject() }
            writer.endArray()
        }
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value_.summary)
        writer.name("xiti")
        nullableModelXitiAdapter.toJson(writer, value_.xiti)
        writer.endObject()
    }
}

/*
 * Converts a contact-us payload between JSON and ModelContactUs with Moshi, matching six
 * snake_case keys to the model's properties. Reading walks the object once, keeps the last value
 * seen for each known key, discards unknown keys and builds the model. Any key that is absent or
 * null stays null in the model. Writing always emits all six keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ModelContactUsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelContactUs>() {

    /**
     * The key order here sets the indexes matched in fromJson: name is 0, email 1, phone 2,
     * activity_domain_id 3, country_code 4 and site_view_id 5. Inserting a key shifts every later
     * branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "email", "phone",
            "activity_domain_id", "country_code", "site_view_id")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Uses the boxed Integer type, so a JSON null reads as null instead of failing. It is shared
     * by activity_domain_id and site_view_id.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "activityDomainId")

    override fun fromJson(reader: JsonReader): ModelContactUs {
        reader.beginObject()
        var name: String? = null
        var email: String? = null
        var phone: String? = null
        var activityDomainId: Int? = null
        var countryCode: String? = null
        var siteViewId: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = nullableStringAdapter.fromJson(reader)
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> phone = nullableStringAdapter.fromJson(reader)
                3 -> activityDomainId = nullableIntAdapter.fromJson(reader)
                4 -> countryCode = nullableStringAdapter.fromJson(reader)
                5 -> siteViewId = nullableIntAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be consumed to reach the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ModelContactUs(
                name = name,
                email = email,
                phone = phone,
                activityDomainId = activityDomainId,
                countryCode = countryCode,
                siteViewId = siteViewId
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelContactUs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("activity_domain_id")
        nullableIntAdapter.toJson(writer, value_.activityDomainId)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.name("site_view_id")
        nullableIntAdapter.toJson(writer, value_.siteViewId)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelContactUs)"
    }

}

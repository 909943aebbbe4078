/*
 * Reads and writes ModelMainUser with Moshi, handing each property to an adapter obtained from the
 * Moshi instance at construction. fromJson collects values in local nullable variables while
 * walking the object, then checks the five required properties once the object ends. Writing emits
 * all ten keys in the same order as the options list. Nested types such as ModelAccountWrapper,
 * ModelLanguage, ModelAlert and ImageDescriptor are handled by whatever adapters Moshi supplies
 * for them.
 */
package eu.fenrifen.mbd.backend.models.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelAlert
import eu.fenrifen.mbd.backend.models.ModelLanguage

class ModelMainUserJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMainUser>() {

    /**
     * Positions 0 to 9 are the indexes tested in fromJson, so this list and the when branches must
     * be kept in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("user_id", "last_name",
            "first_name", "email", "account_users", "languages", "phone", "alerts",
            "is_classified_manager", "photo_filename")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "userID")

    /**
     * Reused for last_name, first_name and email. Its "lastName" label does not limit it to that
     * property.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "lastName")

    /**
     * The raw types MutableList and List both resolve to java.util.List, so this adapter decodes a
     * JSON array of account wrappers. account_users is required.
     */
    private val listOfModelAccountWrapperAdapter: JsonAdapter<List<ModelAccountWrapper>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java,
            ModelAccountWrapper::class.java), emptySet(), "accountUsers")

    private val nullableListOfModelLanguageAdapter: JsonAdapter<List<ModelLanguage>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelLanguage::class.java),
            emptySet(), "languages")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "phone")

    private val nullableListOfModelAlertAdapter: JsonAdapter<List<ModelAlert>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ModelAlert::class.java),
            emptySet(), "alerts")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "isClassifiedManager")

    private val nullableImageDescriptorAdapter: JsonAdapter<ImageDescriptor?> =
            moshi.adapter(ImageDescriptor::class.java, emptySet(), "photo")

    /**
     * Keys may appear in any order. A repeated key overwrites the earlier value, and keys outside
     * the options list are skipped.
     */
    override fun fromJson(reader: JsonReader): ModelMainUser {
        reader.beginObject()
        var userID: Int? = null
        var lastName: String? = null
        var firstName: String? = null
        var email: String? = null
        var accountUsers: List<ModelAccountWrapper>? = null
        var languages: List<ModelLanguage>? = null
        var phone: String? = null
        var alerts: List<ModelAlert>? = null
        var isClassifiedManager: Boolean? = null
        var photo: ImageDescriptor? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // For required keys, an explicit JSON null is rejected here with unexpectedNull,
                // which names both the Kotlin property and the JSON key. For example, "last_name":
                // null fails at once instead of building a model.
                0 -> userID = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userID",
                        "user_id", reader)
                1 -> lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName",
                        "last_name", reader)
                2 -> firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName",
                        "first_name", reader)
                3 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                4 -> accountUsers = listOfModelAccountWrapperAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("accountUsers", "account_users", reader)
                // Optional keys accept null, so "phone": null and an absent phone both leave the
                // field null.
                5 -> languages = nullableListOfModelLanguageAdapter.fromJson(reader)
                6 -> phone = nullableStringAdapter.fromJson(reader)
                7 -> alerts = nullableListOfModelAlertAdapter.fromJson(reader)
                8 -> isClassifiedManager = nullableBooleanAdapter.fromJson(reader)
                9 -> photo = nullableImageDescriptorAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName does not consume a name it fails to match, so skipName and
                    // skipValue drop the pair, including a nested object or array.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared is still null here and raises missingProperty. The
        // checks run in argument order, so an object with only user_id and email fails on
        // last_name first.
        return ModelMainUser(
                userID = userID ?: throw Util.missingProperty("userID", "user_id", reader),
                lastName = lastName ?: throw Util.missingProperty("lastName", "last_name", reader),
                firstName = firstName ?: throw Util.missingProperty("firstName", "first_name", reader),
                email = email ?: throw Util.missingProperty("email", "email", reader),
                accountUsers = accountUsers ?: throw Util.missingProperty("accountUsers",
                        "account_users", reader),
                languages = languages,
                phone = phone,
                alerts = alerts,
                isClassifiedManager = isClassifiedManager,
                photo = photo
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelMainUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written even when its value is null. Whether a null actually appears in the
        // output, or is dropped with its name, depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("user_id")
        intAdapter.toJson(writer, value_.userID)
        writer.name("last_name")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("first_name")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("email")
        stringAdapter.toJson(writer, value_.email)
        writer.name("account_users")
        listOfModelAccountWrapperAdapter.toJson(writer, value_.accountUsers)
        writer.name("languages")
        nullableListOfModelLanguageAdapter.toJson(writer, value_.languages)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("alerts")
        nullableListOfModelAlertAdapter.toJson(writer, value_.alerts)
        writer.name("is_classified_manager")
        nullableBooleanAdapter.toJson(writer, value_.isClassifiedManager)
        writer.name("photo_filename")
        nullableImageDescriptorAdapter.toJson(writer, value_.photo)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelMainUser)"
    }

}

/*
 * Converts between a JSON object with snake_case keys and ModelAccount using Moshi. The
 * constructor obtains one delegate adapter per value type from the given Moshi instance. fromJson
 * matches each key by its position in options, hands the value to the matching delegate and builds
 * the account once the object closes. toJson writes all 18 keys back in the same order, so reading
 * and writing use the same key names.
 */
package eu.fenrifen.mbd.backend.models.account

import eu.fenrifen.mbd.backend.models.ApplicationType
import eu.fenrifen.mbd.backend.models.ModelAddress
import eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ModelAccountJsonAdapter : JsonAdapter<ModelAccount> {
    /**
     * Each name's index is the number returned by selectName and matched by the branches in
     * fromJson, so inserting, removing or reordering a name here shifts every later branch onto
     * the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "description",
        "activity_domain_id",
        "creation_date",
        "is_pro",
        "has_package",
        "member_from",
        "company",
        "dealer_directory_url",
        "country_code",
        "currency_code",
        "is_auto_validation",
        "addresses",
        "account_users",
        "account_manager",
        "remaining_classifieds",
        "is_classified_publication_granted",
        "origin_site_brand_code",
    )

    /**
     * Only id uses a non-nullable adapter; every other property is optional and is read through
     * one of the nullable adapters below.
     */
    private val intAdapter: JsonAdapter<Int>
    private val nullableStringAdapter: JsonAdapter<String?>
    private val nullableIntAdapter: JsonAdapter<Int?>
    private val nullableBooleanAdapter: JsonAdapter<Boolean?>
    private val nullableListOfModelAddressAdapter: JsonAdapter<List<ModelAddress>?>
    private val nullableListOfModelUserWrapperAdapter: JsonAdapter<List<ModelUserWrapper>?>
    private val nullableModelContactAdapter: JsonAdapter<ModelContact?>
    private val nullableClassifiedInsertionGrantTypeAdapter: JsonAdapter<ClassifiedInsertionGrantType?>
    private val nullableApplicationTypeAdapter: JsonAdapter<ApplicationType?>

    constructor(moshi: Moshi) {
        // The third argument is the property name Moshi uses in its error messages;
        // Int::class.java asks for the primitive int adapter.
        this.intAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "id")
        this.nullableStringAdapter =
            moshi.adapter<String?>(String::class.java, emptySet(), "description")
        // javaObjectType asks for the boxed Integer adapter, which lets a JSON null come back as a
        // Kotlin null instead of failing. Both activityDomainID and remainingClassifieds share it.
        this.nullableIntAdapter =
            moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "activityDomainID")
        this.nullableBooleanAdapter =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isPro")
        // Types.newParameterizedType builds the generic List<ModelAddress> type so Moshi can
        // resolve an adapter for the list elements.
        this.nullableListOfModelAddressAdapter =
            moshi.adapter<List<ModelAddress>?>(
                Types.newParameterizedType(
                    List::class.java,
                    ModelAddress::class.java
                ), emptySet(), "addresses"
            )
        this.nullableListOfModelUserWrapperAdapter =
            moshi.adapter<List<ModelUserWrapper>?>(
                Types.newParameterizedType(
                    List::class.java,
                    ModelUserWrapper::class.java
                ), emptySet(), "accountUsers"
            )
        this.nullableModelContactAdapter =
            moshi.adapter<ModelContact?>(ModelContact::class.java, emptySet(), "accountManager")
        this.nullableClassifiedInsertionGrantTypeAdapter = moshi.adapter<ClassifiedInsertionGrantType?>(
            ClassifiedInsertionGrantType::class.java,
            emptySet(),
            "classifiedInsertionGrantType"
        )
        this.nullableApplicationTypeAdapter =
            moshi.adapter<ApplicationType?>(ApplicationType::class.java, emptySet(), "originSiteBrand")
    }


    /**
     * Every local starts as null, so a key that is absent stays null in the result; only id is
     * required. If a key appears twice, the later value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): ModelAccount? {
        reader.beginObject()

        var id: Int? = null
        var description: String? = null
        var activityDomainID: Int? = null
        var creationDateString: String? = null
        var isPro: Boolean? = null
        var hasPackage: Boolean? = null
        var memberFrom: String? = null
        var company: String? = null
        var dealerDirectoryUrl: String? = null
        var countryCode: String? = null
        var currencyCode: String? = null
        var isAutoValidation: Boolean? = null
        var addresses: List<ModelAddress>? = null
        var accountUsers: List<ModelUserWrapper>? = null
        var accountManager: ModelContact? = null
        var remainingClassifieds: Int? = null
        var classifiedInsertionGrantType: ClassifiedInsertionGrantType? = null
        var originSiteBrand: ApplicationType? = null

        // hasNext turns false at the closing brace of the current object, which ends the loop.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume a name it fails to match, so both the name and
                    // its value must be skipped to keep the reader aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit "id": null is reported through unexpectedNull. A missing key is
                // reported separately through missingProperty when the account is built.
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> description = nullableStringAdapter.fromJson(reader)

                2 -> activityDomainID = nullableIntAdapter.fromJson(reader)

                3 -> creationDateString = nullableStringAdapter.fromJson(reader)

                4 -> isPro = nullableBooleanAdapter.fromJson(reader)

                5 -> hasPackage = nullableBooleanAdapter.fromJson(reader)

                6 -> memberFrom = nullableStringAdapter.fromJson(reader)

                7 -> company = nullableStringAdapter.fromJson(reader)

                8 -> dealerDirectoryUrl = nullableStringAdapter.fromJson(reader)

                9 -> countryCode = nullableStringAdapter.fromJson(reader)

                10 -> currencyCode = nullableStringAdapter.fromJson(reader)

                11 -> isAutoValidation = nullableBooleanAdapter.fromJson(reader)

                12 -> addresses = nullableListOfModelAddressAdapter.fromJson(reader)

                13 -> accountUsers = nullableListOfModelUserWrapperAdapter.fromJson(reader)

                14 -> accountManager = nullableModelContactAdapter.fromJson(reader)

                15 -> remainingClassifieds = nullableIntAdapter.fromJson(reader)

                // The JSON key is_classified_publication_granted is read into the
                // classifiedInsertionGrantType property, and toJson writes it back under the same
                // key.
                16 -> classifiedInsertionGrantType =
                    nullableClassifiedInsertionGrantTypeAdapter.fromJson(reader)

                17 -> originSiteBrand = nullableApplicationTypeAdapter.fromJson(reader)
            }
        }

        // endObject consumes the closing brace so the reader is positioned after this object for
        // whatever encloses it.
        reader.endObject()

        // Example: {"description":"x"} leaves id null and throws missingProperty, while {"id":7}
        // builds an account with id 7 and every other property null.
        return ModelAccount(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            description = description,
            activityDomainID = activityDomainID,
            creationDateString = creationDateString,
            isPro = isPro,
            hasPackage = hasPackage,
            memberFrom = memberFrom,
            company = company,
            dealerDirectoryUrl = dealerDirectoryUrl,
            countryCode = countryCode,
            currencyCode = currencyCode,
            isAutoValidation = isAutoValidation,
            addresses = addresses,
            accountUsers = accountUsers,
            accountManager = accountManager,
            remainingClassifieds = remainingClassifieds,
            classifiedInsertionGrantType = classifiedInsertionGrantType,
            originSiteBrand = originSiteBrand,
        )
    }

    /**
     * A null account is rejected here rather than written as JSON null; callers must wrap this
     * adapter with nullSafe() to allow one.
     */
    override fun toJson(writer: JsonWriter, value_: ModelAccount?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()

        // Each key is written unconditionally, and null property values are passed on to their
        // nullable adapters. The key order matches options.
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value_.description)
        writer.name("activity_domain_id")
        nullableIntAdapter.toJson(writer, value_.activityDomainID)
        writer.name("creation_date")
        nullableStringAdapter.toJson(writer, value_.creationDateString)
        writer.name("is_pro")
        nullableBooleanAdapter.toJson(writer, value_.isPro)
        writer.name("has_package")
        nullableBooleanAdapter.toJson(writer, value_.hasPackage)
        writer.name("member_from")
        nullableStringAdapter.toJson(writer, value_.memberFrom)
        writer.name("company")
        nullableStringAdapter.toJson(writer, value_.company)
        writer.name("dealer_directory_url")
        nullableStringAdapter.toJson(writer, value_.dealerDirectoryUrl)
        writer.name("country_code")
        nullableStringAdapter.toJson(writer, value_.countryCode)
        writer.name("currency_code")
        nullableStringAdapter.toJson(writer, value_.currencyCode)
        writer.name("is_auto_validation")
        nullableBooleanAdapter.toJson(writer, value_.isAutoValidation)
        writer.name("addresses")
        nullableListOfModelAddressAdapter.toJson(writer, value_.addresses)
        writer.name("account_users")
        nullableListOfModelUserWrapperAdapter.toJson(writer, value_.accountUsers)
        writer.name("account_manager")
        nullableModelContactAdapter.toJson(writer, value_.accountManager)
        writer.name("remaining_classifieds")
        nullableIntAdapter.toJson(writer, value_.remainingClassifieds)
        // The key name differs from the property name but matches branch 16 of fromJson, so a
        // written account reads back into the same property.
        writer.name("is_classified_publication_granted")
        nullableClassifiedInsertionGrantTypeAdapter.toJson(
            writer,
            value_.classifiedInsertionGrantType
        )
        writer.name("origin_site_brand_code")
        nullableApplicationTypeAdapter.toJson(writer, value_.originSiteBrand)

        writer.endObject()
    }

    override fun toString(): String {
        // 31 + 3 = 34 equals the length of "GeneratedJsonAdapter(ModelAccount)": 21 + 12 + 1
        // characters, so the builder never grows.
        val capacity = 31 + 3
        val source: StringBuilder =
            StringBuilder(capacity).append("GeneratedJsonAdapter(").append("ModelAccount")
                .append(')')
        return source.toString()
    }
}

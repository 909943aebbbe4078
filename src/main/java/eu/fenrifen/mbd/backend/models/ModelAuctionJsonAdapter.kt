/*
 * Maps ModelAuction to and from a JSON object whose snake_case keys differ from the Kotlin
 * property names, for example "auction_name" for name and "url_auction" for url. Every nested type
 * is delegated to an adapter looked up once from the Moshi instance in the constructor and reused
 * on each call. fromJson collects each key into a local nullable variable and builds the object
 * only after the whole JSON object is read. id, name and type are required, and all other
 * properties may be absent or null. toJson writes all twelve keys in a fixed order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.net.URL
import java.util.Date

class ModelAuctionJsonAdapter(moshi: Moshi) : JsonAdapter<ModelAuction>() {
    override fun toString(): String = "GeneratedJsonAdapter(ModelAuction)"

    /**
     * Each key's position in this table is the number matched in fromJson's when branches, so
     * adding or reordering a key means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "auction_name", "address", "date_start",
            "date_end", "exhibition_dates", "phone", "fax", "auction_type", "reserve_price", "online_auction", "url_auction"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * The last argument of each lookup is a property name and is not the JSON key, which comes
     * from options and from the names written in toJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val nullableModelAddressAdapter: JsonAdapter<ModelAddress?> = moshi.adapter(ModelAddress::class.java, emptySet(), "address")

    private val nullableDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "startDate")

    private val nullableModelAuctionExhibitionAdapter: JsonAdapter<ModelAuctionExhibition?> = moshi.adapter(ModelAuctionExhibition::class.java, emptySet(), "exhibitionDates")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "phone")

    private val auctionTypeAdapter: JsonAdapter<AuctionType> = moshi.adapter(AuctionType::class.java, emptySet(), "type")

    /**
     * javaObjectType requests the boxed Boolean type to match the nullable properties; this one
     * adapter serves both reserve_price and online_auction.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasReservePrice")

    private val nullableURLAdapter: JsonAdapter<URL?> = moshi.adapter(URL::class.java, emptySet(), "url")

    override fun fromJson(reader: JsonReader): ModelAuction {
        // Each local starts null, so after the loop a null means the key never appeared or held
        // JSON null; the required checks below rely on this.
        var id: Int? = null
        var name: String? = null
        var address: ModelAddress? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var exhibitionDates: ModelAuctionExhibition? = null
        var phone: String? = null
        var fax: String? = null
        var type: AuctionType? = null
        var hasReservePrice: Boolean? = null
        var onlineAuction: Boolean? = null
        var url: URL? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required key fails at once with unexpectedNull, naming both
                // the property and the JSON key; for example, {"id": null} throws here instead of
                // reaching the constructor.
                0 -> id = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)

                1 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "auction_name", reader)

                // Optional keys accept null, and a repeated key overwrites the earlier value.
                2 -> address = nullableModelAddressAdapter.fromJson(reader)
                3 -> startDate = nullableDateAdapter.fromJson(reader)
                4 -> endDate = nullableDateAdapter.fromJson(reader)
                5 -> exhibitionDates = nullableModelAuctionExhibitionAdapter.fromJson(reader)
                6 -> phone = nullableStringAdapter.fromJson(reader)
                7 -> fax = nullableStringAdapter.fromJson(reader)
                8 -> type = auctionTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "auction_type", reader)

                9 -> hasReservePrice = nullableBooleanAdapter.fromJson(reader)
                10 -> onlineAuction = nullableBooleanAdapter.fromJson(reader)
                11 -> url = nullableURLAdapter.fromJson(reader)
                -1 -> { // Unknown name, skip it.
                    // Both the name and its value must be skipped to leave the reader at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Required keys that never appeared fail here with missingProperty; for example, an object
        // holding only "id" and "auction_type" throws for name.
        return ModelAuction(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                name = name ?: throw Util.missingProperty("name", "auction_name", reader),
                address = address,
                startDate = startDate,
                endDate = endDate,
                exhibitionDates = exhibitionDates,
                phone = phone,
                fax = fax,
                type = type ?: throw Util.missingProperty("type", "auction_type", reader),
                hasReservePrice = hasReservePrice,
                onlineAuction = onlineAuction,
                url = url)
    }

    override fun toJson(writer: JsonWriter, value: ModelAuction?) {
        // A null value is rejected, so writing a nullable ModelAuction needs the nullSafe wrapper
        // named in the message.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("auction_name")
        stringAdapter.toJson(writer, value.name)
        // Nullable properties still get their name written; whether a null value is then emitted
        // depends on the writer's serializeNulls setting.
        writer.name("address")
        nullableModelAddressAdapter.toJson(writer, value.address)
        writer.name("date_start")
        nullableDateAdapter.toJson(writer, value.startDate)
        writer.name("date_end")
        nullableDateAdapter.toJson(writer, value.endDate)
        writer.name("exhibition_dates")
        nullableModelAuctionExhibitionAdapter.toJson(writer, value.exhibitionDates)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value.phone)
        writer.name("fax")
        nullableStringAdapter.toJson(writer, value.fax)
        writer.name("auction_type")
        auctionTypeAdapter.toJson(writer, value.type)
        writer.name("reserve_price")
        nullableBooleanAdapter.toJson(writer, value.hasReservePrice)
        writer.name("online_auction")
        nullableBooleanAdapter.toJson(writer, value.onlineAuction)
        writer.name("url_auction")
        nullableURLAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}

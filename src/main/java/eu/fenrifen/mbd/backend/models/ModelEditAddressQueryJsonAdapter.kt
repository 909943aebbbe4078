/*
 * Maps a ModelEditAddressQuery to and from a JSON object with three required members: the integer
 * arrays "classifiedIds" and "accountUserIds" and the integer "addressId". One list adapter serves
 * both arrays, and an int adapter serves the id. fromJson collects the members, in any order, into
 * nullable locals and checks that each one was seen before building the result. toJson always
 * writes all three members in declaration order.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModelEditAddressQueryJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModelEditAddressQuery>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("classifiedIds", "addressId", "accountUserIds")

    private val listOfIntAdapter: JsonAdapter<List<Int>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Int::class.javaObjectType), emptySet(), "classifiedIds")

    /**
     * Built for the primitive int type, unlike the boxed element type of the lists, so a value
     * such as 1.5 that is not a whole int makes the read fail inside this adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "addressId")

    override fun fromJson(reader: JsonReader): ModelEditAddressQuery {
        reader.beginObject()
        var classifiedIds: List<Int>? = null
        var addressId: Int? = null
        var accountUserIds: List<Int>? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either array throws at once, while a missing array is
                // caught only after the object ends.
                0 -> classifiedIds =
                        listOfIntAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("classifiedIds", "classifiedIds", reader)
                1 -> addressId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("addressId", "addressId", reader)
                2 -> accountUserIds =
                        listOfIntAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accountUserIds",
                                "accountUserIds", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"classifiedIds":[1,2],"addressId":7}, the loop ends with accountUserIds still null,
        // so construction throws for accountUserIds.
        return ModelEditAddressQuery(
                classifiedIds = classifiedIds ?: throw Util.missingProperty("classifiedIds", "classifiedIds",
                        reader),
                addressId = addressId ?: throw Util.missingProperty("addressId", "addressId", reader),
                accountUserIds = accountUserIds ?: throw Util.missingProperty("accountUserIds", "accountUserIds",
                        reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ModelEditAddressQuery?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classifiedIds")
        listOfIntAdapter.toJson(writer, value_.classifiedIds)
        writer.name("addressId")
        intAdapter.toJson(writer, value_.addressId)
        writer.name("accountUserIds")
        listOfIntAdapter.toJson(writer, value_.accountUserIds)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "ModelEditAddressQuery" + ")"
    }
}

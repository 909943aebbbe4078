/*
 * Converts JSON objects to and from ModelMessagesResults with Moshi, mapping wire names to the
 * model's properties. The init block builds one name table and one delegate adapter per property
 * type. fromJson matches each incoming name against that table by index, delegates the value, and
 * records in a bit mask which defaulted properties arrived. When both defaulted properties arrived
 * it calls the primary constructor directly; otherwise it calls Kotlin's synthetic defaults
 * constructor, which is found once by reflection and cached. toJson writes every property back
 * under the same names.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModelMessagesResultsJsonAdapter(moshi: Moshi) : JsonAdapter<ModelMessagesResults>() {
    private val options: JsonReader.Options

    private val intAdapter: JsonAdapter<Int>

    private val stringAdapter: JsonAdapter<String>

    private val listOfModelMessageAdapter: JsonAdapter<List<ModelMessage>>

    private val nullableModelXitiAdapter: JsonAdapter<ModelXiti?>

    private val listOfModelSortAdapter: JsonAdapter<List<ModelSort>>

    private val listOfModelMessagesFilterAdapter: JsonAdapter<List<ModelMessagesFilter>>

    private val nullableModelAdParamsAdapter: JsonAdapter<ModelAdParams?>

    private val listOfStringAdapter: JsonAdapter<List<String>>

    @Volatile
    private var constructorRef: Constructor<ModelMessagesResults>? = null

    init {
        // The position of each name here is the index that selectName returns and the when
        // branches in fromJson match on, so reordering this list without renumbering those
        // branches sends values to the wrong property.
        val options = JsonReader.Options.of(
            "offset",
            "limit",
            "current_status",
            "classified_responses",
            "nb_results",
            "nb_main_unread",
            "xiti",
            "sorts",
            "filters",
            "pub",
            "stickyMultiSelect"
        )
        this.options = options
        // One Int adapter serves offset, limit and nb_results, and the String adapter built next
        // serves both current_status and nb_main_unread.
        val jsonAdapter = moshi.adapter<Int>(Int::class.java, emptySet(), "offset")
        this.intAdapter = jsonAdapter
        val jsonAdapter2 =
            moshi.adapter<String>(String::class.java, emptySet(), "current_status")
        this.stringAdapter = jsonAdapter2
        val jsonAdapter3 = moshi.adapter<List<ModelMessage>>(
            Types.newParameterizedType(
                List::class.java,
                ModelMessage::class.java
            ), emptySet(), "messages"
        )
        this.listOfModelMessageAdapter = jsonAdapter3
        val jsonAdapter4 =
            moshi.adapter<ModelXiti?>(ModelXiti::class.java, emptySet(), "xitiParams")
        this.nullableModelXitiAdapter = jsonAdapter4
        val jsonAdapter5 = moshi.adapter<List<ModelSort>>(
            Types.newParameterizedType(
                List::class.java,
                ModelSort::class.java
            ), emptySet(), "sorts"
        )
        this.listOfModelSortAdapter = jsonAdapter5
        val jsonAdapter6 = moshi.adapter<List<ModelMessagesFilter>>(
            Types.newParameterizedType(
                List::class.java,
                ModelMessagesFilter::class.java
            ), emptySet(), "filters"
        )
        this.listOfModelMessagesFilterAdapter = jsonAdapter6
        val jsonAdapter7 =
            moshi.adapter<ModelAdParams?>(ModelAdParams::class.java, emptySet(), "adParams")
        this.nullableModelAdParamsAdapter = jsonAdapter7
        val jsonAdapter8 = moshi.adapter<List<String>>(
            Types.newParameterizedType(
                List::class.java, String::class.java
            ), emptySet(), "stickyMultiSelect"
        )
        this.listOfStringAdapter = jsonAdapter8
    }

    override fun toString(): String {
        val sb = java.lang.StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("ModelMessagesResults").append(')')
        return sb.toString()
    }

    /**
     * Each local starts null, so after the object ends a still-null required value means its key
     * never appeared. A key that appears twice is read twice, and the later value replaces the
     * earlier one.
     */
    override fun fromJson(reader: JsonReader): ModelMessagesResults? {
        var offset: Int? = null
        var limit: Int? = null
        var currentStatus: String? = null
        var messages: List<ModelMessage>? = null
        var nbResults: Int? = null
        var nbMainUnread: String? = null
        var xitiParams: ModelXiti? = null
        var sorts: List<ModelSort>? = null
        var filters: List<ModelMessagesFilter>? = null
        var adParams: ModelAdParams? = null
        var stickyMultiSelect: List<String>? = null
        // Starts with every bit set. Bit 7 (sorts, constructor parameter 7) and bit 10
        // (stickyMultiSelect, parameter 10) are cleared when those keys are read, and a bit left
        // set tells the defaults constructor to use the declared default for that parameter.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Names outside the table, such as any extra server field, are skipped
                    // together with their value.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    offset = this.intAdapter.fromJson(reader)
                    // A key present with a JSON null fails here with unexpectedNull, which is a
                    // separate error from the missingProperty raised after the loop when the key
                    // is absent.
                    if (offset == null) {
                        throw Util.unexpectedNull("offset", "offset", reader)
                    }
                }

                1 -> {
                    limit = this.intAdapter.fromJson(reader)
                    if (limit == null) {
                        throw Util.unexpectedNull("limit", "limit", reader)
                    }
                }

                2 -> {
                    currentStatus = this.stringAdapter.fromJson(reader)
                    if (currentStatus == null) {
                        throw Util.unexpectedNull("current_status", "current_status", reader)
                    }
                }

                3 -> {
                    messages = this.listOfModelMessageAdapter.fromJson(reader)
                    if (messages == null) {
                        throw Util.unexpectedNull("messages", "classified_responses", reader)
                    }
                }

                4 -> {
                    nbResults = this.intAdapter.fromJson(reader)
                    if (nbResults == null) {
                        throw Util.unexpectedNull("nbResults", "nb_results", reader)
                    }
                }

                5 -> {
                    nbMainUnread = this.stringAdapter.fromJson(reader)
                    if (nbMainUnread == null) {
                        throw Util.unexpectedNull("nbMainUnread", "nb_main_unread", reader)
                    }
                }

                // No null check, so xiti may be absent or null and stays null either way.
                6 -> xitiParams = this.nullableModelXitiAdapter.fromJson(reader)
                7 -> {
                    sorts = this.listOfModelSortAdapter.fromJson(reader)
                    if (sorts == null) {
                        throw Util.unexpectedNull("sorts", "sorts", reader)
                    }
                    // 0x80 is 1 shl 7; clearing it makes the constructor take sorts as read
                    // instead of using the default.
                    mask0 = mask0 and 0x80.inv()
                }

                8 -> {
                    filters = this.listOfModelMessagesFilterAdapter.fromJson(reader)
                    if (filters == null) {
                        throw Util.unexpectedNull("filters", "filters", reader)
                    }
                }

                // Like xiti, pub may be null or absent without error.
                9 -> adParams = this.nullableModelAdParamsAdapter.fromJson(reader)
                10 -> {
                    stickyMultiSelect = this.listOfStringAdapter.fromJson(reader)
                    if (stickyMultiSelect == null) {
                        throw Util.unexpectedNull("stickyMultiSelect", "stickyMultiSelect", reader)
                    }
                    // 0x400 is 1 shl 10, the bit for stickyMultiSelect.
                    mask0 = mask0 and 0x400.inv()
                }
            }
        }
        reader.endObject()
        // Every defaulted property was present, so the primary constructor can be used
        if (mask0 == -1153) {
            // A missing required key leaves its local null, and the first one missing in
            // constructor order is the one reported.
            if (offset == null) {
                throw Util.missingProperty("offset", "offset", reader)
            }
            val i = offset
            if (limit == null) {
                throw Util.missingProperty("limit", "limit", reader)
            }
            val i2 = limit
            if (currentStatus == null) {
                throw Util.missingProperty("current_status", "current_status", reader)
            }
            if (messages == null) {
                throw Util.missingProperty("messages", "classified_responses", reader)
            }
            if (nbResults == null) {
                throw Util.missingProperty("nbResults", "nb_results", reader)
            }
            val i3 = nbResults
            if (nbMainUnread == null) {
                throw Util.missingProperty("nbMainUnread", "nb_main_unread", reader)
            }
            if (filters == null) {
                throw Util.missingProperty("filters", "filters", reader)
            }
            // The casts hold because the mask check above guarantees that both lists were read and
            // null-checked.
            return ModelMessagesResults(
                i, i2, currentStatus, messages, i3, nbMainUnread, xitiParams, sorts as List<ModelSort>,
                filters, adParams, stickyMultiSelect as List<String>
            )
        }
        // Reached when sorts, stickyMultiSelect or both were absent. For example, with only sorts
        // missing, mask0 is -1 and not 0x400 = -1025, so bit 7 stays set and the constructor fills
        // sorts with emptyList().
        var constructorRef = this.constructorRef
        if (constructorRef == null) {
            // Kotlin's synthetic defaults constructor takes the eleven declared parameters, then
            // the Int mask, then a DefaultConstructorMarker, and the lookup must list them in
            // exactly this order.
            constructorRef = ModelMessagesResults::class.java.getDeclaredConstructor(
                *arrayOf(
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    (List::class.java)!!,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    ModelXiti::class.java,
                    (List::class.java)!!,
                    (List::class.java)!!,
                    ModelAdParams::class.java,
                    (List::class.java)!!,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
            )
            this.constructorRef = constructorRef
        }
        // Thirteen slots hold the eleven property values, the mask and the marker.
        val objArr = arrayOfNulls<Any>(13)
        if (offset == null) {
            throw Util.missingProperty("offset", "offset", reader)
        }
        objArr[0] = offset
        if (limit == null) {
            throw Util.missingProperty("limit", "limit", reader)
        }
        objArr[1] = limit
        if (currentStatus == null) {
            throw Util.missingProperty("current_status", "current_status", reader)
        }
        objArr[2] = currentStatus
        if (messages == null) {
            throw Util.missingProperty("messages", "classified_responses", reader)
        }
        objArr[3] = messages
        if (nbResults == null) {
            throw Util.missingProperty("nbResults", "nb_results", reader)
        }
        objArr[4] = nbResults
        if (nbMainUnread == null) {
            throw Util.missingProperty("nbMainUnread", "nb_main_unread", reader)
        }
        objArr[5] = nbMainUnread
        objArr[6] = xitiParams
        // sorts and stickyMultiSelect may be null here; the null goes into the slot, and the set
        // mask bit makes the constructor substitute the default.
        objArr[7] = sorts
        if (filters == null) {
            throw Util.missingProperty("filters", "filters", reader)
        }
        objArr[8] = filters
        objArr[9] = adParams
        objArr[10] = stickyMultiSelect
        objArr[11] = mask0
        // The marker argument is passed as null; its type only serves to make the synthetic
        // signature distinct.
        objArr[12] = null
        return constructorRef.newInstance(*objArr)
    }

    /**
     * Writes every property under the names that fromJson reads, so the output can be read back by
     * this adapter; stickyMultiSelect keeps its Kotlin name on the wire. A null value_ is
     * rejected, and callers must wrap the adapter with nullSafe to allow it.
     */
    override fun toJson(writer: JsonWriter, value_: ModelMessagesResults?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("offset")
            this.intAdapter.toJson(writer, value_.offset)
            writer.name("limit")
            this.intAdapter.toJson(writer, value_.limit)
            writer.name("current_status")
            this.stringAdapter.toJson(writer, value_.current_status)
            writer.name("classified_responses")
            this.listOfModelMessageAdapter.toJson(writer, value_.messages)
            writer.name("nb_results")
            this.intAdapter.toJson(writer, value_.nbResults)
            writer.name("nb_main_unread")
            this.stringAdapter.toJson(writer, value_.nbMainUnread)
            writer.name("xiti")
            this.nullableModelXitiAdapter.toJson(writer, value_.xitiParams)
            writer.name("sorts")
            this.listOfModelSortAdapter.toJson(writer, value_.sorts)
            writer.name("filters")
            this.listOfModelMessagesFilterAdapter.toJson(writer, value_.filters)
            writer.name("pub")
            this.nullableModelAdParamsAdapter.toJson(writer, value_.adParams)
            writer.name("stickyMultiSelect")
            this.listOfStringAdapter.toJson(writer, value_.stickyMultiSelect)
            writer.endObject()
        }
    }
}

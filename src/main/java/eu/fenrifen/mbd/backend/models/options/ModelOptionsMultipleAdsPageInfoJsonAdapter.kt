/*
 * Converts between a ModelOptionsMultipleAdsPageInfo and a JSON object with the keys title,
 * description1, description2, description3, button_label and confirm_message. Both directions
 * share the key table and two string adapters, which are looked up from the Moshi instance once,
 * when this adapter is built. fromJson collects each value into a local variable while it streams
 * the object and builds the model only after endObject. toJson writes the six keys back in a fixed
 * order.
 */
package eu.fenrifen.mbd.backend.models.options

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModelOptionsMultipleAdsPageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ModelOptionsMultipleAdsPageInfo>() {

    /**
     * The position of each name here sets the index that selectName returns in fromJson, from 0
     * for title to 5 for confirm_message, so reordering these names means renumbering the when
     * branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "title",
            "description1",
            "description2",
            "description3",
            "button_label",
            "confirm_message"
        )

    /**
     * Shared by the five keys that must hold a non-null string; fromJson on it returns a nullable
     * value, so each read adds its own null check.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title"
        )

    /**
     * Used only for description2; its nullable declared type is what lets a null result pass
     * through unchecked.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "deactivationTitle"
        )

    /**
     * Keys may arrive in any order. A repeated key overwrites its local variable, so the last
     * value wins. A required key given as JSON null fails at once through unexpectedNull, while a
     * required key that never appears fails only after endObject, through missingProperty. For
     * example
     * {"title":"A","description1":"B","description3":"C","button_label":"D","confirm_message":"E"}
     * yields deactivationTitle null.
     */
    override fun fromJson(reader: JsonReader): ModelOptionsMultipleAdsPageInfo {
        var title: String? = null
        var pageTitle: String? = null
        var deactivationTitle: String? = null
        var activationTitle: String? = null
        var buttonText: String? = null
        var confirmationMessage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName returns -1 without consuming the name, so both the name and its
                    // whole value, nested or not, must be skipped to leave the reader at the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    title =
                        stringAdapter.fromJson(
                            reader
                        )
                            ?: throw Util.unexpectedNull(
                                "title",
                                "title",
                                reader
                            )
                }
                1 -> {
                    pageTitle =
                        stringAdapter.fromJson(
                            reader
                        )
                            ?: throw Util.unexpectedNull(
                                "pageTitle",
                                "description1",
                                reader
                            )
                }
                2 -> {
                    // No null check, so a JSON null here gives the same result as omitting
                    // description2.
                    deactivationTitle = nullableStringAdapter.fromJson(
                        reader
                    )
                }
                3 -> {
                    activationTitle =
                        stringAdapter.fromJson(
                            reader
                        )
                            ?: throw Util.unexpectedNull(
                                "activationTitle",
                                "description3",
                                reader
                            )
                }
                4 -> {
                    buttonText =
                        stringAdapter.fromJson(
                            reader
                        )
                            ?: throw Util.unexpectedNull(
                                "buttonText",
                                "button_label",
                                reader
                            )
                }
                5 -> {
                    confirmationMessage =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "confirmationMessage",
                                "confirm_message",
                                reader
                            )
                }
            }
        }
        reader.endObject()

        // Required fields are checked in argument order, so {} fails naming title rather than a
        // later key; the reader is passed so that the error can report its path.
        return ModelOptionsMultipleAdsPageInfo(
            title = title ?: throw Util.missingProperty(
                "title",
                "title",
                reader
            ),
            pageTitle = pageTitle ?: throw Util.missingProperty(
                "pageTitle",
                "description1",
                reader
            ),
            deactivationTitle = deactivationTitle,
            activationTitle = activationTitle ?: throw Util.missingProperty(
                "activationTitle",
                "description3",
                reader
            ),
            buttonText = buttonText ?: throw Util.missingProperty(
                "buttonText",
                "button_label",
                reader
            ),
            confirmationMessage = confirmationMessage ?: throw Util.missingProperty(
                "confirmationMessage",
                "confirm_message",
                reader
            )
        )
    }

    /**
     * The output key order is fixed, whatever order the keys were read in. When deactivationTitle
     * is null, the nullable adapter writes a JSON null, which the writer drops unless
     * serializeNulls is on.
     */
    override fun toJson(
        writer: JsonWriter,
        modelOptionsMultipleAdsPageInfo: ModelOptionsMultipleAdsPageInfo?
    ) {
        // A null model is refused rather than written as JSON null; wrapping this adapter with
        // nullSafe() handles that case before this method is called.
        if (modelOptionsMultipleAdsPageInfo == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name(
            "title"
        )
        stringAdapter.toJson(
            writer,
            modelOptionsMultipleAdsPageInfo.title
        )
        writer.name(
            "description1"
        )
        stringAdapter.toJson(
            writer,
            modelOptionsMultipleAdsPageInfo.pageTitle
        )
        writer.name(
            "description2"
        )
        nullableStringAdapter.toJson(
            writer,
            modelOptionsMultipleAdsPageInfo.deactivationTitle
        )
        writer.name(
            "description3"
        )
        stringAdapter.toJson(
            writer,
            modelOptionsMultipleAdsPageInfo.activationTitle
        )
        writer.name(
            "button_label"
        )
        stringAdapter.toJson(
            writer,
            modelOptionsMultipleAdsPageInfo.buttonText
        )
        writer.name(
            "confirm_message"
        )
        stringAdapter.toJson(
            writer,
            modelOptionsMultipleAdsPageInfo.confirmationMessage
        )
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ModelOptionsMultipleAdsPageInfo)"
    }
}

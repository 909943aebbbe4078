package eu.fenrifen.mbd.backend.models

import android.os.Parcel
import android.os.Parcelable
import app.adoption.ListItem
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * One choice of a property or a filter: the title shown, the value sent back to the server (an id
 * as text) and an optional extra text.
 */
class ModelPropertyValue(
    private val title: String,
    private val value: String,
    val extra: String?
) : ListItem, Parcelable {

    override fun getTitle(): String = title

    override fun getValue(): String = value

    override fun getSubtitle(): String? = extra

    fun id(): String = value

    override fun equals(other: Any?): Boolean = other is ModelPropertyValue && other.value == value

    override fun hashCode(): Int = value.hashCode()

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(value)
        out.writeString(extra)
    }

    /**
     * Reads {"value": id, "title": text, "extra": text}. The value may be a JSON number or a string;
     * a missing title falls back to the value. A missing value fails the parse.
     */
    class Adapter {
        private val options = JsonReader.Options.of("value", "title", "extra")

        @FromJson
        fun fromJson(reader: JsonReader): ModelPropertyValue {
            var value: String? = null
            var title: String? = null
            var extra: String? = null
            reader.beginObject()
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    -1 -> {
                        reader.skipName()
                        reader.skipValue()
                    }
                    0 -> value = reader.nextString()
                    1 -> title = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
                    2 -> extra = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
                }
            }
            reader.endObject()
            if (value == null) throw JsonDataException("Required value 'value' missing at ${reader.path}")
            return ModelPropertyValue(title ?: value, value, extra)
        }

        @ToJson
        fun toJson(writer: JsonWriter, propertyValue: ModelPropertyValue) {
            writer.beginObject()
            writer.name("value").value(propertyValue.value)
            writer.name("title").value(propertyValue.title)
            writer.name("extra").value(propertyValue.extra)
            writer.endObject()
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ModelPropertyValue> = object : Parcelable.Creator<ModelPropertyValue> {
            override fun createFromParcel(parcel: Parcel) =
                ModelPropertyValue(parcel.readString()!!, parcel.readString()!!, parcel.readString())

            override fun newArray(size: Int): Array<ModelPropertyValue?> = arrayOfNulls(size)
        }
    }
}

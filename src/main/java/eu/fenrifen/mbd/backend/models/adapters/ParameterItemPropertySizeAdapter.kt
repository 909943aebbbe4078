/*
 * Maps a JSON size value to one of two CellStyle variants, and toJson writes each variant back in
 * the same shape it was read from.
 */
package eu.fenrifen.mbd.backend.models.adapters

import cell.CellStyle
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

/**
 * Reads a size either as a single number or as an object with width and height.
 */
class ParameterItemPropertySizeAdapter {
    @FromJson
    fun fromJson(jsonReader: JsonReader): CellStyle? {
        if (jsonReader.peek() == JsonReader.Token.NUMBER) {
            return CellStyle.UniformSize(jsonReader.nextInt())
        } else if (jsonReader.peek() == JsonReader.Token.BEGIN_OBJECT) {
            jsonReader.beginObject()
            // Member names are ignored: width is always the first value and height the second, so
            // {"height":2,"width":5} gives width 2.
            jsonReader.nextName()
            val width = jsonReader.nextInt()
            jsonReader.nextName()
            val height = jsonReader.nextInt()
            jsonReader.endObject()
            return CellStyle.WidthHeightSize(width, height)
        } else {
            // Any other token, such as a string or null, is consumed so the reader stays aligned,
            // and the result is null.
            jsonReader.skipValue()
        }
        return null
    }

    @ToJson
    fun toJson(
        writer: JsonWriter, 
        size: CellStyle
    ) {
        if (size is CellStyle.UniformSize) {
            writer.value(size.size.toLong())
        } else if (size is CellStyle.WidthHeightSize) {
            writer.beginObject()
            writer.name("width")
            writer.value(size.width.toLong())
            writer.name("height")
            writer.value(size.height.toLong())
            writer.endObject()
        }
    }
}

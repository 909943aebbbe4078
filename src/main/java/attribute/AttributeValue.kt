package attribute

/**
 * What a detail-table cell shows: a picture from its URL or a text.
 */
sealed class AttributeValue {
    class PictureContent(val url: String) : AttributeValue()

    class TextContent(val text: String) : AttributeValue()
}

package app.livedata

object TextUtils2 {
    /** Upper-cases the first letter of each space-separated word; the other letters are kept. */
    fun titleCase(text: String): String =
        text.split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase() } }
}

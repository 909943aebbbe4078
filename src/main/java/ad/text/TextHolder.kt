/*
 * Wraps a nullable text; createEmpty gives a holder whose text is null.
 */
package ad.text

class TextHolder(val text: String?) {

    companion object Factory {

        fun createEmpty() = TextHolder(null)
    }
}

/*
 * Holds the text a large button shows, plus a model with no text.
 */
package button

class LargeButtonUiModel(val text: String) {

    companion object {
        /**
         * Empty text.
         */
        fun createEmpty() = LargeButtonUiModel("")
    }
}

/*
 * Holds a title string; default() gives one with an empty title.
 */
package title

class TitleUiModel(val title: String) {

    companion object {
        /**
         * Empty title.
         */
        fun default() = TitleUiModel("")
    }
}

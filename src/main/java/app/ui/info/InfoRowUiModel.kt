package app.ui.info

class InfoRowUiModel (
    val tagId: Int,
    val title: String,
    val value: String,
    val underlined: Boolean,
    val iconVisible: Boolean
) {
    /** A link row (its value underlined) opens its value as an address when tapped. */
    val isLink: Boolean get() = underlined

    val url: String get() = value

    companion object {
        /**
         * This is the blank, iconless row that InfoRowView binds before its first real model.
         */
        fun empty() = InfoRowUiModel(
            tagId = 0,
            title = "",
            value = "",
            underlined = false,
            iconVisible = false
        )
    }
}

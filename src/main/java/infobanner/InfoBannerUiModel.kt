package infobanner

class InfoBannerUiModel(val infoMessage: String?) {

    companion object {
        /**
         * No message; binding it clears the banner's text.
         */
        fun create() = InfoBannerUiModel(null)
    }
}

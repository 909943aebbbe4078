package app.address

/**
 * Content of MBDLocationSectionComponent: the short address, its icon (a drawable id; null hides
 * it) and the see-on-map button's label.
 */
class AddressSummary(
    val addressShortDescription: String,
    val addressIconRes: Int?,
    val buttonSeeAddressMap: String
) {

    companion object Default {
        /**
         * Empty texts and no icon.
         */
        fun create() = AddressSummary("", null, "")
    }
}

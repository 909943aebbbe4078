package field

/**
 * Keys of the address fields a form's pickers depend on: the town and the address autocomplete are
 * looked up within the country chosen in the country field. The names follow the start/end address
 * fields of the transport forms ("startCountryArea", "startAddressAutocomplete").
 */
enum class FieldKey(private val code: String) {
    Town("town"),
    AddressAutocomplete("addressAutocomplete"),
    CountryArea("countryArea");

    /** The key the field carries in its form. */
    fun code(): String = code
}

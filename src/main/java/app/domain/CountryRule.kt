/*
 * Returns true only when the code parses to 1 and flagId is false, not null.
 */
package app.domain

class CountryRule {

    fun matchesCountryFlag(
        countryCode: String,
        flagId: Boolean?
    ): Boolean {
        return countryCode.toIntOrNull() == 1 && flagId == false
    }
}

/*
 * Immutable bundle of a contact message's title, body, sender details and country.
 */
package app.adoption

class ContactInfo(
    val title: String,
    val content: String,
    val name: String,
    val email: String,
    val phone: String,
    val countryId: Int,
    val countryCode: String
)

package app.classifieds.adapter

/**
 * What the contact-us screens ask of their presenter.
 */
interface ContactUsContract {
    fun fetchContactUs()
}

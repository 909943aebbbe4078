package app.classifieds.adapter

import presentation.DialogHelper

/**
 * What the contact-us screens ask of their presenter. Started from the settings screen, it loads
 * the signed-in user's contact details.
 */
interface ContactUsContract : DialogHelper {
    fun fetchContactUs()

    override fun start() = fetchContactUs()
}

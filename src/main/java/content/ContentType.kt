package content

import eu.fenrifen.mbd.frontend.controllers.advertisement.models.AdPublicityType

/**
 * What a section of the ad page holds; each section fragment answers its own type, and the ad
 * page compares types to keep the sections that are already shown.
 */
sealed class ContentType {
    object Ad : ContentType()
    object Gallery : ContentType()
    object ContactSection : ContentType()
    object Location : ContentType()
    object Partners : ContentType()
    object Modal : ContentType()

    /** A banner section; two banners of the same format are the same section. */
    data class Publicity(val publicityType: AdPublicityType) : ContentType()
}

/*
 * Keys of the app language response; each key carries a code, which getCode returns.
 */
package eu.fenrifen.mbd.backend.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Attribut de la réponse avec la langue de l'application
 */
@JsonClass(generateAdapter = false)
enum class ApplicationLanguageKey(private val code: String) {
    Site(""),

    // Attributs avec les urls des site internet
    RedirectSite(""),
    DisableSite(""),
    @Json(name = "AA")
    AA("AA"),
    @Json(name = "MZ")
    MZ("MZ"),
    @Json(name = "TC")
    TC("TC"),
    @Json(name = "AA_REDIRECT")
    RedirectAA("AA_REDIRECT"),
    @Json(name = "MZ_REDIRECT")
    RedirectMZ("MZ_REDIRECT"),
    @Json(name = "TC_REDIRECT")
    RedirectTC("TC_REDIRECT"),

    @Json(name = "CURRENCY")
    Currency("CURRENCY"),

    // Attributs en lien avec les CGU
    @Json(name = "CGU")
    CGU("CGU"),
    @Json(name = "CGV")
    CGV("CGV"),
    @Json(name = "CGV_PUB")
    CGV_PUB("CGV_PUB"),
    @Json(name = "LEGAL")
    Legal("LEGAL"),
    @Json(name = "PERSONAL")
    Personal("PERSONAL"),

    @Json(name = "VALIDATION")
    Validation("VALIDATION"),
    @Json(name = "DISABLE_AA")
    DisableAA("DISABLE_AA"),
    @Json(name = "DISABLE_MZ")
    DisableMZ("DISABLE_MZ"),
    @Json(name = "DISABLE_TC")
    DisableTC("DISABLE_TC"),
    @Json(name = "ACCOUNT_CREATION")
    SignUp("ACCOUNT_CREATION");

    /**
     * For the annotated keys the code is the same text as the JSON name, e.g. RedirectAA returns
     * "AA_REDIRECT".
     */
    fun getCode(): String = code

}

/*
 * Packs an ad load failure into one Error. Its message joins the ad unit id and the error's
 * domain, code, message, response info and cause with "; ". A null error prints those fields as
 * "null".
 */
package app.error

import com.google.android.gms.ads.LoadAdError

fun buildLoadError(error : LoadAdError?, adUnitId : String): Error = Error(
    listOf<String?>(
        "Failed to load pub",
        "AdUnitId = $adUnitId",
        "Domain = ${error?.domain}",
        "Code = ${error?.code}",
        "Message = ${error?.message}",
        "ResponseInfo = ${error?.responseInfo}",

        "CauseCode = ${error?.cause?.code}",
        "CauseMessage = ${error?.cause?.message}"
    ).joinToString("; ")
)

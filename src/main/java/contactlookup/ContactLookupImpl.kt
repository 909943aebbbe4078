package contactlookup

import network.JsonClient

/** [ContactLookup] over the shared client; it holds its routes for the calls it is given. */
class ContactLookupImpl(
    private val routeProvider: ContactLookupRouteProvider,
    private val dataLoader: JsonClient
) : ContactLookup

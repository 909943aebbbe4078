package contactlookup

import app.network.RouteService
import okhttp3.HttpUrl

/** The routes of [ContactLookup]: none yet, as nothing calls the service. */
class ContactLookupRouteProvider(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
)

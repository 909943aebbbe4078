/*
 * Builds the OkHttp requests for the dealer endpoints from a fixed base URL. Each method first
 * composes the path with HttpUrl's builder. It then runs the shared routeService chain: create the
 * request with method, URL and parameters, add the WSSE header, add session headers, and build.
 * GET routes send the search query's request parameters, while the follow and unfollow POST routes
 * send none.
 */
package app.dealers2

import app.dealers.DealerRouteProvider
import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelSearchQuery
import okhttp3.HttpUrl
import okhttp3.Request

class DealerRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : DealerRouteProvider {

    override fun buildSearchRequest(query: ModelSearchQuery): Request {
        // Produces baseUrl/dealers/search.json; addPathSegment appends after any path already on
        // baseUrl and percent-encodes each segment.
        val url = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment("search.json")
            .build()

        // Every request follows the same steps: build it with the method, URL and query
        // parameters, add headers to the builder, then let withSessionHeaders produce the final Request.
        return routeService.buildRequest(HttpMethod.GET.value, url, query.toRequestParams())
            .also { routeService.withWsseHeader(it) }
            .let { routeService.withSessionHeaders(it).build() }
    }

    override fun buildFiltersRequest(query: ModelSearchQuery): Request {
        // Global filter list at baseUrl/dealers/filters.json, unlike buildDealerFiltersRequest,
        // which places it under a dealer id.
        val url = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment("filters.json")
            .build()

        return routeService.buildRequest(HttpMethod.GET.value, url, query.toRequestParams())
            .also { routeService.withWsseHeader(it) }
            .let { routeService.withSessionHeaders(it).build() }
    }

    override fun buildUnfollowRequest(id: Int): Request {
        // Path front/admin/unfollow/{id}; for example, id 42 gives .../front/admin/unfollow/42.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("unfollow")
            .addPathSegment(id.toString())
            .build()

        // POST with null parameters, so the dealer id travels only in the path.
        return routeService.buildRequest(HttpMethod.POST.value, url, null)
            .also { routeService.withWsseHeader(it) }
            .let { routeService.withSessionHeaders(it).build() }
    }

    override fun buildDealerRequest(id: Int, secondId: Int?, query: ModelSearchQuery): Request {
        // One id gives dealers/{id}, and with secondId both are joined in one segment with a
        // hyphen: id 12 and secondId 7 give dealers/12-7. As a single segment, the pair adds no
        // extra path level.
        val url = if(secondId == null) {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment(id.toString())
                .build()
        } else {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment("$id-$secondId")
                .build()
        }

        return routeService.buildRequest(HttpMethod.GET.value, url, query.toRequestParams())
            .also { routeService.withWsseHeader(it) }
            .let { routeService.withSessionHeaders(it).build() }
    }

    override fun buildFollowRequest(id: Int): Request {
        // Same shape as the unfollow route with follow in its place, also a POST without
        // parameters.
        val url = baseUrl.newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("follow")
            .addPathSegment(id.toString())
            .build()

        return routeService.buildRequest(HttpMethod.POST.value, url, null)
            .also { routeService.withWsseHeader(it) }
            .let { routeService.withSessionHeaders(it).build() }
    }

    override fun buildDealerSearchRequest(id: Int, secondId: Int?, query: ModelSearchQuery): Request {
        // Builds the same dealers/{id} or dealers/{id}-{secondId} path as buildDealerRequest, so
        // both methods produce a GET to one URL with the same query parameters.
        val url = if(secondId == null) {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment(id.toString())
                .build()
        } else {
            baseUrl.newBuilder()
                .addPathSegment("dealers")
                .addPathSegment("$id-$secondId")
                .build()
        }

        return routeService.buildRequest(HttpMethod.GET.value, url, query.toRequestParams())
            .also { routeService.withWsseHeader(it) }
            .let { routeService.withSessionHeaders(it).build() }
    }

    override fun buildDealerFiltersRequest(id: Int, query: ModelSearchQuery): Request {
        // Dealer-scoped filters at dealers/{id}/filters.json, where the id and file name are
        // separate segments.
        val url = baseUrl.newBuilder()
            .addPathSegment("dealers")
            .addPathSegment(id.toString())
            .addPathSegment("filters.json")
            .build()

        return routeService.buildRequest(HttpMethod.GET.value, url, query.toRequestParams())
            .also { routeService.withWsseHeader(it) }
            .let { routeService.withSessionHeaders(it).build() }
    }

}

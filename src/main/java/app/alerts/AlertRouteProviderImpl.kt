/*
 * Builds OkHttp requests for the alert endpoints under baseUrl. Each method gets a base builder
 * from routeService, adds a body where one is needed, and then applies the WSSE header and the
 * session headers before building. Delete and sync are POSTs whose body is a JSON array serialised
 * with the shared Moshi instance. Fetching a single alert is a GET with no body.
 */
package app.alerts

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelAlert
import com.squareup.moshi.Types
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import network.MoshiHolder

class AlertRouteProviderImpl(
    private val baseUrl : HttpUrl,
    private val routeService : RouteService,
) : AlertRouteProvider {

    override fun deleteAlertsRequest(alertsToDelete : List<Int>): Request {
        val url = baseUrl.newBuilder().addPathSegment("alert").addPathSegment("delete.json").build()
        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)

        // An empty list sends a zero-length body with no media type rather than "[]"; deleting ids
        // 3 and 7 sends [3,7].
        val body = when {
            // The element type is Int::class.javaObjectType, boxed Integer, because that is what a
            // List<Int> holds at runtime and what the adapter serialises.
            alertsToDelete.isNotEmpty() -> MoshiHolder.instance.moshi().adapter<List<Int>>(Types.newParameterizedType(List::class.java, Int::class.javaObjectType)).toJson(alertsToDelete).toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )

            else ->  ByteArray(0).toRequestBody(null, 0, 0)
        }

        builder.post(body)

        return routeService.run {
            // This passes on the builder returned by withWsseHeader, whereas alertRequest reuses
            // the original builder.
            withWsseHeader(builder).run {
                withSessionHeaders(this).build()
            }
        }
    }

    override fun alertRequest( id: Int) : Request {
        // The id becomes the last path segment, so id 42 gives …/alert/42.json.
        val url = baseUrl.newBuilder().addPathSegment("alert").addPathSegment("${id}.json").build()

        return routeService.run {
            val builder = buildRequest(HttpMethod.GET.value, url, null)
            // The builder is updated in place; the returned one is not used here
            withWsseHeader(builder)
            withSessionHeaders(builder).build()
        }
    }


    override fun syncAlertsRequest(alertsToCreate : List<ModelAlert>): Request {
        val url = baseUrl.newBuilder().addPathSegment("alert").addPathSegment("sync.json").build()
        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)

        // RemoteAlertService.getAllAlerts passes an empty list, so that call reaches this branch
        // and sends an empty body.
        val body = when {
            alertsToCreate.isNotEmpty() -> MoshiHolder.instance.moshi().adapter<List<ModelAlert>>(Types.newParameterizedType(List::class.java, ModelAlert::class.java)).toJson(alertsToCreate).toRequestBody(
                "application/json; charset=utf-8".toMediaType()
            )

            else -> ByteArray(0).toRequestBody(null, 0, 0)
        }

        builder.post(body)

        return routeService.run{
            withWsseHeader(builder).run{
                withSessionHeaders(this).build()
            }
        }
    }
}

package app.alerts

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.models.ModelAlert
import j8.x_2
import mj.c0_2
import mj.d0_2
import mj.w_2
import mj.y_2
import network.MoshiHolder

class AlertRouteProviderImpl(
    private val baseUrl : w_2,
    private val routeService : RouteService,
) : AlertRouteProvider {

    override fun deleteAlertsRequest(alertsToDelete : List<Int>): c0_2 {
        val url = baseUrl.j().a("alert").a("delete.json").e()
        // Delete uses POST with the ids serialized as a JSON list.
        val builder = routeService.newRequestBuilder(HttpMethod.POST.methodName(), url, null)

        val body = when {
            // javaObjectType gives Integer, because list elements are boxed. An empty list sends a
            // zero-byte body with a null media type, not JSON.
            alertsToDelete.isNotEmpty() -> d0_2.a(
                MoshiHolder.instance.moshi().d(x_2.j(List::class.java, Int::class.javaObjectType)).f(alertsToDelete),
                y_2.b("application/json; charset=utf-8")
            )

            else ->  d0_2.b(ByteArray(0), null, 0, 0)
        }

        builder.i(body)

        return routeService.run {
            // This passes on the builder returned by prepareRequest, whereas alertRequest reuses
            // the original builder.
            prepareRequest(builder).run {
                completeRequest(this).b()
            }
        }
    }

    override fun alertRequest( id: Int) : c0_2 {
        // The id goes into the path as <id>.json.
        val url = baseUrl.j().a("alert").a("${id}.json").e()

        return routeService.run {
            val builder = newRequestBuilder(HttpMethod.GET.methodName(), url, null)
            // The builder is updated in place; the returned one is not used here
            prepareRequest(builder)
            completeRequest(builder).b()
        }
    }


    override fun syncAlertsRequest(alertsToCreate : List<ModelAlert>): c0_2 {
        val url = baseUrl.j().a("alert").a("sync.json").e()
        val builder = routeService.newRequestBuilder(HttpMethod.POST.methodName(), url, null)

        // As in delete, an empty list sends a zero-byte body rather than an empty JSON array.
        val body = when {
            alertsToCreate.isNotEmpty() -> d0_2.a(
                MoshiHolder.instance.moshi().d(x_2.j(List::class.java, ModelAlert::class.java)).f(alertsToCreate),
                y_2.b("application/json; charset=utf-8")
            )

            else -> d0_2.b(ByteArray(0), null, 0, 0)
        }

        builder.i(body)

        return routeService.run{
            prepareRequest(builder).run{
                completeRequest(this).b()
            }
        }
    }
}

/*
 * Builds the OkHttp requests for the shipping quotation endpoints under baseUrl/transport. Each
 * method asks RouteService for a builder with an HTTP method and URL, adds a UTF-8 JSON body made
 * with the shared Moshi instance for the POST routes that carry one, then applies withWsseHeader
 * and withSessionHeaders in that order before building. Several routes share a path, so only the
 * HTTP method tells apart reading and submitting a quotation's choice or form.
 */
package shipping2

import app.network.HttpMethod
import app.network.RouteService
import eu.fenrifen.mbd.backend.services.shipping.api.SubmitQuotationSelectionApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.FormRequestApiDTO
import network.MoshiHolder
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import shipping.ShippingRouteProvider

class ShippingRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : ShippingRouteProvider {

    /**
     * Example: classifiedId 42 gives baseUrl/transport/carriers/42.json; the id and the .json
     * suffix form one path segment.
     */
    override fun fetchCarriers(classifiedId: Int): Request {
        // Create a url builder, build an url.
        val builder = routeService.buildRequest(
            HttpMethod.GET.value,
            baseUrl.newBuilder()
                .addPathSegment("transport")
                .addPathSegment("carriers")
                .addPathSegment("$classifiedId.json")
                .build(),
            null
        )
        // GET routes set no body, so the headers are applied straight after buildRequest; every
        // route in this class calls the two header methods in this order.
        builder.let(routeService::withWsseHeader)
        return builder.let(routeService::withSessionHeaders).build()
    }

    /**
     * Example: quotationId 7 gives baseUrl/transport/quotation/7/choice.json, the same URL
     * submitQuotationSelection posts to.
     */
    override fun fetchQuotationChoice(quotationId: Int): Request {
        // Create a url builder, build an url.
        val builder = routeService.buildRequest(
            HttpMethod.GET.value,
            baseUrl.newBuilder()
                .addPathSegment("transport")
                .addPathSegment("quotation")
                .addPathSegment("$quotationId")
                .addPathSegment("choice.json")
                .build(),
            null
        )
        builder.let(routeService::withWsseHeader)
        return builder.let(routeService::withSessionHeaders).build()
    }

    /**
     * Example: quotationId 7 gives baseUrl/transport/quotation/form/7.json, which
     * submitQuotationForm reuses with POST.
     */
    override fun fetchQuotationForm(quotationId: Int): Request {
        // Create a url builder, build an url.
        val builder = routeService.buildRequest(
            HttpMethod.GET.value,
            baseUrl.newBuilder()
                .addPathSegment("transport")
                .addPathSegment("quotation")
                .addPathSegment("form")
                .addPathSegment("$quotationId.json")
                .build(),
            null
        )
        builder.let(routeService::withWsseHeader)
        return builder.let(routeService::withSessionHeaders).build()

    }

    override fun submitQuotationForm(quotationId: Int, fields: FormRequestApiDTO): Request {
        // Create a url builder, build an url.
        val builder = routeService.buildRequest(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("transport")
                .addPathSegment("quotation")
                .addPathSegment("form")
                .addPathSegment("$quotationId.json")
                .build(),
            null
        )
        // The caller's fields are serialized as given, through an adapter fetched from the shared
        // Moshi holder on each call.
        val json = MoshiHolder.instance.moshi().adapter(
            FormRequestApiDTO::class.java
        ).toJson(fields)
        // Every JSON body in this class is sent with this same media type, declaring UTF-8.
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        // The body is attached after buildRequest, whose third argument is null here, and before
        // the header calls run.
        builder.post(json.toRequestBody(jsonMediaType))
        builder.let(routeService::withWsseHeader)
        return builder.let(routeService::withSessionHeaders).build()
    }

    override fun submitQuotationSelection(quotationId: Int, carriersList: List<Int>): Request {
        // Create a url builder, build an url.
        val builder = routeService.buildRequest(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("transport")
                .addPathSegment("quotation")
                .addPathSegment("$quotationId")
                .addPathSegment("choice.json")
                .build(),
            null
        )

        // An empty carriersList is not rejected here; it is wrapped in the DTO, serialized and
        // posted like any other list.
        val json = MoshiHolder.instance.moshi().adapter(
            SubmitQuotationSelectionApiDTO::class.java
        ).toJson(
            SubmitQuotationSelectionApiDTO(carriersList)
        )
        val jsonMediaType = "application/json; charset=utf-8".toMediaType()
        builder.post(json.toRequestBody(jsonMediaType))
        builder.let(routeService::withWsseHeader)
        return builder.let(routeService::withSessionHeaders).build()
    }

    /**
     * This route does not set a JSON body. accountId and userId go to buildRequest as its third
     * argument, which every other route leaves null.
     */
    override fun finishQuotation(quotationId: Int, accountId: Int, userId: Int): Request {
        // Create a url builder, build an url.
        val builder = routeService.buildRequest(
            HttpMethod.POST.value,
            baseUrl.newBuilder()
                .addPathSegment("transport")
                .addPathSegment("quotation")
                .addPathSegment("$quotationId")
                .addPathSegment("finish.json")
                .build(),
            mapOf<String, Int>(
                "accountId" to accountId,
                "userId" to userId
            )
        )
        // withWsseHeader's return value is discarded, so it only takes effect by changing builder in
        // place before withSessionHeaders runs.
        builder.let(routeService::withWsseHeader)
        return builder.let(routeService::withSessionHeaders).build()
    }

}

/*
 * Builds the OkHttp requests for the classified endpoints by appending path segments to baseUrl.
 * Where a JSON body is needed, it serializes it with the shared Moshi instance. Every builder then
 * goes through routeService.withSessionHeaders, and the JSON routes are also wrapped with
 * withWsseHeader before build. The two editClassifiedRoute overloads target the same
 * front/admin/classified/{id}/edit URL: the draft version sends a PATCH with a body, and the
 * id-only version sends a GET.
 */
package app.classified2

import app.files.toFile
import app.network.HttpMethod
import app.network.RouteService
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.services.classified.api.GetInsertionPriceListRequestDto
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import network.MoshiHolder
import android.net.Uri

class ClassifiedRouteProviderImpl(
    private val baseUrl: HttpUrl,
    private val routeService: RouteService
) : ClassifiedRouteProvider {

    /**
     * Lazily parsed once and shared by every JSON body, and toMediaTypeOrNull gives null only for
     * a malformed string.
     */
    private val jsonType by lazy { "application/json; charset=utf-8".toMediaTypeOrNull() }

    override fun classifiedRoute(id: Int): Request {

        val url = baseUrl
            .newBuilder()
            .addPathSegment("classified")
            .addPathSegment("$id.json")
            .build()

        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)

        // Session headers are added first, and the WSSE header is then added to that same builder.
        return routeService.withWsseHeader(routeService.withSessionHeaders(builder))
            .build()
    }

    override fun editClassifiedRoute(draft: ModelClassifiedDraft, id: Int): Request {

        val url = baseUrl
            .newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("$id")
            .addPathSegment("edit")
            .build()

        // The whole draft is sent as the PATCH body, the same serialization createClassifiedRoute
        // uses for its POST.
        val content = MoshiHolder.instance.moshi().adapter(ModelClassifiedDraft::class.java).toJson(draft)
        val body = content.toRequestBody(jsonType)

        // buildRequest starts with no body, and patch then sets both the method and the serialized
        // body.
        val builder = routeService.buildRequest(HttpMethod.PATCH.value, url, null)
            .patch(body)

        return routeService.withWsseHeader(routeService.withSessionHeaders(builder))
            .build()
    }

    override fun priceListRoute(
        rubricId: Int,
        classifiedType: String,
        activityDomainId: Int
    ): Request {

        val url = baseUrl
            .newBuilder()
            .addPathSegment("prices")
            .build()

        // Arguments are passed by position, so their order must match the DTO constructor's
        // parameter order.
        val requestDto = GetInsertionPriceListRequestDto(
            rubricId,
            classifiedType,
            activityDomainId
        )

        val content = MoshiHolder.instance.moshi().adapter(GetInsertionPriceListRequestDto::class.java).toJson(requestDto)
        val body = content.toRequestBody(jsonType)

        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
            .post(body)

        return routeService.withWsseHeader(routeService.withSessionHeaders(builder))
            .build()
    }

    override fun imagesRoute(images: Map<Int, String>, id: Int): Request {

        // The images map is nested under an "images" key, so {1: "a.jpg"} becomes
        // {"images":{"1":"a.jpg"}}, with Moshi writing the Int keys as JSON names.
        val data = hashMapOf(
            "images" to images
        )

        val url = baseUrl
            .newBuilder()
            .addPathSegment("classified-image")
            .addPathSegment("$id.json")
            .build()

        val content = MoshiHolder.instance.moshi()
            .adapter<Map<String, Map<Int, String>>>(
                Types.newParameterizedType(
                    Map::class.java,
                    String::class.java,
                    Types.newParameterizedType(Map::class.java, Int::class.javaObjectType, String::class.java)
                )
            )
            .toJson(data)
        val body = content.toRequestBody(jsonType)

        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
            .post(body)

        // Unlike the JSON routes, this request gets the session headers but no X-WSSE header.
        return routeService.withSessionHeaders(builder)
            .build()
    }

    override fun createClassifiedRoute(draft: ModelClassifiedDraft): Request {

        // Creation posts to a single classified.json segment with no id, since the server has not
        // assigned one yet.
        val url = baseUrl
            .newBuilder()
            .addPathSegment("classified.json")
            .build()

        val content = MoshiHolder.instance.moshi().adapter(ModelClassifiedDraft::class.java).toJson(draft)
        val body = content.toRequestBody(jsonType)

        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
            .post(body)

        return routeService.withWsseHeader(routeService.withSessionHeaders(builder))
            .build()
    }

    override fun tempImageRoute(
        uri: Uri,
        listener: UploadProgressListener
    ): Request {

        val url = baseUrl
            .newBuilder()
            .addPathSegment("classified-image")
            .addPathSegment("tmp.json")
            .build()

        val mediaType = "image/jpeg".toMediaTypeOrNull()

        // toFile throws IllegalArgumentException for any URI that is not file-scheme, before any
        // request is built.
        val file = uri.toFile()

        val multipart = MultipartBody.Builder()
            .setType("multipart/form-data".toMediaType())
            .addFormDataPart("image", file.name, FileRequestBody(file, listener))
            .build()

        val builder = routeService.buildRequest(HttpMethod.POST.value, url, null)
            .post(multipart)

        // Like imagesRoute, this skips withWsseHeader after the session headers.
        return routeService.withSessionHeaders(builder)
            .build()
    }

    override fun editClassifiedRoute(id: Int): Request {

        val url = baseUrl
            .newBuilder()
            .addPathSegment("front")
            .addPathSegment("admin")
            .addPathSegment("classified")
            .addPathSegment("$id")
            .addPathSegment("edit")
            .build()

        val builder = routeService.buildRequest(HttpMethod.GET.value, url, null)

        return routeService.withWsseHeader(routeService.withSessionHeaders(builder))
            .build()
    }
}

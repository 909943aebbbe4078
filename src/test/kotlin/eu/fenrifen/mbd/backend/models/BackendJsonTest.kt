package eu.fenrifen.mbd.backend.models

import app.json.UrlAdapterFactory
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.models.adapters.DateAdapter
import eu.fenrifen.mbd.backend.services.contact.api.ContactUsFormDetailsApiDTO
import eu.fenrifen.mbd.backend.services.signup.api.SubmitQuotationFormResponseApiDTO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.net.URL

/**
 * JSON in, model out, through the adapters MoshiHolder registers that are in the build (MoshiHolder
 * itself waits for the filter, draft and alert adapters).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BackendJsonTest {
    private val moshi = Moshi.Builder()
        .add(UrlAdapterFactory.INSTANCE.factory)
        .add(ImageDescriptor.Adapter())
        .add(ModelIntOrString.Adapter())
        .add(DateAdapter())
        .add(ModelPropertyValue.Adapter())
        .add(ModelAdServerFormat.Adapter())
        .build()

    private inline fun <reified T> parse(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun homeConfigGivesTheInterstitialFormat() {
        val home = parse<ModelHome>("""{"interstitiel":{"params":{"formats":{
            "interstitial":{"code":"/1/start","formatSizes":"320x480","adserverSasTarget":{"k":"v"},"step":3},
            "top":{"formatSizes":"320x50"},"unknown":{"code":"x"}}}}}""")
        val formats = home.interstitial.params.adServerFormats!!
        assertEquals("/1/start", formats.interstitial!!.adUnitId)
        assertEquals(mapOf("k" to "v"), formats.interstitial!!.customTarget)
        assertEquals(3, formats.interstitial!!.step)
        assertNull("a format without code is no format", formats.top)
        assertNull(formats.middle)
    }

    @Test(expected = JsonDataException::class)
    fun homeConfigWithoutInterstitialFails() {
        parse<ModelHome>("{}")
    }

    @Test
    fun messageDetailsKeepTheirFiles() {
        val details = parse<ModelMessageDetails>("""{"id":5,"comment":"Hello","sender_name":"Ann",
            "domain":"d","to_translate":false,"files":[{"title":"plan.pdf","link":"https://files.example/p"}]}""")
        assertEquals(5, details.messageId)
        assertEquals("plan.pdf", details.files!!.single().title)
        assertEquals("https://files.example/p", details.files!!.single().link)
    }

    @Test(expected = JsonDataException::class)
    fun messageDetailsWithoutSenderNameFail() {
        parse<ModelMessageDetails>("""{"id":5,"comment":"Hello","domain":"d","to_translate":false}""")
    }

    @Test
    fun apiErrorCodeMayBeANumberOrText() {
        assertEquals("404", parse<ModelApiResponse>("""{"error":{"code":404,"message":"gone"}}""").error.code)
        val textCode = parse<ModelApiResponse>("""{"error":{"code":"E_TOKEN"}}""").error
        assertEquals("E_TOKEN", textCode.code)
        assertNull(textCode.message)
    }

    @Test(expected = JsonDataException::class)
    fun apiResponseWithoutErrorFails() {
        parse<ModelApiResponse>("""{"message":"x"}""")
    }

    @Test
    fun auctionReadsAddressDatesAndUrls() {
        val auction = parse<ModelAuction>("""{"id":3,"auction_name":"Spring sale","auction_type":"D",
            "date_start":"2024-03-01T10:00:00+0000","url_auction":"https://sales.example/3",
            "address":{"town":"Lyon","latitude":45.7,"logo_filename":"https://img.example/l.png"}}""")
        assertEquals(AuctionType.DESCENDING, auction.type)
        assertEquals(1709287200000L, auction.startDate!!.time)
        assertEquals(URL("https://sales.example/3"), auction.url)
        assertEquals("Lyon", auction.address!!.town)
        val logo = auction.address!!.logo as ImageDescriptor.UrlDescriptor
        assertEquals(URL("https://img.example/l.png"), logo.getUrl())
    }

    @Test(expected = JsonDataException::class)
    fun auctionWithoutTypeFails() {
        parse<ModelAuction>("""{"id":3,"auction_name":"Spring sale"}""")
    }

    @Test
    fun propertyValuesTakeNumericIdsAsText() {
        val type = Types.newParameterizedType(List::class.java, ModelPropertyValue::class.java)
        val values = moshi.adapter<List<ModelPropertyValue>>(type)
            .fromJson("""[{"value":12,"title":"Tractors"},{"value":"x"}]""")!!
        assertEquals(listOf("12", "x"), values.map { it.id() })
        assertEquals(listOf("Tractors", "x"), values.map { it.title })
    }

    @Test
    fun quotationFormReplyMayLackItsId() {
        assertEquals(8, parse<SubmitQuotationFormResponseApiDTO>("""{"id":8}""").id)
        assertNull(parse<SubmitQuotationFormResponseApiDTO>("{}").id)
    }

    @Test
    fun contactFormDetailsSplitServices() {
        val options = parse<ContactUsFormDetailsApiDTO>("""{"activity_domains":[{"id":1,"value":"Farming","is_pro":true}],
            "services_pro":[{"id":7,"title":"Dealers"}],"summary":"s"}""").toModel()
        assertEquals("Farming", options.activities.single().title)
        assertEquals(7, options.servicesPro.single().id)
        assertTrue(options.servicesNotPro.isEmpty())
    }
}

/*
 * Parses backend JSON into model classes through one Moshi instance that holds the custom
 * adapters. Each success test checks the fields that were read, including renamed keys and values
 * converted between number and text. The paired failure tests drop a single required field and
 * expect JsonDataException. The parse helper is the common path: it looks up the adapter for the
 * reified type and requires a non-null result. List payloads build a parameterized type instead.
 */
package eu.fenrifen.mbd.backend.models

import app.json.UrlAdapterFactory
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.adapters.DateAdapter
import eu.fenrifen.mbd.backend.models.classified.ClassifiedInsertionGrantType
import eu.fenrifen.mbd.backend.models.dealers.ModelDealersResults
import eu.fenrifen.mbd.backend.models.sync.ModelNormalizedBrand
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
    /**
     * Moshi tries adapters in the order they were added and before its built-in ones, so these
     * custom adapters win for the types they handle.
     */
    private val moshi = Moshi.Builder()
        .add(UrlAdapterFactory.INSTANCE.factory)
        .add(ImageDescriptor.Adapter())
        .add(ModelIntOrString.Adapter())
        .add(DateAdapter())
        .add(ModelPropertyValue.Adapter())
        .add(ModelAdServerFormat.Adapter())
        .add(ClassifiedInsertionGrantType.Adapter())
        .build()

    /**
     * reified T lets T::class.java pick the adapter without passing a Class. The !! turns a JSON
     * null into an exception instead of a null model.
     */
    private inline fun <reified T> parse(json: String): T = moshi.adapter(T::class.java).fromJson(json)!!

    @Test
    fun homeConfigGivesTheInterstitialFormat() {
        // The "unknown" format key has no matching field and is skipped. "top" has sizes but no
        // code, which reads as no format, so only interstitial is expected.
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

    /**
     * ModelHome's interstitial block is required, so an empty object throws instead of giving a
     * model with a missing block.
     */
    @Test(expected = JsonDataException::class)
    fun homeConfigWithoutInterstitialFails() {
        parse<ModelHome>("{}")
    }

    @Test
    fun messageDetailsKeepTheirFiles() {
        // The JSON key "id" is read into messageId. Each file keeps its title and link as given.
        val details = parse<ModelMessageDetails>("""{"id":5,"comment":"Hello","sender_name":"Ann",
            "domain":"d","to_translate":false,"files":[{"title":"plan.pdf","link":"https://files.example/p"}]}""")
        assertEquals(5, details.messageId)
        assertEquals("plan.pdf", details.files!!.single().title)
        assertEquals("https://files.example/p", details.files!!.single().link)
    }

    @Test(expected = JsonDataException::class)
    fun messageDetailsWithoutSenderNameFail() {
        // This is the success payload minus sender_name, so the failure can only come from that
        // one field.
        parse<ModelMessageDetails>("""{"id":5,"comment":"Hello","domain":"d","to_translate":false}""")
    }

    @Test
    fun apiErrorCodeMayBeANumberOrText() {
        // A numeric code is returned as its text, so 404 becomes "404". A text code is kept as
        // written, and a missing message comes back null.
        assertEquals("404", parse<ModelApiResponse>("""{"error":{"code":404,"message":"gone"}}""").error.code)
        val textCode = parse<ModelApiResponse>("""{"error":{"code":"E_TOKEN"}}""").error
        assertEquals("E_TOKEN", textCode.code)
        assertNull(textCode.message)
    }

    @Test(expected = JsonDataException::class)
    fun apiResponseWithoutErrorFails() {
        // Only the error object is required. A top-level message alone is not enough.
        parse<ModelApiResponse>("""{"message":"x"}""")
    }

    @Test
    fun auctionReadsAddressDatesAndUrls() {
        // auction_type "D" is expected to map to AuctionType.DESCENDING. logo_filename, given as a
        // full URL, is read by ImageDescriptor.Adapter as a UrlDescriptor.
        val auction = parse<ModelAuction>("""{"id":3,"auction_name":"Spring sale","auction_type":"D",
            "date_start":"2024-03-01T10:00:00+0000","url_auction":"https://sales.example/3",
            "address":{"town":"Lyon","latitude":45.7,"logo_filename":"https://img.example/l.png"}}""")
        assertEquals(AuctionType.DESCENDING, auction.type)
        // The expected millis are the stated instant at UTC. This only holds if the +0000 offset
        // in the string is honoured, whatever the JVM's default zone.
        assertEquals(1709287200000L, auction.startDate!!.time)
        assertEquals(URL("https://sales.example/3"), auction.url)
        assertEquals("Lyon", auction.address!!.town)
        val logo = auction.address!!.logo as ImageDescriptor.UrlDescriptor
        assertEquals(URL("https://img.example/l.png"), logo.getUrl())
    }

    @Test(expected = JsonDataException::class)
    fun auctionWithoutTypeFails() {
        // id and name are present but auction_type is not. Dates, url and address are also absent,
        // yet the failure is blamed on the type.
        parse<ModelAuction>("""{"id":3,"auction_name":"Spring sale"}""")
    }

    @Test
    fun propertyValuesTakeNumericIdsAsText() {
        // List::class.java alone gives Moshi no element type, so the parameterized type
        // List<ModelPropertyValue> is built at runtime.
        val type = Types.newParameterizedType(List::class.java, ModelPropertyValue::class.java)
        val values = moshi.adapter<List<ModelPropertyValue>>(type)
            .fromJson("""[{"value":12,"title":"Tractors"},{"value":"x"}]""")!!
        // The number 12 and the text "x" both come back from id() as strings. The second item has
        // no title, so its title is expected to be its value "x".
        assertEquals(listOf("12", "x"), values.map { it.id() })
        assertEquals(listOf("Tractors", "x"), values.map { it.title })
    }

    @Test
    fun quotationFormReplyMayLackItsId() {
        // The reply's id is nullable: {"id":8} gives 8, and an empty object gives null rather than
        // an exception.
        assertEquals(8, parse<SubmitQuotationFormResponseApiDTO>("""{"id":8}""").id)
        assertNull(parse<SubmitQuotationFormResponseApiDTO>("{}").id)
    }

    @Test
    fun contactFormDetailsSplitServices() {
        // toModel() splits the services into pro and non-pro lists. With no services_not_pro key,
        // the non-pro list comes back empty, not null. An activity's "value" becomes its title.
        val options = parse<ContactUsFormDetailsApiDTO>("""{"activity_domains":[{"id":1,"value":"Farming","is_pro":true}],
            "services_pro":[{"id":7,"title":"Dealers"}],"summary":"s"}""").toModel()
        assertEquals("Farming", options.activities.single().title)
        assertEquals(7, options.servicesPro.single().id)
        assertTrue(options.servicesNotPro.isEmpty())
    }

    @Test
    fun dealerPageReadsDealersWithAddressContactsAndParent() {
        // The payload has nested objects: an address, account users each wrapping a user, and a
        // parent dealer. "sorts" is absent and should default to an empty list.
        val page = parse<ModelDealersResults>("""{"offset":0,"limit":20,"nb_results":1,"dealers":[{"id":12,
            "name":"Farm Tools","nb_results":7,"brands":["A","B"],"is_premium":true,
            "address":{"street":"1 Road","zip_code":"69000","town":"Lyon","latitude":45.7},
            "account_users":[{"id":4,"user":{"id":9,"email":"sales@dealer.example"}}],
            "parent":{"id":10,"name":"Group"}}]}""")
        val dealer = page.dealers.single()
        assertEquals(listOf("A", "B"), dealer.brands)
        assertEquals("Lyon", dealer.address!!.town)
        assertEquals("sales@dealer.example", dealer.users!!.single().user.email)
        assertEquals("Group", dealer.parent!!.name)
        assertTrue("sorts default to empty", page.sorts.isEmpty())
    }

    @Test(expected = JsonDataException::class)
    fun dealerPageWithoutResultCountFails() {
        // Only nb_results is missing here, so the result count is the required field under test.
        parse<ModelDealersResults>("""{"offset":0,"limit":20,"dealers":[]}""")
    }

    @Test
    fun loginAccountReadsItsPublicationGrantAndSite() {
        // Grant code 2 is read through ClassifiedInsertionGrantType.Adapter as Allowed. The brand
        // code "tp" maps to MACHINERY_ZONE. remaining_classifieds 0 stays 0 and is not treated as
        // absent.
        val account = parse<ModelAccount>("""{"id":3,"is_pro":true,"remaining_classifieds":0,
            "is_classified_publication_granted":2,"origin_site_brand_code":"tp"}""")
        assertEquals(ClassifiedInsertionGrantType.Allowed, account.classifiedInsertionGrantType)
        assertEquals(ApplicationType.MACHINERY_ZONE, account.originSiteBrand)
        assertEquals(0, account.remainingClassifieds)
        // Grant code 9 has no mapping. The adapter yields null instead of throwing, so the rest of
        // the account still parses.
        assertNull("an unknown grant code reads as none",
            parse<ModelAccount>("""{"id":3,"is_classified_publication_granted":9}""").classifiedInsertionGrantType)
    }

    @Test(expected = JsonDataException::class)
    fun loginAccountWithoutIdFails() {
        // Only id is missing, so id is the required field under test.
        parse<ModelAccount>("""{"is_pro":true}""")
    }

    @Test
    fun syncedBrandsListTheirRubricsCatalogTypes() {
        val type = Types.newParameterizedType(List::class.java, ModelNormalizedBrand::class.java)
        // A rubric's catalog_types array becomes catalogTypes in the same order.
        val brands = moshi.adapter<List<ModelNormalizedBrand>>(type)
            .fromJson("""[{"id":1,"name":"Tractor Co","rubrics":[{"id":40,"catalog_types":[1,3]}]}]""")!!
        assertEquals(listOf(1, 3), brands.single().rubrics.single().catalogTypes)
    }

    @Test(expected = JsonDataException::class)
    fun syncedBrandRubricWithoutCatalogTypesFails() {
        // A single brand is parsed with a plain class adapter. Its rubric lacks catalog_types,
        // which is required even nested inside a list.
        moshi.adapter(ModelNormalizedBrand::class.java).fromJson("""{"id":1,"name":"X","rubrics":[{"id":40}]}""")
    }
}

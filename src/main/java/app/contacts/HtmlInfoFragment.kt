/*
 * Shows a title and a block of localized HTML whose links are handled in the app. The companion
 * factories build the title, the body and a map from placeholder tokens to URLs, and store them on
 * a new fragment through setContent. On the first view creation those values are copied into the
 * shared SearchViewModel. Each later build of the view reads them back, substitutes the
 * placeholders, parses the HTML and swaps each URLSpan for a ClickableSpan. Every tap on such a
 * span goes through handleUrlClick, where the optional filter can stop the link from opening.
 */
package app.contacts

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.catalog.ApplicationLanguages
import app.state3.ViewModelFragment
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ApplicationLanguageKey
import eu.fenrifen.mbd.backend.models.ScreenType
import listeners.InfoFragmentListener
import java.lang.ref.WeakReference
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import app.strings.StringKeys
import ui.binding.HtmlInfoBinding

class HtmlInfoFragment : ViewModelFragment<SearchViewModel>(SearchViewModel::class.java) {
    private var _binding: HtmlInfoBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    private var title: String? = null
    private var content: String? = null
    /**
     * Keys are literal tokens found in content; values are the URLs that replace them.
     */
    private var urlMap: HashMap<String, String>? = null
    private var listenerRef: WeakReference<InfoFragmentListener>? = null
    /**
     * When it returns true for a clicked URL, that URL is not opened.
     */
    private var urlFilter: ((HttpUrl) -> Boolean)? = null

    companion object HtmlInfoFragmentFactory {
        fun createContactPage(
                listener: InfoFragmentListener,
                contactPage: () -> Unit

        ): HtmlInfoFragment {
            val component = AppContainer


            val title =
                    component.services().labelStore().localize(StringKeys.ContactPageTitle.key)
            val content =
                    component.services().labelStore().localize(StringKeys.ContactPageText.key)
            // Site base URL with a contact path segment added.
            val contactPageLink = ApplicationLanguages.default.buildUrl(ApplicationLanguageKey.Site)?.newBuilder()?.addPathSegment("contact")
            val contactPageUrl = contactPageLink?.build()
            val localContactPageStr = contactPageUrl.toString()
            val urlMap = HashMap<String, String>()
            val userProfileLink = ApplicationLanguages.default.buildUrl(ApplicationLanguageKey.Site)?.newBuilder()?.addPathSegment("myaccount")?.addPathSegment("profil")
            val userProfileUrl = userProfileLink?.build()
            // The profile link (base/myaccount/profil) fills "%url%", and the contact link fills
            // "%url_contact%".
            urlMap.put("%url%", userProfileUrl.toString())
            urlMap.put("%url_contact%", localContactPageStr)
            val fragment = create(title,
                    content, urlMap
            )
            fragment.listenerRef = WeakReference(listener)
            return fragment
        }

        fun createForType(
                listener: InfoFragmentListener,
                type: ScreenType = ScreenType.Default,
                contactPage: () -> Unit
        ): HtmlInfoFragment {
            val component = AppContainer

            val title =
                    component.services().labelStore().localize(StringKeys.InfoTitle.key)
            // Each screen type maps to a fixed list of localized paragraphs, which are later
            // joined with single spaces into one HTML string.
            val content = when (type) {
                ScreenType.Default -> {
                    listOf(component.services().labelStore().localize(StringKeys.DefaultInfoFirst.key),
                            component.services().labelStore().localize(StringKeys.DefaultInfoSecond.key),
                            component.services().labelStore().localize(StringKeys.DefaultInfoThird.key))
                }
                ScreenType.SignUp -> {
                    listOf(
                            StringKeys.SignUpInfoFirst,
                            StringKeys.SignUpInfoSecond,
                            StringKeys.SignUpInfoThird,
                            StringKeys.SignUpInfoFourth,
                            StringKeys.SignUpInfoFifth,
                            StringKeys.SignUpInfoSixth,
                    ).map { key ->
                        component.services().labelStore().localize(key.key).replace("%site%", component.services().configuration().applicationType.getDisplayName())
                    }
                }

                ScreenType.TransportRequestSelection -> listOf(
                        StringKeys.TransportInfoFirst,
                        StringKeys.TransportInfoSecond,
                        StringKeys.TransportInfoThird,
                ).map { key -> component.services().labelStore().localize(key.key) }
            }
            val urlMap = HashMap<String, String>()
            // The "%url%" entry is added only when the Personal URL can be built; otherwise the
            // token stays in the text as written.
            ApplicationLanguages.default.buildUrl(ApplicationLanguageKey.Personal)?.let {
                urlMap.put("%url%", it.toString())
            }
            val fragment = create(
                    title,
                    content.joinToString(" "), urlMap
            )
            fragment.listenerRef = WeakReference(listener)
            return fragment
        }

        /**
         * Sets the content fields only; a listener is attached by the factories above or through
         * attachListener.
         */
        fun create(title: String, content: String, urlMap: HashMap<String, String>): HtmlInfoFragment {
            val fragment = HtmlInfoFragment()
            fragment.setContent(title, content, urlMap)
            return fragment
        }
    }

    /**
     * Replaces one URLSpan with a ClickableSpan over the same range and with the same flags, so a
     * tap runs handleUrlClick instead of the span's default view action.
     */
    private fun makeLinksClickable(
            strBuilder: SpannableStringBuilder,
            span: URLSpan
    ) {
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                // Only http and https URLs are handled; any other scheme is ignored.
                val url = span.url.toHttpUrlOrNull() ?: return
                handleUrlClick(url)
            }
        }
        // Start, end and flags were read first because they can no longer be queried once the
        // URLSpan is removed.
        strBuilder.setSpan(clickable, start, end, flags)
        strBuilder.removeSpan(span)
    }

    private fun openUrl(url: HttpUrl) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url.toString())
        startActivity(intent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a fresh start copies the fragment fields into the ViewModel. After recreation those
        // fields are unset, so the values stored earlier in the ViewModel are reused.
        if (savedInstanceState == null) {
            viewModel.selectedCategory = title
            viewModel.sortKey = content
            viewModel.selectedFilters =  urlMap
            viewModel.itemFilter = urlFilter
        }
        binding.titleText.setText(viewModel.selectedCategory)
        var text = viewModel.sortKey
        // Each token is replaced only at its first occurrence and as a literal string; for
        // example, "see %url%" becomes "see <profile URL>".
        viewModel.selectedFilters?.entries?.forEach { (key, value) -> text = text?.replaceFirst(key, value) }
        // FROM_HTML_MODE_COMPACT exists from API 24; older releases use the single-argument form.
        val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        else
            Html.fromHtml(text)
        val strBuilder = SpannableStringBuilder(
                spanned
        )
        val urls = strBuilder.getSpans(0, spanned.length, URLSpan::class.java)
        for (span in urls) {
            makeLinksClickable(strBuilder, span)
        }
        binding.contentText.text = strBuilder
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        binding.contentText.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * A filter that answers true consumes the click. Otherwise, or when there is no filter, the
     * URL is opened with an ACTION_VIEW intent.
     */
    fun handleUrlClick(url: HttpUrl): Boolean {
        viewModel.itemFilter?.let {
            if (it(url)) {
                return false
            }
        }
        openUrl(url)
        return false
    }

    override fun shouldSkipAuthCheck(): Boolean {
        return true
    }

    fun setContent(title: String, content: String, urlMap: HashMap<String, String>) {
        this.title = title
        this.content = content
        this.urlMap = urlMap
    }

    fun attachListener(listener: InfoFragmentListener) {
        listenerRef = WeakReference<InfoFragmentListener>(listener)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = HtmlInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view hierarchy while the fragment itself may live
        // on.
        _binding = null
    }
}

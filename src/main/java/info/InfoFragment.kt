/*
 * Shows a titled info text with optional inline links and two buttons, both of which report
 * closing to the listener. newInstance stores the content in plain fields. On the first view
 * creation these are copied into InfoViewModel, placeholder keys in the text are replaced, and the
 * result is rendered as HTML with clickable links. Later view creations reuse the view model's
 * already substituted values.
 */
package info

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
import androidx.fragment.app.viewModels
import app.state3.BaseFragment
import app.catalog.ApplicationLanguages
import core.AppContainer
import app.error.weak
import eu.fenrifen.mbd.backend.models.ApplicationLanguageKey
import app.strings.StringKeys
import listeners.InfoFragmentListener
import ui.binding.InfoBinding
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import kotlin.text.replace
import kotlin.text.replaceFirst

class InfoFragment : BaseFragment() {
	private var _binding: InfoBinding? = null
	/**
	 * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
	 */
	private val binding get() = _binding!!

	private var title: String? = null
	private var text: String? = null
	private var links: Map<String, String>? = null

	var listener: InfoFragmentListener? by weak()
	private val viewModel: InfoViewModel by viewModels { InfoViewModel.InfoViewModelFactory() }

	init {
		// Turns on flag 1 of the base fragment
		flags.set(1, true)
	}

	// RELATED TO SETUP
	private fun setContent(title: String, text: String, links: Map<String, String>?) {
		this.title = title
		this.text = text
		this.links = links
	}

	/**
	 * startActivity throws ActivityNotFoundException if no app handles ACTION_VIEW for the URL.
	 */
	private fun openLink(url: HttpUrl) {
		val intent = Intent(Intent.ACTION_VIEW)
		intent.data = Uri.parse(url.toString())
		startActivity(intent)
	}

	// RELATED TO BASE
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		_binding = InfoBinding.inflate(inflater, container, false)
		return binding.root
	}

	override fun onDestroyView() {
		super.onDestroyView()
		_binding = null
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The view model outlives configuration changes, so this branch runs once and the
		// substitution is never applied again to text that is already replaced.
		if (savedInstanceState == null) {
			viewModel.setTitle(title)
			viewModel.setText(text)
			// The map is copied into a mutable one, so the %link% entry below is added without
			// touching the map passed to newInstance.
			viewModel.setLinks(this.links?.toMutableMap())

			// Replaces the first occurrence of each link key in the text with its value
			viewModel.getLinks()?.also {
				// The %link% entry is added only when buildUrl returns a URL, and it overwrites
				// any caller value for that key.
				ApplicationLanguages.default.buildUrl(ApplicationLanguageKey.Personal)?.toString()?.let { url ->
					it.put("%link%", url)
				}
				// For the text "A %link% B %link%", only the first %link% is replaced. Keys are
				// applied in map order, so a value that contains a later key gets replaced too.
				for ((key, value) in it) {
					viewModel.setText(viewModel.getText()?.replaceFirst(key, value))
				}
			}
		}
		binding.titleText.setText(viewModel.getTitle())
		binding.bodyText.setText(viewModel.getText())
		binding.actionButton.setText(AppContainer.services().labelStore().localize(StringKeys.InfoButton.key))
		viewModel.getLinks()?.also {
			// Newlines become <br /> because HTML parsing would otherwise collapse them into
			// spaces.
			val spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Html.fromHtml(viewModel.getText()?.replace("\n", "<br />"), Html.FROM_HTML_MODE_COMPACT)
			} else {
				Html.fromHtml(viewModel.getText()?.replace("\n", "<br />"))
			}
			val builder = SpannableStringBuilder(spanned)
			val urls = builder.getSpans(0, spanned.length, URLSpan::class.java)
			// Each URLSpan is swapped for a ClickableSpan with the same range and flags, so taps
			// go through openLink.
			for (span in urls) {
				val start = builder.getSpanStart(span)
				val end = builder.getSpanEnd(span)
				val flags = builder.getSpanFlags(span)
				val clickable = object : ClickableSpan() {
					override fun onClick(view: View) {
						// A link that OkHttp can't parse as an http or https URL does nothing when
						// tapped.
						span.url.toHttpUrlOrNull()?.let { openLink(it) }
					}
				}
				builder.setSpan(clickable, start, end, flags)
				builder.removeSpan(span)
			}
			binding.bodyText.setText(builder)
			// The ClickableSpans receive taps only with this movement method set.
			binding.bodyText.movementMethod = LinkMovementMethod.getInstance()
		} ?: run {
			binding.bodyText.setText(viewModel.getText())
		}

		binding.closeButton.setOnClickListener { onPrimaryButtonClick() }
		binding.actionButton.setOnClickListener { onSecondaryButtonClick() }
	}

	companion object {
		fun newInstance(
			title: String,
			text: String,
			links: Map<String, String>? = null
		) = InfoFragment().apply {
			// The content is kept in fields rather than arguments and is read in onViewCreated.
			setContent(title, text, links)
		}
	}

	private fun onPrimaryButtonClick() {
		listener?.onInfoClosed()
	}

	private fun onSecondaryButtonClick() {
		listener?.onInfoClosed()
	}
}

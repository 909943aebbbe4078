/*
 * Supplies localized labels, titles and per-vendor texts for a vendor legal-text screen, and
 * passes that screen's consent and legitimate-interest toggles into state inherited from
 * VendorListModel. Getters recompute through languagesHelper on every read. Vendor-specific values
 * read vendorSelection.value and return an empty string or null when nothing is selected. The
 * purposes text for a FilterFragment is built by sorting the vendor's data processings and joining
 * their upper-cased names and descriptions.
 */
package consent.ui

import android.graphics.Bitmap
import app.events.EventDispatcher
import config.ConfigurationHolder
import helpers.UrlBitmapGenerator
import helpers.formatDataProcessingList
import io.didomi.sdk.l5_2
import io.didomi.sdk.x5_2
import languages.LanguagesHelper
import languages.ResourcesHelper
import languages.TextTransformation
import processing.DataProcessing
import sorting.DataProcessingComparator
import java.util.Collections

internal class LegalTextModel(
  configHolder: ConfigurationHolder,
  eventsRepository: EventDispatcher,
  vendorRepository: x5_2,
  languagesHelper: LanguagesHelper,
  resourcesHelper: ResourcesHelper
) : VendorListModel(configHolder, eventsRepository, vendorRepository, languagesHelper, resourcesHelper) {

  val consentLabel: String
    get() {
      return languagesHelper.getTranslation("consent")
    }
  val consentOnLabel: String
    get() {
      return languagesHelper.getTranslation("consent_on")
    }
  val consentOffLabel: String
    get() {
      return languagesHelper.getTranslation("consent_off")
    }
  val externalLinkDescription: String
    get() {
      // The placeholder gets a fixed address, the same one getIabBitmap encodes, so this text
      // never depends on the selected vendor; vendorLinkDescription reuses the key with a vendor
      // value.
      val parameters: Map<String, String> = mapOf("{url}" to  "https://iabtcf.com")
      return languagesHelper.getTranslation("external_link_description", placeholders = parameters)
    }
  val vendorIabButtonTitle: String
    get() {
      return languagesHelper.getTranslation("vendor_iab_transparency_button_title")
    }
  val legIntObjectLabel: String
    get() {
      return languagesHelper.getTranslation("object_to_legitimate_interest")
    }
  val legIntObjectOnStatus: String
    get() {
      return languagesHelper.getTranslation("object_to_legitimate_interest_status_on")
    }
  val legIntObjectOffStatus: String
    get() {
      return languagesHelper.getTranslation("object_to_legitimate_interest_status_off")
    }
  val purposesOnLabel: String
    get() {
      return languagesHelper.getTranslation("purposes_on")
    }
  val purposesOffLabel: String
    get() {
      return languagesHelper.getTranslation("purposes_off")
    }
  val vendorLinkDescription: String
    get() {
      // The elvis return covers both a missing selection and a null o(), giving an empty string in
      // either case without calling getTranslation.
      val url = vendorSelection.value?.o() ?: return ""
      val parameters: Map<String, String> = mapOf("{url}" to url)
      return languagesHelper.getTranslation("external_link_description", placeholders = parameters)
    }

  fun getVendorPrivacyPolicyButtonTitle(vendor: l5_2): String {
    val parameters: Map<String, String> = mapOf("{vendorName}" to vendor.l())
    return languagesHelper.getTranslation("vendor_privacy_policy_button_title", placeholders = parameters)
  }

  val vendorPrivacyPolicyScreenTitle: String
    get() {
      return languagesHelper.getTranslation("vendor_privacy_policy_screen_title", TextTransformation.UPPER_CASE)
    }
  val readMoreLabel: String
    get() {
      return languagesHelper.getTranslation("read_more")
    }
  val ourPartnersTitle: String
    get() {
      return languagesHelper.getTranslation("our_partners_title", TextTransformation.UPPER_CASE)
    }
  val ourPartnersTitleOverride: String
    get() {
      // Uses the configured screen text and the same key as ourPartnersTitle, but with no
      // upper-case transformation.
      return languagesHelper.getTranslationWithOverrides(
        overrides = configHolder.configuration.screen.texts.ourPartnersTitle,
        key = "our_partners_title"
      )
    }
  val settingsTitle: String
    get() {
      return languagesHelper.getTranslation("settings", TextTransformation.UPPER_CASE)
    }
  val bulkActionSectionTitle: String
    get() {
      return languagesHelper.getTranslation("bulk_action_section_title", TextTransformation.UPPER_CASE)
    }
  val bulkActionOnVendorsText: String
    get() {
      return languagesHelper.getTranslationWithOverrides(
        overrides = configHolder.configuration.screen.texts.bulkActionOnVendors,
        key = "bulk_action_on_vendors"
      )
    }

  /**
   * The when has no else branch, so adding a FilterFragment value stops compilation here and in
   * getPurposesText until a branch is added; upper-casing follows the current locale.
   */
  fun getTitle(legalType: FilterFragment): String {
    return when (legalType) {
      FilterFragment.CONSENT -> consentDataProcessingTitle
      FilterFragment.LEGINT -> legitimateInterestDataProcessingTitle
      FilterFragment.ADDITIONAL -> additionalDataProcessingTitle
      FilterFragment.REQUIRED -> essentialPurposesTitle
    }.toUpperCase(languagesHelper.currentLocale())
  }

  /**
   * These three give null, not an empty string, when no vendor is selected; the private purposes
   * texts below return an empty string instead.
   */
  val consentVendorsText: String? get() = vendorSelection.value?.let { formatDataProcessingList(languagesHelper, consentPurposes(it)) }
  val legIntVendorsText: String? get() = vendorSelection.value?.let { formatDataProcessingList(languagesHelper, legIntPurposes(it)) }
  val additionalVendorsText: String? get() = vendorSelection.value?.let { formatDataProcessingList(languagesHelper, purposeResolver.getAdditionalDataProcessing(it)) }

  val privacyPolicyUrl: String? get() = vendorSelection.value?.let { privacyPolicyUrl(it) }

  fun getPurposesText(legalType: FilterFragment): String {
    return when (legalType) {
      FilterFragment.CONSENT -> consentPurposesText
      FilterFragment.LEGINT -> legIntPurposesText
      FilterFragment.ADDITIONAL -> additionalPurposesText
      FilterFragment.REQUIRED -> requiredPurposesText
    }
  }

  /**
   * Collections.sort reorders the list it is given, so the caller's list changes order. Purposes A
   * then B yield a newline, A's name, two newlines, A's description, a newline, then the same for
   * B, leaving one blank line between blocks.
   */
  private fun buildPurposesText(purposes: List<DataProcessing>): String {
    val sb = StringBuilder()

    Collections.sort(purposes, DataProcessingComparator(languagesHelper))
    for (purpose in purposes) {
      sb
        .append("\n")
        .append(languagesHelper.getTranslatedText(purpose.name, TextTransformation.UPPER_CASE))
        .append("\n\n")
        .append(languagesHelper.getTranslatedText(purpose.description))
        .append("\n")
    }

    return sb.toString()
  }

  private val consentPurposesText: String
    get() {
      val selectedVendor = vendorSelection.value ?: return ""
      val consentPurposes = consentPurposes(selectedVendor)
      return if (consentPurposes.isEmpty()) {
        ""
      } else {
        buildPurposesText(consentPurposes)
      }
    }

  private val legIntPurposesText: String
    get() {
      val selectedVendor = vendorSelection.value ?: return ""
      val legIntPurposes = legIntPurposes(selectedVendor)
      return if (legIntPurposes.isEmpty()) {
        ""
      } else {
        buildPurposesText(legIntPurposes)
      }
    }

  private val additionalPurposesText: String
    get() {
      val selectedVendor = vendorSelection.value ?: return ""
      val purposes = purposeResolver.getAdditionalDataProcessing(selectedVendor)
      return if (purposes.isEmpty()) {
        ""
      } else {
        // The ArrayList copy gives buildPurposesText its own mutable list to sort, so the
        // resolver's collection keeps its order.
        buildPurposesText(ArrayList(purposes))
      }
    }

  private val requiredPurposesText: String
    get() {
      val selectedVendor = vendorSelection.value ?: return ""
      val purposes = purposeResolver.getRequiredPurposes(selectedVendor)
      return if (purposes.isEmpty()) {
        ""
      } else {
        buildPurposesText(ArrayList(purposes))
      }
    }

  /**
   * Encodes the same fixed address used in externalLinkDescription at the requested size.
   */
  fun getIabBitmap(size: Int): Bitmap {
    return UrlBitmapGenerator.generate("https://iabtcf.com", size)
  }

  /**
   * Null when nothing is selected or when o() on the selection is null.
   */
  fun getVendorBitmap(size: Int): Bitmap? = vendorSelection.value?.let {
    val url = it.o()
    if (url != null) {
      return@let UrlBitmapGenerator.generate(
        url,
        size
      )
    }
    return@let null
  }

  /**
   * A vendor is shown when it is in consentVendors or consent is not allowed, and also when it is
   * absent from legIntVendors or legitimate interest is not allowed. For example, a vendor in
   * legIntVendors with legitimate interest allowed is hidden even if it is also in consentVendors.
   */
  fun shouldShowVendor(vendor: l5_2?): Boolean {
    return (
      vendorFilter.consentVendors.contains(vendor) ||
        !isConsentAllowed(vendor)
      ) &&
      (
        !vendorFilter.legIntVendors.contains(vendor) ||
          !isLegIntAllowed(vendor)
        )
  }

  /**
   * The same value goes to both bulk calls, and no refresh() follows, unlike the single-vendor
   * setters.
   */
  fun setAllConsent(enable: Boolean) {
    val value = if (enable)
      2
    else
      0
    applyConsentToAll(value)
    applyLegIntToAll(value)
  }

  fun setConsentState(enable: Boolean) {
    val value = if (enable)
      2
    else
      0
    updateConsent(value)
    refresh()
  }

  /**
   * The reverse of setConsentState: true stores 0 and false stores 2.
   */
  fun setLegIntState(enable: Boolean) {
    val value = if (enable)
      0
    else
      2
    updateLegInt(value)
    refresh()
  }

  /**
   * Every getter here that reads vendorSelection then returns its empty-string or null result.
   */
  fun clearVendorSelection() {
    vendorSelection.value = null
  }

  var vendorCount: Int = 0
  var purposeCount: Int = 0
  var allowBulkAction: Boolean = false

  companion object
}

/*
 * Backs the consent preferences screen. At construction it reads purposes, categories, vendors and
 * theme values from the injected repositories, keeps the user's pending choices in
 * UserChoicesInfoProvider, and exposes them to the UI through LiveData fields and computed labels.
 * Screen actions such as toggles, bulk positions and category changes mutate the provider's
 * enabled and disabled sets, dispatch events through EventDispatcher and notify the SDK singleton.
 * The bulk save methods push all eight provider sets through updateDidomiVendor and then call
 * updateDidomiDismissWithUpdate and updateDidomiConsent. saveInitialState and saveCurrentState
 * snapshot the four purpose sets so that edits can be rolled back later.
 */
package ui2

import android.graphics.Color
import android.graphics.Point
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import choices.UserChoicesInfoProvider
import choices.getDataProcessingLabel

import configuration.AppConfiguration
import configuration.ConfigurationRepository

import events.AgreeToAllEvent
import app.events.Event
import app.events.EventDispatcher
import app.events.ExitEvent
import app.events.OptionEvent
import events.PreferencesSavedEvent
import events.PurposeDisagreeEvent
import app.events.QueryEvent
import app.events.ReadyEvent
import app.events.SaveEvent
import app.events.TermEvent
import app.events.VendorEvent

import exceptions.SdkException

import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.adapters.a_2
import io.didomi.sdk.apiEvents.ApiEventsRepository
import io.didomi.sdk.l5_2
import io.didomi.sdk.w_2
import io.didomi.sdk.x5_2
import io.didomi.sdk.z_2

import languages.LanguagesHelper
import languages.ResourcesHelper
import languages.TextTransform

import models.DataProcessing

import theme.ColorHelper
import theme.DarkThemeHelper
import theme.ThemeHelper

import ui.UiProvider

import java.util.Collections

/**
 * Holds the state of the preferences screen (purposes, categories and user choices).
 * Status values used throughout: 0 = disagree, 1 = not set, 2 = agree.
 */
open class PreferencesViewModel(
    val apiEventsRepository: ApiEventsRepository,
    protected val configurationRepository: ConfigurationRepository,
    private val consentRepository: w_2,
    private val contextHelper: z_2,
    private val eventsRepository: EventDispatcher,
    protected val languagesHelper: LanguagesHelper,
    private val resourcesHelper: ResourcesHelper,
    private val userChoicesInfoProvider: UserChoicesInfoProvider,
    val uiProvider: UiProvider,
    val vendorRepository: x5_2
) : ViewModel() {
    /**
     * One span is created per data processing entry, and buildDataProcessingText places it over
     * that entry's text, so a tap hands the matching DataProcessing to the listener.
     */
    class DataProcessingClickSpan internal constructor(
        private val listener: OnDataProcessingClickListener,
        private val dataProcessing: DataProcessing
    ) : ClickableSpan() {
        override fun onClick(widget: View) {
            listener.onClick(dataProcessing)
        }
    }

    /**
     * The view supplies this to buildDataProcessingSpannable; when it passes null, no click spans
     * are created at all.
     */
    interface OnDataProcessingClickListener {
        fun onClick(dataProcessing: DataProcessing)
    }

    /**
     * Set through setUserDismissed and read only by shouldShowSaveButton, where a true value hides
     * the save button.
     */
    private var userDismissed = false
    /**
     * Snapshot written by saveCurrentState. It stays null until that method runs, and while it is
     * null restoreSavedState leaves the provider sets untouched.
     */
    private var savedState: PreferencesSnapshot? = null
    /**
     * Snapshot written by saveInitialState and consumed by restoreInitialState, under the same
     * null rule as savedState.
     */
    private var initialState: PreferencesSnapshot? = null
    /**
     * getSortedPurposes resets this to false before it walks purposes and categories, and
     * updateCategoryChanged then latches it to true; isCategoryChanged exposes it.
     */
    private var categoryChanged = false

    /**
     * Captured once at construction and used only by findCategoryById, while currentCategories
     * rereads the configuration on every call.
     */
    private val requiredCategories: List<Category> =
        configurationRepository.appConfiguration.preferences.categories
    /**
     * Declared as a read-only Set but replaced wholesale by updatePurposes. findPurposeById,
     * filterVisiblePurposes, getSortedPurposes and the branches taken when legitimate interest is
     * off all read the current value.
     */
    protected var purposes: Set<Purpose> = vendorRepository.B().toMutableSet()
    /**
     * The legitimate interest flag is read once here, so the vendor sets chosen at construction
     * don't follow later changes of that flag, whereas many methods re-read it on each call.
     */
    private val requiredVendors: Set<l5_2> = if (configurationRepository.isLegitimateInterestEnabled()) {
        vendorRepository.I()
    } else {
        vendorRepository.o()
    }
    private val requiredPurposesConsent: Set<Purpose> = vendorRepository.C()
    /**
     * Empty when legitimate interest is off, which makes isRequiredLegInt false for every purpose
     * and turns enablePurposeLegInt and disablePurposeLegInt into no-ops.
     */
    private val requiredPurposesLegInt: Set<Purpose> = if (configurationRepository.isLegitimateInterestEnabled()) {
        vendorRepository.D().toSet()
    } else {
        emptySet()
    }
    /**
     * Null rather than empty when legitimate interest is off; enableLegIntVendors and
     * disableLegIntVendors check for null and then do nothing.
     */
    private val requiredVendorsLegInt: Set<l5_2>? =
        if (configurationRepository.isLegitimateInterestEnabled()) vendorRepository.J() else null
    /**
     * Set by selectPurpose and cleared by clearSelection. selectedPurposeName,
     * isCurrentPurposeSelected, isCurrentPurposeOptIn and isCurrentPurposeDisabled all read it.
     */
    val selectedPurposeState: MutableLiveData<Purpose?> = MutableLiveData()
    val selectedCategoryState: MutableLiveData<Category?> = MutableLiveData()
    private val theme: AppConfiguration.Theme = configurationRepository.appConfiguration.theme
    val disableButtonsUntilScroll: Boolean =
        configurationRepository.appConfiguration.preferences.disableButtonsUntilScroll
    /**
     * Colors are resolved once from the theme captured above, so later theme changes in the
     * configuration are not picked up.
     */
    private val primaryColor: Int = resolvePrimaryColor(theme)
    private val secondaryColor: Int = ThemeHelper.getSecondaryColor(theme)
    val textColor: Int = getTextColor(theme)
    val toggleColor: Int = ThemeHelper.getToggleColor(theme)
    val strokeWidth: Int = ThemeHelper.getStrokeWidth(theme)
    val linkColor: Int = ThemeHelper.getLinkColor(theme)
    val isDarkTheme: Boolean = ThemeHelper.isDarkTheme(theme)
    /**
     * Holds a 0, 1 or 2 status for the selected purpose, or null after clearSelection.
     */
    val purposeStatusState: MutableLiveData<Int?> = MutableLiveData()
    val purposeLegIntStatusState: MutableLiveData<Int?> = MutableLiveData()
    val categoryStatusState: MutableLiveData<Int?> = MutableLiveData()
    /**
     * Assigned in init rather than at declaration; it is a plain copy of the configuration flag.
     */
    val useCompactLayout: Boolean

    init {
        configurationRepository.appConfiguration.preferences.isExpandedByDefault
        useCompactLayout = configurationRepository.appConfiguration.preferences.useCompactLayout
    }

    /**
     * Builds the list item for a category. The status comes from getCategoryStatus, which looks
     * the category up again by id in requiredCategories, and the last flag comes from
     * isCategoryEssential. A null category gives null, which purposeItems drops with
     * filterNotNull.
     */
    private fun toCategoryItem(category: Category?): a_2.b_2? {
        return if (category == null) null else a_2.b_2(
            category.id,
            category.icon,
            getCategoryName(category),
            getCategoryStatus(category),
            a_2.c_2.Category,
            isCategoryEssential(category)
        )
    }

    /**
     * Wraps Didomi.v().C() so that an SdkException is printed and swallowed instead of reaching
     * callers such as the save methods.
     */
    private fun updateDidomiConsent() {
        try {
            Didomi.v().C()
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Applies agreement only on the sides that apply to the purpose: consent when
     * isPurposeConsentable holds and legitimate interest when isPurposeLegIntAllowed holds. Both
     * can run for one purpose.
     */
    private fun enablePurposeChoices(purpose: Purpose) {
        if (isPurposeConsentable(purpose)) {
            enablePurpose(purpose)
        }
        if (isPurposeLegIntAllowed(purpose)) {
            enablePurposeLegInt(purpose)
        }
    }

    /**
     * The icon falls back to an empty string when purpose.h() or its icon is null. The status is
     * computed through getPurposeStatus at the moment the item is built.
     */
    private fun toPurposeItem(purpose: Purpose?): a_2.b_2? {
        if (purpose == null) {
            return null
        }
        return a_2.b_2(
            purpose.id,
            purpose.h()?.icon ?: "",
            getPurposeName(purpose),
            getPurposeStatus(purpose),
            a_2.c_2.Purpose,
            purpose.m()
        )
    }

    /**
     * Rereads the configuration on each call, unlike requiredCategories.
     */
    private fun currentCategories(): List<Category> {
        return configurationRepository.appConfiguration.preferences.categories
    }

    /**
     * A null category gives an empty list. Child entries that are not purpose entries, or whose
     * purposeId is not in purposes, are dropped, and distinct removes equal items.
     */
    private fun getCategoryPurposeItems(category: Category?): List<a_2.b_2> {
        return category?.children
            ?.mapNotNull { getPurposeFromItem(it) }
            ?.mapNotNull { toPurposeItem(it) }
            ?.distinct()
            ?: emptyList()
    }

    /**
     * Disabled wins over enabled, so a purpose found in both sets reports 0. Only the consent sets
     * are consulted; legitimate interest is ignored here.
     */
    private fun getPurposeConsentStatus(purpose: Purpose): Int {
        return if (userChoicesInfoProvider.disabledPurposes.contains(purpose)) {
            0
        } else if (userChoicesInfoProvider.enabledPurposes.contains(purpose)) {
            2
        } else {
            1
        }
    }

    /**
     * Resolves only against the current purposes set, so an id missing from it yields null, just
     * like a non-purpose entry.
     */
    private fun getPurposeFromItem(item: Category): Purpose? {
        return if (item.type == Category.Type.Purpose) findPurposeById(item.purposeId) else null
    }

    /**
     * Only children that resolve to a known purpose with a non-null id contribute; an empty result
     * means the category has no visible purpose.
     */
    private fun getCategoryPurposeIds(category: Category): Set<String> {
        return category.children
            .mapNotNull { getPurposeFromItem(it) }
            .mapNotNull { it.id }
            .toSet()
    }

    private fun isRequiredLegInt(purpose: Purpose): Boolean {
        return requiredPurposesLegInt.contains(purpose)
    }

    /**
     * Consent goes back to pending through resetPurpose, but legitimate interest is enabled rather
     * than reset. Status 1 on a purpose with both sides therefore still leaves legitimate interest
     * agreed.
     */
    private fun resetPurposeChoices(purpose: Purpose) {
        if (isPurposeConsentable(purpose)) {
            addPurposeToPending(purpose)
        }
        if (isPurposeLegIntAllowed(purpose)) {
            enablePurposeLegInt(purpose)
        }
    }

    /**
     * Appends each translation after the builder's current content, joined by ", ", and records
     * the start and end offsets of each entry. Spans are attached only after the final
     * SpannableString exists, because it copies the builder text. Example: builder "Intro "
     * (length 6) with entries "Ads" then "Maps" gives "Intro Ads, Maps" with spans 6..9 and
     * 11..15.
     */
    private fun buildDataProcessingText(
        builder: StringBuilder,
        sortedDataProcessing: List<DataProcessing>,
        dataProcessingTranslations: Map<DataProcessing, String>,
        dataProcessingClickListener: OnDataProcessingClickListener?
    ): Spannable {
        val dataProcessingMap: MutableMap<ClickableSpan, Point> = HashMap()
        var firstDataProcessing = true
        for (dataProcessing in sortedDataProcessing) {
            if (!firstDataProcessing) {
                builder.append(", ")
            } else {
                firstDataProcessing = false
            }
            // getDataProcessingTranslations fills an entry for every item it is given, so when
            // called from buildDataProcessingSpannable this lookup finds a value.
            val dataProcessingText: String? = dataProcessingTranslations[dataProcessing]
            val start = builder.length
            builder.append(dataProcessingText)
            if (dataProcessingClickListener != null) {
                // Point is used here only as an offset pair, with x as the start and y as the end.
                dataProcessingMap[DataProcessingClickSpan(dataProcessingClickListener, dataProcessing)] =
                    Point(start, builder.length)
            }
        }
        val text: Spannable = SpannableString(builder.toString())
        for ((span, point) in dataProcessingMap) {
            text.setSpan(
                span,
                point.x, point.y,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return text
    }

    /**
     * Keeps only the items present in the current purposes set, compared by equals.
     */
    private fun filterVisiblePurposes(items: Collection<Purpose>): Set<Purpose> {
        return items.filter { purposes.contains(it) }.toSet()
    }

    /**
     * Same wrapping as updateDidomiConsent, this time around Didomi.v().B().
     */
    private fun updateDidomiDismissWithUpdate() {
        try {
            Didomi.v().B()
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Bulk action positions. 0 empties the enabled consent set, fills the disabled one and rejects
     * legitimate interest. 1 empties both consent sets and re-enables legitimate interest. 2
     * enables consent and legitimate interest. Any other value changes nothing.
     */
    private fun updatePositionValue(selectedPosition: Int) {
        when (selectedPosition) {
            0 -> {
                resetDisabledPurposesWithConsent()
                updateVendorsReject()
            }

            1 -> {
                clearAllSelections()
                enableAllLegIntPurposes()
            }

            2 -> {
                enableAllPurposesWithConsent()
                enableAllLegIntPurposes()
            }
        }
    }

    /**
     * Mirror of enablePurposeChoices, applying disagreement on each side that applies.
     */
    private fun disablePurposeChoices(purpose: Purpose) {
        if (isPurposeConsentable(purpose)) {
            disablePurpose(purpose)
        }
        if (isPurposeLegIntAllowed(purpose)) {
            disablePurposeLegInt(purpose)
        }
    }

    /**
     * Only a purpose with a non-blank id equal to the entry's purposeId is linked.
     * purpose.p(category) is then called, and the change flag may latch.
     */
    private fun updateCategoryFromPurpose(purpose: Purpose, category: Category) {
        val id = purpose.id
        if (!id.isNullOrBlank() && purpose.id == category.purposeId) {
            purpose.p(category)
            updateCategoryChanged(category)
        }
    }

    /**
     * Once true, the flag stays true until getSortedPurposes resets it; otherwise it becomes true
     * when parseColor returns a non-zero value for the entry's icon.
     */
    private fun updateCategoryChanged(category: Category) {
        if (categoryChanged) {
            return
        }
        categoryChanged = parseColor(category.icon) != 0
    }

    /**
     * Compares set sizes only, not membership. The count from consentRepository.r over the
     * required consent purposes must equal the disabled consent count, and the same holds for
     * legitimate interest.
     */
    fun areAllPurposesDisabled(): Boolean {
        val consentPurposes = consentRepository.r(HashSet(requiredPurposesConsent))
        val legIntPurposes = consentRepository.r(HashSet(requiredPurposesLegInt))
        return consentPurposes.size == userChoicesInfoProvider.disabledPurposes.size &&
                legIntPurposes.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    /**
     * Each getter of this kind returns a copy made with toSet, so callers can't mutate the
     * provider's set through it.
     */
    val enabledLegIntPurposes: Set<Purpose>
        get() = userChoicesInfoProvider.enabledLegIntPurposes.toSet()

    /**
     * Copies all four purpose sets, so later edits to the provider don't alter the snapshot;
     * vendor sets are not included.
     */
    fun saveCurrentState() {
        savedState = PreferencesSnapshot(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    /**
     * Size comparison like areAllPurposesDisabled, made against the enabled sets.
     */
    fun areAllPurposesEnabled(): Boolean {
        val consentPurposes = consentRepository.r(HashSet(requiredPurposesConsent))
        val legIntPurposes = consentRepository.r(HashSet(requiredPurposesLegInt))
        return consentPurposes.size == userChoicesInfoProvider.enabledPurposes.size &&
                legIntPurposes.size == userChoicesInfoProvider.enabledLegIntPurposes.size
    }

    val enabledPurposes: Set<Purpose>
        get() = userChoicesInfoProvider.enabledPurposes.toSet()

    /**
     * Dispatches ReadyEvent for 0 and QueryEvent for 2, and nothing for 1. It then applies the
     * status to each child purpose whose m() is false through updatePurposeChoice, which also
     * fires per-purpose events and an SDK notification for each one.
     */
    fun applyCategoryStatus(category: Category, status: Int) {
        when (status) {
            0 -> sendEvent(ReadyEvent(category.id))
            2 -> sendEvent(QueryEvent(category.id))
        }
        category.children
            .mapNotNull { getPurposeFromItem(it) }
            .filter { !it.m() }
            .forEach { updatePurposeChoice(it, status) }
    }

    val enabledVendors: Set<l5_2>
        get() = userChoicesInfoProvider.enabledVendors.toSet()

    /**
     * Used by updatePurposeChoice for status 0.
     */
    protected fun onPurposeDisabled(purpose: Purpose) {
        disablePurposeChoices(purpose)
        sendEvent(PurposeDisagreeEvent(purpose.id))
    }

    val enabledLegIntVendors: Set<l5_2>
        get() = userChoicesInfoProvider.enabledLegIntVendors.toSet()

    /**
     * Order matters. Required vendors not already enabled are disabled first, consent purposes are
     * reset to all-disabled, and legitimate interest is rejected or re-enabled according to
     * denyAppliesToLegitimateInterest; only then is the full state pushed with updateDidomiVendor.
     * An SdkException at any step skips the rest, including the SaveEvent.
     */
    fun disableAllAndSave() {
        try {
            disableRemainingVendors()
            resetEnabledPurposes()
            if (configurationRepository.appConfiguration.preferences.denyAppliesToLegitimateInterest) {
                updateVendorsReject()
                disableLegIntVendors()
            } else {
                enableAllLegIntPurposes()
                enableLegIntVendors()
            }
            updateDidomiVendor()
            sendEvent(SaveEvent())
            updateDidomiDismissWithUpdate()
            updateDidomiConsent()
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Translated and upper-cased; subclasses may override it.
     */
    open val essentialPurposeLabel: String
        get() = languagesHelper.getTranslation("essential_purpose_label", TextTransform.UPPER_CASE)

    /**
     * Makes the same call as dismissDidomi.
     */
    fun dismissDidomiClicked() {
        updateDidomiConsent()
    }

    /**
     * Built on each access, so each caller gets its own drawable.
     */
    val buttonBackground: GradientDrawable
        get() = ThemeHelper.getButtonBackground(
            resourcesHelper,
            theme,
            primaryColor
        )

    /**
     * Used by updatePurposeChoice for status 2.
     */
    protected fun onPurposeEnabled(purpose: Purpose) {
        enablePurposeChoices(purpose)
        sendEvent(VendorEvent(purpose.id))
    }

    /**
     * Changes consent only. Position 1 returns the purpose to pending, and values outside 0..2 are
     * ignored.
     */
    fun changePurposeChoice(purpose: Purpose, selectedPosition: Int) {
        when (selectedPosition) {
            0 -> disablePurpose(purpose)
            1 -> addPurposeToPending(purpose)
            2 -> enablePurpose(purpose)
        }
    }

    /**
     * Returns whatever contextHelper.g yields; updateCategoryChanged only tests the result against
     * 0.
     */
    fun parseColor(value: String): Int {
        return contextHelper.g(value)
    }

    /**
     * Updates the consent choice, fires PurposeDisagreeEvent for 0 or VendorEvent for 2, publishes
     * the raw position to purposeStatusState and notifies the SDK. A failing notification is
     * printed, not thrown.
     */
    fun togglePurposeChoice(purpose: Purpose, selectedPosition: Int) {
        changePurposeChoice(purpose, selectedPosition)
        when (selectedPosition) {
            0 -> sendEvent(PurposeDisagreeEvent(purpose.id))
            2 -> sendEvent(VendorEvent(purpose.id))
        }
        purposeStatusState.value = selectedPosition
        try {
            Didomi.v().q().triggerUIActionPurposeChangedEvent()
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * With no configured background color this returns Color.alpha(1), which is the top byte of
     * the int 1, that is 0.
     */
    fun resolvePrimaryColor(theme: AppConfiguration.Theme): Int {
        val color = theme.buttons.regular.backgroundColor
        return if (color != null) ColorHelper.parseColor(color) else Color.alpha(1)
    }

    /**
     * Unlike the consent side, positions other than 0 and 2 still publish to
     * purposeLegIntStatusState, but they change no choice and send no event.
     */
    fun togglePurposeLegIntChoice(purpose: Purpose, selectedPosition: Int) {
        changePurposeLegIntChoice(purpose, selectedPosition)
        updatePurposeLegIntStatus(selectedPosition)
        try {
            Didomi.v().q().triggerUIActionPurposeChangedEvent()
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Falls back to "#000000" when the theme has no button text color.
     */
    fun getTextColor(theme: AppConfiguration.Theme): Int {
        val color = theme.buttons.regular.textColor
        return ColorHelper.parseColor(color ?: "#000000")
    }

    val legitimateInterestLabel: String
        get() = languagesHelper.getLabelTranslation("legitimate_interest")

    /**
     * Restores only if saveInitialState ran earlier. The selected purpose's consent status is
     * recomputed and published before clearSelection sets all three LiveData fields to null, so
     * observers see the restored value first.
     */
    fun restoreInitialState() {
        val state = initialState
        if (state != null) {
            userChoicesInfoProvider.enabledPurposes = state.enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledPurposes = state.disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegIntPurposes = state.enabledLegIntPurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = state.disabledLegIntPurposes.toMutableSet()
        }
        val purpose: Purpose? = selectedPurposeState.value
        if (purpose != null) {
            purposeStatusState.value = getPurposeConsentStatus(purpose)
        }
        clearSelection()
    }

    /**
     * Builds the list in configuration order. A purpose entry becomes a purpose item; any other
     * entry becomes a category item only if it has at least one known purpose; every purpose id
     * met is remembered. Purposes not reached through any entry are then appended in
     * getSortedPurposes order, which also relinks purposes to categories and resets
     * isCategoryChanged. Example: entries [purpose A, category holding B] with purposes {A, B, C}
     * yield A, the category, then C.
     */
    val purposeItems: List<a_2.b_2>
        get() {
            val listItem: MutableList<a_2.b_2?> = ArrayList()
            val categories = currentCategories()
            val alreadySeenIds: MutableSet<String> = LinkedHashSet()
            for (category in categories) {
                var item: a_2.b_2? = null
                if (category.type == Category.Type.Purpose) {
                    val purpose = findPurposeById(category.purposeId)
                    if (purpose != null) {
                        item = toPurposeItem(purpose)
                        alreadySeenIds.add(category.purposeId)
                    }
                } else {
                    val purposeIds = getCategoryPurposeIds(category)
                    if (purposeIds.isNotEmpty()) {
                        alreadySeenIds.addAll(purposeIds)
                        item = toCategoryItem(category)
                    }
                }
                if (item != null) {
                    listItem.add(item)
                }
            }
            for (purpose in getSortedPurposes()) {
                if (!alreadySeenIds.contains(purpose.id)) {
                    listItem.add(toPurposeItem(purpose))
                }
            }
            return listItem.filterNotNull()
        }

    /**
     * Makes the same four copies as saveCurrentState but stores them separately, so the two
     * snapshots can be restored independently.
     */
    fun saveInitialState() {
        initialState = PreferencesSnapshot(
            userChoicesInfoProvider.enabledPurposes.toSet(),
            userChoicesInfoProvider.disabledPurposes.toSet(),
            userChoicesInfoProvider.enabledLegIntPurposes.toSet(),
            userChoicesInfoProvider.disabledLegIntPurposes.toSet()
        )
    }

    fun getPurposeItemsForCategory(category: Category?): List<a_2.b_2> {
        return getCategoryPurposeItems(category)
    }

    /**
     * Linear scan; when ids repeat, the first match in the set's iteration order wins.
     */
    fun findPurposeById(id: String): Purpose? {
        return purposes.firstOrNull { it.id == id }
    }

    /**
     * Positions other than 0 and 2 return before any event is sent. For 0 and 2 the change takes
     * effect only when isRequiredLegInt holds, but the event is sent either way.
     */
    fun changePurposeLegIntChoice(purpose: Purpose, selectedPosition: Int) {
        val event: Event = when (selectedPosition) {
            0 -> {
                disablePurposeLegInt(purpose)
                PurposeDisagreeEvent(purpose.id)
            }

            2 -> {
                enablePurposeLegInt(purpose)
                VendorEvent(purpose.id)
            }

            else -> return
        }
        sendEvent(event)
    }

    /**
     * The translation key comes from purpose.i().
     */
    fun getPurposeDescription(purpose: Purpose): String {
        return languagesHelper.getTranslation(purpose.i())
    }

    /**
     * Every call ends with notifyPurposeChanged, even for a status outside 0..2.
     */
    fun updatePurposeChoice(purpose: Purpose, newPurposeState: Int) {
        when (newPurposeState) {
            0 -> onPurposeDisabled(purpose)
            1 -> resetPurposeChoices(purpose)
            2 -> onPurposeEnabled(purpose)
        }
        notifyPurposeChanged()
    }

    /**
     * Requires a selected purpose, because the cast throws when selectedPurposeState holds null;
     * hasSelectedPurposeName reads this getter too.
     */
    val selectedPurposeName: String
        get() = languagesHelper.getTranslation((selectedPurposeState.value as Purpose).a())

    protected fun notifyPurposeChanged() {
        try {
            Didomi.v().q().triggerUIActionPurposeChangedEvent()
        } catch (exception: SdkException) {
            exception.printStackTrace()
        }
    }

    /**
     * Empties the enabled consent set. With legitimate interest on, the disabled set becomes
     * vendorRepository.C(); otherwise it becomes every current purpose. Unlike
     * resetDisabledPurposesWithConsent, the set is not passed through consentRepository.r.
     */
    fun resetEnabledPurposes() {
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        val disabledPurposes: Set<Purpose> = if (configurationRepository.isLegitimateInterestEnabled()) {
            vendorRepository.C()
        } else {
            purposes
        }
        userChoicesInfoProvider.disabledPurposes = disabledPurposes.toMutableSet()
    }

    fun getPurposeName(purpose: Purpose): String {
        return languagesHelper.getTranslation(purpose.c())
    }

    /**
     * An SdkException from updateDidomiVendor is printed and skips the remaining steps, as in the
     * other save paths.
     */
    fun saveAndHide() {
        try {
            savePendingChanges()
            sendEvent(PreferencesSavedEvent())
            updateDidomiDismissWithUpdate()
            updateDidomiConsent()
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Same as resetEnabledPurposes, except that the disabled set is first passed through
     * consentRepository.r.
     */
    fun resetDisabledPurposesWithConsent() {
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        val disabledPurposes: Set<Purpose> = if (configurationRepository.isLegitimateInterestEnabled()) {
            vendorRepository.C()
        } else {
            purposes
        }
        userChoicesInfoProvider.disabledPurposes = consentRepository.r(disabledPurposes).toMutableSet()
    }

    /**
     * Without legitimate interest: enabled gives 2, otherwise disabled gives 0, otherwise 1. With
     * it, 2 is returned unless some applicable side is not enabled; then the result is 1 if some
     * applicable side is not disabled, else 0. Example: both sides apply, consent is only in the
     * enabled set and legitimate interest is disabled. Legitimate interest isn't enabled and
     * consent isn't disabled, so the result is 1. A purpose with neither side applicable gets 2.
     */
    fun getPurposeStatus(purpose: Purpose): Int {
        if (configurationRepository.isLegitimateInterestEnabled()) {
            if ((!userChoicesInfoProvider.enabledPurposes.contains(purpose) && isPurposeConsentable(purpose))
                || (!userChoicesInfoProvider.enabledLegIntPurposes.contains(purpose) && isPurposeLegIntAllowed(purpose))
            ) {
                return if ((!userChoicesInfoProvider.disabledPurposes.contains(purpose) && isPurposeConsentable(purpose))
                    || (!userChoicesInfoProvider.disabledLegIntPurposes.contains(purpose) && isPurposeLegIntAllowed(purpose))
                ) {
                    1
                } else {
                    0
                }
            }
        } else if (!userChoicesInfoProvider.enabledPurposes.contains(purpose)) {
            return if (userChoicesInfoProvider.disabledPurposes.contains(purpose)) {
                0
            } else {
                1
            }
        }
        return 2
    }

    /**
     * Makes the same call as dismissDidomiClicked.
     */
    fun dismissDidomi() {
        updateDidomiConsent()
    }

    /**
     * Empties the enabled legitimate interest set and disables every required legitimate interest
     * purpose; when legitimate interest is off, both sets end empty.
     */
    fun updateVendorsReject() {
        if (configurationRepository.isLegitimateInterestEnabled()) {
            userChoicesInfoProvider.enabledLegIntPurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegIntPurposes = requiredPurposesLegInt.toMutableSet()
        } else {
            userChoicesInfoProvider.enabledLegIntPurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegIntPurposes = LinkedHashSet()
        }
    }

    /**
     * An unknown id reports 1, the not-set status.
     */
    fun getPurposeStatusById(id: String): Int {
        val purpose = findPurposeById(id)
        return if (purpose == null) 1 else getPurposeStatus(purpose)
    }

    /**
     * Sorts a copy of purposes with DataProcessingComparator. When categories are present, it
     * calls the addMissingRequiredVendors hook, resets categoryChanged and pairs every purpose
     * with every configuration entry through updateCategoryFromPurpose, so the cost grows with
     * purposes times entries.
     */
    fun getSortedPurposes(): List<Purpose> {
        val list = purposes.toMutableList()
        Collections.sort(list, DataProcessingComparator(languagesHelper))
        val categories = currentCategories()
        // Without categories the sorted purposes are returned unchanged
        if (categories.isEmpty()) {
            return list
        }
        addMissingRequiredVendors(list, categories)
        categoryChanged = false
        for (purpose in list) {
            for (category in categories) {
                updateCategoryFromPurpose(purpose, category)
            }
        }
        return list
    }

    /**
     * Adds each required legitimate interest vendor the user hasn't enabled to the disabled set,
     * keeping explicit enables; it does nothing when the set is null.
     */
    fun disableLegIntVendors() {
        val vendors = requiredVendorsLegInt
        if (vendors != null) {
            for (vendor in vendors) {
                if (!userChoicesInfoProvider.enabledLegIntVendors.contains(vendor)) {
                    userChoicesInfoProvider.disabledLegIntVendors.add(vendor)
                }
            }
        }
    }

    val preferencesMessage: String
        get() = languagesHelper.getTranslationFromMap(
            configurationRepository.appConfiguration.preferences.content.preferencesMessage,
            "preferences_message"
        )

    /**
     * Replaces purposes, then rebuilds the enabled and disabled consent sets from the values of
     * consentRepository.d().h() and consentRepository.d().d(), keeping only purposes in the new
     * set. The legitimate interest sets are untouched. The result is getSortedPurposes, with its
     * side effects.
     */
    open fun updatePurposes(newPurposes: Set<Purpose>): List<Purpose> {
        purposes = newPurposes.toMutableSet()
        userChoicesInfoProvider.enabledPurposes =
            filterVisiblePurposes(consentRepository.d().h().values).toMutableSet()
        userChoicesInfoProvider.disabledPurposes =
            filterVisiblePurposes(consentRepository.d().d().values).toMutableSet()
        return getSortedPurposes()
    }

    /**
     * Required vendors minus those already enabled are added to the disabled set; existing entries
     * in either set are kept.
     */
    fun disableRemainingVendors() {
        val vendorsSet = requiredVendors.toMutableSet()
        vendorsSet.removeAll(userChoicesInfoProvider.enabledVendors)
        userChoicesInfoProvider.disabledVendors.addAll(vendorsSet)
    }

    val toggleBackground: GradientDrawable
        get() = ThemeHelper.getToggleBackground(
            resourcesHelper,
            theme,
            secondaryColor
        )

    /**
     * Resets the purpose selection and both status fields to null; selectedCategoryState and
     * categoryStatusState are left as they are.
     */
    fun clearSelection() {
        selectedPurposeState.value = null
        purposeStatusState.value = null
        purposeLegIntStatusState.value = null
    }

    /**
     * Does nothing unless legitimate interest is on and the purpose is in requiredPurposesLegInt.
     */
    fun disablePurposeLegInt(purpose: Purpose) {
        if (configurationRepository.isLegitimateInterestEnabled() && isRequiredLegInt(purpose)) {
            userChoicesInfoProvider.disableLegIntPurpose(purpose)
        }
    }

    /**
     * Passes copies of all eight sets, taken from the getters, plus true. There is no try here, so
     * an SdkException propagates to the caller, which is how the save methods skip their remaining
     * steps.
     */
    fun updateDidomiVendor() {
        Didomi.v().P(
            enabledPurposes,
            disabledPurposes,
            enabledLegIntPurposes,
            disabledLegIntPurposes,
            enabledVendors,
            disabledVendors,
            enabledLegIntVendors,
            disabledLegIntVendors,
            true
        )
    }

    fun disablePurpose(purpose: Purpose) {
        userChoicesInfoProvider.disablePurpose(purpose)
    }

    fun setUserDismissed(dismissed: Boolean) {
        userDismissed = dismissed
    }

    fun disableVendor(vendor: l5_2) {
        userChoicesInfoProvider.disabledVendors.add(vendor)
    }

    val disabledSaveButtonDescription: String
        get() = languagesHelper.getTranslation("disabled_save_button_description")

    val saveButtonText: String
        get() = languagesHelper.getTranslationFromMap(
            configurationRepository.appConfiguration.preferences.content.saveButtonLabel,
            "save_11a80ec3"
        )

    fun selectCategory(item: Category) {
        selectedCategoryState.value = item
    }

    val disableButtonsLabel: String
        get() = languagesHelper.getTranslation(
            "disable_buttons_until_scroll_indicator",
            TextTransform.UPPER_CASE
        )

    fun setCategoryStatus(status: Int) {
        categoryStatusState.value = status
    }

    /**
     * With legitimate interest on, everything in vendorRepository.C() becomes enabled; otherwise
     * all current purposes do. The disabled consent set is emptied either way.
     */
    fun enableAllPurposes() {
        val enabledPurposes: Set<Purpose> = if (configurationRepository.isLegitimateInterestEnabled()) {
            vendorRepository.C()
        } else {
            purposes
        }
        userChoicesInfoProvider.enabledPurposes = enabledPurposes.toMutableSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    fun selectPurpose(item: Purpose) {
        selectedPurposeState.value = item
    }

    /**
     * Like enableAllPurposes, but the set is passed through consentRepository.r first.
     */
    fun enableAllPurposesWithConsent() {
        val enabledPurposes: Set<Purpose> = if (configurationRepository.isLegitimateInterestEnabled()) {
            vendorRepository.C()
        } else {
            purposes
        }
        userChoicesInfoProvider.enabledPurposes = consentRepository.r(enabledPurposes).toMutableSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    fun updatePurposeStatus(status: Int) {
        purposeStatusState.value = status
    }

    /**
     * Re-enables every required legitimate interest purpose and clears the disabled set; both sets
     * end empty when legitimate interest is off.
     */
    fun enableAllLegIntPurposes() {
        if (configurationRepository.isLegitimateInterestEnabled()) {
            userChoicesInfoProvider.enabledLegIntPurposes = requiredPurposesLegInt.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = LinkedHashSet()
        } else {
            userChoicesInfoProvider.enabledLegIntPurposes = LinkedHashSet()
            userChoicesInfoProvider.disabledLegIntPurposes = LinkedHashSet()
        }
    }

    /**
     * Accepts null, which clears the field.
     */
    fun updatePurposeLegIntStatus(status: Int?) {
        purposeLegIntStatusState.value = status
    }

    /**
     * Mirror of disableLegIntVendors: adds each vendor the user hasn't explicitly disabled to the
     * enabled set.
     */
    fun enableLegIntVendors() {
        val vendors = requiredVendorsLegInt
        if (vendors != null) {
            for (vendor in vendors) {
                if (!userChoicesInfoProvider.disabledLegIntVendors.contains(vendor)) {
                    userChoicesInfoProvider.enabledLegIntVendors.add(vendor)
                }
            }
        }
    }

    /**
     * The compact layout counts as collapsed only when isExpandedByDefault is false.
     */
    fun useCompactCollapsedLayout(): Boolean {
        val preferences = configurationRepository.appConfiguration.preferences
        return preferences.useCompactLayout && !preferences.isExpandedByDefault
    }

    /**
     * Required vendors minus those already disabled are added to the enabled set, so explicit
     * rejections survive.
     */
    fun enableRemainingVendors() {
        val vendorsSet = requiredVendors.toMutableSet()
        vendorsSet.removeAll(userChoicesInfoProvider.disabledVendors)
        userChoicesInfoProvider.enabledVendors.addAll(vendorsSet)
    }

    /**
     * True only when legitimate interest is on and both purpose.l() and purpose.n() hold.
     */
    fun hasConsentAndLegInt(purpose: Purpose): Boolean {
        return isPurposeConsentable(purpose) && isPurposeLegIntAllowed(purpose)
    }

    fun enablePurposeLegInt(purpose: Purpose) {
        if (configurationRepository.isLegitimateInterestEnabled() && isRequiredLegInt(purpose)) {
            userChoicesInfoProvider.enableLegIntPurpose(purpose)
        }
    }

    val isCategoryChanged: Boolean
        get() = categoryChanged

    /**
     * True for every purpose when legitimate interest is off; otherwise it depends on purpose.l().
     */
    fun isPurposeConsentable(purpose: Purpose): Boolean {
        return !isLegIntEnabled() || purpose.l()
    }

    fun enablePurpose(purpose: Purpose) {
        userChoicesInfoProvider.enablePurpose(purpose)
    }

    /**
     * Always false when legitimate interest is off.
     */
    fun isPurposeLegIntAllowed(purpose: Purpose): Boolean {
        return isLegIntEnabled() && purpose.n()
    }

    fun enableVendor(vendor: l5_2) {
        userChoicesInfoProvider.enabledVendors.add(vendor)
    }

    /**
     * Sorts by translated name with String.compareTo, which is case-sensitive and compares
     * character codes. Every item needs a translation, or the !! throws. Example: "Maps" sorts
     * before "ads" because uppercase letters have lower codes.
     */
    protected fun sortDataProcessing(
        dataProcessing: Set<DataProcessing>,
        dataProcessingTranslations: Map<DataProcessing, String>
    ): List<DataProcessing> {
        return dataProcessing.toList().sortedWith { d1: DataProcessing, d2: DataProcessing ->
            dataProcessingTranslations[d1]!!.compareTo(dataProcessingTranslations[d2]!!)
        }
    }

    /**
     * Parsed as isHideLogo || (isSmallDevice && useCompactLayout), so the configured hide flag
     * wins on any device.
     */
    fun shouldHideLogo(isSmallDevice: Boolean): Boolean {
        val appConfiguration = configurationRepository.appConfiguration
        val isHideLogo: Boolean = appConfiguration.app.shouldHideDidomiLogo()
        return isHideLogo || isSmallDevice && appConfiguration.preferences.useCompactLayout
    }

    /**
     * Compares counts only. With legitimate interest, enabled plus disabled consent must equal the
     * required consent count, and the same must hold for legitimate interest. Without it, enabled
     * plus disabled plus the size of consentRepository.f() must equal the size of purposes.
     * Example: 5 purposes, 2 enabled, 1 disabled and f() of size 2 give true.
     */
    val isAllPurposesSelected: Boolean
        get() = if (configurationRepository.isLegitimateInterestEnabled()) {
            enabledPurposes.size + disabledPurposes.size == requiredPurposesConsent.size
                    && enabledLegIntPurposes.size + disabledLegIntPurposes.size == requiredPurposesLegInt.size
        } else {
            enabledPurposes.size + disabledPurposes.size + consentRepository.f().size == purposes.size
        }

    /**
     * False whenever legitimate interest is off, regardless of vendorRepository.w().
     */
    val hasAdditionalDataProcessing: Boolean
        get() = configurationRepository.isLegitimateInterestEnabled() && vendorRepository.w().isNotEmpty()

    val dataProcessingLabel: String
        get() = getDataProcessingLabel(configurationRepository, languagesHelper)

    fun hasSelectedPurposeName(): Boolean {
        return !selectedPurposeName.isBlank()
    }

    /**
     * The message is the translated intro plus a space, followed by the sorted comma-separated
     * list, and the whole list from dataBoldStart to the end is bold. Click spans are added only
     * when listener is non-null. Example: an intro "Also:" gives dataBoldStart 6.
     */
    fun buildDataProcessingSpannable(listener: OnDataProcessingClickListener?): Spannable {
        val messageBuilder = StringBuilder(
            languagesHelper.getTranslation("list_of_additional_data_processing_on_purposes")
        )
        messageBuilder.append(" ")
        val dataBoldStart = messageBuilder.length
        val dataProcessing: Set<DataProcessing> = vendorRepository.w()
        val dataProcessingTranslations: Map<DataProcessing, String> =
            getDataProcessingTranslations(dataProcessing)
        val sortedDataProcessing: List<DataProcessing> =
            sortDataProcessing(dataProcessing, dataProcessingTranslations)
        val text: Spannable = buildDataProcessingText(
            messageBuilder,
            sortedDataProcessing,
            dataProcessingTranslations,
            listener
        )
        // messageBuilder.length is read after buildDataProcessingText has appended the list, so
        // the bold range covers the list.
        text.setSpan(
            StyleSpan(Typeface.BOLD),
            dataBoldStart,
            messageBuilder.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return text
    }

    fun shouldUseDarkTheme(isSystemDarkTheme: Boolean): Boolean {
        return DarkThemeHelper.shouldUseDarkTheme(configurationRepository, isSystemDarkTheme)
    }

    val agreeToAllLabel: String
        get() = languagesHelper.getTranslationFromMap(
            configurationRepository.appConfiguration.preferences.content.agreeButtonLabel,
            "agree_to_all_5b7ca45d"
        )

    /**
     * The save button shows only while buttons are disabled until scroll, the user hasn't
     * dismissed, not every purpose has a choice, and hasNoPurposeSelected holds.
     */
    val shouldShowSaveButton: Boolean
        get() = disableButtonsUntilScroll && !userDismissed && !isAllPurposesSelected && hasNoPurposeSelected

    val bulkActionLabel: String
        get() = languagesHelper.getTranslation("bulk_action_on_purposes_mobile")

    val viewPartnersLabel: String
        get() = languagesHelper.getTranslation("view_our_partners", TextTransform.UPPER_CASE)

    fun isLegIntEnabled(): Boolean {
        return configurationRepository.isLegitimateInterestEnabled()
    }

    /**
     * Recomputes the status from the current provider sets through getCategoryStatusById.
     */
    fun refreshCategoryStatus(selectedCategory: Category) {
        setCategoryStatus(getCategoryStatus(selectedCategory))
    }

    /**
     * Hook for subclasses, called with the sorted purposes before categories are applied.
     */
    protected open fun addMissingRequiredVendors(
        purposes: List<Purpose>,
        categories: List<Category>
    ) {
    }

    /**
     * Searches the categories captured at construction, top-level entries only; children are not
     * searched.
     */
    fun findCategoryById(id: String): Category? {
        return requiredCategories.firstOrNull { it.id == id }
    }

    /**
     * The legitimate interest status is 0 when the purpose is in the disabled set and 2 otherwise,
     * never 1. The consent status comes from getPurposeConsentStatus.
     */
    fun refreshPurposeStatus(selectedPurpose: Purpose) {
        updatePurposeLegIntStatus(
            if (userChoicesInfoProvider.disabledLegIntPurposes.contains(selectedPurpose)) 0 else 2
        )
        purposeStatusState.value = getPurposeConsentStatus(selectedPurpose)
    }

    fun sendEvent(event: Event) {
        eventsRepository.triggerEvent(event)
    }

    fun getCategoryDescription(category: Category): String {
        return languagesHelper.getLocalizedText(category.description)
    }

    fun hasDisabledPurposes(): Boolean {
        return userChoicesInfoProvider.enabledPurposes.isNotEmpty() ||
                userChoicesInfoProvider.enabledLegIntPurposes.isNotEmpty()
    }

    fun addPurposeToPending(purpose: Purpose) {
        userChoicesInfoProvider.resetPurpose(purpose)
    }

    fun getCategoryName(category: Category): String {
        return languagesHelper.getLocalizedText(category.name)
    }

    /**
     * Children that aren't known purposes are skipped. Any known purpose with m() false makes the
     * result false at once, and it is true only if at least one known child has m() true.
     * Examples: [m true, unknown] gives true, [m true, m false] gives false, and no known children
     * give false.
     */
    fun isCategoryEssential(category: Category?): Boolean {
        var essential = false
        if (category != null) {
            for (item in category.children) {
                val isEssential: Boolean? = getPurposeFromItem(item)?.m()
                if (isEssential == true) {
                    essential = true
                    continue
                }
                if (isEssential == false) {
                    return false
                }
            }
        }
        return essential
    }

    /**
     * Seeds the provider from consentRepository.d() with the current purposes and the required
     * legitimate interest set.
     */
    fun updateVendorsState() {
        userChoicesInfoProvider.initializeChoices(
            consentRepository.d(),
            configurationRepository.isLegitimateInterestEnabled(),
            purposes,
            requiredPurposesLegInt
        )
    }

    /**
     * Collects the statuses of child purposes whose m() is false and removes duplicates. A single
     * shared value is returned; mixed values, or no such children, give 1. Examples: [2, 2] gives
     * 2, [0, 2] gives 1, [] gives 1.
     */
    fun getCategoryStatusById(id: String): Int {
        val category = findCategoryById(id) ?: return 1
        val statuses = category.children
            .mapNotNull { getPurposeFromItem(it) }
            .filter { !it.m() }
            .map { getPurposeStatus(it) }
            .distinct()
        return if (statuses.size == 1) statuses.first() else 1
    }

    /**
     * The parameter is nullable, and null is looked up like any other element.
     */
    fun isLegIntPurposeEnabled(purpose: Purpose?): Boolean {
        return userChoicesInfoProvider.enabledLegIntPurposes.contains(purpose)
    }

    /**
     * When the disabled consent and legitimate interest sets have the sizes of purposes and
     * requiredPurposesLegInt, remaining required vendors are disabled. Otherwise, if either
     * enabled set is non-empty, they are enabled; with neither, vendor choices stay as they are.
     * Legitimate interest vendors are then enabled unless explicitly disabled, and the state is
     * pushed. There is no try, so an SdkException from updateDidomiVendor reaches the caller.
     */
    fun savePendingChanges() {
        if (hasAllPurposesSelected()) {
            disableRemainingVendors()
        } else if (hasDisabledPurposes()) {
            enableRemainingVendors()
        }
        enableLegIntVendors()
        updateDidomiVendor()
    }

    fun getCategoryStatus(category: Category): Int {
        return getCategoryStatusById(category.id)
    }

    /**
     * False when nothing is selected. Otherwise it is true if the selected purpose has a consent
     * choice either way or is outside requiredPurposesConsent.
     */
    val isCurrentPurposeDisabled: Boolean
        get() {
            val purpose: Purpose = selectedPurposeState.value ?: return false
            return enabledPurposes.contains(purpose) ||
                    disabledPurposes.contains(purpose) ||
                    !requiredPurposesConsent.contains(purpose)
        }

    /**
     * Uses the "opt_in" label key when the selected purpose's o() holds, and "consent" otherwise,
     * including when nothing is selected.
     */
    val consentLabel: String
        get() {
            val purposeAndLegIntDesc = if (isCurrentPurposeOptIn()) {
                "opt_in"
            } else {
                "consent"
            }
            return languagesHelper.getLabelTranslation(purposeAndLegIntDesc)
        }

    /**
     * False when nothing is selected.
     */
    val isCurrentPurposeSelected: Boolean
        get() {
            val purpose: Purpose? = selectedPurposeState.value
            return purpose != null && purpose.m()
        }

    /**
     * Makes one translation per item, keyed by the item, so equal items share one entry.
     */
    protected fun getDataProcessingTranslations(
        dataProcessings: Collection<DataProcessing>
    ): Map<DataProcessing, String> {
        val dataProcessingTranslations: MutableMap<DataProcessing, String> = HashMap()
        for (dataProcessingItem in dataProcessings) {
            dataProcessingTranslations[dataProcessingItem] =
                languagesHelper.getTranslation(dataProcessingItem.nameKey)
        }
        return dataProcessingTranslations
    }

    fun isCurrentPurposeOptIn(): Boolean {
        val purpose: Purpose? = selectedPurposeState.value
        return purpose != null && purpose.o()
    }

    /**
     * Asks the SDK about each required vendor through Didomi.v().A(vendor.j()). True enables the
     * vendor and false disables it; null or an SdkException leaves that vendor's choice unchanged,
     * and the loop moves on.
     */
    fun updateVendorsFromSdk() {
        for (vendor in requiredVendors) {
            var value: Boolean? = null
            try {
                value = Didomi.v().A(vendor.j())
            } catch (e: SdkException) {
                e.printStackTrace()
            }
            if (value != null) {
                if (value) {
                    enableVendor(vendor)
                } else {
                    disableVendor(vendor)
                }
            }
        }
    }

    val disabledLegIntPurposes: Set<Purpose>
        get() = userChoicesInfoProvider.disabledLegIntPurposes.toSet()

    /**
     * Empties both consent sets; the legitimate interest sets are untouched.
     */
    fun clearAllSelections() {
        userChoicesInfoProvider.enabledPurposes = LinkedHashSet()
        userChoicesInfoProvider.disabledPurposes = LinkedHashSet()
    }

    val disabledPurposes: Set<Purpose>
        get() = userChoicesInfoProvider.disabledPurposes.toSet()

    /**
     * With legitimate interest, the enabled legitimate interest set may be empty or of the full
     * required size, matching what enableAllLegIntPurposes leaves behind, while the other three
     * sets must be empty.
     */
    val hasNoPurposeSelected: Boolean
        get() = if (configurationRepository.isLegitimateInterestEnabled()) {
            enabledPurposes.isEmpty() && disabledPurposes.isEmpty()
                    && (enabledLegIntPurposes.isEmpty() || enabledLegIntPurposes.size == requiredPurposesLegInt.size)
                    && disabledLegIntPurposes.isEmpty()
        } else {
            enabledPurposes.isEmpty() && disabledPurposes.isEmpty()
        }

    val disabledVendors: Set<l5_2>
        get() = userChoicesInfoProvider.disabledVendors.toSet()

    /**
     * Enables required vendors not explicitly disabled and the legitimate interest vendors, then
     * all consent and legitimate interest purposes. It pushes the state and sends AgreeToAllEvent;
     * an SdkException skips the remaining steps.
     */
    fun agreeToAllAndSave() {
        try {
            enableRemainingVendors()
            enableLegIntVendors()
            enableAllPurposes()
            enableAllLegIntPurposes()
            updateDidomiVendor()
            sendEvent(AgreeToAllEvent())
            updateDidomiDismissWithUpdate()
            updateDidomiConsent()
        } catch (e: SdkException) {
            e.printStackTrace()
        }
    }

    /**
     * Every child purpose id must resolve to a known purpose that has a consent choice, has m()
     * true, or is not in requiredPurposesConsent. A null category gives false, and a category with
     * no purpose ids gives true, since 0 equals 0.
     */
    fun isCategoryDisabled(category: Category?): Boolean {
        if (category == null) {
            return false
        }
        val purposeIds = getCategoryPurposeIds(category)
        val count = purposeIds.count { id ->
            val purpose = findPurposeById(id)
            purpose != null && (enabledPurposes.contains(purpose) ||
                    disabledPurposes.contains(purpose) ||
                    purpose.m() ||
                    !requiredPurposesConsent.contains(purpose))
        }
        return count == purposeIds.size
    }

    val disabledLegIntVendors: Set<l5_2>
        get() = userChoicesInfoProvider.disabledLegIntVendors.toSet()

    /**
     * Sends TermEvent, ExitEvent or OptionEvent for 0, 1 or 2, then applies the bulk change
     * through updatePositionValue; other positions do neither.
     */
    fun applyStatusChange(selectedPosition: Int) {
        when (selectedPosition) {
            0 -> sendEvent(TermEvent())
            1 -> sendEvent(ExitEvent())
            2 -> sendEvent(OptionEvent())
        }
        updatePositionValue(selectedPosition)
    }

    /**
     * Compares the sizes of the disabled consent and legitimate interest sets with purposes and
     * requiredPurposesLegInt; savePendingChanges uses the result to decide how to handle vendors.
     */
    fun hasAllPurposesSelected(): Boolean {
        return purposes.size == userChoicesInfoProvider.disabledPurposes.size &&
                requiredPurposesLegInt.size == userChoicesInfoProvider.disabledLegIntPurposes.size
    }

    val disagreeToAllLabel: String
        get() = languagesHelper.getTranslationFromMap(
            configurationRepository.appConfiguration.preferences.content.disagreeButtonLabel,
            "disagree_to_all_c0355616"
        )

    /**
     * Restores the snapshot from saveCurrentState when one exists, then clears the selection
     * without republishing a status.
     */
    fun restoreSavedState() {
        val state = savedState
        if (state != null) {
            userChoicesInfoProvider.enabledPurposes = state.enabledPurposes.toMutableSet()
            userChoicesInfoProvider.disabledPurposes = state.disabledPurposes.toMutableSet()
            userChoicesInfoProvider.enabledLegIntPurposes = state.enabledLegIntPurposes.toMutableSet()
            userChoicesInfoProvider.disabledLegIntPurposes = state.disabledLegIntPurposes.toMutableSet()
        }
        clearSelection()
    }
}

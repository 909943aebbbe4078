/*
 * Runs a multi-step wizard that creates, renews or edits a classified draft. For each step it
 * swaps one child fragment into stepChildContainer, and it drives the toolbar check item, the
 * publish button and the step indicator from the presenter's answers for that step index. The
 * draft, its saved snapshot, the selected index, the mode and the loading flag live in
 * ClassifiedDraftViewModel, so they outlive view recreation; the fragment keeps only the current
 * step host, the menu item and the toolbar. Submitting validates the current OptionsHost, writes
 * its values into the draft, then publishes, hands off to the presenter, or advances one step.
 * Outcomes come back through the view model's state, actions and result LiveData, which are
 * observed in onViewCreated and mapped to dialogs, tracking, upload progress, previews and step
 * changes.
 */
package ads.state

import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import app.state3.BaseFragment
import app.state3.Event
import app.state3.LogicFragment
import app.state3.Resource
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import ui.binding.InsertionParentBinding
import app.error.weak
import app.photos.PhotoSelectionFragment
import ad.detail.AdDetailFragment
import ad.detail.AdFragment
import ad.view.Status
import app.livedata.findFragmentByTagRecursively
import app.livedata.ActivityUtils
import app.livedata.replaceFragment
import features.Feature
import listeners.AdInsertionFragmentListener
import options.OptionsHost
import options.OptionsListener
import options.PhotoCallback
import app.strings.StringKeys
import app.order.ClassifiedDraftFactory
import app.order.InsertionParentPresenter
import ui.navigation.NavigationFragment
import network.ApiException
import app.notify.NotificationApi
import app.notify.NotificationName
import app.analytics.TrackingEvent
import app.ui.StepListener
import app.ui.ThemedToolbar

/**
 * Besides hosting the steps, it listens to children as their options listener, to the step
 * indicator for touches and taps, to the toolbar for the check item, and to the view model's
 * address picker state.
 */
class InsertionParentFragment : LogicFragment<InsertionParentPresenter, ClassifiedDraftViewModel>(ClassifiedDraftViewModel::class.java), OptionsListener, View.OnTouchListener, DialogInterface.OnCancelListener, Toolbar.OnMenuItemClickListener, Observer<Resource<AddressPickerState>>, StepListener{

    /**
     * Receives the submit, cancel, preview and finish requests; every call site uses a safe call,
     * so while it is null those requests are skipped without error.
     */
    var listener: AdInsertionFragmentListener? by weak()

    /** The wizard is on screen and no longer loading its first step. */
    fun isReady(): Boolean = isAdded && !viewModel.isLoading

    /**
     * OptionsHost of the step shown now, read by onSubmitClick and onResume; it stays null until
     * showStep or onRefresh assigns it.
     */
    private var currentStep: OptionsHost? = null
    /**
     * Set only through newInstance, before the fragment is attached, and copied into the view
     * model on first view creation only; without newInstance the mode stays Empty.
     */
    private var insertionMode : ClassifiedDraftFactory = ClassifiedDraftFactory.Empty
    /**
     * Check item added in createToolbar; until then setSubmitEnabled and setSubmitVisible do
     * nothing.
     */
    private var menuItem: MenuItem? = null

    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding : InsertionParentBinding? = null
    private val binding get() = _binding!!
    private var toolbar : ThemedToolbar? = null

    private fun applyInsertionMode(insertionMode : ClassifiedDraftFactory) {
        this.insertionMode = insertionMode
    }

    /**
     * Step indexes map to fragments: 0 rubric, 1 photos, 2 address, 3 payment options for pro
     * users or ad preview, higher indexes ad preview. isRestoring skips the transaction and
     * setDraft because the child fragment manager already restored the children. saveDraft
     * snapshots the draft into savedDraft, and refreshRubricIfChanged later compares against that
     * snapshot.
     */
    private fun showStep(step: Int, saveDraft : Boolean = true, isRestoring : Boolean = false) {
        if(!isRestoring){
            when (step) {
                0 -> {
                    val rubricFragment = RubriqueInsertFragment.create()
                    // currentStep is assigned before the commit; the commit runs asynchronously,
                    // so setDraft further down reaches a fragment that may not be attached yet.
                    currentStep = rubricFragment
                    childFragmentManager.beginTransaction()
                        .replace(R.id.stepChildContainer, rubricFragment, "RubriqueInsertFragment_TAG")
                        .commit()
                    activity?.let { activity ->
                        AppContainer.services().tracker().trackEvent(TrackingEvent.RubricStepShown(activity, viewModel.draft))
                    }
                }
                1 -> {
                    // Edit extras are passed only in Edit mode; every other mode passes null as
                    // the extras.
                    val descriptionFragment = PhotoSelectionFragment.create((viewModel.draftState as? ClassifiedDraftFactory.Edit)?.extras, viewModel.draftState)
                    currentStep = descriptionFragment
                    childFragmentManager.beginTransaction()
                        .replace(R.id.stepChildContainer, descriptionFragment, "InsertionDescriptionFragment_TAG")
                        .commit()
                    activity?.let { activity ->
                        when(viewModel.draftState) {
                            is ClassifiedDraftFactory.Empty -> {
                                // A new draft is tracked only when its description tracking is
                                // present; renewal and edit pass the value through even when it is
                                // null.
                                val xiti = viewModel.draft.descriptionModelView.tracking
                                if (xiti != null) {
                                    AppContainer.services().tracker().trackEvent(TrackingEvent.DescriptionStepShownNew(activity, viewModel.draft, xiti))
                                }
                            }
                            is ClassifiedDraftFactory.Renewal -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.DescriptionStepShownRenewal(activity, viewModel.draft, viewModel.draft.descriptionModelView.tracking))
                            }
                            is ClassifiedDraftFactory.Edit -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.DescriptionStepShownEdit(activity, viewModel.draft, viewModel.draft.descriptionModelView.tracking))
                            }
                        }
                    }
                }
                2 -> {
                    val coordinatesFragment = AddressPickerFragment.createFragment()
                    currentStep = coordinatesFragment
                    childFragmentManager.beginTransaction()
                        .replace(R.id.stepChildContainer, coordinatesFragment, "InsertionCoordonneesFragment_TAG")
                        .commit()
                    activity?.let { activity ->
                        when(viewModel.draftState) {
                            is ClassifiedDraftFactory.Empty -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.AddressStepShownNew(activity, viewModel.draft))
                            }
                            is ClassifiedDraftFactory.Renewal -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.AddressStepShownRenewal(activity, viewModel.draft))
                            }
                            is ClassifiedDraftFactory.Edit -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.AddressStepShownEdit(activity, viewModel.draft))
                            }
                        }
                    }
                }
                3 -> {
                    // Pro users get the payment options screen at index 3. Other users get the ad
                    // preview only when the slot option is enabled; otherwise no child is swapped
                    // in and currentStep keeps its previous value.
                    if (getLogicController().isProUser()) {
                        val optionsFragment = PaymentOptionsFragment.create()
                        currentStep = optionsFragment
                        childFragmentManager.beginTransaction()
                            .replace(R.id.stepChildContainer, optionsFragment, "InsertionOptionsFragment_TAG")
                            .commit()
                        activity?.let { activity ->
                            when(viewModel.draftState) {
                                is ClassifiedDraftFactory.Empty -> {
                                    AppContainer.services().tracker().trackEvent(TrackingEvent.OptionsStepShownNew(activity, viewModel.draft))
                                }
                                is ClassifiedDraftFactory.Renewal -> {
                                    AppContainer.services().tracker().trackEvent(TrackingEvent.OptionsStepShownRenewal(activity, viewModel.draft))
                                }
                                is ClassifiedDraftFactory.Edit -> {
                                    AppContainer.services().tracker().trackEvent(TrackingEvent.OptionsStepShownEdit(activity, viewModel.draft))
                                }
                            }
                        }
                    }else{
                        if (getLogicController().isSlotOptionEnabled(step)) {
                            val adFragment: BaseFragment
                            val stepFragment: OptionsHost
                            // With AdVerticalization, AdDetailFragment gets this fragment through
                            // setOptionsListener; AdFragment receives it as its first newInstance
                            // argument instead.
                            if (AppContainer.features().isFeatureEnabled(Feature.AdVerticalization)) {
                                val detailFragment = AdDetailFragment.newInstance(viewModel.draft, Status.Partial)
                                adFragment = detailFragment
                                stepFragment = detailFragment
                                detailFragment.setOptionsListener(this)
                            } else {
                                val fragment = AdFragment.newInstance(this, viewModel.draft, null, null, false, Status.Partial)
                                adFragment = fragment
                                stepFragment = fragment
                            }
                            currentStep = stepFragment

                            childFragmentManager.beginTransaction()
                                .replace(R.id.stepChildContainer, adFragment, "AdFragment_TAG")
                                .commit()
                            activity?.let { activity ->
                                when(viewModel.draftState) {
                                    is ClassifiedDraftFactory.Empty -> {
                                        AppContainer.services().tracker().trackEvent(TrackingEvent.AdStepShownNew(activity, viewModel.draft))
                                    }
                                    is ClassifiedDraftFactory.Renewal -> {
                                        AppContainer.services().tracker().trackEvent(TrackingEvent.AdStepShownRenewal(activity, viewModel.draft))
                                    }
                                    is ClassifiedDraftFactory.Edit -> {
                                        AppContainer.services().tracker().trackEvent(TrackingEvent.AdStepShownEdit(activity, viewModel.draft))
                                    }
                                }
                            }
                        }
                    }
                }
                else -> if (getLogicController().isSlotOptionEnabled(step)) {
                    // Indexes above 3 use the ad preview for pro and non-pro users alike, again
                    // only when the slot option is enabled.
                    val adFragment: BaseFragment
                    val stepFragment: OptionsHost
                    if (AppContainer.features().isFeatureEnabled(Feature.AdVerticalization)) {
                        val detailFragment = AdDetailFragment.newInstance(viewModel.draft, Status.Partial)
                        adFragment = detailFragment
                        stepFragment = detailFragment
                        detailFragment.setOptionsListener(this)
                    } else {
                        val fragment = AdFragment.newInstance(this, viewModel.draft, null, null, false, Status.Partial)
                        adFragment = fragment
                        stepFragment = fragment
                    }
                    currentStep = stepFragment

                    childFragmentManager.beginTransaction()
                        .replace(R.id.stepChildContainer, adFragment, "AdFragment_TAG")
                        .commit()
                    activity?.let { activity ->
                        when(viewModel.draftState) {
                            is ClassifiedDraftFactory.Empty -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.AdStepShownNew(activity, viewModel.draft))
                            }
                            is ClassifiedDraftFactory.Renewal -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.AdStepShownRenewal(activity, viewModel.draft))
                            }
                            is ClassifiedDraftFactory.Edit -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.AdStepShownEdit(activity, viewModel.draft))
                            }
                        }
                    }
                }
            }
        }
        // Showing the button also makes it clickable again, undoing onContinueClick, which turns
        // clicks off.
        if(getLogicController().isSlotOptionEnabled(step)){
            binding.btnPublish.visibility = View.VISIBLE
            binding.btnPublish.isClickable = true
        }else{
            binding.btnPublish.visibility = View.GONE
        }
        // The image upload warning shows only while the presenter reports the slot for this step
        // as changed.
        binding.layoutImagesUploadWarning.visibility = if(getLogicController().isSlotChanged(step)) View.VISIBLE else View.GONE

        // The side shadows change only while loading; when not loading they keep whatever
        // visibility they already had.
        if(viewModel.isLoading){
            if(getLogicController().isSlotOptionEnabled(step)){
                binding.shadowRightSide.visibility = View.VISIBLE
                binding.shadowLeftSide.visibility = View.VISIBLE
            }else{
                binding.shadowRightSide.visibility = View.GONE
                binding.shadowLeftSide.visibility = View.GONE
            }
        }
        val context = binding.layoutImagesUploadWarning.context
        updateToolbar(step,context)
        // The initial show and the restore pass false, so savedDraft keeps its earlier value there
        // and a first submit can detect edits.
        if (saveDraft) {
            viewModel.savedDraft = viewModel.draft.copyDraft()
        }
        // The listener is set again on every call, including restores, so the current host reports
        // validity back to this fragment.
        currentStep?.setOptionsListener(this)
        if(!isRestoring){
            currentStep?.setDraft(viewModel.draft,getLogicController().getOptionTitle(step))
        }
        // Entering the photo step always enables the check item, whatever validity the previous
        // step reported last.
        if(step == 1){
            onStepValidityChanged(true)
        }
        binding.stepView.setStep(step)
        activity?.let { ActivityUtils.hideKeyboard(it) }
    }

    /**
     * Picks one of three navigation modes: a close icon that opens the exit dialog when the step's
     * option is active, a white back arrow that steps back when the step can be selected, or no
     * icon and no handler. It then sets the check item's enabled state and visibility from the
     * same step index.
     */
    private fun updateToolbar(step: Int, context: Context) {

        if(getLogicController().isOptionActive(step)){
            toolbar?.navigationIcon = loadCloseIcon(context)
            toolbar?.setNavigationOnClickListener {
                view?.let { view ->
                    view.context?.let { context ->
                        showExitDialog(context)
                    }
                }
            }
        }else if(getLogicController().canSelectOption(step)){
            toolbar?.navigationIcon = ContextCompat.getDrawable(context, R.drawable.ic_arrow_back)
            toolbar?.navigationIcon?.setTint(ContextCompat.getColor(context,R.color.white))
            toolbar?.setNavigationOnClickListener {
                handleBackPressed()
            }
        }else{
            toolbar?.navigationIcon = null
            toolbar?.setNavigationOnClickListener(null)
        }
        setSubmitEnabled(getLogicController().canAddImage(step))
        // setSubmitVisible inverts its argument, so a selectable slot hides the check item.
        setSubmitVisible(getLogicController().isSlotSelectable(step))

    }

    /**
     * The dialog cannot be cancelled, so the user must choose. The positive button asks the
     * listener to submit with the flag true; the negative button only dismisses.
     */
    private fun showExitDialog(context: Context) {
        AlertDialog.Builder(context).apply {
            val labelStore = AppContainer.services().labelStore()
            setTitle(labelStore.localize(StringKeys.ExitTitle.key))
            setMessage(labelStore.localize(StringKeys.ExitMessage.key))
            setCancelable(false)
            setPositiveButton(AppContainer.services().labelStore().localize(StringKeys.ExitPositive.key)) { di, _ ->
                listener?.onSubmitRequested(this@InsertionParentFragment, true)
                di.dismiss()
            }
            setNegativeButton(AppContainer.services().labelStore().localize(StringKeys.ExitNegative.key)) { di, _ ->
                di.dismiss()
            }
        }.create().show()
    }

    /**
     * Submits only from indexes 0 to 3 and only when the host says its step is valid. The host's
     * values are written into the draft before the rubric check, so the comparison sees the new
     * edits. If the rubric changed at index 0, the presenter reloads rubrics and brands and this
     * method stops. Otherwise it publishes, hands off to the presenter, or advances. For example,
     * a valid submit at index 1 with neither pay-after flag moves to index 2 and showStep(2)
     * snapshots the draft.
     */
    private fun onSubmitClick() {
        val step = currentStep ?: return

        val isValid = viewModel.selectedIndex in 0..3 && step.isStepValid()
        if (!isValid) return
        viewModel.draft = step.applyToDraft(viewModel.draft)
        val rubricChanged = refreshRubricIfChanged()

        // All three must hold: the rubric has an id, the index is 0 and refreshRubricIfChanged
        // returned true. The check item stays disabled until a later updateToolbar or validity
        // report turns it back on.
        viewModel.draft.rubric?.id?.takeIf { viewModel.selectedIndex == 0 && rubricChanged }?.let { rubricId ->
            setSubmitEnabled(false)
            getLogicController().loadRubricsAndBrands(rubricId)
            return
        }
        when {
            // Pay-after is tested first, so when both presenter flags are true the draft is
            // published directly.
            getLogicController().isPayAfterEnabled() -> {
                getLogicController().onPublish()
            }
            getLogicController().canPayAfterInsertion() -> {
                proceed()
            }
            else -> {
                viewModel.selectedIndex += 1
                showStep(viewModel.selectedIndex)
            }
        }
    }

    /**
     * Clicks stay off until showStep shows a step with an enabled slot option or a Success or
     * Failure state turns them back on.
     */
    private fun onContinueClick() {
        binding.btnPublish.isClickable = false
        proceed()
    }

    /**
     * Image state updates reach the photo step only when a PhotoSelectionFragment is found under
     * its tag; otherwise the update is dropped.
     */
    private fun handleState(action: ImageAction) {
        when(action) {
            is ImageAction.ImageStateAction -> {
                childFragmentManager.findFragmentByTagRecursively("InsertionDescriptionFragment_TAG")?.let {
                    if (it is PhotoSelectionFragment) {
                        it.updateImageState(action.uri, action.state)
                    }
                }
            }
        }
    }

    /**
     * ImagesFailed removes those images from the photo step if it is present. AdLoaded opens a
     * preview titled with the localized preview label, wrapped in a NavigationFragment and placed
     * through the parent fragment manager, so it replaces this wizard's container content.
     */
    private fun handleEvent(event: AdUiState) {
        when(event) {
            is AdUiState.ImagesFailed -> {
                childFragmentManager.findFragmentByTagRecursively("InsertionDescriptionFragment_TAG")?.let {
                    if (it is PhotoSelectionFragment) {
                        it.removeFailedImages(event.imagesFailed)
                    }
                }
            }
            is AdUiState.AdLoaded -> {
                val previewAd = AppContainer.services().labelStore().localize(StringKeys.PreviewAdTitle.key)
                val instance: BaseFragment = if(AppContainer.features().isFeatureEnabled(Feature.AdVerticalization)) {
                    AdDetailFragment.newInstance(event.ad, Status.Custom(previewAd))
                } else {
                    AdFragment.newInstance(null, event.ad, null, null, false, Status.Custom(previewAd))
                }
                val navigationFrag = NavigationFragment.create(instance)
                parentFragmentManager.replaceFragment(navigationFrag, "InsertionParentFragment_PREVIEW_AD_TAG")
            }
        }
    }

    /**
     * The presenter itself serves as the photo callback.
     */
    override fun getPhotoCallback(): PhotoCallback {
        return getLogicController()
    }

    /**
     * Returns true when the back press was consumed. It acts only when this fragment is the
     * activity's primary navigation fragment under its tag. Indexes 1 to 4 either show the exit
     * dialog, when the step's option is active, or go back one step. Index 0 returns false so the
     * host handles it. Any index above 4 returns true without changing anything.
     */
    fun handleBackPressed(): Boolean {
        if (activity?.supportFragmentManager?.primaryNavigationFragment?.tag == "InsertionParentFragment_TAG") {
            if(viewModel.selectedIndex in 1..4){
                // At index 3 a pro user may have an options item screen open; returning false lets
                // that screen take the back press.
                if (viewModel.selectedIndex == 3 && getLogicController().isProUser()) {
                    // An open options item screen handles the back press itself
                    val optionsItemFragment = activity?.supportFragmentManager?.findFragmentByTagRecursively("InsertionOptionsItemFragment_TAG")
                    if (optionsItemFragment != null) {
                        return false
                    }
                }
                if (getLogicController().isOptionActive(viewModel.selectedIndex)) {
                    context?.let { context->
                        showExitDialog(context)
                    }
                } else {
                    viewModel.selectedIndex--
                    showStep(viewModel.selectedIndex)
                }
                return true
            }
            return viewModel.selectedIndex != 0
        }
        return false
    }

    /**
     * Empty mode gets the cancel dialog; Edit mode gets the confirm dialog, whose message depends
     * on withImages. The dialog is only created; the caller shows it.
     */
    private fun createDialog(mode: ClassifiedDraftFactory, withImages: Boolean) : AlertDialog {
        return when (mode) {
            is ClassifiedDraftFactory.Empty -> {
                createCancelDialog()
            }
            is ClassifiedDraftFactory.Edit -> {
                createConfirmDialog(withImages)
            }
        }
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        // 0xFF is fully opaque and 0x80 is 128 of 255, about half, so a disabled check icon is
        // drawn dimmed.
        val alpha = if (enabled) 0xFF else 0x80
        menuItem?.isEnabled = enabled
        menuItem?.icon?.alpha = alpha
    }

    private fun setSubmitVisible(visible : Boolean){
        menuItem?.isVisible = !visible
    }

    /**
     * A null resource or one without data is ignored; only data reaches handleViewState.
     */
    override fun onChanged(resource: Resource<AddressPickerState>?) {
        resource?.data?.let {
            handleViewState(it)
        }
    }

    /**
     * On first creation the mode from newInstance seeds the view model's draft state and draft;
     * after recreation the view model keeps its own. The order matters. isLoading must be set
     * before setupGuidelines reads it, and draftState before setupNextButton reads it. The
     * observers are attached after the first showStep, so any state already held is delivered once
     * the step is in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState == null) {
            viewModel.draftState = insertionMode
            viewModel.draft = insertionMode.toDraft()
        }

        // Recomputed on every view creation: it is true only on a tablet while starting a new
        // draft.
        viewModel.isLoading = AppContainer.services().device().isTablet() && viewModel.draftState is ClassifiedDraftFactory.Empty
        setupGuidelines()

        if (savedInstanceState != null) {
            setupNextButton()
            setupStepView()
            getLogicController().refreshImages()
            // A restore shows the stored index without rebuilding children or snapshotting the
            // draft; images are refreshed first through the presenter.
            showStep(viewModel.selectedIndex, false, true)
        } else {
            viewModel.selectedIndex = getLogicController().getInitialStep()
            setupNextButton()
            setupStepView()
            showStep(viewModel.selectedIndex, false)
            // Runs only on first creation, after the initial step is shown.
            getLogicController().onOptionsChanged()
        }

        viewModel.state.observe(viewLifecycleOwner, this)
        // Each event's content is cast to AdUiState, so any other payload type would throw here.
        viewModel.actions.observe(viewLifecycleOwner, object : Observer<Event<*>> {
            override fun onChanged(it: Event<*>?) {
                it?.let { event ->
                    event.content?.let { adState ->
                        handleEvent(adState as AdUiState)
                    }
                }
            }
        })

        // Delivers ImageAction values, which update the photo step's image states.
        viewModel.result.observe(viewLifecycleOwner, { state ->
            state?.let {
                handleState(it)
            }
        })
    }

    /**
     * Child steps report validity here, and it only sets the check item's enabled state.
     */
    override fun setContinueEnabled(enabled: Boolean) = onStepValidityChanged(enabled)

    fun onStepValidityChanged(isValid: Boolean) {
        setSubmitEnabled(isValid)
    }

    /**
     * Extends the base toolbar with a back handler and a check item whose menu id is 0, tinted
     * white and shown if room allows. The final updateToolbar call can replace both the navigation
     * icon and the handler set here, depending on the current step.
     */
    override fun createToolbar(context: Context) = super.createToolbar(context).also { toolbar ->
        toolbar.setNavigationOnClickListener {
            handleBackPressed()
        }
        menuItem = toolbar.menu.add(0, 0, 0, "")?.apply {
            icon = ContextCompat.getDrawable(context, R.drawable.ic_check)
            icon?.setTint(ContextCompat.getColor(context,R.color.white))
            setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        }
        toolbar.setOnMenuItemClickListener(this)
        this@InsertionParentFragment.toolbar = toolbar
        updateToolbar(viewModel.selectedIndex,context)
    }

    override fun createLogicController(viewModel: ClassifiedDraftViewModel): InsertionParentPresenter {
        return InsertionParentPresenter(viewModel)
    }

    /**
     * In Edit mode the %id% placeholder in the localized label is replaced by the classified's id;
     * if the label lacks the placeholder it is returned unchanged.
     */
    override fun getTitle(context: Context): String {
        return when (val mode = viewModel.draftState) {
            is ClassifiedDraftFactory.Empty -> {
                AppContainer.services().labelStore().localize(StringKeys.ClassifiedLabel.key)
            }
            is ClassifiedDraftFactory.Edit -> {
                val editTitle = AppContainer.services().labelStore().localize(StringKeys.EditTitle.key)
                editTitle.replace("%id%", mode.classifiedToEdit.id.toString())
            }
        }
    }

    /**
     * Looks up each known step tag and, for every fragment found, makes it currentStep, reattaches
     * this fragment as listener and refreshes it. When several are found, the last one in the
     * order rubric, photos, address, options, ad becomes currentStep.
     */
    override fun onRefresh() {
        val current = childFragmentManager.findFragmentById(R.id.stepChildContainer)
        System.out.print(current)
        val rubricFragment = childFragmentManager.findFragmentByTagRecursively("RubriqueInsertFragment_TAG") as? RubriqueInsertFragment
        rubricFragment?.let {
            currentStep = it
            it.setOptionsListener(this)
        }

        rubricFragment?.onRefresh()
        val descriptionFragment = childFragmentManager.findFragmentByTagRecursively("InsertionDescriptionFragment_TAG") as? PhotoSelectionFragment
        descriptionFragment?.let {
            currentStep = it
            it.setOptionsListener(this)
        }
        descriptionFragment?.onRefresh()
        val coordinatesFragment = childFragmentManager.findFragmentByTagRecursively("InsertionCoordonneesFragment_TAG") as? AddressPickerFragment
        coordinatesFragment?.let {
            currentStep = it
            it.setOptionsListener(this)
        }
        coordinatesFragment?.onRefresh()
        val optionFragment = childFragmentManager.findFragmentByTagRecursively("InsertionOptionsFragment_TAG") as? PaymentOptionsFragment
        optionFragment?.let {
            currentStep = it
            it.setOptionsListener(this)
        }
        optionFragment?.onRefresh()
        val adFragment = childFragmentManager.findFragmentByTagRecursively("AdFragment_TAG") as? AdFragment
        adFragment?.let {
            currentStep = it
            it.setOptionsListener(this)
        }

        adFragment?.onRefresh()
    }

    /**
     * Only backward moves are allowed: at index 2 a tap on 0 shows step 0 and snapshots the draft,
     * while taps on 2 or higher are ignored.
     */
    override fun onStepSelected(step: Int) {
        if (step < viewModel.selectedIndex) {
            viewModel.selectedIndex = step
            showStep(viewModel.selectedIndex)
        }
    }

    /**
     * Any dialog cancellation this fragment listens to becomes a cancel request to the listener.
     */
    override fun onCancel(di: DialogInterface) {
        listener?.onCancelRequested(this)
    }

    companion object Factory {
        /**
         * Use this instead of the constructor, because the mode is applied here before the
         * fragment is attached.
         */
        fun newInstance(insertionMode : ClassifiedDraftFactory): InsertionParentFragment {
            val fragment = InsertionParentFragment()
            fragment.applyInsertionMode(insertionMode)
            return fragment
        }
    }

    private fun proceed() {
        getLogicController().onNextStep()
    }

    /**
     * Returns true only at index 0 when the draft differs from the last snapshot, judged by the
     * draft's equality. It then clears the description, submits through the presenter and
     * snapshots again, so a second submit without edits returns false.
     */
    private fun refreshRubricIfChanged(): Boolean {
        if (viewModel.savedDraft != viewModel.draft) {
            if (viewModel.selectedIndex == 0) {
                viewModel.draft = viewModel.draft.withEmptyDescription()
                getLogicController().submit()
                viewModel.savedDraft = viewModel.draft.copyDraft()
                return true
            }
        }
        return false
    }

    /**
     * Landscape narrows the step view to between 15% and 85% of the width, and portrait widens it
     * to between 2% and 98%. Other orientations leave it as it is, and the start and end
     * guidelines are not touched here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                binding.stepView.setGuidelinePercents(0.15f, 0.85f)
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.stepView.setGuidelinePercents(0.02f, 0.98f)
            }
        }
    }

    /**
     * The item is matched by equality with the stored check item; any other item is left to other
     * handlers by returning false.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item) {
            menuItem -> {
                onSubmitClick()
                return true
            }
        }
        return false
    }

    /**
     * Returning false leaves the touch to the step view after the keyboard is hidden.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        activity?.let { ActivityUtils.hideKeyboard(it) }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = InsertionParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Only Edit mode has extras to clear; other modes are left unchanged.
     */
    override fun clearEditExtras() {
        (viewModel.draftState as? ClassifiedDraftFactory.Edit)?.extras = null
    }

    /**
     * Re-syncs the check item with the current step's validity when the fragment returns to the
     * foreground.
     */
    override fun onResume() {
        super.onResume()
        currentStep?.let {
            onStepValidityChanged(it.canContinue())
        }
    }

    /**
     * The message depends on withImages. The dialog has a single neutral button and cannot be
     * cancelled, so the user can only confirm, which asks the listener to submit with the flag
     * false.
     */
    private fun createConfirmDialog(withImages : Boolean) : AlertDialog {
        val labelKey = if(withImages) StringKeys.ConfirmWithImagesMessage else StringKeys.ConfirmMessage
        return AlertDialog.Builder(requireContext()).apply {
            val labelStore = AppContainer.services().labelStore()
            setMessage(labelStore.localize(labelKey.key))
                .setNeutralButton(labelStore.localize(StringKeys.PositiveButtonKey.key)) { _, _ ->
                    listener?.onSubmitRequested(this@InsertionParentFragment, false)
                }
                .setCancelable(false)
        }.create()
    }

    /**
     * The only button is labelled with the classified label and asks the listener to cancel; the
     * dialog cannot be cancelled otherwise.
     */
    private fun createCancelDialog() : AlertDialog {
        return AlertDialog.Builder(requireContext()).apply {
            val labelStore = AppContainer.services().labelStore()
            setMessage(labelStore.localize(StringKeys.CancelMessage.key))
                .setNeutralButton(labelStore.localize(StringKeys.ClassifiedLabel.key)) { _, _ ->
                    listener?.onCancelRequested(this@InsertionParentFragment)
                }
                .setCancelable(false)
        }.create()
    }

    /**
     * The button label depends on the mode: submit for Empty, save changes for Edit.
     */
    private fun setupNextButton() {
        binding.btnPublish.setOnClickListener {
            onContinueClick()
        }
        binding.btnPublish.text = when(viewModel.draftState) {
            is ClassifiedDraftFactory.Empty -> {
                AppContainer.services().labelStore().localize(StringKeys.SubmitClassified.key)
            }
            is ClassifiedDraftFactory.Edit -> {
                AppContainer.services().labelStore().localize(StringKeys.SaveChanges.key)
            }
        }
    }

    /**
     * The presenter supplies the initial step states, and this fragment receives the step view's
     * taps and touches.
     */
    private fun setupStepView() {
        binding.stepView.listener = this
        binding.stepView.setOnTouchListener(this)

        val pages = getLogicController().getStepStates()
        binding.stepView.setInitialSteps(pages)
    }

    /**
     * While loading, the step view and both guidelines sit between 15% and 85% of the width;
     * otherwise they span the full width from 0 to 1.
     */
    private fun setupGuidelines() {
        binding.tvImagesUploadMessage.setText(AppContainer.services().labelStore().localize(StringKeys.ImagesUploadLabel.key))

        val stepViewStart: Float
        val stepViewEnd: Float
        if (viewModel.isLoading) {
            stepViewStart = 0.15f
            stepViewEnd = 0.85f
        } else {
            stepViewStart = 0.0f
            stepViewEnd = 1.0f
        }

        binding.stepView.setGuidelinePercents(stepViewStart, stepViewEnd)
        binding.guidelineStart.setGuidelinePercent(stepViewStart)
        binding.guidelineEnd.setGuidelinePercent(stepViewEnd)
    }

    /**
     * Does nothing once the fragment is detached, since most branches touch the binding or the
     * listener.
     */
    private fun handleViewState(viewState: AddressPickerState) {
        if (!isAdded) return
        when (viewState) {
            is AddressPickerState.Success -> {
                // Success closes the loader, tracks the publish when a payload is present, unlocks
                // the publish button and hides the upload warning. It then chooses the follow-up
                // and always posts the publish notification.
                navigationFragment?.removeLoadingFragment()
                val xiti = viewState.payload
                activity?.let { activity ->
                    xiti?.let {
                        when (viewModel.draftState) {
                            is ClassifiedDraftFactory.Empty -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.PublishedNew(activity, viewModel.draft, xiti))
                            }
                            is ClassifiedDraftFactory.Renewal -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.PublishedRenewal(activity, viewModel.draft))
                            }
                            is ClassifiedDraftFactory.Edit -> {
                                AppContainer.services().tracker().trackEvent(TrackingEvent.PublishedEdit(activity, viewModel.draft, xiti))
                            }
                        }
                    }
                }

                binding.btnPublish.isClickable = true
                binding.layoutImagesUploadWarning.visibility = View.GONE
                // A pro account publishing a new draft asks for a preview and then a cancel.
                // Editing shows the confirm dialog without the images message. Non-pro accounts
                // get createDialog with withImages true, which in Empty mode is still the cancel
                // dialog.
                if (getLogicController().isProAccount()) {
                    when (viewModel.draftState) {
                        is ClassifiedDraftFactory.Empty -> {
                            listener?.onPreviewRequested(this@InsertionParentFragment)
                            listener?.onCancelRequested(this@InsertionParentFragment)
                        }
                        is ClassifiedDraftFactory.Edit -> {
                            createDialog(viewModel.draftState,false).show()
                        }
                    }
                } else {
                    createDialog(viewModel.draftState,true).show()
                }
                NotificationApi.getInstance().postNotification(NotificationName.PublishNotification, null)
            }
            AddressPickerState.Idle -> {
                navigationFragment?.showLoading()
            }
            is AddressPickerState.Failure -> {
                navigationFragment?.removeLoadingFragment()
                binding.btnPublish.isClickable = true
                val labelStore = AppContainer.services().labelStore()

                val localizedMessage = labelStore.localize(StringKeys.GenericError.key)
                // A StatusException shows its own description; any other error shows the generic
                // localized message.
                val errorMessage = when(val error = viewState.error) {
                    is ApiException.StatusException -> error.description
                    else -> localizedMessage
                }

                AlertDialog.Builder(requireContext())
                    .setMessage(errorMessage)
                    .setNeutralButton(labelStore.localize(StringKeys.PositiveButtonKey.key), null)
                    .create()
                    .show()
            }
            // Empty asks for a cancel and then a finish with the flag true.
            AddressPickerState.Empty -> {
                navigationFragment?.removeLoadingFragment()
                listener?.onCancelRequested(this@InsertionParentFragment)
                listener?.onFinishRequested(this@InsertionParentFragment, true)
            }
            is AddressPickerState.Bounds -> {
                navigationFragment?.removeLoadingFragment()
                // Progress is written as first/second only when second is non-zero, so 3 and 5
                // show "3/5", while a second of 0 leaves the previous text.
                viewState.second.takeIf { it != 0 }?.let { secondPos ->
                    binding.tvImagesUploadProgress.text = "${viewState.first}/${secondPos}"
                }
                if (getLogicController().isSlotChanged(viewModel.selectedIndex)) {
                    binding.layoutImagesUploadWarning.visibility = View.VISIBLE
                } else {
                    binding.layoutImagesUploadWarning.visibility = View.GONE
                }
            }
            is AddressPickerState.Done -> {
                // With no image state the wizard sets index 2 and publishes directly. It returns
                // before the loader is removed, so the loader stays up through publishing.
                if(getLogicController().isImageStateEmpty()){
                    viewModel.selectedIndex = 2
                    getLogicController().onPublish()
                    return
                }
                navigationFragment?.removeLoadingFragment()
                // Otherwise it returns to the photo step.
                viewModel.selectedIndex = 1
                showStep(viewModel.selectedIndex)
                // Posting Loading replaces this state. No branch here handles Loading, so an
                // observer attached later, which LiveData gives the latest value, does not repeat
                // the step change.
                viewModel.postState(AddressPickerState.Loading)
            }
            is AddressPickerState.Closed -> {
                navigationFragment?.removeLoadingFragment()
                // Closed advances one step and likewise replaces itself with Loading.
                viewModel.selectedIndex += 1
                showStep(viewModel.selectedIndex)
                viewModel.postState(AddressPickerState.Loading)
            }
            else -> Unit
        }
    }
}

/*
 * Runs a multi-step classified draft flow and reports every outcome by posting AddressPickerState
 * values or UI actions to a view model held through a weak delegate. loadRubricsAndBrands fills
 * the draft's property list. onPublish loads options, and onNextStep creates or updates the
 * classified. On success the returned id is stored on the view model and the ImageUploader is
 * finished. onImagesUploaded then maps server images by slot and sends them with uploadImages, and
 * that result clears the id and posts Success. The uploader is stored on the view model and
 * created lazily. Most step and slot checks switch between index 3 and 4, depending on whether the
 * session allows paying after insertion.
 */
package app.order

import android.net.Uri
import tasks.PendingResult
import app.catalog.ClassifiedTypeRepo
import app.catalog.LabelStore
import app.catalog.SessionAccess
import app.classified2.ClassifiedIdCallback
import app.classified2.ClassifiedService
import app.classified2.ImagesUploadCallback
import app.error.DescriptiveError
import app.error.ErrorDefaults
import app.error.weak
import app.content.ContentCallbacks
import app.content.PublishCallback
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.ModelSyncBrands
import eu.fenrifen.mbd.backend.models.account.ModelAccount
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedId
import eu.fenrifen.mbd.backend.models.options.ModelOptionResults
import eu.fenrifen.mbd.backend.models.publish.ModelPublishRubric
import async.TaskExecutor
import features.Feature
import kotlin.concurrent.thread
import network.ApiException
import option.OptionCallback
import option.OptionService
import photo.ImageListener
import photo.ImageUploader
import photo.ImageUploaderFactory
import options.PhotoCallback
import ads.state.AddressPickerState
import ads.state.AdUiState
import ads.state.ClassifiedDraftViewModel
import app.strings.StringKeys
import app.ui.SelectionState

class InsertionParentPresenter(
    viewModel: ClassifiedDraftViewModel,
    private val rubricService: PublishCallback = AppContainer.services().rubricService,
    private val classifiedService: ClassifiedService = AppContainer.services().classifiedService,
    private val optionService: OptionService = AppContainer.services().optionService,
    private val classifiedTypeRepo: ClassifiedTypeRepo = AppContainer.repositories().classifiedTypeRepo,
    private val translationRepo: LabelStore = AppContainer.services().labelStore(),
    private val account: ModelAccount? = AppContainer.repositories().sessionRepo.session?.selectedAccount?.account,
    private val sessionRepo: SessionAccess = AppContainer.repositories().sessionRepo,
) : ClassifiedIdCallback, ImageListener, PhotoCallback, ImagesUploadCallback {

    /**
     * Typed nullable and read through the weak delegate, so every use goes through ?. and a
     * missing view model turns most calls into no-ops.
     */
    private val viewModel: ClassifiedDraftViewModel? by weak(viewModel)

    /**
     * onResult compares a StatusException code with this to post Forbidden instead of the generic
     * Failure state.
     */
    private val forbiddenErrorCode = 403

    /**
     * Runs the rubric and brand requests in loadRubricsAndBrands, where it is shut down and
     * awaited.
     */
    private val executor = TaskExecutor()

    private fun setImageUploadState(uploader: ImageUploader) {
        viewModel?.uploader = uploader
    }

    /**
     * Always builds a new uploader, seeded with the edited classified's images for Edit drafts and
     * with null otherwise, and registers this presenter as its listener so upload events come back
     * here.
     */
    private fun getOrCreateImageState(): ImageUploader {
        val initialImages = viewModel?.draftState?.let {
            if (it is ClassifiedDraftFactory.Edit)
                it.classifiedToEdit.images
            else null
        }
        return ImageUploader(ImageUploaderFactory.create(), initialImages).apply {
            listener = this@InsertionParentPresenter
        }
    }

    /**
     * Creates and stores the uploader on first use. If the view model is absent, both reads yield
     * null and the !! throws a NullPointerException.
     */
    private fun getImageUploadState(): ImageUploader {
        if (viewModel?.uploader == null)
            viewModel?.uploader = getOrCreateImageState()
        return viewModel?.uploader!!
    }

    /**
     * Counts images already in the draft, or 0 with no view model or draft; isSlotChanged and
     * Bounds compare it with the uploader's count.
     */
    private fun getImageCount(): Int {
        return viewModel?.draft?.images?.size ?: 0
    }

    private fun getImageUploadCount(): Int {
        return getImageUploadState().uploads.size
    }

    // Replaces the rubric's brand property with one built from the synced brands, placed before the model property.
    private fun RubricFilter.toModelList(
        rubric: ModelPublishRubric,
        brands: ModelSyncBrands?,
    ): List<ModelProperty> {
        // Stays null, so the result is an empty list, unless both the classified type and the
        // rubric's property catalogs are known.
        var rubrics: MutableList<ModelProperty>? = null
        val type = classifiedType?.catalogType
        if (type != null && rubric.propertyCatalogs != null) {
            // getPropertiesByType may return null, which also leads to an empty result.
            rubrics = rubric.getPropertiesByType(type, classifiedTypeRepo)?.toMutableList()
            val brandListValues = brands?.brandsOfType(type)
            if (brandListValues != null) {
                val marquePropertyValues = ModelProperty.fromBrands(brandListValues, translationRepo)
                val cardinalCode = "marque"
                val indexOfMarque = rubrics?.indexOfFirst {
                    it.codeText == cardinalCode
                }
                // The list changes only when the brand property was built and a "marque" entry
                // exists; otherwise the rubric's properties are returned as given.
                if (marquePropertyValues != null && indexOfMarque != null && indexOfMarque >= 0) {
                    rubrics?.removeAt(indexOfMarque)
                    // Searched after the removal, so positions refer to the shortened list: [a,
                    // marque, modele] becomes [a, modele], "modele" is at 1, and the brand
                    // property goes to 1, giving [a, brand, modele].
                    val modleIndex = rubrics?.indexOfFirst {
                        it.codeText == "modele"
                    }

                    if (modleIndex != null && modleIndex >= 0)
                        rubrics?.add(modleIndex, marquePropertyValues)
                    else
                        rubrics?.add(indexOfMarque, marquePropertyValues)
                }
            }
        }
        val refinedRubric = rubrics ?: emptyList()
        return refinedRubric
    }

    /**
     * Drops all images and cancels uploads on the current uploader, then swaps in a fresh one and
     * posts Bounds with its count and the draft's count.
     */
    fun submit() {
        getImageUploadState().clearAll()
        getImageUploadState().cancelUploads()
        setImageUploadState(getOrCreateImageState())
        viewModel?.postState(AddressPickerState.Bounds(getImageUploadCount(), getImageCount()))
    }

    fun canAddImage(index: Int): Boolean {
        // Slots 0 to 2 are open to everyone, and slot 3 only to pay-after users: index 3 is true
        // for them and false for others.
        return if (index < 3 && !isProUser() || index < 4 && isProUser())
            true
        else false
    }

    fun isImageStateEmpty(): Boolean {
        // True only for Renewal drafts; onPublish uses it to decide whether to reset the state.
        return viewModel?.draftState is ClassifiedDraftFactory.Renewal
    }

    fun isSlotSelectable(index: Int): Boolean {
        // Matches the final step from getStepStates: 3 for ordinary users, 4 for pay-after users,
        // who get an extra step 3.
        return if (index == 3 && !isProUser() || index == 4 && isProUser())
            true
        else false
    }

    fun isPayAfterEnabled(): Boolean {
        return viewModel?.selectedIndex == 2 && isProUser()
    }

    /**
     * Edit drafts with a fixed rubric block steps 0 and 1, and all others block only step 0; index
     * 1 is false in the first case and true in the second.
     */
    fun canSelectOption(index: Int): Boolean {
        val state = viewModel?.draftState
        return if (state is ClassifiedDraftFactory.Edit && !state.classifiedToEdit.allowToModifyRubric)
            index > 1
        else index > 0
    }

    fun isOptionActive(index: Int): Boolean {
        val state = viewModel?.draftState ?: return false
        // Gives the active step: 1 for Edit drafts with a fixed rubric, 0 for other Edit drafts,
        // and none for Empty drafts or a missing state.
        return when (state) {
            is ClassifiedDraftFactory.Empty -> false
            is ClassifiedDraftFactory.Edit -> {
                val classifiedInfo = state.classifiedToEdit
                if (!classifiedInfo.allowToModifyRubric)
                    index == 1
                else index == 0
            }
        }
    }

    fun isProUser(): Boolean {
        // Based on the session's pay-after-insertion allowance, not on the account flag that
        // isProAccount reads.
        return sessionRepo.allowsPayAfterAdInsertion()
    }

    /**
     * True on the final step only while the uploader holds a different number of images than the
     * draft, such as 3 uploads against 2 draft images.
     */
    fun isSlotChanged(index: Int): Boolean {
        return ((index == 3 && !isProUser()) || (index == 4 && isProUser()))
                && getImageUploadCount() != getImageCount()
    }

    fun canPayAfterInsertion(): Boolean {
        // The selected index is shifted by one before the slot check, so this holds for selection
        // 2 (ordinary users) or 3 (pay-after users) when the feature flag is on. The return inside
        // let exits the whole method.
        return viewModel?.selectedIndex?.let {
            if (isSlotOptionEnabled(it + 1))
                return AppContainer.features().isFeatureEnabled(Feature.PayAfterAdInsertion)
            return false
        } ?: false
    }

    /**
     * Reports the uploader's new count after adding.
     */
    override fun onImageAdded(image: ImageDescriptor) {
        getImageUploadState().addImage(image)
        onImageCountChanged(getImageUploadCount())
    }

    fun onImagesUpdated(images: List<Pair<ImageDescriptor, UploadState>>) = onImageCountChanged(getImageUploadCount())

    override fun onResult(
        service: ClassifiedService,
        classifiedInfo: ModelClassifiedId?,
        error: Error?,
    ) {
        // Stores the id so that onImagesUploaded and the Empty branch of onNextStep can use it,
        // then tells the uploader to finish.
        if (classifiedInfo != null && error == null) {
            viewModel?.classifiedId = classifiedInfo
            getImageUploadState().finish()
            return
        }

        viewModel?.apply {
            // Only a StatusException with code 403 maps to Forbidden; any other error, or a null
            // error, becomes Failure with the default error.
            val errorState = if (error is ApiException.StatusException && error.code == forbiddenErrorCode)
                AddressPickerState.Forbidden
            else
                AddressPickerState.Failure(error ?: ErrorDefaults.defaultError)

            postState(errorState)
        }
    }

    override fun onImageStateChanged(uri: Uri, state: UploadState) {
        viewModel?.updateImageState(uri, state)
    }

    override fun onImagesFailed(imagesFailed: List<Uri>) {
        viewModel?.dispatchAction(AdUiState.ImagesFailed(imagesFailed))
    }

    override fun onImagesUploaded(
        uploadedImages: Map<ImageDescriptor, ImageDescriptor>?,
        error: Error?,
    ) {
        val classifiedId = viewModel?.classifiedId
        // Continues only with an uploaded map, a stored classified id and no error; anything else
        // posts Failure.
        if (uploadedImages != null && classifiedId != null && error == null) {
            val imagePairs = viewModel?.draft?.descriptionModelView?.images ?: emptyList()
            val images = LinkedHashMap<Int, String>()
            // Keys are 1-based positions in the draft's image list, so the third draft image maps
            // to key 3 with its server URI string. Images whose upload is missing, not a
            // UriDescriptor, or without a URI are skipped and leave a gap.
            imagePairs.forEachIndexed { index, (image, _) ->
                val serverImage = (uploadedImages[image] as? ImageDescriptor.UriDescriptor ?: return@forEachIndexed).getUri()
                    ?: return@forEachIndexed
                images[index + 1] = serverImage.toString()
            }

            // For new (Empty) drafts any gap aborts with Failure, while Edit drafts send whatever
            // was mapped.
            if (viewModel?.draftState == ClassifiedDraftFactory.Empty) {
                if (images.size != imagePairs.size) {
                    viewModel?.postState(AddressPickerState.Failure(DescriptiveError("Inconsistent image uploads")))
                    return
                }
            }

            // The outcome arrives in the two-argument onResult.
            classifiedService.uploadImages(images, classifiedId, this)
            return
        }

        viewModel?.postState(AddressPickerState.Failure(error ?: ErrorDefaults.defaultError))
    }

    override fun onImageCountChanged(count: Int) {
        viewModel?.postState(AddressPickerState.Bounds(count, getImageCount()))
    }

    override fun onResult(service: ClassifiedService, error: Error?) {
        if (error != null) {
            viewModel?.postState(AddressPickerState.Failure(error))
            return
        }

        // Read before the id is cleared. Clearing it makes the next onNextStep create a new
        // classified instead of replaying the stored one.
        val xiti = viewModel?.classifiedId?.xiti
        getImageUploadState().cancelUploads()
        viewModel?.classifiedId = null
        viewModel?.postState(AddressPickerState.Success(xiti))
    }

    fun onImageRemoved(uri: Uri) {
        // Reports the uploader's new count after removing.
        getImageUploadState().removeImage(uri)
        onImageCountChanged(getImageUploadCount())
    }

    override fun onImagesChanged(images: List<Pair<ImageDescriptor, UploadState>>) = onImagesUpdated(images)

    override fun onImageUriSelected(uri: Uri) = onImageRemoved(uri)

    override fun onCloseRequested() = Unit

    fun onNextStep() {
        // Posts Idle first, then starts the request; results come back through onResult.
        val currentViewModel = viewModel ?: return
        currentViewModel.postState(AddressPickerState.Idle)

        when (val state = currentViewModel.draftState) {
            is ClassifiedDraftFactory.Empty -> {
                val classifiedInfo = viewModel?.classifiedId

                // A stored id means creation already succeeded, so the success path is replayed
                // instead of creating a second classified.
                if (classifiedInfo != null)
                    onResult(classifiedService, classifiedInfo, null)
                else classifiedService.createClassified(currentViewModel.draft, this)
            }

            is ClassifiedDraftFactory.Edit -> {
                val classifiedInfo = state.classifiedToEdit
                // Updates by the edited classified's id; states other than Empty and Edit do
                // nothing.
                classifiedService.updateClassified(currentViewModel.draft, classifiedInfo.id, this)
            }

            else -> return
        }
    }

    fun getStepStates(): List<SelectionState> {
        val inputList = arrayListOf<SelectionState>()

        // Step 0 is CantSelect for Edit drafts with a fixed rubric and Selected otherwise. Steps 1
        // and 2 follow, then step 3 only for pay-after users, then a final step numbered 4 for
        // them or 3 for others, giving five or four entries.
        var selectedValue = true
        viewModel?.draftState?.let {
            if (it is ClassifiedDraftFactory.Edit && !it.classifiedToEdit.allowToModifyRubric) {
                selectedValue = false
                inputList.add(SelectionState(0, StepState.CantSelect))
            }
        }
        if (selectedValue)
            inputList.add(SelectionState(0, StepState.Selected))
        inputList.add(SelectionState(1))
        inputList.add(SelectionState(2))

        val proUser = isProUser()

        if (proUser)
            inputList.add(SelectionState(3))

        val fourIndex = if (proUser) 4 else 3
        inputList.add(SelectionState(fourIndex))

        return inputList
    }

    fun getOptionTitle(index: Int): String? {
        val key = when (index) {
            0 -> StringKeys.FIRST
            1 -> StringKeys.SECOND
            2 -> StringKeys.THIRD
            // Index 3 takes the pro title only for pay-after users, whose final index 4 uses
            // FOURTH, so every user's final step is titled FOURTH. Other indexes return null.
            3 -> if (isProUser()) StringKeys.FOURTH_PRO else StringKeys.FOURTH
            4 -> StringKeys.FOURTH
            else -> return null
        }

        return AppContainer.services().labelStore().localize(key.key)
    }

    fun isProAccount(): Boolean {
        // Reads the account captured at construction, so it does not follow later session changes;
        // false with no session or account.
        return this@InsertionParentPresenter.account?.isPro ?: false
    }

    fun getInitialStep(): Int {
        // For Edit drafts a stored step wins; without one they start at 1 if the rubric is fixed
        // and 0 otherwise. All other cases start at 0.
        return viewModel?.draftState?.let {
            if (it is ClassifiedDraftFactory.Edit)
                return it.step?.toInt()
                    ?: if (!it.classifiedToEdit.allowToModifyRubric) 1 else 0
            return 0
        } ?: 0
    }

    fun isSlotOptionEnabled(index: Int): Boolean {
        // Same rule as isSlotSelectable, and canPayAfterInsertion relies on it.
        return if (index == 3 && !isProUser() || index == 4 && isProUser())
            true
        else false
    }

    fun loadRubricsAndBrands(cardIndex: Int) {
        viewModel?.postState(AddressPickerState.Idle)

        // Requests the rubric through rubricService.onSuccess and the brands through onFailure;
        // both are submitted to the executor.
        val rubricCallback = PendingResult<ModelPublishRubric> { callback ->
            val callbacks = ContentCallbacks()
            callbacks.setRubricCallback(callback)
            rubricService.onSuccess(cardIndex, callbacks)
        }
        val brandCallback = PendingResult<ModelSyncBrands> { callback ->
            val callbacks = ContentCallbacks()
            callbacks.setBrandsCallback(callback)
            rubricService.onFailure(cardIndex, callbacks)
        }

        executor.submit(rubricCallback)
        executor.submit(brandCallback)

        // Waits on a separate thread so the caller is not blocked; the view model is updated and
        // states are posted from that thread.
        thread(name = "wait-for-rubrics-and-brands") {
            executor.shutdownAndAwait()
            // Both tasks have finished here. The first non-null error wins, with the rubric's
            // checked before the brand's.
            val error = listOf(rubricCallback.error, brandCallback.error).firstOrNull { it != null }
            val brandsData = brandCallback.value
            val rubrics = rubricCallback.value

            // A missing rubric or any error rebuilds the draft from draftState and drops
            // savedDraft before posting Failure. Missing brands alone do not fail, because
            // toModelList then keeps the rubric's own brand property.
            if (rubrics == null || error != null) {
                viewModel?.apply {
                    draft = draftState.toDraft()
                    savedDraft = null
                    postState(AddressPickerState.Failure(error ?: ErrorDefaults.defaultError))
                }

                return@thread
            }

            viewModel?.apply {
                val modelRubrics = draft.rubricFilterView.toModelList(rubrics, brandsData)
                val state = draftState
                // Empty drafts get the built items and the rubric's xiti as tracking, while Edit
                // drafts get properties derived from the edited classified. Done is posted in both
                // cases.
                if (state is ClassifiedDraftFactory.Empty) {
                    val orderDraft = draft.descriptionModelView.apply {
                        items = modelRubrics
                        tracking = rubrics.xiti
                    }
                    draft = draft.withDescriptionModel(orderDraft)
                } else if (state is ClassifiedDraftFactory.Edit) {
                    val changes =
                        state.propertiesFor(state.classifiedToEdit, modelRubrics)
                    draft = draft.withDescriptionModel(changes)
                }

                postState(AddressPickerState.Done)
            }
        }
    }

    fun onOptionsChanged() {
        viewModel?.draftState?.let {
            // Reloads only for Edit drafts whose rubric cannot be modified, using that
            // classified's rubric id.
            if (it is ClassifiedDraftFactory.Edit && (!it.classifiedToEdit.allowToModifyRubric))
                loadRubricsAndBrands(it.classifiedToEdit.rubricId)
        }
    }

    fun onPublish() {
        val currentModel = viewModel ?: return
        val resourceState = currentModel.state.value?.data
        // An incomplete draft fails before any state reset or option request.
        if (!currentModel.draft.isComplete()) {
            currentModel.postState(AddressPickerState.Failure(Error("Draft is not complete")))
            return
        }

        // Resets to Idle unless it is already Idle, but only for new drafts, or for Renewal drafts
        // whose state is not Done. Options are loaded either way.
        if (resourceState !is AddressPickerState.Idle &&
            (currentModel.draftState is ClassifiedDraftFactory.Empty ||
                    resourceState !is AddressPickerState.Done && isImageStateEmpty())
        )
            currentModel.postState(AddressPickerState.Idle)

        optionService.loadOptions(
            currentModel.draft,
            OptionResultCallback(currentModel)
        )
    }

    fun refreshImages() {
        // Points the stored uploader's events at this presenter instance; it does nothing if no
        // uploader exists yet.
        viewModel?.uploader?.listener = this
    }

    /**
     * Holds the view model as a plain reference, unlike the presenter's weak one.
     */
    class OptionResultCallback(
        private val viewModel: ClassifiedDraftViewModel,
    ) : OptionCallback {

        override fun onOptionsLoaded(
            service: OptionService,
            results: ModelOptionResults?,
            error: Error?,
        ) {
            // Null results or any error post Failure, and the draft is left unchanged.
            if (results == null || error != null) {
                viewModel.postState(
                    AddressPickerState.Failure(error ?: ErrorDefaults.defaultError)
                )

                return
            }

            // Empty drafts store the results on their options model, and Edit drafts derive a
            // selection from the edited classified. Any other state keeps the draft unchanged, but
            // still reaches Closed.
            when (val state = viewModel.draftState) {
                is ClassifiedDraftFactory.Empty -> {
                    val selection = viewModel.draft.optionsModelView.apply {
                        this.results = results
                    }

                    viewModel.draft = viewModel.draft.withOptionsModel(selection)
                }

                is ClassifiedDraftFactory.Edit -> {
                    val selection =
                        state.optionsFor(state.classifiedToEdit, results)
                    viewModel.draft = viewModel.draft.withOptionsModel(selection)
                }

                else -> {}
            }

            viewModel.postState(AddressPickerState.Closed)
        }
    }

}

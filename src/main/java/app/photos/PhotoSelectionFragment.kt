/*
 * Runs the description step of an insertion flow. It shows a RecyclerView of form fields, then a
 * photo-grid row and a legal-pages row, and sends each tap to a field editor, a photo picker, or a
 * help or legal modal. The choice, mode, draft and source are stored on the fragment before its
 * view exists, and a first onViewCreated copies them into the view model. From then on the view
 * model feeds the presenter, the adapter and the title. The ParameterPresenter holds the live
 * field values: onDestroyView saves them to the view model, and applyToDraft writes them back into
 * a ModelClassifiedDraft.
 */
package app.photos

import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ads.state.PhotoPickerFragment

import app.adoption.DialogContent
import app.analytics.ServiceGroup
import app.analytics.TrackingEvent
import app.contacts.HtmlInfoFragment
import app.filter.DetailItemFactory
import app.filter.ParameterPresenter
import app.filter.SelectionHost
import app.fenvavel.FenvaVelFragment
import app.livedata.FragmentNavigator
import app.notification.NotificationComponentFragment
import app.order.CatalogRepositories
import app.order.ClassifiedDraftFactory
import app.order.OrderDraft
import app.order.SelectionChoice
import app.order.UploadState
import app.state3.LogicFragment

import eu.fenrifen.mbd.backend.models.FenvaVelType
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import eu.fenrifen.mbd.backend.models.ModelProperty
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft

import base.ActivityHost

import listeners.InfoFragmentListener


import app.strings.StringKeys

import core.AppContainer

import selection.SelectionFragment

import ui.binding.IncludedLayoutBinding
import ui.binding.InsertionDescriptionBinding
import ui.navigation.NavigationFragment

import form.FieldModel
import form.FieldValue

import options.OptionsHost
import options.OptionsListener
import options.PhotoCallback
import app.photo.PhotoPickerFragmentListener

/**
 * Implements several host and listener interfaces so that the picker, the presenter, the adapter,
 * the back stack and the legal page can all call back into this one fragment. Most of those
 * overrides, at the end of the class, forward to the named methods above them.
 */
class PhotoSelectionFragment : LogicFragment<CatalogRepositories, InsertionViewModel>(InsertionViewModel::class.java),
    OptionsHost, PhotoCallback, SelectionHost, DescriptionAdapter.Listener,
    FragmentManager.OnBackStackChangedListener, InfoFragmentListener, PhotoPickerFragmentListener {
    companion object Factory {
        /**
         * Sets the choice and mode as plain fields right after construction. They are read only
         * when onViewCreated runs with no saved state.
         */
        fun create(choice: SelectionChoice?, insertionMode: ClassifiedDraftFactory): PhotoSelectionFragment =
            PhotoSelectionFragment().also { it.storeInsertion(choice, insertionMode) }
    }
    /**
     * Set in onCreateView and cleared in onDestroyView. The non-null getters below throw if they
     * are used outside that window.
     */
    private var _binding: InsertionDescriptionBinding? = null
    private var _titleBinding: IncludedLayoutBinding? = null
    /**
     * Every use goes through getPhotoController with a safe call, so a null controller skips
     * animation, scroll and image callbacks without error.
     */
    private var photoController: OptionsListener? = null
    /**
     * Assigned in setupRecycler during onViewCreated. removeFailedImages checks isInitialized
     * before touching it.
     */
    private lateinit var descriptionAdapter: DescriptionAdapter
    private lateinit var rootFragment: NavigationFragment
    /**
     * The last picker built by openPicker, kept so that updateImageState can forward upload states
     * to it.
     */
    private var photoPicker: PhotoPickerFragment? = null
    private var classifiedTarget: SelectionChoice? = null
    private var insertionMode: ClassifiedDraftFactory? = null
    /**
     * The draft and source come from setDraft and are copied into the view model only on a first
     * onViewCreated.
     */
    private var draft: OrderDraft? = null
    private var source: String? = null
    private var selectionState: DetailItemFactory = DetailItemFactory()
    /**
     * Holds the visible parameters and their values. It is rebound to this fragment by setView in
     * both onViewCreated and onRefresh.
     */
    private var selectionManager: ParameterPresenter = ParameterPresenter()

    init {
        this.flags.set(1, true)
    }

    fun isBlocking(): Boolean {
        return false
    }

    fun isAnimated(): Boolean {
        return true
    }

    private val binding: InsertionDescriptionBinding
        get() = this._binding!!

    private val titleBinding: IncludedLayoutBinding
        get() = this._titleBinding!!


    override fun createLogicController(viewModel: InsertionViewModel) =
        CatalogRepositories(viewModel)

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        this._binding = InsertionDescriptionBinding.inflate(inflater, group, false)
        // Binds the title layout to the same root that the description binding inflated, so both
        // bindings wrap one view tree. Passing false to inflate leaves attaching the view to the
        // fragment manager.
        this._titleBinding = IncludedLayoutBinding.bind(binding.root)
        val root: LinearLayout = binding.root
        return root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        this.getPhotoController()?.setAnimated(this.isAnimated())
        // A null bundle means a first creation, so the factory and setDraft values are pushed into
        // the view model. With saved state the view model already holds them, and only the
        // presenter's current parameter is restored.
        if (bundle == null) {
            // The safe cast gives null when itemPrices is not a LinkedHashMap, and the view model
            // then receives no selected values.
            this.viewModel.setSelectedPhotos(this.draft?.itemPrices as? LinkedHashMap<FieldModel, FieldValue>)
            this.viewModel.setListener(this.draft)
            this.viewModel.setTitle(this.source)
            this.viewModel.setStatus(classifiedTarget)

            insertionMode?.let {
                this.viewModel.setState(it)
            }
        } else {
            this.selectionManager.setCurrentParameter(this.viewModel.getCurrentPhoto())
        }

        this.selectionManager.setView(this)
        this.titleBinding.titleText.setText(this.viewModel.getTitle())
        // Must run before setupRecycler, because the adapter is built around selectionManager and
        // expects its data to be loaded.
        this.applyDraftSelection()
        this.setupRecycler()
        this.registerResultListeners()
    }

    private fun applyDraftSelection() {
        // Gives the presenter the draft's items and the stored values. On a recreated view these
        // are the values that onDestroyView saved.
        val draft = this.viewModel.getListener()
        selectionManager.setData(draft?.items, this.viewModel.getSelectedPhotos())
    }

    private fun storeInsertion(choice: SelectionChoice?, mode: ClassifiedDraftFactory) {
        this.classifiedTarget = choice
        this.insertionMode = mode
    }

    private fun setupRecycler() {
        val context: Context = this.requireContext()
        val draft = this.viewModel.getListener()

        // Keeps only the descriptor of each (descriptor, upload state) pair. A missing draft gives
        // empty image and failed-image lists.
        val images = draft?.images?.map { it.first } ?: emptyList()
        val failedImages = draft?.failedImages ?: emptyList()

        this.descriptionAdapter = DescriptionAdapter(
            context,
            images,
            selectionManager,
            selectionState,
            this,
            failedImages
        )


        this.binding.rvDescription.layoutManager = LinearLayoutManager(this.context)
        this.binding.rvDescription.adapter = this.descriptionAdapter
        // When the view model is idle and the adapter reports photo slots, the list jumps to the
        // position equal to that count, for example position 5 with 5 slots. The status is then
        // cleared and the controller is told that the photos were reached.
        if (this.viewModel.isIdle()) {
            if (this.descriptionAdapter.getPhotoSlots() > 0) {
                val layoutManager: LinearLayoutManager? = this.binding.rvDescription.layoutManager as? LinearLayoutManager
                if (layoutManager != null) {
                    (layoutManager).scrollToPosition(this.descriptionAdapter.getPhotoSlots())
                }
                this.viewModel.clearStatus()
                this.getPhotoController()?.onScrolledToPhotos()
            }
        }
    }

    override fun onImagesChanged(images: List<Pair<ImageDescriptor, UploadState>>) {
        // Stores the new list on the draft first, so that the failed images read back from the
        // same draft match it. Then it forwards the list, redraws the whole adapter and pops the
        // top back-stack entry.
        this.viewModel.getListener()?.images = images
        this.getPhotoController()?.photoCallback?.onImagesChanged(images)
        this.descriptionAdapter.setImages(images.map { it.first })
        this.descriptionAdapter.setFailedImages(this.viewModel.getListener()?.failedImages ?: emptyList())
        this.descriptionAdapter.notifyDataSetChanged()
        this.onClosePressed()
    }


    /**
     * Pops one back-stack entry, as onClosePressed does. Nothing happens when the fragment has no
     * activity.
     */
    override fun onCloseRequested() {
        this.activity?.supportFragmentManager?.popBackStack()
    }


    override fun onClosePressed() {
        this.activity?.supportFragmentManager?.popBackStack()
    }

    override fun onImageAdded(image: ImageDescriptor) {
        this.getPhotoController()?.photoCallback?.onImageAdded(image)
    }

    override fun onImageUriSelected(uri: Uri) {
        this.getPhotoController()?.photoCallback?.onImageUriSelected(uri)
    }

    /**
     * Returns the presenter's verdict. isStepValid relies on this method.
     */
    fun finishSelection(): Boolean {
        return selectionManager.finishSelection()
    }


    fun onParameterChosen(parameter: FieldModel) {
        this.viewModel.setCurrentPhoto(parameter)
    }

    fun onHelpRequested(helpType: FenvaVelType, helpText: String, helpName: String) {
        // Small help opens a localized notification modal through showSmallModal. Any other type
        // wraps a FenvaVelFragment with the result key SHOW_BIG_MODAL, which
        // registerResultListeners answers by popping the back stack. Without an activity nothing
        // is shown.
        if (helpType == FenvaVelType.Small) {
            val component = AppContainer
            this.showSmallModal(
                DialogContent(
                    null,
                    component.services().labelStore().localize(StringKeys.HelpTitleKey.key),
                    helpText,
                    component.services().labelStore().localize(StringKeys.HelpButtonKey.key)
                )
            )
        } else {
            val helperFragment = FenvaVelFragment.newInstance(helpName, "SHOW_BIG_MODAL")
            val navFragment: NavigationFragment = NavigationFragment.create(helperFragment)
            val manager = this.activity?.supportFragmentManager
            if (manager != null) {
                FragmentNavigator.showModal(
                    manager,
                    navFragment, this.activity, "FenvaVelFragment_TAG",
                    true
                )
            }
        }
    }

    fun refreshGrid() {
        this.descriptionAdapter.notifyDataSetChanged()
    }

    fun scrollToPosition(position: Int) {
        this.binding.rvDescription.scrollToPosition(position)
    }

    fun updateStepIndex() {
        // Counts the SelectionFragment children of rootFragment and stores that count minus one.
        // With 3 open selection screens the position is 2, and with none it is -1. The method
        // returns early if rootFragment was never set.
        if (!::rootFragment.isInitialized) return
        val fragments = this.rootFragment.childFragmentManager.fragments
        val selectionCount = fragments.filterIsInstance<SelectionFragment>().size
        this.viewModel.setPosition(selectionCount - 1)
    }

    fun getPhotoController(): OptionsListener? {
        return this.photoController
    }

    fun openPicker(type: String, label: String?, anchor: View?) {
        val draft = this.viewModel.getListener()
        val images: List<Pair<ImageDescriptor, UploadState>> = draft?.images ?: emptyList()

        // If the draft already has images, the picker opens directly with a null mode. Otherwise
        // the camera/gallery chooser appears only for the "Photo Grid" type and only while a
        // context exists.
        if (images.isNotEmpty()) {
            this.photoPicker = PhotoPickerFragment.newInstance(this, images, null)
            this.photoPicker?.let { pickerFragment ->
                val navFragment: NavigationFragment = NavigationFragment.create(pickerFragment)
                val manager = this.activity?.supportFragmentManager
                if (manager != null) {
                    FragmentNavigator.showModal(manager,
                        navFragment as Fragment, this.activity, "PhotoPickerFragment_TAG")
                }
            }
        } else if (type == "Photo Grid" && this.context != null) {
            val component = AppContainer
            val options = arrayOf(
                component.services().labelStore().localize(StringKeys.CameraKey.key),
                component.services().labelStore().localize(StringKeys.GalleryKey.key)
            )

            AlertDialog.Builder(this.requireContext()).apply {
                setItems(options) { _, which ->
                    val navFragment: NavigationFragment
                    val manager: FragmentManager
                    // Index 0 is the first option (camera) and passes 1. The gallery option passes
                    // 2.
                    if (which == 0) {
                        val pickerFragment =
                            PhotoPickerFragment.newInstance(this@PhotoSelectionFragment, images, 1)
                        photoPicker = pickerFragment
                        // photoPicker is assigned before the null check, so a null result also
                        // clears any earlier picker.
                        if (pickerFragment == null) return@setItems

                        navFragment = NavigationFragment.create(pickerFragment)
                        val activity = activity ?: return@setItems
                        manager = activity.supportFragmentManager ?: return@setItems
                    } else {
                        val pickerFragment = PhotoPickerFragment.newInstance(
                            this@PhotoSelectionFragment,
                            images,
                            2
                        )
                        photoPicker = pickerFragment
                        if (pickerFragment == null) return@setItems

                        navFragment = NavigationFragment.create(pickerFragment)
                        val activity = activity ?: return@setItems
                        manager = activity.supportFragmentManager ?: return@setItems
                    }
                    // Reached only after one of the branches has set both navFragment and manager,
                    // because each branch returns early on a missing picker, activity or manager.
                    FragmentNavigator.showModal(manager, navFragment, activity, "PhotoPickerFragment_TAG")
                }
                // A null listener makes the cancel button only dismiss the dialog.
                setNegativeButton(component.services().labelStore().localize(StringKeys.CancelKeys.key), null)
                create().show()
            }
        }
    }

    override fun setOptionsListener(photoController: OptionsListener?) {
        this.photoController = photoController
    }

    fun updateImageState(uri: Uri, state: UploadState) {
        photoPicker?.updateImageState(uri, state)
    }

    private fun registerResultListeners() {
        // Tied to viewLifecycleOwner, so these listeners end with the view and are registered
        // again on each onViewCreated. The keys match the ones passed to FenvaVelFragment and
        // NotificationComponentFragment. The small-modal result pops back to the entry tagged
        // NotificationComponentFragment_TAG.
        activity?.supportFragmentManager?.setFragmentResultListener("SHOW_BIG_MODAL", this.viewLifecycleOwner) { _, _ ->
            activity?.supportFragmentManager?.popBackStack()
        }
        activity?.supportFragmentManager?.setFragmentResultListener("SHOW_SMALL_MODAL_KEY", this.viewLifecycleOwner) { _, _ ->
            activity?.supportFragmentManager?.popBackStack("NotificationComponentFragment_TAG", 1)
        }
    }

    private fun showSmallModal(content: DialogContent) {
        // The result key given here must match the one in registerResultListeners, or the modal is
        // never popped.
        val fragment = NotificationComponentFragment.newInstance(content, "SHOW_SMALL_MODAL_KEY")
        val manager = this.activity?.supportFragmentManager
        if (manager != null) {
            FragmentNavigator.showModal(
                manager,
                fragment as Fragment, this.activity, "NotificationComponentFragment_TAG",
                false
            )
        }
    }

    override fun onItemAction(position: Int, action: Int?) {
        val adapter: RecyclerView.Adapter<*>? = this.binding.rvDescription.adapter

        // The last row opens the legal pages, the row before it the photo grid.
        if (adapter != null && position == adapter.itemCount - 1) {
            val fragment: HtmlInfoFragment
            // Action 10 opens the general legal page and 11 the contact page. Any other action,
            // including null, returns without opening anything.
            if (action != 10) {
                if (action == 11) {
                    fragment =
                        HtmlInfoFragment.createContactPage(this) {}
                } else {
                    return
                }
            } else {
                fragment =
                    HtmlInfoFragment.createForType(this, contactPage = {})
            }
            val navFragment: NavigationFragment = NavigationFragment.create(fragment)
            val activity = this.activity ?: return

            FragmentNavigator.showModal(
                activity.supportFragmentManager,
                navFragment, activity, "LegalTermsFragment_TAG"
            )
        } else {
            val adapter2: RecyclerView.Adapter<*>? = this.binding.rvDescription.adapter
            // Rows are matched by position. If itemCount is 6, position 5 is the legal row,
            // position 4 the photo grid, and positions 0 to 3 index visibleParameters directly.
            if (adapter2 != null && position == adapter2.itemCount - 2) {
                this.openPicker("Photo Grid", null, null)
            } else {
                // get throws when the position falls outside visibleParameters, so field rows must
                // come first and match the presenter's list.
                val param: FieldModel = this.selectionManager.visibleParameters.get(position)
                this.viewModel.setCurrentPhoto(param)
                val host = this.activity as? ActivityHost
                if (host != null) {
                    selectionManager.showSelectionFragment(host, param)
                }
            }
        }
    }

    fun getFragmentManagerOrNull(): FragmentManager? {
        // parentFragmentManager throws when the fragment is not attached, so the isAdded check
        // returns null instead.
        return if (!isAdded) {
            null
        } else {
            parentFragmentManager
        }
    }

    fun getActivityHost(): ActivityHost? {
        return activity as? ActivityHost
    }

    override fun onDestroyView() {
        // Saves the presenter values before the bindings are cleared, so that a later
        // onViewCreated with saved state can reload them through applyDraftSelection.
        this.viewModel.setSelectedPhotos(selectionManager.values)
        super.onDestroyView()
        _binding = null
        _titleBinding = null
    }

    override fun setDraft(
        immutableModelClassified: ModelClassifiedDraft,
        source: String?
    ) {
         // Both values are read only when onViewCreated next runs without saved state.
         this.draft = immutableModelClassified.descriptionViewModel
         this.source = source
    }

    override fun applyToDraft(immutableModelClassified: ModelClassifiedDraft): ModelClassifiedDraft {
        // Writes the presenter's values and visible parameters back into the view model's draft.
        // The safe casts store null when the types do not match.
        this.viewModel.getListener()?.itemPrices =
            this.selectionManager.values as? LinkedHashMap<ModelProperty, FieldValue>
        this.viewModel.getListener()?.items = this.selectionManager
            .visibleParameters as? List<ModelProperty>
        // Returns the withDescriptionModel result, or the input unchanged when the view model has
        // no draft.
        return this.viewModel.getListener()?.let { immutableModelClassified.withDescriptionModel(it) }
            ?: immutableModelClassified
    }

    fun removeFailedImages(imagesFailed: List<Uri>) {
        // The draft is always updated, while the adapter is updated only once setupRecycler has
        // built it.
        this.viewModel.getListener()?.failedImages = imagesFailed
        if (::descriptionAdapter.isInitialized) {
            this.descriptionAdapter.setFailedImages(imagesFailed)
        }
    }

    /** Checks every visible field, marking the invalid ones. */
    override fun isStepValid(): Boolean = finishSelection()

    /** The description step opens with continue enabled; its fields are checked on submit. */
    override fun canContinue(): Boolean = true

    override fun onRefresh() {
        // Points the picker and legal page found by tag back at this instance. The tags must match
        // those used in openPicker and onItemAction. The presenter is then rebound and reattached
        // to the activity.
        val manager = this.activity?.supportFragmentManager

        manager?.let {
            val photoPickerNav = FragmentNavigator.findFragmentByTag(it, "PhotoPickerFragment_TAG")
                    as? NavigationFragment
            (photoPickerNav?.getRootFragment() as? PhotoPickerFragment)?.listener = this
            val htmlNav = FragmentNavigator.findFragmentByTag(it, "LegalTermsFragment_TAG")
                    as? NavigationFragment
            (htmlNav?.getRootFragment() as? HtmlInfoFragment)?.attachListener(this)
        }

        this.selectionManager.setView(this)
        this.selectionManager.reattach(this.activity)
    }

    fun onBrandSelected(value: FieldValue?, item: FieldModel) {
        if (item is ModelProperty) {
            // Tracks an event only for a ModelProperty whose id equals Brand.weight. The event
            // depends on the draft state, and any other state returns without tracking.
            if (item.id != null && item.id == ModelProperty.Kind.Brand.weight) {
                val analytics: ServiceGroup
                val event: TrackingEvent
                when(this.viewModel.getState()) {
                    is ClassifiedDraftFactory.Edit -> {
                        analytics = AppContainer.services().tracker()
                        event = TrackingEvent.ExistingSelectedEvent
                    }
                    is ClassifiedDraftFactory.Renewal -> {
                        analytics = AppContainer.services().tracker()
                        event = TrackingEvent.NewSelectedEvent
                    }
                    ClassifiedDraftFactory.Empty -> {
                        analytics = AppContainer.services().tracker()
                        event = TrackingEvent.NoneSelectedEvent
                    }
                    else -> return
                }
                analytics.trackEvent(event)
            }
        }
    }

    // The picker's, the form presenter's, the back stack's and the legal page's calls, answered
    // by this step's own members.
    override fun addImage(uri: Uri) = onImageAdded(ImageDescriptor.UriDescriptor(uri))

    /** Only a photo picked in this session has an upload to drop. */
    override fun removeImage(image: ImageDescriptor) {
        (image as? ImageDescriptor.UriDescriptor)?.let { onImageUriSelected(it.getUri()) }
    }

    /**
     * Goes through onImagesChanged, so submitting images also pops the top back-stack entry.
     */
    override fun submitImages(images: List<Pair<ImageDescriptor, UploadState>>) = onImagesChanged(images)

    override fun scrollTo(position: Int) = scrollToPosition(position)

    override fun redraw() = refreshGrid()

    /**
     * Pops one back-stack entry through onCloseRequested.
     */
    override fun onSelectionFinished() = onCloseRequested()

    override fun fragmentManager(): FragmentManager? = getFragmentManagerOrNull()

    override fun showHelp(type: FenvaVelType, title: String, message: String) = onHelpRequested(type, title, message)

    override fun activityHost(): ActivityHost? = getActivityHost()

    /**
     * Every value change reaches onBrandSelected, which ignores all fields except the brand.
     */
    override fun onValueChanged(value: FieldValue?, parameter: FieldModel) = onBrandSelected(value, parameter)

    override fun onParameterSelected(parameter: FieldModel) = onParameterChosen(parameter)

    /** The description form has no location field. */
    override fun locationEnabled(): Boolean = false

    /**
     * Any back-stack change recomputes the step index from rootFragment's children.
     */
    override fun onBackStackChanged() = updateStepIndex()

    /** The legal page closes itself. */
    override fun onInfoClosed() = Unit
}

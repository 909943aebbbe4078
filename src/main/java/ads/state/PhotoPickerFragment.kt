/*
 * Shows the caller's images in a two-column grid and lets the user add photos from the camera or
 * the gallery, remove photos, or submit the set. The image list lives in the fragment's viewModel,
 * so it survives recreation. The ImageCapturer logic controller copies pick and capture results
 * into that list, and each new URI is reported to the listener. Adding a photo starts at
 * onAddPhoto, or at the initial position, then runs through requestSource, a permission check and
 * launchCamera or launchGallery, and ends in onActivityResult. viewModel.isBusy is set when adding
 * starts and blocks the submit menu until a result, a cancel or a denied permission clears it.
 */
package ads.state

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.SimpleItemAnimator
import core.AppContainer
import app.error.weak
import app.insertion.PhotoPickerAdapter
import app.order.GridSpacingDecoration
import app.order.ImageCapturer
import app.order.UploadState
import app.photo.PhotoActions
import app.photo.PhotoPickerFragmentListener
import recycler.SwipeAlphaCallback
import app.state3.LogicFragment
import app.storage.DirectoryManager
import app.strings.StringKeys
import app.ui.ThemedToolbar
import eu.fenrifen.mbd.backend.models.ImageDescriptor
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import ui.binding.PhotoPickerBinding

class PhotoPickerFragment :
    LogicFragment<ImageCapturer, PhotoSink>(PhotoSink::class.java), PhotoActions {

    private var _binding: PhotoPickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that span throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    var listener: PhotoPickerFragmentListener? by weak(null)
    /**
     * Filled only by setup; onViewCreated reads it on first creation, so setup must run before
     * then or the lateinit access throws.
     */
    private lateinit var initialImages: MutableList<Pair<ImageDescriptor, UploadState>>
    /**
     * With the default 0, requestSource matches neither REQUEST_CAMERA (1) nor REQUEST_GALLERY
     * (2), so no source opens on start; 1 opens the camera flow and 2 opens the gallery flow.
     */
    private var initialPosition: Int? = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PhotoPickerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only on first creation are the setup values copied into the viewModel; after recreation
        // the list and position already held there are used as they stand.
        if (savedInstanceState == null) {
            viewModel.images = initialImages
            viewModel.currentPosition = initialPosition
            viewModel.currentPosition?.let { initialPosition ->
                requestSource(initialPosition)
            }
        }
        // The adapter gets the viewModel's list, and the result handlers below change that same
        // list before they notify the adapter.
        val images = viewModel.images
        if (images != null) {
            val adapter = PhotoPickerAdapter(images, context as Context, this)
            val swipeAlphaHandler = SwipeAlphaCallback(adapter)
            val itemTouchHelper = ItemTouchHelper(swipeAlphaHandler)
            itemTouchHelper.attachToRecyclerView(binding.recyclerView)
            (binding.recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations =
                false
            // COLUMNS_SPREAD (2) columns, with GRID_SPACING (13) passed to the decoration for the
            // gaps between cells.
            binding.recyclerView.layoutManager =
                GridLayoutManager(context, COLUMNS_SPREAD, GridLayoutManager.VERTICAL, false)
            binding.recyclerView.adapter = adapter
            binding.recyclerView.addItemDecoration(GridSpacingDecoration(GRID_SPACING, context as Context))
        }
    }

    /**
     * Adds a single submit item to the inherited toolbar; taps on it go to onSubmitMenuClick,
     * which ignores them while isBusy is set.
     */
    override fun createToolbar(context: Context): ThemedToolbar {
        return super.createToolbar(context).apply {
            menu.add(
                AppContainer.services().labelStore().localize(StringKeys.SubmitMenu.key)
            ).also {
                it.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
                it.setOnMenuItemClickListener(this@PhotoPickerFragment::onSubmitMenuClick)
            }
        }
    }

    override fun getTitle(context: Context): String {
        return AppContainer.services().labelStore().localize(StringKeys.ScreenTitle.key)
    }

    /**
     * Any result other than RESULT_OK clears isBusy first. A gallery result tries the single data
     * URI, then each clip item. A camera result is written to a timestamped file in the outbox
     * directory.
     */
    @SuppressLint("Recycle")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            viewModel.isBusy = false
        }
        if (requestCode == PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            viewModel.images?.let {
                // result is null when the intent has no data URI, which sends control to the
                // clipData branch.
                var result =
                    data?.data?.let { uri ->
                        loadFromGallery(data, uri, requestCode, it)
                    }
                // Without a single picked image, fall back to the multiple selection
                if (result != true) {
                    data?.clipData?.let { clipData ->
                        for (index in 0 until clipData.itemCount) {
                            // The size is read again for each clip item, so items are copied only
                            // while the list holds fewer than MAX_COUNT (10) entries.
                            if (it.size < MAX_COUNT) {
                                val uri = clipData.getItemAt(index).uri
                                val localUri = getLogicController().copyToLocal(
                                    requireContext(),
                                    it,
                                    uri,
                                    requestCode
                                )
                                listener?.addImage(localUri)
                            }
                        }
                        // A single full refresh after the loop covers every image inserted by
                        // copyToLocal.
                        binding.recyclerView.adapter?.notifyDataSetChanged()
                        viewModel.isBusy = false
                    }
                }
            }
        } else if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // The name is "JPEG_" plus the local time in yyyyMMdd_HHmmss form, which gives a
            // different file for each second.
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
            val fileName = "JPEG_$timeStamp.jpg"
            val file = File(
                with(DirectoryManager.outboxDataDirectory) {
                    buildUpon().appendPath(fileName).build().path
                }
            )
            viewModel.images?.let { images ->
                try {
                    // On a non-null error nothing is refreshed and isBusy is cleared.
                    getLogicController().loadBitmapToFile(requireContext(), file, images) { error ->
                        if (error == null) {
                            // The completion callback is switched to the UI thread, because it
                            // touches views and the viewModel.
                            activity?.runOnUiThread {
                                // The fragment may have been detached by the time the callback
                                // runs, and then binding would throw; in that case only a log line
                                // is written and isBusy stays as it was.
                                if (isAdded) {
                                    binding.recyclerView.adapter?.notifyDataSetChanged()
                                    listener?.addImage(Uri.fromFile(file))
                                    viewModel.isBusy = false
                                } else {
                                    Log.i(
                                        DISPATCH_TAG,
                                        DISPATCH_MSG
                                    )
                                }
                            }
                        } else {
                            activity?.runOnUiThread { viewModel.isBusy = false }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    viewModel.isBusy = false
                }
            }
        }
    }

    /**
     * Only an entry that is a UriDescriptor and still UploadState.Pending is sent to the listener
     * again; other taps do nothing.
     */
    override fun onItemClicked(position: Int) {
        val uri = viewModel.images?.get(position)?.first
        if (uri is ImageDescriptor.UriDescriptor && viewModel.images?.get(position)?.second is UploadState.Pending) {
            listener?.addImage(uri.getUri())
        }
    }

    /**
     * The removed descriptor is passed to the listener after the list and the adapter are updated.
     */
    override fun onItemRemoved(position: Int) {
        viewModel.images?.let {
            val removed = it.removeAt(position)
            binding.recyclerView.adapter?.notifyItemRemoved(position)
            // The full refresh rebinds the rows after the removed one, so their bound positions
            // match the shortened list.
            binding.recyclerView.adapter?.notifyDataSetChanged()
            listener?.removeImage(removed.first)
        }
    }

    /**
     * Unlike the submit menu, this submits the current list without checking isBusy.
     */
    override fun onClosePressed() {
        viewModel.images?.let {
            listener?.submitImages(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Stores a mutable copy of images, so later edits never touch the caller's list.
     */
    fun setup(
        listener: PhotoPickerFragmentListener,
        images: List<Pair<ImageDescriptor, UploadState>>,
        initialPosition: Int?
    ) {
        this.listener = listener
        this.initialImages = images.toMutableList()
        this.initialPosition = initialPosition
    }

    override fun onAddPhoto() {
        // Blocks the submit menu until a pick or capture result, or a cancel, clears the flag.
        viewModel.isBusy = true
        // With no context attached no dialog is shown, and isBusy stays set.
        context?.let { context ->
            val localize = AppContainer.services().labelStore()
            val options = arrayOf(
                localize.localize(StringKeys.CameraSource.key),
                localize.localize(StringKeys.GallerySource.key)
            )
            val builder = AlertDialog.Builder(requireContext())
            builder.setItems(options) { dialog, which ->
                // The first entry (the camera label) opens the camera, the other the gallery
                val requestCode = when (which) {
                    0 -> REQUEST_CAMERA
                    else -> REQUEST_GALLERY
                }
                requestSource(requestCode)
            }
            builder.setNegativeButton(
                localize.localize(StringKeys.CancelKeys.Cancel.key)
            ) { _, _ -> viewModel.isBusy = false }
            builder.setOnCancelListener { viewModel.isBusy = false }
            builder.create().show()
        }
    }

    /**
     * A request code maps to its launcher only when the first grant result is PERMISSION_GRANTED;
     * an empty result or a denial clears isBusy instead.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        when (requestCode) {
            REQUEST_CAMERA -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchCamera()
                } else {
                    viewModel.isBusy = false
                }
            }
            REQUEST_GALLERY -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    launchGallery()
                } else {
                    viewModel.isBusy = false
                }
            }
        }
    }

    override fun createLogicController(viewModel: PhotoSink): ImageCapturer {
        return ImageCapturer(viewModel)
    }

    /**
     * Replaces the matching pair with a new Pair holding the same descriptor and the new state,
     * keeping its position.
     */
    fun updateImageState(uri: Uri, state: UploadState) {
        // The last matching entry wins; without a match position 0 is refreshed
        var index = 0
        var element: ImageDescriptor? = null
        viewModel.images?.forEachIndexed { found, image ->
            if ((image.first as? ImageDescriptor.UriDescriptor)?.getUri() == uri) {
                index = found
                element = image.first
            }
        }
        element?.let { image ->
            viewModel.images?.removeAt(index)
            viewModel.images?.add(index, Pair(image, state))
        }
        // This may run after onDestroyView, when the list can still be updated but no view exists
        // to notify.
        if (_binding != null) {
            binding.recyclerView.adapter?.notifyItemChanged(index)
        }
    }

    /**
     * Opens a content picker for images that allows multiple selection; the result arrives in
     * onActivityResult as PICK_IMAGE.
     */
    private fun launchGallery() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        val size = viewModel.images?.size
        // The picker starts only when the list exists and has fewer than MAX_COUNT entries.
        if (size != null && size < MAX_COUNT) {
            startActivityForResult(intent, PICK_IMAGE)
        }
    }

    /**
     * Submits the list only while no add is in progress; both paths return false.
     */
    private fun onSubmitMenuClick(item: MenuItem): Boolean {
        if (!viewModel.isBusy) {
            viewModel.images?.let {
                listener?.submitImages(it)
            }
            return false
        }
        return false
    }

    /**
     * Checks the runtime permission for the chosen source. If it is missing, the permission is
     * requested with the same code and onRequestPermissionsResult continues the flow. Otherwise
     * the source opens at once. A code matching neither source does nothing.
     */
    private fun requestSource(requestCode: Int) {
        when (requestCode) {
            REQUEST_CAMERA -> {
                activity?.let {
                    if (ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.CAMERA
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermissions(arrayOf(Manifest.permission.CAMERA), requestCode)
                    } else {
                        launchCamera()
                    }
                }
            }
            REQUEST_GALLERY -> {
                activity?.let {
                    if (ContextCompat.checkSelfPermission(
                            it,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) != PackageManager.PERMISSION_GRANTED
                    ) {
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                            requestCode
                        )
                    } else {
                        launchGallery()
                    }
                }
            }
        }
    }

    /**
     * Copies the picked URI into local storage through the logic controller, refreshes the grid,
     * and returns true when the intent carries a data URI. Only then are the listener and isBusy
     * updated.
     */
    private fun loadFromGallery(
        intent: Intent?,
        data: Uri,
        requestCode: Int,
        images: MutableList<Pair<ImageDescriptor, UploadState>>
    ) = run {
        val uri = getLogicController().copyToLocal(
            requireContext(),
            images,
            data,
            requestCode
        )
        binding.recyclerView.adapter?.notifyDataSetChanged()
        if (intent?.data != null) {
            listener?.addImage(uri)
            viewModel.isBusy = false
            true
        } else {
            false
        }
    }

    /**
     * The file from captureImage is exposed through the FileProvider authority, so the camera app
     * gets a content URI to write into. The capture starts only below MAX_COUNT entries.
     */
    private fun launchCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileProvider.getUriForFile(
                context as Context,
                "com.mbdiffusion.agriaffaires.fileprovider",
                getLogicController().captureImage(requireContext())
            )
        )
        val size = viewModel.images?.size
        if (size != null && size < MAX_COUNT) {
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE)
        }
    }

    companion object {
        /**
         * Permission request codes (REQUEST_CAMERA, REQUEST_GALLERY) and activity result codes
         * (PICK_IMAGE, REQUEST_IMAGE_CAPTURE) reuse the values 1 and 2, but they arrive through
         * different callbacks.
         */
        private const val PICK_IMAGE = 1
        private const val REQUEST_CAMERA = 1
        private const val REQUEST_GALLERY = 2
        private const val REQUEST_IMAGE_CAPTURE = 2
        private const val MAX_COUNT = 10
        private const val GRID_SPACING = 13
        private const val COLUMNS_SPREAD = 2
        private const val DISPATCH_TAG = "DispatchOnUIThread"
        private const val DISPATCH_MSG =
            "Action not dispatched because fragment is no longer added to its activity"

        /**
         * Creates the fragment and runs setup before it is added, which onViewCreated relies on.
         */
        fun newInstance(
            listener: PhotoPickerFragmentListener,
            images: List<Pair<ImageDescriptor, UploadState>>,
            initialPosition: Int?
        ) = PhotoPickerFragment().also {
            it.setup(listener, images, initialPosition)
        }
    }
}

/*
 * Shows a notification dialog built from a DialogContent and reports back when its button is
 * tapped. newInstance packs the content and a request key into the fragment arguments, and the
 * viewModels factory reads the content back to seed NotificationViewModel. Once the view exists,
 * onViewCreated sizes the layout and wires the button, then collects the view model's state to
 * fill the icon, title, message and button. Tapping the button passes the request key and an empty
 * bundle to sendResult. The binding is only valid between onCreateView and onDestroyView.
 */
package app.notification

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.state3.BaseFragment
import button.ButtonColorScheme
import com.mbdiffusion.agriaffaires.R
import core.AppContainer
import ui.binding.NotificationComponentBinding
import java.util.Locale
import kotlinx.coroutines.flow.collectLatest
import app.adoption.DialogContent

class NotificationComponentFragment : BaseFragment() {
    //region Binding
    private var binding: NotificationComponentBinding? = null

    private fun requireBinding(): NotificationComponentBinding {
        // Throws a NullPointerException if called before onCreateView or after onDestroyView, when
        // binding is null.
        return binding!!
    }
    //endregion

    //region Input Params
    private val requestKey: String by lazy {
        // Lazy, so the arguments are first read on the first button tap; throws
        // IllegalArgumentException if the key is missing.
        requireNotNull(arguments?.getString(REQUEST_KEY))
    }
    //endregion

    //region ViewModel
    private val viewModel: NotificationViewModel by viewModels {
        // Runs only when the view model is first created, so later recreations keep the saved
        // state rather than rereading the arguments.
        val uiModel = requireNotNull(arguments?.getParcelable<DialogContent>(UI_MODEL_KEY))
        NotificationViewModel.NotificationViewModelFactory(this, uiModel)
    }
    //endregion

    //region Lifecycle
    init {
        flags.set(1, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = NotificationComponentBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to avoid holding
        // destroyed views.
        binding = null
    }
    //endregion

    //region Business Logic
    private fun configureViews() = with(requireBinding()) {
        // On tablets the content is narrowed between the two guidelines
        if (AppContainer.services().device().isTablet()) {
            // Landscape keeps the middle 30% of the width (0.35 to 0.65), portrait the middle 50%
            // (0.25 to 0.75); any other orientation value leaves the guidelines as laid out.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                guidelineStart?.setGuidelinePercent(0.35f)
                guidelineEnd?.setGuidelinePercent(0.65f)
            } else if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                guidelineStart?.setGuidelinePercent(0.25f)
                guidelineEnd?.setGuidelinePercent(0.75f)
            }
        }

        okMbdButtonComponent.setOnClickListener { sendResult(requestKey, bundleOf()) }
    }

    private fun observeUiModel() {
        // Tied to the view lifecycle, so collection pauses while stopped and ends with the view,
        // keeping requireBinding non-null inside.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.uiStateFlow
                .collectLatest { uiModel ->
                    with(requireBinding()) {
                        // A non-null code is used as a drawable resource id; null hides the icon
                        // with GONE so it takes no space.
                        uiModel.code?.let {
                            iconImageView.visibility = View.VISIBLE
                            iconImageView.setImageResource(it)
                        } ?: run {
                            iconImageView.visibility = View.GONE
                        }

                        titleTextView.text = uiModel.title
                        textTextView.text = uiModel.message

                        // capitalize only upper-cases the first character in the default locale,
                        // e.g. "ok" becomes "Ok".
                        okMbdButtonComponent.bindModel(
                            ButtonColorScheme(
                                uiModel.buttonText.capitalize(Locale.getDefault()),
                                R.color.colorPrimary,
                                R.color.colorPrimary_alpha_50
                            )
                        )
                    }
                }
        }
    }
    //endregion

    //region Fragment Lifecycle
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both calls need the binding, so they run here after onCreateView has set it.
        configureViews()
        observeUiModel()
    }
    //endregion

    //region Companion
    companion object {
        private const val UI_MODEL_KEY = "NotificationComponentFragment_UI_MODEL_KEY"
        private const val REQUEST_KEY = "NotificationComponentFragment_REQUEST_KEY"

        /**
         * Arguments survive fragment recreation, which is why both values travel this way rather
         * than through the constructor.
         */
        fun newInstance(uiModel: DialogContent, requestKey: String): NotificationComponentFragment {
            return NotificationComponentFragment().apply {
                arguments = bundleOf(
                    REQUEST_KEY to requestKey,
                    UI_MODEL_KEY to uiModel
                )
            }
        }
    }
    //endregion
}

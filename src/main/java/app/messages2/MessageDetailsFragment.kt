/*
 * The fragment reads a message id from its arguments and hands it to MessageDetailsViewModel, then
 * draws whatever that view model's LiveData holds. A null value shows the spinner, a success fills
 * the ad, sender, contact and message texts, and a failure shows the generic error label. The view
 * model remembers the last id it loaded, so a view created again for the same id reuses the stored
 * result and does not fetch again. The binding exists only between onCreateView and onDestroyView.
 */
package app.messages2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.domain.MessageDetailsUseCase
import app.state3.BaseFragment
import app.strings.StringKeys
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelMessageDetails
import ui.binding.MessageDetailsBinding

/** One received message of the inbox, as the server details it: the ad, the sender and the text. */
class MessageDetailsFragment : BaseFragment() {

    private var binding: MessageDetailsBinding? = null
    /**
     * by viewModels scopes the view model to this fragment, so it and its result outlive the view
     * and its binding.
     */
    private val viewModel: MessageDetailsViewModel by viewModels { MessageDetailsViewModel.Factory() }
    private val labels
        get() = AppContainer.services().labelStore()

    override fun getTitle(context: Context): String = labels.localize(StringKeys.MessageLabel.key)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        MessageDetailsBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing through viewLifecycleOwner ties the observer to this view, so a recreated view
        // subscribes afresh and at once receives the value already stored.
        viewModel.details.observe(viewLifecycleOwner) { result ->
            val binding = binding ?: return@observe
            binding.progressBar.visibility = if (result == null) View.VISIBLE else View.GONE
            result?.onSuccess { show(binding, it) }
            result?.onFailure { binding.messageText.text = labels.localize(StringKeys.GenericErrorMessage.key) }
        }
        // This runs on every view creation, and load returns early when this id has already been
        // requested.
        viewModel.load(requireArguments().getInt(MESSAGE_ID_KEY))
    }

    private fun show(binding: MessageDetailsBinding, details: ModelMessageDetails) {
        binding.classifiedTitleText.text = details.classifiedTitle
        binding.dateText.text = details.creationDate
        // Name, company and address, one a line, leaving out what the sender did not give.
        binding.senderText.text = listOfNotNull(details.senderName, details.senderCompany, details.senderAddress)
            .filter { it.isNotBlank() }.joinToString("\n")
        // Phones and email are joined the same way, so with only an email given the text is just
        // that address.
        binding.contactText.text = listOfNotNull(details.senderPhone, details.senderPhone2, details.email)
            .filter { it.isNotBlank() }.joinToString("\n")
        binding.messageText.text = details.message
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so that the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    companion object {
        private const val MESSAGE_ID_KEY = "message_id"

        fun newInstance(id: Int): MessageDetailsFragment =
            MessageDetailsFragment().apply { arguments = bundleOf(MESSAGE_ID_KEY to id) }
    }
}

/** Loads a message's details once; the result outlives the view so a recreated screen shows it again. */
class MessageDetailsViewModel(private val useCase: MessageDetailsUseCase) : ViewModel() {
    private val detailsLiveData = MutableLiveData<Result<ModelMessageDetails>?>()
    private var loadedId: Int? = null

    /** Null while loading. */
    val details: LiveData<Result<ModelMessageDetails>?> get() = detailsLiveData

    fun load(messageId: Int) {
        // Asking for the same id again keeps the stored result: load(42) called twice fetches
        // once, and a stored failure for 42 likewise stays.
        if (loadedId == messageId) return
        loadedId = messageId
        // Reset to null first so the screen shows the spinner rather than the previous message's
        // result.
        detailsLiveData.value = null
        // postValue works from whichever thread the use case answers on, and the use case takes
        // the id as a string.
        useCase.getMessageDetails(messageId.toString()) { detailsLiveData.postValue(it) }
    }

    /**
     * The factory ignores modelClass and always builds this view model with the message-details
     * use case from AppContainer.
     */
    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            MessageDetailsViewModel(AppContainer.useCases().messageDetails()) as T
    }
}

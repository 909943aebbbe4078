/*
 * Lets the user pick one account from a ModelMainUser's accountUsers before continuing.
 * newInstance stores the user and token in fields, and onViewCreated copies them into a
 * QuotationStateViewModel on first creation. The account list adapter is built from accountUsers,
 * with this fragment as the selection callback. A selection is kept in viewModel.account and
 * enables Continue. Continue hands the account id, the notification setting, the user and the
 * token held in viewModel.title to the MultiAccountFragmentListener. The AccountListPresenter is
 * asked to notify accounts, and a Loaded state only refreshes the existing adapter.
 */
package app.quotation.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.list.AccountAdapter
import app.auth.AccountListPresenter
import app.auth.AccountListState
import app.state3.LogicFragment
import app.state3.Resource
import app.ui.MultiAccountBinding
import app.listeners.MultiAccountFragmentListener
import app.listeners.AccountSelectionListener
import app.error.weak
import eu.fenrifen.mbd.backend.models.account.ModelAccountWrapper
import eu.fenrifen.mbd.backend.models.account.ModelMainUser
import app.strings.StringKeys
import core.AppContainer

class MultiAccountFragment : LogicFragment<AccountListPresenter, QuotationStateViewModel>(
    QuotationStateViewModel::class.java
),
    AccountSelectionListener,
    Observer<Resource<AccountListState>> {

    companion object Factory {

        fun newInstance(
            selectedUser: ModelMainUser,
            selectedToken: String,
            listener: MultiAccountFragmentListener
        ): MultiAccountFragment {
            return MultiAccountFragment().apply {
                this.initialize(selectedUser, selectedToken, listener)
            }
        }

    }

    var listener: MultiAccountFragmentListener? by weak()

    private var _binding: MultiAccountBinding? = null

    private var selectedUser: ModelMainUser? = null
    private var selectedToken: String? = null

    private val binding get() = _binding!!

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        flags[1] = navigationFragment == null
        super.onViewCreated(view, savedInstanceState)

        viewModel.state().observe(viewLifecycleOwner, this)

        // This is the same first-creation guard as the login screen's. A fragment rebuilt by the
        // system has null selectedUser and selectedToken, which must not overwrite what the
        // ViewModel kept. The token is stored in the field named title.
        if (savedInstanceState == null) {
            viewModel.mainUser = selectedUser
            viewModel.title = selectedToken
        }

        val labelStore = AppContainer.services().labelStore()

        binding.apply {
            titleText.text = labelStore.localize(StringKeys.selectAccountTitle.key)
            // Starts disabled on each view creation. Only onAccountSelected with a non-null
            // account enables it.
            continueButton.isEnabled = false
            accountList.layoutManager = LinearLayoutManager(
                requireContext(),
                LinearLayoutManager.VERTICAL,
                false
            )
            // With null accountUsers no adapter is set, and a later Loaded state's
            // notifyDataSetChanged then does nothing because of the safe call.
            viewModel.mainUser?.accountUsers?.let {
                accountList.adapter = AccountAdapter(it, this@MultiAccountFragment)
            }
        }
        // Called after the observer is registered and the adapter attached.
        getLogicController().notifyAccounts()
        binding.continueButton.setOnClickListener(::onContinueClick)
    }

    override fun createLogicController(viewModel: QuotationStateViewModel) =
        AccountListPresenter(viewModel)

    private fun onContinueClick(
        view: View
    ) {
        val notificationsEnabled =
            context?.let { NotificationManagerCompat.from(it).areNotificationsEnabled() } ?: false
        // With no account selected the click does nothing.
        viewModel.account?.let {
            listener?.onAccountContinue(
                this,
                it.id,
                notificationsEnabled,
                viewModel.mainUser,
                viewModel.title
            )
        }
    }

    override fun onAccountSelected(
        account: ModelAccountWrapper?,
        index: Int?
    ) {
        // A null account disables Continue again.
        viewModel.account = account
        binding.continueButton.isEnabled = viewModel.account != null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = MultiAccountBinding.inflate(inflater, container, false)
        return binding.root
    }

    fun initialize(
        selectedUser: ModelMainUser,
        selectedToken: String,
        listener: MultiAccountFragmentListener
    ) {
        this.listener = listener
        this.selectedUser = selectedUser
        this.selectedToken = selectedToken
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onChanged(t: Resource<AccountListState>?) {
        t?.data?.let { renderState(it) }
    }

    fun renderState(
        state: AccountListState
    ) {
        when (state) {
            is AccountListState.Loaded -> {
                binding.apply {
                    // Loaded only redraws the list that was bound at view creation; every other
                    // state is ignored.
                    accountList.adapter?.notifyDataSetChanged()
                }
            }

            else -> {

            }
        }
    }

    override fun shouldSkipAuthCheck(): Boolean {
        return true
    }

}

/*
 * Shows the rubric picker as a child navigator fragment, keeps the chosen rubric and classified
 * type in the pricing view model, and tells the options listener whether the wizard may continue.
 * A draft given before attachment waits in pendingDraft and is bound in onCreate. setDraft,
 * applyToDraft and isStepValid read the view model once the fragment is added, and the pending
 * filter before that.
 */
package ads.state

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.navigation.NavigationListener
import app.navigation.RubricNavigator
import app.order.ClassifiedTypeProvider
import app.order.RubricFilter
import app.state3.BaseFragment
import core.AppContainer
import eu.fenrifen.mbd.backend.models.classified.ModelClassifiedDraft
import eu.fenrifen.mbd.backend.models.sync.ModelClassifiedType
import options.OptionsHost
import options.OptionsListener
import ui.navigation.NavigationFragment

/**
 * Step 0 of the post-an-ad wizard: the rubric, picked level by level, then the classified type
 * among those the account and the rubric both allow. The choice lives in PricingViewModel's
 * RubricFilter and goes into the draft through applyToDraft.
 */
class RubriqueInsertFragment : BaseFragment(), OptionsHost, NavigationListener {

    private var listener: OptionsListener? = null
    /** A draft given before this fragment is attached waits here for the view model. */
    private var pendingDraft: Pair<RubricFilter, String?>? = null
    /**
     * Created on first use; the isAdded checks keep setDraft, applyToDraft and isStepValid from
     * reaching it before the fragment is attached.
     */
    private val pricingViewModel: PricingViewModel by lazy {
        ViewModelProvider(this, PricingViewModel.PricingViewModelFactory(this)).get(PricingViewModel::class.java)
    }
    private val typeProvider by lazy { ClassifiedTypeProvider(pricingViewModel) }
    /**
     * Wired to the type provider for its data and to this fragment as listener, so a finished pick
     * arrives in onSelectionCompleted.
     */
    private val navigator by lazy {
        RubricNavigator().also {
            it.dataSource = typeProvider
            it.listener = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding the waiting draft and then clearing it means the draft is bound only once; from
        // here on, applyToDraft reads the view model.
        pendingDraft?.let { (filter, title) -> pricingViewModel.bind(filter, title) }
        pendingDraft = null
    }

    /**
     * The generated id gives onViewCreated a container to target with its child transaction.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After re-creation the child manager already holds the navigator fragment, and adding
        // another would stack a second one; onRefresh reattaches the existing one instead.
        if (childFragmentManager.findFragmentByTag(NAVIGATOR_TAG) != null) return
        val typeIds = pricingViewModel.insertionData?.typeIds
        // Saved type ids, e.g. [3, 17], reopen those levels; with none, the picker starts at its
        // root level.
        val root = if (typeIds.isNullOrEmpty()) navigator.createRootFragment() else navigator.openSequence(typeIds)
        childFragmentManager.beginTransaction().replace(view.id, root, NAVIGATOR_TAG).commit()
    }

    override fun onSelectionCompleted(controller: RubricNavigator, sequence: List<Int>, info: Pair<String, String>?) {
        // The last id of the sequence is the rubric picked; an empty sequence or an unknown rubric
        // leaves everything unchanged.
        val rubric = sequence.lastOrNull()?.let { AppContainer.repositories().rubricRepo.getRubric(it) } ?: return
        pricingViewModel.updateRubric(rubric, sequence.toList())
        val types = typeProvider.classifiedTypesFor(rubric)
        // A single type is taken without asking, several open a dialog whose item index maps back
        // into types, and none disables continue.
        when {
            types.size == 1 -> onTypeSelected(types[0])
            types.isNotEmpty() -> context?.let { context ->
                AlertDialog.Builder(context)
                    .setItems(types.map { it.catalogType.getTitle() }.toTypedArray()) { _, which -> onTypeSelected(types[which]) }
                    .show()
            }
            else -> listener?.setContinueEnabled(false)
        }
    }

    private fun onTypeSelected(type: ModelClassifiedType) {
        pricingViewModel.onClassifiedTypeSelected(type)
        // Continue is enabled only once both the rubric and the classified type are set.
        listener?.setContinueEnabled(isStepValid())
    }

    override fun setOptionsListener(listener: OptionsListener?) {
        this.listener = listener
    }

    override fun setDraft(draft: ModelClassifiedDraft, title: String?) {
        val current = draft.rubricFilterView
        // The draft's rubric filter is copied into a new RubricFilter before it is bound or held.
        val filter = RubricFilter(current.rubric, current.typeIds, current.classifiedType)
        if (isAdded) pricingViewModel.bind(filter, title) else pendingDraft = filter to title
    }

    override fun applyToDraft(draft: ModelClassifiedDraft): ModelClassifiedDraft {
        // With no filter from either source, the draft is returned unchanged.
        val filter = (if (isAdded) pricingViewModel.insertionData else pendingDraft?.first) ?: return draft
        return draft.withRubricFilter(RubricFilter(filter.rubric, filter.typeIds, filter.classifiedType))
    }

    /**
     * Without any filter the step is invalid; otherwise it needs both a rubric and a classified
     * type.
     */
    override fun isStepValid(): Boolean =
        (if (isAdded) pricingViewModel.insertionData else pendingDraft?.first)?.let { it.rubric != null && it.classifiedType != null } ?: false

    override fun canContinue(): Boolean = isStepValid()

    /** After re-creation the navigator is new: the levels already shown report to it again. */
    override fun onRefresh() {
        (childFragmentManager.findFragmentByTag(NAVIGATOR_TAG) as? NavigationFragment)?.let {
            // The levels to restore come from the saved type ids, an empty list when there are
            // none.
            navigator.sequence = pricingViewModel.insertionData?.typeIds.orEmpty().toMutableList()
            navigator.attachRootFragment(it)
        }
    }

    companion object {
        /**
         * The tag by which onViewCreated and onRefresh find the navigator child.
         */
        private const val NAVIGATOR_TAG = "RubriqueInsertFragment_NAVIGATOR_TAG"

        fun create() = RubriqueInsertFragment()
    }
}

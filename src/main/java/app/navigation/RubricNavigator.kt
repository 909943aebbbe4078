/*
 * Drives drill-down selection through a rubric tree inside a NavigationFragment, pushing one
 * SelectionFragment per level. Picking a rubric stores its id in sequence at selectionLevel and
 * asks dataSource for the next level; when none exists, or a facet is picked, listener receives
 * the path. A back-stack listener keeps selectionLevel in step with the fragment depth. dataSource
 * must be set before createRootFragment or openSequence.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.adoption.ListItem
import app.catalog.LabelStore
import app.error.recordThrowable
import app.item.list.ItemList
import app.livedata.FragmentNavigator
import app.state3.BaseFragment
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.ModelRubric
import eu.fenrifen.mbd.backend.models.ModelRubricFacet
import core.AppContainer
import app.strings.StringKeys
import selection.SelectionFragment
import ui.navigation.NavigationFragment
import picker.ClassifiedSelectionModel
import items.ItemListContract
import items.ItemListType
import items.ItemsListener

class RubricNavigator(
    private val rootRubric: ModelRubric? = null,
    private val allowFallback: Boolean = false,
) : ItemsListener, FragmentManager.OnBackStackChangedListener {

    var listener: NavigationListener? = null
    var dataSource: RubricDataSource? = null

    /**
     * Index of the visible level, 0 for the root; recomputed from the SelectionFragment count on
     * back-stack changes.
     */
    var selectionLevel = 0
    private var selectedFacet: Pair<String, String>? = null
    private var rootFragment: NavigationFragment? = null
    /**
     * Rubric id chosen at each level: sequence[i] belongs to level i, and entries past the current
     * level also drive preselection.
     */
    var sequence: MutableList<Int> = ArrayList()

    private fun createRubricFragment(items: ItemListContract, rubric: ModelRubric?): SelectionFragment {
        val _model = ClassifiedSelectionModel()
        _model.setItemList(items)

        var _titleText = AppContainer.services().labelStore().localize(StringKeys.SelectionTitle.key)
        return SelectionFragment.create(
            itemTitle = rubric?.title ?: _titleText,
            prompt = null,
            selectionController = _model,
            listener = this
        )
    }

    private fun createController(level: Int, parentRubric: ModelRubric?): BaseFragment? {
        // Facets are tried only when main rubrics come back null and allowFallback is set; a null
        // result means the parent has no deeper level.
        val items = dataSource?.getMainRubrics(this, parentRubric?.id)
            ?: if (allowFallback) dataSource?.getFacets(this, parentRubric?.id) else return null

        if (items == null)
                return null

        val list = ItemList(ItemListType.Items(items), false)
        // Drops lists of deeper levels so sections[level] ends up as this list; level must not
        // exceed the current size or subList throws.
        sections = sections.subList(0, level)
        sections.add(list)

        val fragment = createRubricFragment(list, parentRubric)
        // Preselects the id stored for this level, so a reopened path shows its earlier choices.
        if (sequence.size > level) {
            val rubric = findRubricById(sequence[level], list)
            if (rubric != null) {
                fragment.selectItem(rubric)
            }
        }
        return fragment
    }

    var sections: MutableList<ItemListContract> = ArrayList()

    /**
     * Linear scan returning the first ModelRubric with a matching id; non-rubric items are skipped
     * and an empty list gives null.
     */
    private fun findRubricById(id: Int, list: ItemListContract): ModelRubric? {
        val count = list.count
        if (count <= 0) {
            return null
        }

        var position = 0
        do {
            val index = position
            val next = index + 1
            val item = list.getItem(index)

            if (item is ModelRubric) {
                if (item.id == id) {
                    return item
                }
            }

            if (next >= count) {
                break
            }
            position = next
        } while (true)
        return null
    }

    fun attachRootFragment(rootFragment: NavigationFragment) {
        this.rootFragment = rootFragment
        // Removing first keeps the listener from being registered twice when this is called again.
        rootFragment.childFragmentManager.removeOnBackStackChangedListener(this)
        rootFragment.childFragmentManager.addOnBackStackChangedListener(this)

        val fList = rootFragment.childFragmentManager.fragments
        // SelectionFragments already in the container are pointed back at this navigator.
        for (element in fList.filterIsInstance<SelectionFragment>()) {
            element.listener = this
        }
    }

    override fun onItemsLoaded(items: List<ListItem>) {

    }

    override fun onBackStackChanged() {
        // Update selection level
        selectionLevel = rootFragment?.let {
            val fragmentManager = it.childFragmentManager
            // Root plus two pushed levels gives 2; with no SelectionFragment present the result is
            // -1, and without a root fragment it is 0.
            fragmentManager.fragments?.filterIsInstance<SelectionFragment>()?.let { it.size - 1 }
        } ?: 0
    }

    override fun onItemSelected(item: ListItem) {
        if (item is ModelRubric) {
            val itemSelected = item
            // Reselecting the id already stored keeps deeper entries; otherwise the path is cut at
            // this level and the new id appended, e.g. [4,9,12] at level 1 picking 7 becomes
            // [4,7].
            if (!(sequence.size > selectionLevel && sequence[selectionLevel] == itemSelected.id)) {
                // Remove all subsequent selected items
                try {
                    sequence = sequence.subList(0, selectionLevel)
                } catch (e: Exception) {
                    recordThrowable(Throwable("Sequence: ${sequence}, selectionLevel: ${selectionLevel}, itemSelected: ${itemSelected.id} -> ${itemSelected.name}"))
                }
                sequence.add(itemSelected.id)
            }

            val controller = createController(selectionLevel + 1, item)
            if (controller != null) {
                rootFragment?.let {
                    val fragmentManager = it.childFragmentManager
                    FragmentNavigator.addFragment(fragmentManager, controller, R.id.nav_container, rootFragment?.activity)
                }
            } else {
                listener?.onSelectionCompleted(this, sequence, null)
            }

        } else if (item is ModelRubricFacet) {
            // A facet without a value is ignored; otherwise the pair of propertyCode and value
            // completes the selection.
            val value = item.getValue() ?: return
            val key = item.propertyCode

            selectedFacet = key to value
            listener?.onSelectionCompleted(this, sequence, selectedFacet)

        } else {
            recordThrowable(Throwable("Model rubric not found"))
        }
    }

    fun createRootFragment(title: String? = null): Fragment {
        // Level 0 reads sequence[0] for preselection, so openSequence sets sequence before calling
        // this.
        val rootController = createController(0, rootRubric) ?: throw Exception("Selector failed to create root view controller")
        val _rootFragment = NavigationFragment.create(rootController)
        _rootFragment.setOnReadyListener { it ->
            it.childFragmentManager.removeOnBackStackChangedListener(this)
            it.childFragmentManager.addOnBackStackChangedListener(this)
        }
        rootFragment = _rootFragment
        return _rootFragment
    }

    fun openSequence(sequence: List<Int>, title: String? = null): Fragment {
        this.sequence = sequence.toMutableList()
        val rootFragment = createRootFragment(title)
        this.rootFragment?.let { fragment ->
            fragment.setOnReadyListener {
                it.childFragmentManager.removeOnBackStackChangedListener(this)
                it.childFragmentManager.addOnBackStackChangedListener(this)
                // Each level uses the rubric chosen one level up as parent; e.g. [3,8,15] pushes
                // levels 1 and 2 built from rubrics 3 and 8, with 15 preselected, leaving
                // selectionLevel 2.
                if (sequence.size > 1) {
                    for (level in 1 until sequence.size) {
                        val selectedId = sequence[level - 1]

                        val item = AppContainer.repositories().rubricRepo.getRubric(selectedId) ?: throw Exception("Failed to find parent rubric")
                        val controller = createController(level, item) ?: throw Exception("Failed to prepare view controller for level ${level}")

                        val fm = this.rootFragment?.childFragmentManager
                        val tx = fm?.beginTransaction()
                        tx?.add(R.id.nav_container, controller)?.addToBackStack(null)?.commit()
                    }
                }
                selectionLevel = sequence.size - 1
            }
        }
        return rootFragment
    }
}

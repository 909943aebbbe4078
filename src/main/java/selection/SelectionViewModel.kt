package selection

import androidx.lifecycle.ViewModel
import app.autocomplete.DataSourceMode
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import app.adoption.ListItem
import items.ItemListContract
import items.ItemListType
import selectionlist.SelectionMode
import app.di2.UseCases

class SelectionViewModel : ViewModel() {
    val repository: UseCases = AppContainer.useCases()

    var selection: ItemListContract? = null
    var selectionMode = SelectionMode.Single
    var selectedItems: List<ListItem> = ArrayList()
    var selectedItem: ListItem? = null
    var itemTitle: String = ""
    var hideNavigation: Boolean = false
    var listener: DataSourceMode? = null
    var metadata: Map<String, String>? = null
    var filterText: String? = null
    var propertyValues: List<ModelPropertyValue>? = null
    var clearable: Boolean = false

    /**
     * The whole local list, taken from the selection at the first search, so that every query
     * filters all items rather than the result of the previous one.
     */
    private var allItems: List<ListItem>? = null

    /**
     * Every type handled here stores its results back into selection.items. Types other than Items
     * and Empty never call completion.
     */
    fun search(query: String, completion: (List<ListItem>) -> Unit) {
        when (selection?.type) {
            is ItemListType.Items -> {
                // The match ignores case: "tr" matches "Tractor" and "TRAILER". Items with a null
                // label never match. An empty query gives the whole list back.
                val all = allItems ?: (selection?.items ?: listOf()).also { allItems = it }
                val items = if (query.isEmpty())
                    all
                else
                    all.filter { it.title?.contains(query, true) == true }

                selection?.items = items
                completion(items)
            }

            is ItemListType.Empty -> {
                repository.itemSearch.search(
                    (selection?.type as ItemListType.Empty).key(),
                    query
                ) { result ->
                    if (result.isSuccess) {
                        val items = result.getOrNull()

                        selection?.items = items ?: listOf()
                        completion(items ?: listOf())
                    }
                    if (result.isFailure) {
                        selection?.items = listOf()
                        completion(listOf())
                    }
                }
            }

            else -> {}
        }
    }
}

package selection

import androidx.lifecycle.ViewModel
import autocomplete.AutoCompleteListener
import core.AppContainer
import eu.fenrifen.mbd.backend.models.ModelPropertyValue
import app.adoption.ListItem
import selectionlist.ItemListContract
import selectionlist.ItemListType
import selectionlist.SelectionMode
import app.di2.UseCases

class SelectionViewModel : ViewModel() {
    val repository: UseCases = AppContainer.useCases()

    var selection: ItemListContract? = null
    var selectionMode = SelectionMode.Single
    var selectedItems = ArrayList<ListItem>()
    var selectedItem: ListItem? = null
    var itemTitle: String = ""
    var hideNavigation: Boolean = false
    var listener: AutoCompleteListener? = null
    var metadata: Map<String, String>? = null
    var filterText: String? = null
    var propertyValues: List<ModelPropertyValue>? = null
    var clearable: Boolean = false

    /**
     * Every type handled here stores its results back into selection.items. Types other than Items
     * and Empty never call completion.
     */
    fun search(query: String, completion: (List<ListItem>) -> Unit) {
        when (selection?.type) {
            is ItemListType.Items -> {
                // The match ignores case: "tr" matches "Tractor" and "TRAILER". Items with a null
                // label never match. An empty query keeps the current list.
                val items = if (query.isEmpty())
                    selection?.items ?: listOf()
                else
                    selection?.items?.filter { it.label?.contains(query, true) == true } ?: listOf()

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

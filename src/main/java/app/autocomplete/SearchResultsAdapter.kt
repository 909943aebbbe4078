/*
 * Shows ListItem results in a RecyclerView as single-line rows of their titles and passes a tapped
 * item to the listener's onItemSelected. results is a public var, and replacing it does not notify
 * the adapter, so the caller must trigger the refresh.
 */
package app.autocomplete

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.adoption.ListItem

class SearchResultsAdapter(var results: List<ListItem>,
                           val listener: RubricSelectionListener
) : RecyclerView.Adapter<RubricViewHolder>() {

    override fun onBindViewHolder(holder: RubricViewHolder, position: Int) {
        val result = results[position]
        holder.label.text = result.title
        // The click handler is set on every bind, so a recycled row always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener { handleItemClick(result, it) }
    }

    private fun handleItemClick(result: ListItem, it: View?) {
        listener.onItemSelected(result)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RubricViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            android.R.layout.simple_list_item_1,
            parent, false
        )
        return RubricViewHolder(view)
    }

    override fun getItemCount(): Int {
        return results.size
    }
}

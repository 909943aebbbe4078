/*
 * Displays the parameters held by a ParameterPresenter in a RecyclerView. The presenter supplies
 * the item count, the item at each position and the binding of each view. The DetailItemFactory
 * builds a view holder for each field type. Taps on a bound view are passed by position to an
 * optional listener.
 */
package app.search.results

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.filter.DetailItemFactory
import app.filter.DetailViewHolder
import app.filter.ParameterPresenter
import form.FieldModel
import form.FormField

class ParameterAdapter(
        private val parameterViewManager: ParameterPresenter,
        private val parameterViewProvider: DetailItemFactory,
        private val listener: ParameterItemListener?
        ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    interface ParameterItemListener {
        fun onItemSelected(position: Int)
    }

    override fun getItemViewType(position: Int): Int {
        val p = parameterViewManager.visibleParameters[position]
        // The field type becomes an int code here, and onCreateViewHolder decodes it with
        // fromCode, so the two conversions must match. An item that isn't a FieldModel throws a
        // ClassCastException.
        return DetailItemFactory.toCode((p as FieldModel).type())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as? DetailViewHolder
        // Holders that aren't DetailViewHolder, or that have no detail view, are left unbound.
        var view: FormField? = viewHolder?.detailView ?: return

        parameterViewManager.bindView(position, view!!)

        // A recycled view may still carry a click listener from an earlier bind, so it is cleared
        // when no listener is set.
        if (listener == null) {
            (view as? View)?.setOnClickListener(null)
        } else {
            (view as? View)?.setOnClickListener { view -> onItemClick(this, position, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return parameterViewProvider.createViewHolder(DetailItemFactory.fromCode(viewType), parent.context)
    }

    override fun getItemCount(): Int {
        return parameterViewManager.count
    }

    private fun onItemClick(adapter: ParameterAdapter, position: Int, view: View) {
        // This is reached only from click listeners set while listener is non-null.
        adapter.listener!!.onItemSelected(position)
    }
}

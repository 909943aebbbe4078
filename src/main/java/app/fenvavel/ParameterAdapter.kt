/*
 * Lists the presenter's visible parameter fields in a RecyclerView. The presenter supplies the row
 * count and binds each row. The factory creates a holder for each field type. The view type is the
 * field's type encoded as an int by `toCode` and decoded again by `fromCode` in
 * `onCreateViewHolder`.
 */
package app.fenvavel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.filter.DetailItemFactory
import app.filter.DetailViewHolder
import app.filter.ParameterPresenter
import form.FieldModel

internal class ParameterAdapter(parameterViewManager: ParameterPresenter, parameterViewProvider: DetailItemFactory) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val viewManager: ParameterPresenter

    private val viewProvider: DetailItemFactory

    init {
        this.viewManager = parameterViewManager
        this.viewProvider = parameterViewProvider
    }

    override fun getItemCount(): Int {
        // This count must not exceed the size of `visibleParameters`, or `getItemViewType` indexes
        // out of range.
        return viewManager.count
    }

    override fun getItemViewType(position: Int): Int {
        // The cast throws if an entry is not a `FieldModel`.
        val field = viewManager.visibleParameters[position] as FieldModel
        return DetailItemFactory.toCode(field.type())
    }

    /**
     * A holder that is not a `DetailViewHolder`, or that has a null `detailView`, is left unbound
     * without error.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? DetailViewHolder)?.detailView?.let { view ->
            viewManager.bindView(position, view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inverse of toCode, so every view type returned above must map back to a field type
        // here.
        val fieldType = DetailItemFactory.fromCode(viewType)
        return viewProvider.createViewHolder(fieldType, parent.context)
    }
}

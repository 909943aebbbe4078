/*
 * Feeds option parameters to a RecyclerView by delegating item count, view types and binding to
 * OptionParameterViewManager, and holder creation to OptionParameterViewFactory.
 */
package app.insertion

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import optionparameter.OptionParameterViewFactory
import optionparameter.OptionParameterViewHolder
import optionparameter.OptionParameterViewManager

class OptionParameterAdapter(
    private val optionParameterViewManager: OptionParameterViewManager,
    private val optionParameterViewProvider: OptionParameterViewFactory,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return optionParameterViewManager.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Encodes the visible parameter's property type as an int that onCreateViewHolder decodes
        // with codeToType, so the two factory functions must be inverse. getItemCount must also
        // match the size of getVisibleParameters for this index to stay in range.
        return OptionParameterViewFactory.typeToCode(optionParameterViewManager.getVisibleParameters()[position].propertyType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders of other types, or ones whose optionView is null, are left unbound.
        if (holder is OptionParameterViewHolder) {
            holder.optionView?.let { view -> optionParameterViewManager.bindView(position, view) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return optionParameterViewProvider.createViewHolder(OptionParameterViewFactory.codeToType(viewType), parent.context)
    }
}

/*
 * Shows the visible parameters of a ParameterPresenter as a RecyclerView list: the presenter
 * supplies the count, each row's field type and the binding of detail views, while
 * DetailItemFactory turns field types into view-type codes and back and builds the holders. Rows
 * whose holder exposes a detail view are bound by the presenter; other rows show the field label
 * as text or as a button. Clicks reach the optional listener only if the row has not moved since
 * it was bound.
 */
package app.quotation

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import button.ButtonColorScheme
import app.error.weak
import app.filter.DetailItemFactory
import app.filter.DetailViewHolder
import app.filter.ParameterPresenter
import com.mbdiffusion.agriaffaires.R
import eu.fenrifen.mbd.backend.models.FieldType
import eu.fenrifen.mbd.components.button.MBDButtonComponent
import eu.fenrifen.mbd.components.text.MBDTextComponent
import recycler.ItemViewHolder

class RequestQuotationAdapter(private val parameterViewManager: ParameterPresenter,
                              private val parameterViewProvider: DetailItemFactory,
                              listener: RequestQuotationAdapterListener?) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface RequestQuotationAdapterListener {
        fun onItemClicked(adapterPosition: Int)

        fun onButtonClicked()
    }

    /**
     * Held through the weak() delegate and read afresh at each bind.
     */
    private var listener: RequestQuotationAdapterListener? by weak()

    init {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return this.parameterViewManager.count
    }

    override fun getItemViewType(position: Int): Int {
        val fields = this.parameterViewManager.visibleParameters
        // The code returned here comes back as viewType in onCreateViewHolder, where fromCode
        // turns it back into a field type.
        return DetailItemFactory.toCode(fields.get(position).type())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DetailViewHolder) {
            val detailView = holder.detailView
            if (detailView != null) {
                this.parameterViewManager.bindView(position, detailView)
                // LIST_CATEGORY rows get no click handler from here; other rows get one, or have
                // it cleared when no listener is set, because a recycled view may still hold an
                // old handler.
                if (detailView is View && this.parameterViewManager.visibleParameters.get(position).type() !== FieldType.LIST_CATEGORY) {
                    val listener: RequestQuotationAdapterListener? = this.listener
                    detailView.setOnClickListener(if (listener == null) null else View.OnClickListener { view -> onDetailViewClicked(holder, position, listener, view) })
                }
                // Returning keeps a bound detail row out of the label branch below; a
                // DetailViewHolder whose detail view is null falls through to it.
                return
            }
        }
        if (holder is ItemViewHolder) {
            val itemView: View? = holder.view
            if (itemView != null) {
                if (itemView is MBDTextComponent) {
                    // A null label is shown as an empty string.
                    itemView.text = this.parameterViewManager.visibleParameters.get(position).label() ?: ""
                } else if (itemView is MBDButtonComponent) {
                    // The button shows the field label using the primary colour and its faded
                    // variant.
                    itemView.bindModel(ButtonColorScheme(this.parameterViewManager.visibleParameters.get(position).label(), R.color.colorPrimary, R.color.colorPrimary_alpha_50))
                    val listener2: RequestQuotationAdapterListener? = this.listener
                    itemView.setOnClickListener(if (listener2 == null) null else View.OnClickListener { view -> onButtonViewClicked(holder, position, listener2, view) })
                }
            }
        }
    }

    private fun onDetailViewClicked(holder: RecyclerView.ViewHolder, position: Int, listener: RequestQuotationAdapterListener, view: View) {
        // The click is forwarded only while holder.absoluteAdapterPosition still equals the position captured at bind
        // time.
        if ((holder as DetailViewHolder).absoluteAdapterPosition == position) {
            listener.onItemClicked(position)
        }
    }

    private fun onButtonViewClicked(holder: RecyclerView.ViewHolder, position: Int, listener: RequestQuotationAdapterListener, view: View) {
        if ((holder as ItemViewHolder).absoluteAdapterPosition == position) {
            listener.onButtonClicked()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return this.parameterViewProvider.createViewHolder(DetailItemFactory.fromCode(viewType), parent.getContext())
    }
}
